/*
 * Unchecked exception for subtitle failures, built from a message, a cause, or both;
 * SubTitleReaderException extends it.
 */
package com.dratetia.studentmobilesim.custom.subtitle;

public class SubTitleException extends RuntimeException {
    public SubTitleException(String message, Throwable cause) {
        super(
                message,
                cause
        );
    }

    public SubTitleException(String message) {
        super(message);
    }

    public SubTitleException(Throwable cause) {
        super(cause);
    }
}
