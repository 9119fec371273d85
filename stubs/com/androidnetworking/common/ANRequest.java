/*
 * Stand-in for Fast Android Networking's ANRequest and its builders (not served): runs the request with
 * OkHttp on a worker thread and hands the response (any HTTP status) or the error to the listener on
 * the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String url;
    private final Map<String, String> query;
    private final Map<String, String> headers;
    private final byte[] body;

    private ANRequest(String url, Map<String, String> query, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    final Response response = AndroidNetworking.getClient().newCall(toRequest()).execute();
                    main.post(new Runnable() {
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.onError(new ANError(e));
                        }
                    });
                }
            }
        });
    }

    private Request toRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse("application/octet-stream"), body));
        }
        return request.build();
    }

    public static class GetRequestBuilder {
        final String url;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            query.put(key, value);
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, query, headers, null);
        }
    }

    public static class PostRequestBuilder {
        final String url;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addQueryParameter(String key, String value) {
            query.put(key, value);
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            body = bytes;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, query, headers, body);
        }
    }
}
