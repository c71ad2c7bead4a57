package com.evsanor.pressreader.android.core.net.exception;

/**
 * The service answered, but with an error: an HTTP error status or an error element in the
 * response. The message is the service's own text, meant to be shown to the user.
 */
public class ResponseException extends Exception {
    /**
     * The HTTP status, or the error code of the response for an XML request.
     */
    public final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Code 0 marks an error that came with no HTTP status or error code.
     */
    public ResponseException(String message) {
        this(0, message);
    }
}
