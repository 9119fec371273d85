/*
 * Static entry point for fetching the number-library config. requestConfig schedules a
 * ConfigFetchTask on the CallTypeUtils executor, but only when a context exists and the device is
 * online. The two helpers give that task its default payload and its URL, which is read from
 * system properties with built-in defaults.
 */
package com.renrelix.fsdk.callmonitor.network;

import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.main.RequestParams;
import com.renrelix.fsdk.settings.SdkSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 号码库配置辅助类
 */
public final class ConfigHelper {
	/**
	 * Shared by the package; ConfigFetchTask creates it on first use.
	 */
	static ConfigStore configStore;

	/**
	 * 在线时异步请求号码库配置。
	 */
	public static void requestConfig() {
		if (RenreLixSDKHelper.getContext() == null) return;
		if (!CallTypeUtils.isOnline()) {
			return;
		}

		CallTypeUtils.execute(new ConfigFetchTask());
	}

	/**
	 * Yields {"pkg_utime":0,"conf_utime":0}, or null if JSON building fails.
	 */
	static String defaultConfig() {
		String result = null;
		try {
			final JSONObject object = new JSONObject();
			object.put("pkg_utime", 0);
			object.put("conf_utime", 0);
			result = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null when no context is set.
	 */
	static String configUrl() {
		if (RenreLixSDKHelper.getContext() == null) return null;

		StringBuilder url = new StringBuilder();
		if (SdkSettings.getInstance().useTestServer) {
			// The shared query is appended directly to the test URL, with no separator.
			url.append(System.getProperty("fsdk.config.test.url", "https://api.sdk-vendor.example/adunion/slot/fetchConfig")).append(RequestParams.getQuery());
			return url.toString();
		} else {
			return System.getProperty("fsdk.config.url", "https://common.sdk-vendor.example/appLock/getConf");
		}
	}
}
