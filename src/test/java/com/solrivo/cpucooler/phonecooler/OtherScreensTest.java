package com.solrivo.cpucooler.phonecooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;
import com.solrivo.cpucooler.phonecooler.feature.others.AboutActivity;
import com.solrivo.cpucooler.phonecooler.feature.others.HelpActivity;
import com.solrivo.cpucooler.phonecooler.feature.others.PolicyActivity;
import com.solrivo.cpucooler.phonecooler.feature.rate.RateDialog;
import com.solrivo.cpucooler.phonecooler.feature.rate.RateGuideOverlay;
import com.solrivo.cpucooler.phonecooler.model.CoolingRecord;
import com.solrivo.cpucooler.phonecooler.feature.setting.Taps;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** About, Help, Policy, the rate dialog with its guide; and the history order. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        StandIns.pointAt(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicyAndFeedbackMail() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_app)).getText().toString());
        Taps.click(about.findViewById(R.id.layout_policy));
        assertEquals(PolicyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Taps.click(about.findViewById(R.id.layout_feedback));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
    }

    @Test
    @Config(qualifiers = "fr")
    public void helpFallsBackToTheEnglishPage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = help.findViewById(R.id.webview);
        assertEquals("file:///android_asset/web_en.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(help.getString(R.string.main_menu_help),
                ((TextView) help.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void policyLoadsItsPageBehindTheLoadingView() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        WebView page = policy.findViewById(R.id.webview);
        assertEquals("file:///android_asset/policy.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(policy.getString(R.string.policy_title),
                ((TextView) policy.findViewById(R.id.tv_toolbar_title)).getText().toString());
        View loading = policy.findViewById(R.id.layout_loading);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, "file:///android_asset/policy.html", null);
        assertTrue(loading.isShown());
        client.onPageFinished(page, "file:///android_asset/policy.html");
        assertFalse(loading.isShown());
        client.onReceivedError(page, null, null);
        assertTrue(loading.findViewById(R.id.layout_message).isShown());
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rateOpensTheStoreAndShowsTheStarGuide() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        new RateDialog(host).show();
        Taps.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button));
        assertTrue(PrefsHelper.getBoolean("is_rate", false));
        Intent store = shadowOf(app).getNextStartedActivity();
        while (store != null && !"market".equals(store.getScheme())) {
            store = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // The star guide comes up over the store.
        new RateGuideOverlay(host).show();
        TextView guide = null;
        for (View overlay : WindowManagerGlobal.getInstance().getWindowViews()) {
            guide = guide != null ? guide : (TextView) overlay.findViewById(R.id.tv_guide);
        }
        assertTrue(guide.getText().toString().contains(app.getString(R.string.app_name)));
        // The stars and the hand show only as their animations start.
        View star = guide.getRootView().findViewById(R.id.star_1);
        View hand = guide.getRootView().findViewById(R.id.gp_ratehand);
        assertEquals(View.INVISIBLE, star.getVisibility());
        assertEquals(View.INVISIBLE, hand.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(View.VISIBLE, hand.getVisibility());
    }

    @Test
    public void historyListsTheNewestFirstEvenMonthsApart() {
        HistoryDatabase db = HistoryDatabase.getInstance();
        long now = System.currentTimeMillis();
        db.insertHistory(now - 40L * 24 * 3600 * 1000, "35", "old");
        db.insertHistory(now, "33", "new");
        List<String> dates = new java.util.ArrayList<>();
        for (CoolingRecord record : db.getHistory()) {
            dates.add(record.getDate());
        }
        assertTrue(dates.indexOf("new") >= 0 && dates.indexOf("new") < dates.indexOf("old"));
    }
}
