package com.mellalin.exceptions;

import retrofit.RetrofitError;

/** The API answered HTTP 401: the access token is not (or no longer) valid. */
public class UnauthorizedException extends RuntimeException {
    public UnauthorizedException(RetrofitError cause) {
        super("Unauthorized", cause);
    }
}
