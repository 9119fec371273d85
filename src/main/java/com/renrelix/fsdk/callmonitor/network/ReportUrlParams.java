package com.renrelix.fsdk.callmonitor.network;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 通话上报: the number, the direction and the time of a call as it starts. */
final class ReportUrlParams implements UrlParams {
    final CallMessage message;
    final boolean outgoing;

    ReportUrlParams(CallMessage message, boolean outgoing) {
        this.message = message;
        this.outgoing = outgoing;
    }

    @Override
    public String getPath() {
        return "/whosthat/report/call";
    }

    @Override
    public String getQuery() {
        String number = message.number == null ? "" : message.number;
        try {
            number = URLEncoder.encode(number, "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return "number=" + number + "&dir=" + (outgoing ? "out" : "in") + "&ts=" + System.currentTimeMillis();
    }
}
