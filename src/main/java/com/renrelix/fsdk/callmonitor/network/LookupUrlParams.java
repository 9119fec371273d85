package com.renrelix.fsdk.callmonitor.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 号码查询 */
final class LookupUrlParams implements UrlParams {
    final String number;

    LookupUrlParams(String number) {
        this.number = number;
    }

    @Override
    public String getPath() {
        return "/whosthat/lookup";
    }

    @Override
    public String getQuery() {
        try {
            return "number=" + URLEncoder.encode(number, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "number=" + number;
        }
    }
}
