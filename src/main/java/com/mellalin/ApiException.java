package com.mellalin;

/**
 * The error the SDK hands to {@link ResponseCallback#failure}; unexpected(cause) keeps the cause.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }

    public static ApiException unexpected(Throwable cause) {
        ApiException e = new ApiException(cause == null ? "Unexpected error" : String.valueOf(cause.getMessage()));
        e.initCause(cause);
        return e;
    }
}
