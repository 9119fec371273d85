/*
 * Reads and writes the app's options in the Context's default SharedPreferences, with a fixed
 * default for each absent key. Stored history values are checked on read, so an unknown mode or
 * interval falls back to a default. Root access also needs a developer marker file on user
 * storage, and the welcome message is tied to the installed versionCode. Setters write
 * synchronously with commit().
 */
package com.github.belvilio.systempanel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.github.belvilio.af.AndroidEnvironment;
import com.github.belvilio.af.storage.Storage;
import com.github.belvilio.af.storage.StorageBase;

import java.io.File;

public class Settings {

	public enum HistoryDisplayMode {
		PLOT, TOP_APPS
	}

	private Context context;
	private SharedPreferences preferences;

	public Settings(Context context) {
		super();

		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Developer mode is on when any user storage holds a .SystemPanel/developer file. A
	 * RuntimeException from the storage lookup is logged and counts as off.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isDeveloperModeEnabled() {
		try {
			for (StorageBase storage : Storage.get().getUserFileStorage()) {
				if (new File(storage.getPath(), ".SystemPanel/developer").exists()) {
					return true;
				}
			}
		} catch (RuntimeException e) {
			Log.d("SystemPanel", "Runtime exception querying developer mode status.", e);
		}
		return false;
	}

	/**
	 * The mode is stored as its enum ordinal, so reordering HistoryDisplayMode changes what saved
	 * values mean. An ordinal with no matching constant falls back to PLOT.
	 */
	public HistoryDisplayMode getHistoryDisplayMode() {
		int value = preferences.getInt("historyDisplayMode", HistoryDisplayMode.PLOT.ordinal());
		for (HistoryDisplayMode mode : HistoryDisplayMode.values()) {
			if (value == mode.ordinal()) {
				return mode;
			}
		}
		return HistoryDisplayMode.PLOT;
	}

	/**
	 * Only 2, 8, 24, 72 and 168 hours are accepted. Any other stored value, including one written
	 * through setHistoryInterval, reads back as 24.
	 */
	public int getHistoryInterval() {
		int hours = preferences.getInt("historyInterval", 24);
		switch (hours) {
		case 2:
		case 8:
		case 24:
		case 72:
		case 168:
			return hours;
		default:
			return 24;
		}
	}

	public boolean isAppCpuMonitorEnabled() {
		return preferences.getBoolean("appCpuMonitorEnabled", true);
	}

	public boolean isAppCpuTimeEnabled() {
		return preferences.getBoolean("appCpuTimeEnabled", false);
	}

	public boolean isAppStatusEnabled() {
		return preferences.getBoolean("appStatusEnabled", false);
	}

	/**
	 * Without a permanent menu key the button is always enabled and the preference is ignored.
	 */
	public boolean isMenuButtonEnabled() {
		if (!AndroidEnvironment.hasPermanentMenuKey(context)) {
			return true;
		}
		return preferences.getBoolean("menuButtonEnabled", true);
	}

	public boolean isOverviewSystemMonitorEnabled() {
		return preferences.getBoolean("overviewSystemMonitorEnabled", true);
	}

	public boolean isPlotChargeRateLogarithmic() {
		return false;
	}

	public boolean isPlotCompactEnabled() {
		return true;
	}

	public boolean isPlotCpuLogarithmic() {
		return preferences.getBoolean("plotCpuLogarithmic", true);
	}

	public boolean isPlotCpuProcessLogarithmic() {
		return preferences.getBoolean("plotCpuProcessLogarithmic", true);
	}

	public boolean isPlotUsageLogarithmic() {
		return preferences.getBoolean("plotUsageLogarithmic", false);
	}

	public boolean isProcessDetailsAutoExitEnabled() {
		return preferences.getBoolean("processDetailsAutoExit", true);
	}

	public boolean isProcessDetailsCompareEnabled() {
		return preferences.getBoolean("processDetailsCompare", false);
	}

	/**
	 * Root needs both the preference and the developer marker file checked by
	 * isDeveloperModeEnabled. Removing the file turns root off whatever the saved setting.
	 */
	public boolean isRootEnabled() {
		return preferences.getBoolean("rootEnabled", false) && isDeveloperModeEnabled();
	}

	public boolean isServiceEnabled() {
		return preferences.getBoolean("serviceEnabled", false);
	}

	public boolean isServiceForegroundEnabled() {
		return preferences.getBoolean("serviceForeground", true);
	}

	public boolean isServiceNotificationEnabled() {
		return preferences.getBoolean("serviceNotification", true);
	}

	public boolean isServiceStartAtBoot() {
		return preferences.getBoolean("serviceStartAtBoot", true);
	}

	public boolean isSystemProcessesEnabled() {
		return preferences.getBoolean("systemProcessesEnabled", false);
	}

	public boolean isTemperatureFahrenheit() {
		return preferences.getBoolean("temperatureFahrenheit", false);
	}

	/**
	 * The stored value is the versionCode at which the message was dismissed. The default -1
	 * differs on a first run, and an upgrade changes versionCode, so both cases report true. If
	 * the package cannot be found, the message is not required.
	 */
	public boolean isWelcomeMessageRequired() {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int version = pi.versionCode;
			return preferences.getInt("welcomeMessageVersion", -1) != version;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void setHistoryDisplayMode(HistoryDisplayMode mode) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("historyDisplayMode", mode.ordinal());
		editor.commit();
	}

	public void setHistoryInterval(int hours) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("historyInterval", hours);
		editor.commit();
	}

	public void setProcessDetailsCompareEnabled(boolean enabled) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("processDetailsCompare", enabled);
		editor.commit();
	}

	/**
	 * Storing -1 matches the getter's default and so asks for the message again. Storing the
	 * current versionCode marks it seen; if that lookup fails, nothing is written.
	 */
	public void setWelcomeMessageRequired(boolean required) {
		int version;
		if (required) {
			version = -1;
		} else {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				version = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return;
			}
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("welcomeMessageVersion", version);
		editor.commit();
	}
}
