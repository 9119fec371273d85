package com.github.belvilio.af;

import android.content.Context;
import android.view.ViewConfiguration;

/** Facts about the device the app runs on. */
public class AndroidEnvironment {

	public static boolean hasPermanentMenuKey(Context context) {
		return ViewConfiguration.get(context).hasPermanentMenuKey();
	}
}
