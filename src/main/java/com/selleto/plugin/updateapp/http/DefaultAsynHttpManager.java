package com.selleto.plugin.updateapp.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selleto.plugin.updateapp.model.UpdateAppInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * GETs the update information on a worker thread and tells the listener on the main thread:
 * onFetched(info, the server's force-notify flag) for a 200 answer, onError(HTTP code or -1, message) else.
 */
public class DefaultAsynHttpManager implements AsyncHttpManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final AsyncUpdateRequestListener<UpdateAppInfo> listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DefaultAsynHttpManager(Context context, AsyncUpdateRequestListener<UpdateAppInfo> listener) {
        this.listener = listener;
    }

    @Override
    public void fetchUpdateInfo(final String url) {
        new Thread(new Runnable() {
            public void run() {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.code() != 200) {
                        deliverError(response.code(), response.message());
                        return;
                    }
                    final UpdateAppInfo info = new UpdateAppInfo(new JSONObject(body));
                    main.post(new Runnable() {
                        public void run() {
                            listener.onFetched(info, info.isForceNotify());
                        }
                    });
                } catch (Exception e) {
                    deliverError(-1, String.valueOf(e));
                }
            }
        }).start();
    }

    private void deliverError(final int code, final String message) {
        main.post(new Runnable() {
            public void run() {
                listener.onError(code, message);
            }
        });
    }
}
