package com.mellalin.pojo;

public class SubscriberResponse extends Response {
}
