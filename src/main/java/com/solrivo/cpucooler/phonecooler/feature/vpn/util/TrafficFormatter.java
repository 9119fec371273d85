/*
 * Formats byte counts for display and reports device state: whether the screen is interactive and
 * which packages are in the foreground. getForegroundPackages picks one of three private lookups
 * by API level. Each lookup returns an empty list rather than null when it finds nothing, so
 * callers can test isEmpty().
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class TrafficFormatter {


    @SuppressLint("DefaultLocale")
    public static String[] formatBytes(long bytes) {
        if (bytes <= 0) {
            return new String[]{"0", "B"};
        }
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        // %.1f follows the default locale, so the decimal separator may be a comma.
        return new String[]{String.format("%.1f", bytes / Math.pow(1024, digitGroups)), units[digitGroups]};
    }

    @Deprecated
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }
    }

    public static List<String> getForegroundPackages(Context context) {
        List<String> packageNames;
        // API 21 reads process state, newer versions use usage stats, older ones the running task
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            packageNames = getRunningProcessPackages(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packageNames = getRecentUsagePackage(context);
        } else {
            packageNames = getTopActivityPackage(context);
        }
        return packageNames;
    }

    /**
     * Reads the top activity of the most recent task. Any exception, such as an empty task list,
     * leaves the empty list in place.
     */
    private static List<String> getTopActivityPackage(Context context) {
        List<String> packageNames = Collections.emptyList();
        try {
            ActivityManager activityManager;
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            packageNames = Collections.singletonList(activityManager.getRunningTasks(1).get(0).topActivity.getPackageName());
        } catch (Exception ignore) {
        }
        return packageNames;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private static List<String> getRecentUsagePackage(Context context) {
        List<String> topPackageName = new ArrayList<>();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        long endTime = System.currentTimeMillis();
        long beginTime = endTime - 10 * 60 * 1000;
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);

        if (usageStatsList != null) {
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
            for (UsageStats usageStats : usageStatsList) {
                mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!mySortedMap.isEmpty()) {
                String packageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                topPackageName.add(packageName);
            }
            mySortedMap.clear();
            usageStatsList.clear();
        }

        return topPackageName;
    }

    /**
     * Reads the processState field by reflection and takes the first foreground process whose
     * importance reason is unknown and whose state matches. If the field is missing, every value
     * stays null, nothing matches, and the result is empty.
     */
    private static List<String> getRunningProcessPackages(Context context) {
        Field processState = null;
        try {
            processState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        if (procList == null) {
            return Collections.emptyList();
        }
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = null;
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            if (proc.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                    proc.importanceReasonCode != ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                continue;
            }
            Integer processStateValue = null;
            try {
                processStateValue = processState != null ? processState.getInt(proc) : null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // 2 is the process state of the top activity
            if (processStateValue != null && processStateValue == 2) {
                runningAppProcessInfo = proc;
                break;
            }

        }
        if (runningAppProcessInfo != null && runningAppProcessInfo.pkgList != null && runningAppProcessInfo.pkgList.length != 0) {
            // One package is wrapped in singletonList; otherwise Arrays.asList gives a fixed-size
            // list backed by pkgList.
            return runningAppProcessInfo.pkgList.length == 1 ?
                    Collections.singletonList(runningAppProcessInfo.pkgList[0]) :
                    Arrays.asList(runningAppProcessInfo.pkgList);
        } else {
            return Collections.emptyList();
        }

    }

}
