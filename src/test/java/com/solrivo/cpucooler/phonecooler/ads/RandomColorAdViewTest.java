package com.solrivo.cpucooler.phonecooler.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.solrivo.cpucooler.phonecooler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomColorAdViewTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private int dismissed;

    /** Loads as the hosting screens do: the dismiss listener plays the entrance animation. */
    private RandomColorAdView load(boolean loadGad) {
        final RandomColorAdView view = new RandomColorAdView(host);
        host.setContentView(view);
        view.loadAd("fan-unit", "gad-unit", false, loadGad, () -> {
            dismissed++;
            view.playEntranceAnimation();
        });
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsTheAdIntoItsViewsAndShows() {
        RandomColorAdView view = load(false);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, dismissed);
        assertEquals("Test ad", text(view, R.id.tv_ad_title));
        assertEquals("A plain local test ad.", text(view, R.id.tv_ad_content));
        assertEquals("Open", text(view, R.id.tv_ad_action));
        assertNotNull(((ImageView) view.findViewById(R.id.iv_ad_icon)).getDrawable());
        assertNotNull(((ImageView) view.findViewById(R.id.iv_ad_banner)).getDrawable());
    }

    @Test
    public void anAdmobAdWrapsTheCardInItsAdView() {
        RandomColorAdView view = load(true);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.findViewById(R.id.layout_ad_root).getParent() instanceof NativeAppInstallAdView);
        assertEquals("Test ad", text(view, R.id.tv_ad_title));
    }

    @Test
    public void staysHiddenWithoutNetwork() {
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        RandomColorAdView view = load(true);

        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, dismissed);
    }
}
