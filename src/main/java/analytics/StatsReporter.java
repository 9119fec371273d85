package analytics;

import android.content.Context;
import android.util.Log;

/** Reports the weather SDK's events to the log. */
public class StatsReporter {

	private static final String TAG = "StatsReporter";

	public enum EventType {
		NOTIFICATION
	}

	public static void reportPush(Context context, String type) {
		Log.i(TAG, "push " + type);
	}

	public static void reportPushWithMessage(Context context, String type, String msg) {
		Log.i(TAG, "push " + type + ": " + msg);
	}

	public static void reportError(Context context, EventType type, String msg) {
		Log.w(TAG, type + " error: " + msg);
	}
}
