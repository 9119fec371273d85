package com.selleto.plugin.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.selleto.plugin.updateapp.display.ViewDisplayType;
import com.selleto.plugin.updateapp.display.dialog.AbstractDialog;
import com.selleto.plugin.updateapp.display.notification.UpdateAppNotification;
import com.selleto.plugin.updateapp.model.UpdateAppInfo;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.UpdateStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("selleto.update.url", server.url() + "/selleto/updateApp");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @After
    public void tearDown() {
        server.stop();
        UpdateStandIn.setLatest(0, null, null, false);
    }

    /** The plugin's AppUpdater shows the dialog a caller hands in, with the update info, for a newer version. */
    @Test
    public void appUpdaterShowsTheDialogHandedIn() throws Exception {
        UpdateStandIn.setLatest(UpdateAppUtil.getClientVersionCode(activity) + 1, "next", "market://details?id=x", false);
        final UpdateAppInfo[] shown = new UpdateAppInfo[1];
        AbstractDialog dialog = new AbstractDialog(activity, R.layout.dialog_update) {
            @Override
            protected void onInitView(View view) {
                shown[0] = updateAppInfo;
            }
        };
        new AppUpdater(activity).withDevKey("dev-key").withDisplay(dialog).update();
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("market://details?id=x", shown[0].getUpdateUrl());
    }

    /** The plugin's AppUpdater posts an update notification for a newer version, none for the same. */
    @Test
    public void appUpdaterNotification() throws Exception {
        Context app = activity.getApplicationContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int installed = UpdateAppUtil.getClientVersionCode(app);
        UpdateStandIn.setLatest(installed, "same", "market://details?id=x", false);
        AppUpdater updater = new AppUpdater(app).withDevKey("dev-key").withDisplayType(ViewDisplayType.NOTIFICATION)
                .withDisplay(new UpdateAppNotification(app));
        updater.update();
        StandIns.await(() -> updater.getLastRequest() > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        UpdateStandIn.setLatest(installed + 1, "next", "market://details?id=x", false);
        updater.update();
        StandIns.await(() -> shadowOf(manager).size() == 1);
        assertNotNull(shadowOf(manager).getAllNotifications().get(0).contentIntent);
    }

    /** A manager handed in through setAsyncHttpManager is the one that fetches the update info. */
    @Test
    public void appUpdaterFetchesThroughTheManagerSet() {
        final List<String> fetched = new ArrayList<>();
        AppUpdater updater = new AppUpdater(activity).withDevKey("dev-key");
        updater.setAsyncHttpManager(fetched::add);
        updater.update();
        assertEquals(1, fetched.size());
        assertTrue(fetched.get(0).startsWith(server.url() + "/selleto/updateApp?"));
    }
}
