package com.solrivo.cpucooler.phonecooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.solrivo.cpucooler.phonecooler.feature.onboarding.UserTipActivity;
import com.solrivo.cpucooler.phonecooler.feature.setting.Taps;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The launcher, the policy notice, the splash ad and onboarding. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        StandIns.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        StandIns.pointAt(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunShowsThePolicyAndStartLeadsToOnboarding() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        View start = splash.findViewById(R.id.tv_start);
        assertEquals(1f, start.getAlpha(), 0.01f);
        assertTrue(splash.findViewById(R.id.tv_policy).isShown());

        Taps.click(start);
        assertTrue(RenreLixSDKHelper.isEnabled());
        assertTrue(PrefsHelper.getBoolean("agree_policy", false));
        // The splash ad loaded meanwhile and shows; skip goes on.
        assertTrue(splash.findViewById(R.id.layout_ad).isShown());
        Taps.click(splash.findViewById(R.id.action_skip));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserTipActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("first", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunSkipsThePolicyAndBackOnTheAdGoesHome() {
        PrefsHelper.putBoolean("agree_policy", true);
        PrefsHelper.putBoolean("show_tip", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(splash.findViewById(R.id.tv_start).getAlpha() > 0f);
        assertTrue(splash.findViewById(R.id.layout_ad).isShown());

        splash.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheIntroOpensNoOtherScreen() {
        PrefsHelper.putBoolean("agree_policy", true);
        PrefsHelper.putBoolean("show_tip", true);
        // Offline no ad loads, so the intro's end would go on to home. The splash is not made
        // visible, which would run the whole intro at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class)
                .create().start().postCreate(null).resume().get();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onboardingShowsStartOnTheLastPage() {
        UserTipActivity tips = Robolectric.buildActivity(UserTipActivity.class,
                new Intent(app, UserTipActivity.class).putExtra("first", true)).setup().get();
        View start = tips.findViewById(R.id.btn_start);
        ViewPager pager = tips.findViewById(R.id.scroll);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertFalse(start.isShown());
        pager.setCurrentItem(2);
        assertTrue(start.isShown());

        Taps.click(start);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tips.isFinishing());
    }
}
