package com.solrivo.cpucooler.phonecooler.feature.wifibooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WifiBoosterTest {
    private static final String RESULT = "com.solrivo.cpucooler.phonecooler.feature.result.ResultActivity";
    private final Application app = RuntimeEnvironment.getApplication();

    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the booster with its video ready. */
    private ActivityController<WifiBoosterActivity> open() {
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/2131230722");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(9000, 0));
        ActivityController<WifiBoosterActivity> controller = Robolectric.buildActivity(WifiBoosterActivity.class).setup();
        controller.get().surfaceCreated(((SurfaceView) controller.get().findViewById(R.id.surfaceView)).getHolder());
        idle(0);
        return controller;
    }

    /** Opens the booster with its video ready and taps the rocket. */
    private WifiBoosterActivity tapRocket() {
        WifiBoosterActivity activity = open().get();
        // a click in an earlier test can leave ButterKnife's one-click-a-frame guard shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(R.id.iv_wifi_rocket).performClick();
        return activity;
    }

    @After
    public void reopenTheClickGuard() {
        // runs the re-enable that ButterKnife posts after a click
        idle(0);
    }

    /** The last activity started, or null; earlier ones are dropped. */
    private Intent lastStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    @Test
    public void boosterOnWifiCountsTo100AndOpensTheWifiResult() {
        network(ConnectivityManager.TYPE_WIFI);
        WifiBoosterActivity activity = tapRocket();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_wifi_count).getVisibility());
        idle(9500);
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_wifi_count)).getText().toString());
        Intent result = lastStarted();
        assertEquals(RESULT, result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("activity", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boosterOffWifiOnlyShowsItsToast() {
        network(ConnectivityManager.TYPE_MOBILE);
        WifiBoosterActivity activity = tapRocket();
        assertEquals(activity.getString(R.string.wifibooster_not_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_wifi_count).getVisibility());
    }

    @Test
    public void connectionLostDuringTheBoostEndsWithTheUnstableToast() {
        network(ConnectivityManager.TYPE_WIFI);
        PrefsHelper.putBoolean("wifi_boost", false);
        WifiBoosterActivity activity = tapRocket();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        idle(9500);
        assertEquals(activity.getString(R.string.wifibooster_not_stable), ShadowToast.getTextOfLatestToast());
        Intent last = lastStarted();
        assertTrue(last == null || !RESULT.equals(last.getComponent().getClassName()));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_rocket).getVisibility());
    }

    @Test
    public void aSurfaceMadeAgainAfterTheUserReturnsReleasesTheOldPlayer() {
        ActivityController<WifiBoosterActivity> controller = open();
        MediaPlayer first = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        controller.pause().stop().restart().start().resume();
        controller.get().surfaceCreated(((SurfaceView) controller.get().findViewById(R.id.surfaceView)).getHolder());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    private Intent connectivityChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        return lastStarted();
    }

    @Test
    public void connectivityChangeOpensTheDetectingPopupAsTheSettingsAllow() {
        network(ConnectivityManager.TYPE_WIFI);
        PrefsHelper.putBoolean("wifi_boost", false);
        assertNull(connectivityChange());
        PrefsHelper.putBoolean("wifi_boost", true);
        PrefsHelper.putBoolean("is_open_app", true);
        assertNull(connectivityChange());

        PrefsHelper.putBoolean("is_open_app", false);
        Intent popup = connectivityChange();
        assertEquals(WifiDetectingActivity.class.getName(), popup.getComponent().getClassName());
        assertNotEquals(0, popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // at most once in two hours
        assertNull(connectivityChange());
    }

    @Test
    public void detectingPopupFillsTheRingThenShowsTheBoost() throws Exception {
        WifiDetectingActivity activity = Robolectric.buildActivity(WifiDetectingActivity.class).setup().get();
        View result = activity.findViewById(R.id.layout_result_boosting_wifi);
        for (int i = 0; i < 100 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_show_anim).getVisibility());
        String boosted = ((TextView) activity.findViewById(R.id.tv_wifi_boosted)).getText().toString();
        assertTrue(boosted, boosted.matches(".*[3-6]%.*"));
    }
}
