/*
 * Builds and starts activity intents: openAppPermissionSettings targets this app's package, and
 * openStore opens the given URL. Actions, the data URI prefix and a category come from
 * intentStrings, filled at class load. Both set FLAG_ACTIVITY_NEW_TASK so a non-Activity Context
 * can start them, and after launching both may update the shared counters AppUtil.flowState and
 * SelletoLogger.builderCount.
 */
package com.selleto.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selleto.android.SelletoLogger;

final public class IntentUtil {

	private static final String[] intentStrings;

	static {
		final String[] strings = new String[4];
		final int count = unpack("", 8, strings, 0);
		unpack("", 31, strings, count);
		intentStrings = strings;
	}

	// Splits a packed text into masked chunks; each following chunk length is stored right after the previous chunk.
	private static int unpack(String packed, int firstLength, String[] out, int offset) {
		int start = 0;
		int chunkLength = firstLength;
		if (packed.isEmpty()) return offset;
		while (true) {
			out[offset++] = unmask(packed.substring(start, start + chunkLength));
			final int end = start + chunkLength;
			if (end >= packed.length()) return offset;
			chunkLength = packed.charAt(end);
			start = end + 1;
		}
	}

	private static String unmask(String masked) {
		final char[] key = {31, 79, 39, 71, 118, 89, 101};
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (key[i % key.length] ^ chars[i]);
		}
		return new String(chars).intern();
	}

	public static void openAppPermissionSettings(final Context context) {
		final Intent intent = new Intent(intentStrings[3]);
		// The data URI is intentStrings[0] followed directly by this app's package name.
		intent.setData(Uri.parse(intentStrings[0] + context.getPackageName()));
		final int state = AppUtil.flowState;
		intent.addCategory(intentStrings[2]);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (SelletoLogger.builderCount != 0) {
			// The flow state rises only when builderCount is non-zero, and from the value read
			// before startActivity.
			AppUtil.flowState = state + 1;
		}
	}

	public static void openStore(Context context, String url) {
		Intent intent = new Intent(intentStrings[1]);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final int state = AppUtil.flowState;
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// CLEAR_TOP removes activities above a matching one already in the task instead of
		// stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
		if (state != 0) {
			SelletoLogger.builderCount++;
		}
	}
}
