/*
 * Extends Throwable directly rather than Exception, so a catch (Exception) block will not catch
 * it; both constructors only pass the message and cause up.
 */
package com.galreria.exceptions;

public class FbLoginCanceledException extends Throwable {
    public FbLoginCanceledException(String message) {
        super(message);
    }

    public FbLoginCanceledException(String message, Throwable cause) {
        super(message, cause);
    }
}
