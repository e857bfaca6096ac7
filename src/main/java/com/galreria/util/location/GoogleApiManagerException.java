/*
 * Unchecked error emitted when the Google API client's connection is suspended or fails.
 */
package com.galreria.util.location;

public class GoogleApiManagerException extends RuntimeException {
    public GoogleApiManagerException() {
        super();
    }

    public GoogleApiManagerException(String detailMessage) {
        super(detailMessage);
    }
}
