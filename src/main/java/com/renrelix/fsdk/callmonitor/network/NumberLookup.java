/*
 * Client for the number lookup service. lookup builds its URL from LookupUrlParams and fetches it
 * with a GET. When status.code is 0, it decrypts the data field with a key hashed from app info
 * and maps the fields into a PhoneNumberInfo; a stored local type then overrides the service type.
 * buildUrl joins a base from a system property, the params' path and query, the language, the form
 * factor and device info. report sends a report on the caller's thread, while reportAsync runs a
 * ReportTask on the executor. httpGet is the shared GET used by both.
 */
package com.renrelix.fsdk.callmonitor.network;

import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.AppInfo;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.callmonitor.util.HashUtils;
import com.renrelix.fsdk.callmonitor.util.ResponseDecoder;
import com.renrelix.fsdk.main.RequestParams;
import com.renrelix.fsdk.provider.CallTypeProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 号码查询辅助类
 */
public final class NumberLookup {

	/**
	 * 向网络接口获取号码信息
	 */
	public static PhoneNumberInfo lookup(String phoneNumber) throws IOException, JSONException {
		PhoneNumberInfo phoneNumberInfo = null;
		String response = httpGet(buildUrl(new LookupUrlParams(phoneNumber)));
		// An empty or null body makes lookup return null.
		if (!TextUtils.isEmpty(response)) {
			new LookupParser();
			JSONObject object = new JSONObject(response);
			// A reply without status or code throws JSONException, which the caller receives.
			if (object.getJSONObject("status").getInt("code") == 0) {
				PhoneNumberInfo parsed = new PhoneNumberInfo();
				String data = object.optString("data");
				// data 字段经加密，解密密钥由应用信息哈希得到
				String key = HashUtils.hash(AppInfo.getFormFactor() + AppInfo.getKeySeed() + AppInfo.getKeySalt());
				// An empty key or a null decode result leaves the result null.
				if (!TextUtils.isEmpty(key)) {
					String decoded = ResponseDecoder.decode(key, data);
					if (decoded != null) {
						JSONObject detail = new JSONObject(decoded);
						parsed.name = detail.optString("title");
						parsed.tag = detail.optString("tag");
						parsed.location = detail.optString("loc");
						parsed.carrier = detail.optString("carrier");
						// optInt gives 0 when type is missing, and optString gives "" for missing
						// text fields.
						parsed.type = detail.optInt("type");
						parsed.e164 = detail.optString("e164");
						new StringBuilder("formatnumber:").append(parsed.e164);
						phoneNumberInfo = parsed;
					}
				}
			}
			// A stored type of 0 also clears the tag: a service reply with type 3 and tag "x" plus
			// a local 0 gives type 0 and tag "".
			if (phoneNumberInfo != null) { // 使用本地记录的号码类型
				int type = CallTypeProvider.getType(phoneNumber);
				if (type != -1) {
					phoneNumberInfo.type = type;
					if (type == 0) { // 本地类型为 0 时清空标签
						phoneNumberInfo.tag = "";
					}
				}
			}
		}
		return phoneNumberInfo;
	}

	static String buildUrl(UrlParams params) throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(System.getProperty("fsdk.lookup.url", "https://redirector.lookup-service.example"));
		url.append(params.getPath());
		url.append("?la=");
		AppInfo.initLocale();
		url.append(AppInfo.getLanguage());
		url.append("&").append(params.getQuery());
		url.append("&form=").append(AppInfo.getFormFactor());
		url.append("&env=").append(RequestParams.deviceInfo);
		new StringBuilder("getURL:").append(url.toString());
		return url.toString();
	}

	/**
	 * 向服务器发送报告
	 */
	public static void report(CallMessage message, boolean outgoing) {
		try {
			httpGet(buildUrl(new ReportUrlParams(message, outgoing)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步向服务器发送报告
	 */
	public static void reportAsync(String number, String e164, String tag, int type) {
		// The arguments are reordered to ReportTask's constructor order: number, type, e164, tag.
		CallTypeUtils.execute(new ReportTask(number, type, e164, tag));
	}

	static String httpGet(String url) throws IOException {
		String response = null;
		if (url != null && !TextUtils.isEmpty(url)) {
			final HttpURLConnection httpURLConnection = (HttpURLConnection) (new URL(url)).openConnection();
			httpURLConnection.setReadTimeout(10 * 1000);
			httpURLConnection.setConnectTimeout(10 * 1000);
			httpURLConnection.setRequestMethod("GET");
			// Any non-200 status returns null without reading the body.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                final InputStream inputStream = httpURLConnection.getInputStream();
                final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = -1;
                // The input stream is closed also when reading fails, which lets its socket go.
                try {
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                } finally {
                    inputStream.close();
                }
				outputStream.close();
				byte[] res = outputStream.toByteArray();
				// The bytes are decoded with the platform's default charset.
				response = new String(res);
			}
		}
		return response;
	}
}
