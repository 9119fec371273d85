package com.solrivo.cpucooler.phonecooler.feature.vpn;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellalin.pojo.LoginResponse;
import com.mellalin.pojo.ServerItem;
import com.solrivo.cpucooler.phonecooler.MainApplication;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.StandIns;
import com.solrivo.cpucooler.phonecooler.feature.vpn.serverlist.ServerListActivity;
import com.solrivo.cpucooler.phonecooler.feature.vpn.util.TrafficFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.blinkt.openvpn.api.ExternalOpenVPNService;
import standin.StandInServer;
import standin.VpnStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting, the server list and the no-network notice on the VPN screen, with the VPN API and the OpenVPN engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VPNActivityTest {

    private StandInServer server;
    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = VpnStandIns.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExternalOpenVPNService.class),
                Robolectric.setupService(ExternalOpenVPNService.class).onBind(null));
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(5000);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private VPNActivity openVpn() {
        return open(VPNActivity.class, new Intent(app, VPNActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitMessage(Activity activity, int stringId) throws Exception {
        String expected = app.getString(stringId);
        StandIns.await(() -> expected.equals(text(activity, R.id.tv_vpn_connect_message)));
    }

    private void awaitToast(int stringId) throws Exception {
        String expected = app.getString(stringId);
        StandIns.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers the system's VPN consent request the connect makes. */
    private void answerConsent(VPNActivity activity, int result) throws Exception {
        StandIns.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        if (result == Activity.RESULT_OK) ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent.intent, result, null);
    }

    private VPNActivity connected() throws Exception {
        VPNActivity activity = openVpn();
        tap(activity, R.id.button_connect_state);
        answerConsent(activity, Activity.RESULT_OK);
        awaitMessage(activity, R.string.vpn_connected);
        return activity;
    }

    private static String cachedCredentials() {
        return MainApplication.getInstance().getSharedPreferences("NORTHGHOST_SHAREDPREFS_KEY", Context.MODE_PRIVATE)
                .getString("JSON_CACHE", "");
    }

    @Test
    public void connectThenDisconnectShowsTheSessionResult() throws Exception {
        VPNActivity activity = connected();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_time_connected).getVisibility());

        // a session of about two seconds with 3 MB down and 2 kB up
        ShadowTrafficStats.setTotalRxBytes(5000 + 3 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(5000 + 2048);
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:02", text(activity, R.id.tv_time_connected));

        tap(activity, R.id.button_connect_state);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage(activity, R.string.vpn_connect);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultConnectVPNActivity.class.getName(), result.getComponent().getClassName());
        ResultConnectVPNActivity screen = open(ResultConnectVPNActivity.class, result);
        assertEquals("00", text(screen, R.id.tv_minute_number));
        assertEquals("02", text(screen, R.id.tv_second_number));
        assertEquals("3.0 MB", text(screen, R.id.tv_data_download) + " " + text(screen, R.id.tv_data_download_unit));
        assertEquals("2.0 kB", text(screen, R.id.tv_data_upload) + " " + text(screen, R.id.tv_data_upload_unit));
        assertEquals(app.getString(R.string.server_list_random_server), text(screen, R.id.tv_name_country_connected));
    }

    @Test
    public void aPickFromTheServerListReconnectsToThatCountry() throws Exception {
        VPNActivity activity = connected();
        tap(activity, R.id.container_pick_location);
        ServerListActivity list = open(ServerListActivity.class, shadowOf(activity).getNextStartedActivity());

        // the random row, then the countries of country.json
        ListView rows = list.findViewById(R.id.lv_server_list);
        assertEquals(9, rows.getAdapter().getCount());
        int germany = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("de".equals(((ServerItem) rows.getAdapter().getItem(i)).getCountry())) germany = i;
        }
        View row = rows.getAdapter().getView(germany, null, rows);
        assertEquals("Germany", ((TextView) row.findViewById(R.id.country_item_name)).getText().toString());
        row.performClick();

        String connected = app.getString(R.string.vpn_connected);
        StandIns.await(() -> cachedCredentials().contains("\"ip\":\"10.8.0.2\"")
                && connected.equals(text(activity, R.id.tv_vpn_connect_message)));
        assertEquals("Germany ", text(activity, R.id.country_name));
    }

    @Test
    public void connectOtherCountryFromTheResultScreenConnectsToThePick() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        VPNActivity activity = openVpn();
        Intent extras = new Intent(app, ResultConnectVPNActivity.class).putExtra("country_name", "").putExtra("country_code", "");
        ResultConnectVPNActivity result = open(ResultConnectVPNActivity.class, extras);
        tap(result, R.id.bt_action_connect_other_country);
        ServerListActivity list = open(ServerListActivity.class, shadowOf(result).getNextStartedActivity());

        ListView rows = list.findViewById(R.id.lv_server_list);
        rows.getAdapter().getView(1, null, rows).performClick();
        awaitMessage(activity, R.string.vpn_connected);
        assertEquals("United States ", text(activity, R.id.country_name));
    }

    @Test
    public void noNetworkShowsTheNoInternetDialogAndTheUpdateNoticeShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        VPNActivity activity = openVpn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.vpn_no_internet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        tap(activity, R.id.button_connect_state);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.vpn_connect), text(activity, R.id.tv_vpn_connect_message));

        app.sendBroadcast(new Intent("com.solrivo.cpucooler.phonecooler.ACTION_REBOOT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.vpn_updated_description),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aRefusedLoginShowsTheUnreachableMessage() throws Exception {
        VpnStandIn.setMaxDevices(0);
        VPNActivity activity = openVpn();
        tap(activity, R.id.button_connect_state);
        awaitToast(R.string.main_unreachable);
        assertEquals(app.getString(R.string.vpn_connect), text(activity, R.id.tv_vpn_connect_message));
    }

    @Test
    public void refusedConsentShowsThePermissionMessage() throws Exception {
        VPNActivity activity = openVpn();
        tap(activity, R.id.button_connect_state);
        answerConsent(activity, Activity.RESULT_CANCELED);
        assertEquals(app.getString(R.string.main_vpn_permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.vpn_connect), text(activity, R.id.tv_vpn_connect_message));
    }

    @Test
    public void refusedCredentialsShowTheFailureOnceAndTheScreenStaysIdle() throws Exception {
        MainApplication.getInstance().getVpnClient().setCountry(new ServerItem("jp", 1));
        VPNActivity activity = openVpn();
        tap(activity, R.id.button_connect_state);
        awaitToast(R.string.main_unable_to_connect);

        // the 20 s connect timeout must not fire a second, "no server" message afterwards
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(app.getString(R.string.main_unable_to_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.vpn_connect), text(activity, R.id.tv_vpn_connect_message));
    }

    @Test
    public void aTokenTheServerDidNotIssueIsDroppedAndTheLoginRunsAgain() throws Exception {
        LoginResponse stale = new LoginResponse();
        stale.setResult("OK");
        stale.setAccessToken("not-issued");
        MainApplication.getInstance().getVpnClient().setSession(stale);

        VPNActivity activity = connected();
        assertNotEquals("not-issued", MainApplication.getInstance().getVpnClient().token());
    }

    @Test
    public void aConnectivityBroadcastRightAfterOpeningKeepsOneSpeedReadout() {
        VPNActivity activity = openVpn();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();

        // 3 kB come in during the next sampling period
        ShadowTrafficStats.setTotalRxBytes(5000 + 3072);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("3.0 kB/s", text(activity, R.id.tv_data_download) + " " + text(activity, R.id.tv_data_download_unit));
    }

    @Test
    public void onApi21TheForegroundPackageComesFromTheProcessState() {
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo("com.example.top", 1234, new String[]{"com.example.top"});
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ReflectionHelpers.setField(top, "processState", 2);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(top));
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP);
        try {
            assertEquals(Collections.singletonList("com.example.top"), TrafficFormatter.getForegroundPackages(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
