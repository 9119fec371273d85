package com.selleto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selleto.android.measurement.MeasurementService;
import com.selleto.android.task.TaskFactory;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SelletoTest {
    private Application app;
    private int firstLaunches;

    @Before
    public void setUp() throws Exception {
        SelletoTestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        // a fresh install, also when the application's start has run the SDK already
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        shadowOf(app).clearStartedServices();
    }

    private void initialize(boolean testing) {
        SelletoOptions.Builder builder = new SelletoOptions.Builder(app).withDevKey("dev-key").attachFirebaseApp()
                .registerFirstLaunchListener(new SelletoAppFirstLaunchListener() {
                    @Override
                    public void onFirstLaunch() {
                        firstLaunches++;
                    }
                });
        Selleto.initialize(app, (testing ? builder.enableTestingMode() : builder).build());
    }

    /** Job 12: initialize stores the options, tells first-launch listeners once, and starts the service. */
    @Test
    public void initializeDetectsFirstLaunchOnce() throws Exception {
        initialize(false);
        SelletoProperties properties = SelletoProperties.with(app);
        assertEquals(1, firstLaunches);
        assertFalse(properties.isFirstLaunch());
        assertEquals("dev-key", properties.getDevKey());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MeasurementService.class.getName(), service.getComponent().getClassName());
        assertEquals(TaskFactory.TASK_CONFIG_FETCH, service.getAction());
        assertTrue(properties.getSubcribeTopics().contains(app.getPackageName()));

        // the next launch: not first, and the install report it tries cannot be sent
        SelletoTestSupport.newProcess();
        initialize(false);
        assertEquals(1, firstLaunches);
        assertFalse(SelletoProperties.with(app).isAppInstallationTracked());
    }

    @Test
    public void initializeRejectsBadInput() {
        try {
            Selleto.initialize(app, null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            new SelletoOptions.Builder(app).withDevKey("");
            fail();
        } catch (NullPointerException expected) {
        }
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        try {
            Selleto.initialize(activity, new SelletoOptions.Builder(activity).withDevKey("k").build());
            fail();
        } catch (RuntimeException expected) {
        }
        assertEquals(null, Selleto.getInstance());
    }

    /** Job 12: the SDK's stores, and AdPreferences over its ad stores, keep what is written, each apart. */
    @Test
    public void propertiesAndAdPreferencesKeepTheirStores() {
        SelletoProperties properties = SelletoProperties.with(app);
        properties.getGADPreferences().edit().putString("nt_home", "gad-unit").putBoolean("it_button_scan_live", true).commit();
        properties.getFANPreferences().edit().putString("nt_home", "fan-unit").commit();
        properties.getExtraPreferences().edit().putString("adn_priority", "fan,gad").commit();
        properties.setLocation("de");
        properties.setFirebaseToken("token");
        properties.setRestrictedInt(3);

        AdPreferences ads = AdPreferences.getInstance(app);
        assertEquals("gad-unit", ads.getGadStringOrEmpty("nt_home"));
        assertEquals("fan-unit", ads.getFanStringOrEmpty("nt_home"));
        assertTrue(ads.isScanLive());
        assertEquals("fan,gad", ads.getAdnPriority());
        assertEquals("TEXT", ads.getSplashType());
        assertEquals("DE", properties.getLocation());
        assertEquals("token", properties.getFirebaseToken());
        assertTrue(properties.isRestricted());
        assertFalse(properties.isMVTALive());
    }

    /** Job 13: each task runs through the service and, with no server address, ends in its error path. */
    @Test
    public void tasksEndThroughTheirErrorPaths() throws Exception {
        initialize(true);
        ShadowLog.clear();
        for (String task : new String[]{TaskFactory.TASK_CONFIG_FETCH, TaskFactory.TASK_IDENTIFY, TaskFactory.TASK_INSTALL}) {
            Robolectric.buildService(MeasurementService.class, new Intent(task)).create().startCommand(0, 1);
        }
        Selleto.getInstance().trackCampaignInstall(app, "utm_source=test");
        Intent referrer;
        while (!TaskFactory.TASK_REFERRER.equals((referrer = shadowOf(app).getNextStartedService()).getAction())) {
        }
        Robolectric.buildService(MeasurementService.class, referrer).create().startCommand(0, 2);

        SelletoTestSupport.await(() -> connectionErrors() >= 2);
        SelletoProperties properties = SelletoProperties.with(app);
        assertFalse(properties.isIdentifyTracked());
        assertFalse(properties.isAppInstallationTracked());
        assertTrue(properties.getReferrerTimeStamp() > 0);
    }

    private static long connectionErrors() {
        return ShadowLog.getLogs().stream().filter(l -> String.valueOf(l.msg).contains("connectionError")).count();
    }

    /** Job 13: topics subscribed are kept, also on disk; a token refresh stores the token. */
    @Test
    public void topicsAndTokenRefresh() throws Exception {
        initialize(false);
        Selleto.getInstance().subcribeMessageTopics(Arrays.asList("news"));
        final File saved = new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml");
        SelletoTestSupport.await(() -> saved.exists() && new String(Files.readAllBytes(saved.toPath())).contains("news"));
        assertTrue(SelletoProperties.with(app).getSubcribeTopics().contains("news"));
        Selleto.getInstance().unSubcribeMessageTopics(Arrays.asList("news"));
        assertFalse(SelletoProperties.with(app).getSubcribeTopics().contains("news"));

        Robolectric.buildService(SelletoFirebaseInstanceIdListener.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SelletoProperties.with(app).getFirebaseToken());
    }

    /** Job 15: a placement with a unit id in the AdMob store loads and shows; one without does nothing. */
    @Test
    public void placementInterstitial() throws Exception {
        initialize(false);
        SelletoProperties.with(app).getGADPreferences().edit().putString("it_splash", "unit-1").commit();
        final List<String> events = new ArrayList<>();
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdOpened() {
                events.add("opened");
            }
        };
        Selleto.getInstance().showPlacementInterstitial(app, "nt_none", listener);
        Selleto.getInstance().showPlacementInterstitial(app, "it_splash", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("loaded") && events.contains("opened"));
        assertNotNull(Selleto.getInstance().getOptions());
    }
}
