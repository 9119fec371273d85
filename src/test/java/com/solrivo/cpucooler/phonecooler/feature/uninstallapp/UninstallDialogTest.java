package com.solrivo.cpucooler.phonecooler.feature.uninstallapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UninstallDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheTrackerOfAnEarlierTest() {
        // the tracker keeps the first context it was given; each test has a new application
        ReflectionHelpers.setStaticField(UninstallTracker.class, "instance", null);
    }

    /** Installs a package whose APK has the given size and reports it as added. */
    private void add(String pkg, long apkBytes) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(apkBytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    private Intent remove(String pkg, boolean replacing) {
        shadowOf(app.getPackageManager()).deletePackage(pkg);
        return send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    /** Hands the package broadcast to the manifest's receiver (Robolectric skips data-scheme filters). */
    private Intent send(Intent intent) {
        new UninstallAppReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void packageAddedThenRemovedShowsTheSpaceFreedDialogWithItsSize() throws Exception {
        add("com.example.game", 5L * 1024 * 1024);
        Intent dialog = remove("com.example.game", false);
        assertEquals(UninstallDialog.class.getName(), dialog.getComponent().getClassName());

        UninstallDialog activity = Robolectric.buildActivity(UninstallDialog.class, dialog).setup().get();
        String text = ((TextView) activity.findViewById(R.id.tv_dl_data_memory)).getText().toString();
        assertTrue(text, text.contains("5.0M"));
    }

    @Test
    public void noDialogForUpdatesUnknownPackagesOrAfterTwoInADay() throws Exception {
        add("com.example.a", 2048);
        assertNull(remove("com.example.a", true));
        assertNull(remove("com.example.unknown", false));

        add("com.example.b", 4096);
        add("com.example.c", 4096);
        assertEquals(UninstallDialog.class.getName(), remove("com.example.a", false).getComponent().getClassName());
        assertEquals(UninstallDialog.class.getName(), remove("com.example.b", false).getComponent().getClassName());
        assertNull(remove("com.example.c", false));
    }
}
