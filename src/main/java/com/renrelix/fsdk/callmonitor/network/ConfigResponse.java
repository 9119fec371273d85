package com.renrelix.fsdk.callmonitor.network;

final class ConfigResponse {
    final int statusCode;
    final String body;

    ConfigResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
