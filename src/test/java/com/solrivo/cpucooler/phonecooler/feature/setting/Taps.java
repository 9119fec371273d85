package com.solrivo.cpucooler.phonecooler.feature.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;

/** Clicks a ButterKnife-bound view; its debounce flag is static and may be left off by an earlier test. */
public final class Taps {

    private Taps() {
    }

    public static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
