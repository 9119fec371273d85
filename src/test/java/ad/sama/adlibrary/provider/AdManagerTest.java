package ad.sama.adlibrary.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ads.TestInterstitialActivity;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /** Records each callback as "method argumentClass". */
    private AdManager.ManagerListener recorder() {
        return (AdManager.ManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AdManager.ManagerListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + " " + (args[0] == null ? "null" : args[0].getClass().getSimpleName()));
                    return null;
                });
    }

    /** Only Facebook and AdMob, as the splash screen builds it. */
    private AdManager build(String fanPlacement, String admobPlacement) {
        return new AdManager.Builder(host).setListener(recorder())
                .setFacebookPlacement(fanPlacement).setAdMobPlacement(admobPlacement)
                .setDuEnabled(false).setYmEnabled(false).setMobvistaEnabled(false).build();
    }

    @Test
    public void loadsShowsAndReportsTheClose() {
        AdManager manager = build("", "gad-unit");
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isLoaded());

        manager.showAd();
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(TestInterstitialActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<TestInterstitialActivity> ad = Robolectric.buildActivity(TestInterstitialActivity.class, shown).setup();
        ad.get().finish();
        ad.pause().stop().destroy();

        assertEquals(Arrays.asList("onAdFailed FacebookProvider", "onAdLoaded InterstitialAd", "onAdClosed InterstitialAd"),
                events);
    }

    @Test
    public void withNoFillNothingLoadsAndShowDoesNothing() {
        AdManager manager = build("", "");
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        manager.showAd();

        assertFalse(manager.isLoaded());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(3, events.size());
        for (String event : events) {
            assertTrue(event, event.startsWith("onAdFailed"));
        }
    }
}
