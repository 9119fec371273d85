/*
 * Reads a per-package CPU usage figure from the private preferences file cpu_usage_history, where
 * positive stored values are offset by one.
 */
package mobi.rennovik.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;

public class CpuUsageHistory {

    /**
     * A missing key or 0 gives 0, a stored 5 gives 4, and negative values come back unchanged.
     */
    static int getCpuUsage(Context context, String packageName) {
        int cpuUsage = getHistoryPrefs(context).getInt(packageName, 0);
        return cpuUsage > 0 ? cpuUsage - 1 : cpuUsage;
    }

    private static SharedPreferences getHistoryPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("cpu_usage_history", Context.MODE_PRIVATE);
    }
}
