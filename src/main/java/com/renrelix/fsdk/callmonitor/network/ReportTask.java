/*
 * Runnable that stores the number's type locally and then sends the report to the server. Because
 * saving comes first, the local type is kept even when the request fails.
 */
package com.renrelix.fsdk.callmonitor.network;

import com.renrelix.fsdk.provider.CallTypeProvider;

/**
 * 号码上报任务：保存本地号码类型并上报服务器。
 */
final class ReportTask implements Runnable {
    /**
     * 号码类型
     */
    final int type;
    /**
     * 电话号码
     */
    final String number;
    /**
     * 号码 e164 标识
     */
    final String e164;
    /**
     * 号码 tag 描述
     */
    final String tag;

    ReportTask(String number, int type, String e164, String tag) {
        this.number = number;
        this.type = type;
        this.e164 = e164;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            // If saving throws, no report is sent.
            CallTypeProvider.saveType(number, type);
            // 上报到服务器
            NumberLookup.httpGet(NumberLookup.buildUrl(new ReportParams(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
