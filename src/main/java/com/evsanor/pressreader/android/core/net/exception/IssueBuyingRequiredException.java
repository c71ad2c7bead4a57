package com.evsanor.pressreader.android.core.net.exception;

/**
 * Thrown when content can only be opened once its issue is bought; the reader shows its paywall
 * instead of an error.
 */
public class IssueBuyingRequiredException extends Exception {
    /**
     * Not a ResponseException, so a catch of that type does not take it.
     */
    public IssueBuyingRequiredException(String message) {
        super(message);
    }
}
