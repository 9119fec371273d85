package com.mellalin.exceptions;

public class ServerUnavailableException extends RuntimeException {
    public ServerUnavailableException() {
        super("Server unavailable");
    }

    public ServerUnavailableException(String message) {
        super(message);
    }
}
