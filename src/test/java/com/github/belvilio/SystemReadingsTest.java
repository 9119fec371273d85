package com.github.belvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import com.github.belvilio.af.util.StringUtil;
import com.github.belvilio.systempanel.data.PackageHome;
import com.github.belvilio.systempanel.data.ProcessData;
import com.github.belvilio.systempanel.device.Cpu;
import com.github.belvilio.systempanel.device.Memory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemReadingsTest {

    @Test
    public void cpuMemoryAndPackagesGiveRealReadings() throws Exception {
        assertTrue(Cpu.cpuPresentCount > 0);
        assertEquals(Cpu.cpuPresentCount, Cpu.utilization.coreMonitor.length);
        assertTrue(Cpu.calculateUsage(true));
        long until = System.currentTimeMillis() + 700;
        double spin = 0;
        while (System.currentTimeMillis() < until) {
            spin += Math.sqrt(spin + 1);
        }
        assertTrue(Cpu.calculateUsage(true));
        int usage = Cpu.utilization.combinedMonitor.cpuTotalUsage;
        assertTrue("usage " + usage + " after " + spin, usage > 0 && usage <= 1000);

        assertTrue(Memory.totalMemory > 64L * 1024 * 1024);
        assertEquals(0, Memory.totalMemory % 1024);

        Application app = RuntimeEnvironment.getApplication();
        Map<String, PackageInfo> installed = PackageHome.getInstalledPackages(app, true);
        assertTrue(installed.containsKey(app.getPackageName()));
        assertEquals("5.0M", StringUtil.formatMemory(5 * 1024).toString());
    }

    @Test
    public void installedPackagesAreCachedUntilReload() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, PackageInfo> first = PackageHome.getInstalledPackages(app, true);
        PackageInfo added = new PackageInfo();
        added.packageName = "com.example.added";
        shadowOf(app.getPackageManager()).installPackage(added);
        assertSame(first, PackageHome.getInstalledPackages(app, false));
        Map<String, PackageInfo> reloaded = PackageHome.getInstalledPackages(app, true);
        assertNotSame(first, reloaded);
        assertTrue(reloaded.containsKey("com.example.added"));
    }

    @Test
    public void archivingAnAppWithADrawnIconDrawsItOverTheWholeIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.drawn";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = File.createTempFile("drawn", ".apk").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        final Rect drawnOver = new Rect();
        ColorDrawable icon = new ColorDrawable(Color.RED) {
            @Override
            public int getIntrinsicWidth() {
                return 8;
            }

            @Override
            public int getIntrinsicHeight() {
                return 8;
            }

            @Override
            public void draw(Canvas canvas) {
                drawnOver.set(getBounds());
                super.draw(canvas);
            }
        };
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(info.packageName, icon);

        PackageHome.storeArchive(app, info.packageName);

        assertEquals(new Rect(0, 0, 8, 8), drawnOver);
    }

    @Test
    public void aDaemonProcessWithoutAPackageKeepsItsImportance() {
        Application app = RuntimeEnvironment.getApplication();
        RunningAppProcessInfo daemon = new RunningAppProcessInfo("surfaceflinger", 321, null);
        daemon.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        ProcessData data = ProcessData.forRunningAppProcessInfo(app, daemon, null, null);

        assertEquals("Foreground [100]", data.getStatusText(app.getResources(), true));
    }

    @Test
    public void bootTimeShowsTheDateAndTheTimeSinceIt() {
        Application app = RuntimeEnvironment.getApplication();
        long boot = System.currentTimeMillis() - 90061000L;

        String text = StringUtil.formatDateTimeAbsoluteAndRelative(app, boot, false).toString();

        assertTrue(text, text.startsWith(StringUtil.formatDateTime(app, boot).toString()));
        assertTrue(text, text.contains("1d 1h 1m 1s"));
    }
}
