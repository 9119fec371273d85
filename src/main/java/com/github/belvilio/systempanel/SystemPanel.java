package com.github.belvilio.systempanel;

import android.os.Build;

public class SystemPanel {

	public static final int ANDROID_SDK = Build.VERSION.SDK_INT;

	/** From Android 5.1 (API 22) on, getRunningAppProcesses only lists the caller's own processes. */
	public static boolean isActivityManagerProcessRetrievalSupported() {
		return ANDROID_SDK < Build.VERSION_CODES.LOLLIPOP_MR1;
	}
}
