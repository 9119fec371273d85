package com.selleto.plugin.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.selleto.android.SelletoTestSupport;
import com.selleto.plugin.updateapp.display.ViewDisplayType;
import com.selleto.plugin.updateapp.display.notification.UpdateAppNotification;
import com.selleto.plugin.updateapp.http.AsyncUpdateRequestListener;
import com.selleto.plugin.updateapp.model.UpdateAppInfo;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.cooling.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.UpdateStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private StandInServer server;
    private Activity activity;
    private final Object[] reported = new Object[3];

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

    /** The home screen's check, as MainActivity.checkForUpdates joins it: a dialog when the update is newer. */
    private void checkForUpdates() throws Exception {
        reported[0] = null;
        new CustomAppUpdater(activity).withDevKey("dev-key").withListener(new AsyncUpdateRequestListener() {
            @Override
            public void onFetched(Object result, boolean hasNewUpdate) {
                reported[0] = hasNewUpdate;
                reported[1] = result;
                if (hasNewUpdate) {
                    new UpdateDialog(activity).show();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                reported[0] = errorCode;
            }
        }).update();
        SelletoTestSupport.await(() -> reported[0] != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 14: a newer version shows UpdateDialog; the installed version shows nothing. */
    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        int installed = UpdateAppUtil.getClientVersionCode(activity);
        UpdateStandIn.setLatest(installed, "same", "market://details?id=x", false);
        checkForUpdates();
        assertEquals(false, reported[0]);
        assertNull(ShadowDialog.getLatestDialog());

        UpdateStandIn.setLatest(installed + 1, "next", "market://details?id=x", false);
        checkForUpdates();
        assertEquals(true, reported[0]);
        assertEquals("market://details?id=x", ((UpdateAppInfo) reported[1]).getUpdateUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView body = ShadowDialog.getLatestDialog().findViewById(R.id.update_body);
        assertTrue(body.getText().toString().contains(activity.getString(R.string.app_name)));

        ShadowDialog.getLatestDialog().findViewById(R.id.update_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The server without update info answers 404: the listener gets the error, no dialog. */
    @Test
    public void serverErrorReachesListener() throws Exception {
        checkForUpdates();
        assertEquals(404, reported[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Job 14: the plugin's AppUpdater posts an update notification for a newer version, none for the same. */
    @Test
    public void appUpdaterNotification() throws Exception {
        Context app = activity.getApplicationContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int installed = UpdateAppUtil.getClientVersionCode(app);
        UpdateStandIn.setLatest(installed, "same", "market://details?id=x", false);
        AppUpdater updater = new AppUpdater(app).withDevKey("dev-key").withDisplayType(ViewDisplayType.NOTIFICATION)
                .withDisplay(new UpdateAppNotification(app));
        updater.update();
        SelletoTestSupport.await(() -> updater.getLastRequest() > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        UpdateStandIn.setLatest(installed + 1, "next", "market://details?id=x", false);
        updater.update();
        SelletoTestSupport.await(() -> shadowOf(manager).size() == 1);
        assertNotNull(shadowOf(manager).getAllNotifications().get(0).contentIntent);
    }
}
