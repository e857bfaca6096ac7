/*
 * Throwable that carries a permanent flag fixed at construction; the one-argument constructor uses
 * a fixed message. Because it is not an Exception subclass, catch (Exception) blocks let it pass.
 */
package com.galreria.exceptions;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class PermissionDeniedException extends Throwable {

    private final boolean permanent;

    public PermissionDeniedException(boolean permanent) {
        super("Permission Denied Exception");
        this.permanent = permanent;
    }

    public PermissionDeniedException(String message, boolean permanent) {
        super(message);
        this.permanent = permanent;
    }
}
