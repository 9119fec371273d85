package com.renrelix.fsdk.callmonitor.model;

/** What is known about one number: from the lookup server, the local type store or the contacts. */
public class PhoneNumberInfo {
    public String number;
    public String name;
    public String tag;
    public String location;
    public String carrier;
    public int type;
    public String e164;
    public String description;
    public boolean alwaysShow;

    @Override
    public String toString() {
        return "PhoneNumberInfo{number=" + number + ", name=" + name + ", tag=" + tag + ", location=" + location
                + ", carrier=" + carrier + ", type=" + type + ", e164=" + e164 + "}";
    }
}
