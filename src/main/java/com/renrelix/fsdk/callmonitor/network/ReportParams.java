/*
 * Supplies the path and query for a report request, taken from a ReportTask's fields. Each value
 * is URL-encoded as UTF-8, along with the current time in milliseconds and the host package name
 * prefixed with "adsdk_".
 */
package com.renrelix.fsdk.callmonitor.network;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

import java.net.URLEncoder;

/**
 * 上报
 */
final class ReportParams implements UrlParams {
    final ReportTask task;

    ReportParams(ReportTask task) {
        this.task = task;
    }

    @Override
    public String getPath() {
        return "/whosthat/report";
    }

    @Override
    public String getQuery() {
        final StringBuilder queryBuilder = new StringBuilder();
        try {
            queryBuilder.append("&number=").append(URLEncoder.encode(task.number, "utf-8"));
            queryBuilder.append("&e164=").append(URLEncoder.encode(task.e164, "utf-8"));
            queryBuilder.append("&tag=").append(URLEncoder.encode(task.tag, "utf-8"));
            queryBuilder.append("&type=").append(URLEncoder.encode(String.valueOf(task.type), "utf-8"));
            queryBuilder.append("&ts=").append(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "utf-8"));
            queryBuilder.append("&tn=").append(URLEncoder.encode("adsdk_" + RenreLixSDKHelper.getContext().getPackageName(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryBuilder.toString();
    }
}
