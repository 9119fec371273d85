package com.solrivo.cpucooler.phonecooler;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selleto.android.SelletoProperties;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;
import com.solrivo.cpucooler.phonecooler.feature.vpn.network.VpnManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Points the settings that name outside hosts at the stand-in server (stubs/standin), and waits for its answers. */
public final class StandIns {

    private StandIns() {
    }

    public static void pointAt(String url) {
        System.setProperty("internet.check.url", url + "/internet/generate_204");
        System.setProperty("store.details.url", url + "/internet/store/apps/details?id=");
        VpnManager.create(MainApplication.getInstance()).setEndpoint(url.substring("http://".length()) + "/vpn");
        System.setProperty("weather.api.url", url + "/weather");
        System.setProperty("selleto.update.url", url + "/selleto/updateApp");
        System.setProperty("fsdk.lookup.url", url + "/fsdk");
        System.setProperty("fsdk.config.url", url + "/fsdk/appLock/getConf");
        System.setProperty("fsdk.config.test.url", url + "/fsdk/adunion/slot/fetchConfig");
    }

    /** Clears the ad stores' singletons, which outlive each test's application (a new process). */
    public static void newProcess() throws Exception {
        clearSingletons(SelletoProperties.class, AdPreferences.class);
    }

    /** Clears each class's static field of its own type, its singleton, which keeps the first test's context. */
    public static void clearSingletons(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field singleton = singletonField(type);
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
    }

    private static Field singletonField(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            if (field.getType() == type) {
                return field;
            }
        }
        throw new IllegalStateException(type.getName());
    }

    /** Runs the main looper (20 ms of its clock each 10 ms) until the condition holds; replies arrive from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
