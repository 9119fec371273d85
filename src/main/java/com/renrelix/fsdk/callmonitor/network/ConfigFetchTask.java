/*
 * Background task that fetches the number-library configuration. Against the production server it
 * builds a query (shared params, token, channel, module, device id, language) and passes it to
 * ConfigStore.fetch with the default config payload. A 200 reply has its conf.data parsed by
 * ConfigParser.parseData; a 304 reply refreshes prefs and saves a fixed config. Against the test
 * server it does a plain GET of configUrl and hands the whole JSON body to parseRoot. Exceptions
 * are printed and dropped.
 */
package com.renrelix.fsdk.callmonitor.network;

import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.util.AppInfo;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.DisplayInfo;
import com.renrelix.fsdk.callmonitor.util.TokenProvider;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.main.RequestParams;
import com.renrelix.fsdk.settings.SdkSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 号码库配置请求任务。
 */
final class ConfigFetchTask implements Runnable {
	@Override
	public void run() {
		try {
			String url;
			if (!SdkSettings.getInstance().useTestServer) {
				// The shared store in ConfigHelper is created once, on first need.
				if (ConfigHelper.configStore == null) {
					ConfigHelper.configStore = new ConfigStore(RenreLixSDKHelper.getContext());
				}
				StringBuilder params = new StringBuilder();
				params.append(RequestParams.getQuery());
				// The separator is added only after a non-empty shared query, so the query never
				// starts with "&".
				if (params.length() != 0) params.append("&");
				params.append("tk=").append(TokenProvider.getToken(RenreLixSDKHelper.getContext()));
				String lc = DisplayInfo.getChannel(RenreLixSDKHelper.getContext());
				// A null or empty channel falls back to "ducallersdk".
				if (lc == null || TextUtils.isEmpty(lc)) {
					lc = "ducallersdk";
				}
				params.append("&lc=").append(lc);
				params.append("&");
				params.append("module=renrelix");
				params.append("&");
				params.append("DEVICE_ID=").append(AppInfo.getDeviceId());
				params.append("&");
				params.append("lang=");
				// The locale is initialised before reading the language, as buildUrl also does.
				AppInfo.initLocale();
				params.append(AppInfo.getLanguage());
				final ConfigResponse response = ConfigStore.fetch(ConfigHelper.configUrl(), ConfigHelper.defaultConfig(), params.toString());
				// A null response ends the task with nothing parsed or saved.
				if (response == null) {
					return;
				}

				new StringBuilder("request response code:").append(response.statusCode);
				if (HttpURLConnection.HTTP_OK == response.statusCode) {
					if (TextUtils.isEmpty(response.body)) {
						return;
					}

					final String result = response.body;
					new StringBuilder("request result:").append(result);
					try {
						final JSONObject object = new JSONObject(result);
						final JSONObject conf = object.optJSONObject("conf");
						if (conf != null) {
							new StringBuilder("conf:").append(conf);
							JSONObject json = conf.optJSONObject("data");
							if (json != null) {
								new StringBuilder("json : ").append(json);
								new ConfigParser().parseData(json);
							}
						}
					} catch (JSONException ignored) {
					}
				} else if (HttpURLConnection.HTTP_NOT_MODIFIED == response.statusCode) {
					CallMonitorPrefs.refresh();

					// A 304 reply always saves these same fixed values.
					CallMonitorPrefs.saveConfig(false, 0, 0, 0, 0, false, false, false, "A", 0);

				}
				// The production path ends here, so the GET below runs only for the test server.
				return;
			} else {
				url = ConfigHelper.configUrl();
				// configUrl gives null when no context is set, which stops the task.
				if (url == null || TextUtils.isEmpty(url)) return;
			}

			InputStream inputStream = null;
			ByteArrayOutputStream outputStream = null;

			try {
				String configInfo = null;

				final HttpURLConnection httpConn = (HttpURLConnection) (new URL(url)).openConnection();
				httpConn.setReadTimeout(10 * 1000);
				httpConn.setConnectTimeout(10 * 1000);
				httpConn.setRequestMethod("GET");
				// A non-200 reply leaves configInfo null, so nothing is parsed.
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = httpConn.getInputStream();
					outputStream = new ByteArrayOutputStream();

					byte[] buf = new byte[1024];
					int len = -1;
					while ((len = inputStream.read(buf)) != -1) {
						outputStream.write(buf, 0, len);
					}
					outputStream.close();
					byte[] res = outputStream.toByteArray();

					// The bytes are decoded with the platform's default charset.
					configInfo = new String(res);
				}

				try {
					if (configInfo != null && !TextUtils.isEmpty(configInfo)) {

						JSONObject json = new JSONObject(configInfo);
						ConfigParser parser = new ConfigParser();
						parser.parseRoot(json);

					}

				} catch (Throwable t) {
					t.printStackTrace();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
					if (outputStream != null)
						outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
