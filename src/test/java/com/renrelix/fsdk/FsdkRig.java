package com.renrelix.fsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.renrelix.fsdk.ad.guide.CardGuideFloatViewManager;
import com.renrelix.fsdk.ad.ui.ADFullCardFloatViewFactory;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.util.CallStateHolder;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import standin.FsdkStandIn;
import standin.StandInServer;

/** Starts the SDK as the app does, against the stand-in server, and drives calls through the service. */
final class FsdkRig {
    static final String CONF = "{\"renrelix\":[{\"pid\":1}]}";
    static final String KNOWN = "5551230000";
    static final String SPAM = "5559990000";

    final StandInServer server;
    final Application app;

    FsdkRig() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("fsdk.lookup.url", server.url() + "/fsdk");
        System.setProperty("fsdk.config.url", server.url() + "/fsdk/appLock/getConf");
        System.setProperty("fsdk.config.test.url", server.url() + "/fsdk/adunion/slot/fetchConfig");
        FsdkStandIn.clear();
        FsdkStandIn.putNumber(KNOWN, "{\"title\":\"Acme Delivery\",\"tag\":\"Delivery\",\"loc\":\"Springfield\","
                + "\"carrier\":\"ExampleTel\",\"type\":3,\"e164\":\"+15551230000\"}");
        FsdkStandIn.putNumber(SPAM, "{\"title\":\"\",\"tag\":\"Spam\",\"loc\":\"\",\"carrier\":\"\",\"type\":13,"
                + "\"e164\":\"+15559990000\"}");
        app = RuntimeEnvironment.getApplication();
        // the SDK's singletons outlive a test's application
        CallMonitorService.phoneStateListener = null;
        CallMonitorService.callMessageHandler = null;
        for (com.renrelix.fsdk.callmonitor.util.BaseFloatViewFactory f : new com.renrelix.fsdk.callmonitor.util.BaseFloatViewFactory[]{
                ADFullCardFloatViewFactory.getInstance(), CardGuideFloatViewManager.getInstance()}) {
            f.context = null;
            f.windowManager = null;
        }
        CallStateHolder.instance.set(1, null);
        CallMessage.resetContact();
    }

    /** What the app's start does (the lines given to MainApplication.onCreate), then the user's Start. */
    void startSdk() throws Exception {
        RenreLixSDKHelper.init(app, CONF);
        drain();
        RenreLixSDKHelper.enable();
        RenreLixSDKHelper.setPrivacyPolicyState(true);
    }

    /** Creates the service init() started and lets it register for call states. */
    void startService() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CallMonitorService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        Thread.sleep(250); // events right after registering are dropped
    }

    void callState(int state, String number) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state, number);
    }

    /** Waits for the SDK's background executor. */
    static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        CallTypeUtils.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper (and its clock) until the condition holds or 10 s have passed. */
    static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            T value = found.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return new ArrayList<>(wm.getViews());
    }

    /** The window that holds a view with this id, or null. */
    View window(int id) {
        for (View v : windows()) {
            if (v.findViewById(id) != null) {
                return v;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void stop() {
        ADFullCardFloatViewFactory.getInstance().removeFloatView();
        server.stop();
    }
}
