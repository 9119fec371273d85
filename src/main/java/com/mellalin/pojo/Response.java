package com.mellalin.pojo;

/** The "result" and "error" fields every API reply carries. */
public class Response {

    protected String error;
    protected String result;

    public String getError() {
        return error;
    }

    public String getResult() {
        return result;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
