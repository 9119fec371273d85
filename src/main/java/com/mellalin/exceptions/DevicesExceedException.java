package com.mellalin.exceptions;

public class DevicesExceedException extends RuntimeException {
    public DevicesExceedException() {
        super("Devices exceeded");
    }
}
