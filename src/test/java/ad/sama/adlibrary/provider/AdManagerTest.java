package ad.sama.adlibrary.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ads.TestInterstitialActivity;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Only Facebook and AdMob, as the splash screen builds it. */
    private AdManager build(String fanPlacement, String admobPlacement) {
        return new AdManager.Builder(host)
                .setFacebookPlacement(fanPlacement).setAdMobPlacement(admobPlacement)
                .setDuEnabled(false).setYmEnabled(false).setMobvistaEnabled(false).build();
    }

    @Test
    public void loadsAndShowsTheInterstitial() {
        AdManager manager = build("", "gad-unit");
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isLoaded());

        manager.showAd();
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(TestInterstitialActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void withNoFillNothingLoadsAndShowDoesNothing() {
        AdManager manager = build("", "");
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        manager.showAd();

        assertFalse(manager.isLoaded());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
