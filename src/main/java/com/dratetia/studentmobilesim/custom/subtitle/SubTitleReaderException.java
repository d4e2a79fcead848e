/*
 * Unchecked subtitle exception subtype, built from a message, a cause, or both, so callers can
 * catch it apart from other SubTitleException errors.
 */
package com.dratetia.studentmobilesim.custom.subtitle;

public final class SubTitleReaderException extends SubTitleException {
    public SubTitleReaderException(String message, Throwable cause) {
        super(
                message,
                cause
        );
    }

    public SubTitleReaderException(String message) {
        super(message);
    }

    public SubTitleReaderException(Throwable cause) {
        super(cause);
    }
}
