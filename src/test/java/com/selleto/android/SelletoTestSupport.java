package com.selleto.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Test support: clears the SDK's process-wide singletons (a new process) and waits for async results. */
public final class SelletoTestSupport {

    private SelletoTestSupport() {
    }

    public static void newProcess() throws Exception {
        clear(Selleto.class, "instance");
        clear(SelletoProperties.class, "instance");
        clear(AdPreferences.class, "instance");
        clear(FirebaseApp.class, "instance");
        Selleto.testingMode = false;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (results arrive from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
