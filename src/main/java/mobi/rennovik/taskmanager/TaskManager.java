/*
 * Finds running apps that have a launcher icon and asks the platform to kill packages' background
 * processes. getProcessList reads a JSON process list from Utils and falls back to
 * ActivityManager's running processes and services. getRunningApps keeps only launcher packages,
 * groups their processes into AppEntry objects with summed PSS, and marks the default home app
 * unkillable and this app as self. isLauncherApp needs loadLauncherActivities to have run first,
 * and getRunningApps calls it before checking.
 */
package mobi.rennovik.taskmanager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskManager {

    private static TaskManager instance = null;
    private static String[] noStrings = new String[0];
    private Context context;
    private ActivityManager activityManager;
    /**
     * This list is empty until loadLauncherActivities runs, so isLauncherApp answers false for
     * every package before then.
     */
    private List<ResolveInfo> launcherActivities = new ArrayList<ResolveInfo>();
    private PackageManager packageManager;

    private TaskManager(Context context) {
        // Keeps the application context, as setContext does.
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = context.getPackageManager();
    }

    /**
     * Linear scan that returns the first activity whose package matches, or null.
     */
    public static ResolveInfo findByPackage(String packageName, List<ResolveInfo> infos) {
        for (ResolveInfo info : infos) {
            if (TextUtils.equals(packageName, info.activityInfo.packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The first call builds the instance; later calls only replace the stored context and keep the
     * same ActivityManager and PackageManager.
     */
    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        } else {
            instance.setContext(context);
        }

        return instance;
    }

    private String getDefaultLauncherPackage() {
        final PackageManager pm = context.getPackageManager();
        final List<IntentFilter> intentList = new ArrayList<IntentFilter>();
        final List<ComponentName> prefActList = new ArrayList<ComponentName>();
        // A null package name asks for the preferred activities of all packages; the two lists are
        // filled in step, so index i of each describes the same preference.
        pm.getPreferredActivities(intentList, prefActList, null);
        for (int i = 0; i < prefActList.size(); i++) {
            final IntentFilter intentFilter = intentList.get(i);
            // Only a filter with MAIN, HOME and DEFAULT marks a chosen home screen; with no such
            // preference the method returns null and no launcher is protected.
            if (intentFilter.hasAction(Intent.ACTION_MAIN)
                    && intentFilter.hasCategory(Intent.CATEGORY_HOME)
                    && intentFilter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                final ComponentName cn = prefActList.get(i);
                return cn.getPackageName();
            }
        }
        return null;
    }

    public static List<ProcessEntry> getProcessList(Context context) {
        List<ProcessEntry> entries = new ArrayList<ProcessEntry>();
        // Accepts two or more dot-separated identifier parts, such as com.android.phone, and
        // rejects names like system_server or /system/bin/sh.
        Pattern pattern = Pattern.compile("^([a-zA-Z_]{1}[a-zA-Z0-9_]*(\\.[a-zA-Z_]{1}[a-zA-Z0-9_]*)+)?$");
        try {
            String processesString = Utils.getProcesses();
            JSONArray processArray = new JSONArray(processesString);
            for (int i = 0; i < processArray.length(); i++) {
                JSONObject process = processArray.getJSONObject(i);
                String name = process.getString("pname");
                // A process such as com.example:remote is cut to com.example; a colon at index 0
                // leaves the name as it is.
                int colonIndex = name.indexOf(":");
                if (colonIndex > 0) {
                    name = name.substring(0, colonIndex);
                }
                if (pattern.matcher(name).matches()) {
                    entries.add(new ProcessEntry(process.getInt("pid"), name));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty result, or one listing only this app's own package, is replaced as a whole by
        // the ActivityManager query.
        if (entries.isEmpty() || (entries.size() == 1 && TextUtils.equals(entries.get(0).getName(), context.getPackageName()))) {
            entries = queryRunningProcesses(context);
        }

        return entries;
    }

    /**
     * Keeps the first pid of each entry and skips entries that have none.
     */
    private static List<ProcessEntry> toProcessEntries(List<AppEntry> apps) {
        final List<ProcessEntry> entries = new ArrayList<ProcessEntry>();
        for (AppEntry app : apps) {
            if (app.getPids() == null || app.getPids().isEmpty()) {
                continue;
            }
            entries.add(new ProcessEntry(app.getPids().get(0), app.getPackageName()));
        }
        return entries;
    }

    public static List<ProcessEntry> queryRunningProcesses(Context context) {
        final List<AppEntry> cache = new ArrayList<AppEntry>();
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am != null ? am.getRunningAppProcesses() : null;
        // Walks the running app processes by index, up to 1000 of them. At the first index past
        // the end, or at once if that list is null or empty, it adds the running services, up to
        // 1000, each under its service's package, and returns. With 1000 or more app processes the
        // loop ends before any services are read.
        for (int loop = 0, N = 1000; loop < N; loop++) {
            if (runningAppProcessInfos != null && loop < runningAppProcessInfos.size()) {
                final ActivityManager.RunningAppProcessInfo info = runningAppProcessInfos.get(loop);
                AppEntry app = new AppEntry(info.processName);
                app.addPid(info.pid);
                cache.add(app);
            } else {
                List<ActivityManager.RunningServiceInfo> runningServiceInfos = am != null ? am.getRunningServices(N) : null;
                if (runningServiceInfos != null) {
                    for (ActivityManager.RunningServiceInfo info : runningServiceInfos) {
                        AppEntry app = new AppEntry(info.service.getPackageName());
                        app.addPid(info.pid);
                        cache.add(app);
                    }
                }
                return toProcessEntries(cache);
            }
        }

        return toProcessEntries(cache);
    }

    /**
     * getProcessMemoryInfo returns one record per pid and each total PSS is in kilobytes, so
     * records giving 20000 and 5000 sum to 25000.
     */
    public int getTotalPss(int[] pids) {
        Debug.MemoryInfo[] memInfo = this.activityManager.getProcessMemoryInfo(pids);
        int pss = 0;
        for (Debug.MemoryInfo mi : memInfo) {
            pss += mi.getTotalPss();
        }
        return pss;
    }

    public List<AppEntry> getRunningApps(boolean excludeSelf) {
        final List<AppEntry> apps = new ArrayList<AppEntry>();
        // Processes are visited in list order; map holds each package's index in apps, so later
        // processes of the same package merge into its entry.
        final List<ProcessEntry> processes = getProcessList(this.context);
        final Map<String, Integer> map = new HashMap<String, Integer>();
        loadLauncherActivities();
        final String defaultLauncher = getDefaultLauncherPackage();
        final PackageManager packageManager = this.context.getPackageManager();
        final String selfPackage = this.context.getPackageName();
        for (ProcessEntry entry : processes) {
            String packageName = entry.getName();
            // Null names are always skipped, and this app's own package only when excludeSelf is
            // set.
            if (packageName == null || (excludeSelf && packageName.equals(selfPackage))) {
                continue;
            }
            if (isLauncherApp(packageName)) {
                try {
                    final int pid = entry.getPid();
                    final int pss = getTotalPss(new int[]{pid});
                    // A process whose PSS reads as 0 is left out entirely: it neither creates an
                    // entry nor adds to one.
                    if (pss > 0) {
                        final Integer index = map.get(packageName);
                        // For com.example at pid 100 with 20000 and then at pid 101 with 5000, the
                        // second visit finds index 0, so the single entry ends with pids 100 and
                        // 101 and memory 25000.
                        if (index != null) {
                            final AppEntry app = apps.get(index);
                            app.addPid(pid);
                            // Adds this process's PSS to the package's memory.
                            app.setMemory(app.getMemory() + pss);
                            apps.set(index, app);
                            continue;
                        }
                        // getPackageInfo throws when the name is not an installed package; the
                        // catch below skips only that process, and the loop goes on.
                        AppEntry app = new AppEntry(context, packageManager.
                                getPackageInfo(packageName, PackageManager.GET_PERMISSIONS), true);
                        if (defaultLauncher != null && defaultLauncher.equals(packageName)) {
                            app.setKillable(false);
                        }
                        if (app.getPackageName().equals(selfPackage)) {
                            app.markSelf();
                        }
                        app.setCpuUsage(CpuUsageHistory.getCpuUsage(this.context, packageName));
                        app.addPid(pid);
                        app.setMemory(pss);
                        apps.add(app);
                        map.put(packageName, apps.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        map.clear();
        processes.clear();
        return apps;
    }

    /**
     * Queries every activity with MAIN and LAUNCHER and replaces the previous list on each call.
     */
    public void loadLauncherActivities() {
        final Intent mainAction = new Intent(Intent.ACTION_MAIN, null);
        mainAction.addCategory(Intent.CATEGORY_LAUNCHER);
        this.launcherActivities = context.getPackageManager().queryIntentActivities(mainAction, 0);
    }

    public void killProcesses(List<String> processes) {
        for (String packageName : processes) {
            killProcess(packageName);
        }
    }

    public boolean isLauncherApp(String packageName) {
        return findByPackage(packageName, this.launcherActivities) != null;
    }

    /**
     * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and ends only those
     * processes of the package that are in the background.
     */
    public void killProcess(String packageName) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    /**
     * Storing the application context keeps the long-lived singleton from holding on to an
     * Activity that is passed in.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

}
