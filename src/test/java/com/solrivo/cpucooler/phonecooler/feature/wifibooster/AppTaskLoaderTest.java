package com.solrivo.cpucooler.phonecooler.feature.wifibooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Looper;

import java.util.Arrays;

import mobi.rennovik.taskmanager.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTaskLoaderTest.ShadowProcessMemory.class)
public class AppTaskLoaderTest {

    /** Robolectric gives no process memory; every process here uses 2 MB. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 2048;
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheTaskManagerOfAnEarlierTest() {
        // the task manager keeps the activity manager of the first context it was given
        ReflectionHelpers.setStaticField(TaskManager.class, "instance", null);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        return new ActivityManager.RunningAppProcessInfo(name, pid, null);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void launcherApp(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private String runLoaderAndGetKilled() throws Exception {
        ShadowActivityManager am = shadowOf(app.getSystemService(ActivityManager.class));
        AppTaskLoader loader = new AppTaskLoader(app);
        loader.execute();
        for (int i = 0; i < 100 && loader.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return am.getBackgroundPackage();
    }

    @Test
    public void killsTheRunningAppsThatHaveALauncherActivity() throws Exception {
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                process("com.example.game", 4321), process("com.example.service", 4322)));
        install("com.example.game");
        install("com.example.service");
        launcherApp("com.example.game");
        assertEquals("com.example.game", runLoaderAndGetKilled());
    }
}
