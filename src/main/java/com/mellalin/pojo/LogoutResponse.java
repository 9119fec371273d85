package com.mellalin.pojo;

public class LogoutResponse extends Response {

    public static LogoutResponse OK() {
        LogoutResponse response = new LogoutResponse();
        response.setResult("OK");
        return response;
    }
}
