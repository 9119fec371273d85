package com.mellalin.exceptions;

public class TrafficExceedException extends RuntimeException {
    public TrafficExceedException() {
        super("Traffic exceeded");
    }
}
