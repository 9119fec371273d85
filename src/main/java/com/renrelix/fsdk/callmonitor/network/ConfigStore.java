package com.renrelix.fsdk.callmonitor.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts the config request: the update times as a JSON body, the parameters as the query. */
final class ConfigStore {
    static Context context;

    ConfigStore(Context context) {
        ConfigStore.context = context;
    }

    /** The status and body, or null when the request fails. */
    static ConfigResponse fetch(String url, String body, String params) {
        if (url == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url + (params == null ? "" : params)).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write((body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            String text = null;
            if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        bytes.write(buf, 0, n);
                    }
                    text = bytes.toString("UTF-8");
                }
            }
            return new ConfigResponse(code, text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
