/*
 * Reply listing the available countries as ServerItem entries next to the inherited result and
 * error; countries stays null when the reply has no such field.
 */
package com.mellalin.pojo;

import java.util.List;

public class ServersResponse extends Response {

    private List<ServerItem> countries;

    public List<ServerItem> getCountries() {
        return countries;
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public String getResult() {
        return result;
    }

    public void setCountries(List<ServerItem> countries) {
        this.countries = countries;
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
