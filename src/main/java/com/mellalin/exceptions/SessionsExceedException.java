package com.mellalin.exceptions;

public class SessionsExceedException extends RuntimeException {
    public SessionsExceedException() {
        super("Sessions exceeded");
    }
}
