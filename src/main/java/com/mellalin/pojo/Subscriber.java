package com.mellalin.pojo;

/** The subscriber object of the login reply; the app reads none of its fields. */
public class Subscriber {
}
