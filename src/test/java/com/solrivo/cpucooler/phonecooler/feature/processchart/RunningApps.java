package com.solrivo.cpucooler.phonecooler.feature.processchart;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.rennovik.taskmanager.TaskManager;

/** Test bench for the task manager: an installed launcher app running as a process with a PSS. */
public final class RunningApps {

    private static final Map<Integer, Integer> PSS = new HashMap<>();
    private static final List<ActivityManager.RunningAppProcessInfo> PROCESSES = new ArrayList<>();

    private RunningApps() {
    }

    /** The ActivityManager with process PSS values (Robolectric's answers none). */
    @Implements(ActivityManager.class)
    public static class ShadowPss extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer pss = PSS.get(pids[i]);
                infos[i].dalvikPss = pss == null ? 0 : pss;
            }
            return infos;
        }
    }

    public static void run(String pkg, String label, int pid, int pssKb) {
        // the task manager is a singleton that keeps the first test app's ActivityManager
        ReflectionHelpers.setStaticField(TaskManager.class, "instance", null);
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        PROCESSES.add(new ActivityManager.RunningAppProcessInfo(pkg, pid, null));
        PSS.put(pid, pssKb);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(new ArrayList<>(PROCESSES));
    }

    public static void clear() {
        PSS.clear();
        PROCESSES.clear();
    }
}
