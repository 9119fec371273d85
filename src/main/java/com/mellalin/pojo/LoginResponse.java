/*
 * Reply to a login carrying an access token and subscriber details, with the inherited result code
 * mapped to an exception by resultAsThrowable.
 */
package com.mellalin.pojo;

import com.mellalin.ApiException;
import com.mellalin.exceptions.DevicesExceedException;

public class LoginResponse extends Response {

    private String accessToken;

    private Subscriber subscriber;

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public String getResult() {
        return result;
    }

    /**
     * "OK" gives null, "DEVICES_EXCEED" gives DevicesExceedException, and any other result, null
     * included, gives an ApiException with the server's error text.
     */
    public Throwable resultAsThrowable() {
        if ("OK".equals(getResult())) {
            return null;
        } else if ("DEVICES_EXCEED".equals(getResult())) {
            return new DevicesExceedException();
        } else {
            return new ApiException(getError());
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public void setError(String error) {
        this.error = error;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }
}
