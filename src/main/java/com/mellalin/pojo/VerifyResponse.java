package com.mellalin.pojo;

public class VerifyResponse extends Response {
}
