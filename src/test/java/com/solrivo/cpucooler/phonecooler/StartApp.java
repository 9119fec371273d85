package com.solrivo.cpucooler.phonecooler;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a device would: MainApplication from the manifest, then the
 * launcher activity, with the main looper running its animations and delays. Each screen that comes
 * to the front is printed with its visible texts. A user's taps on the first run are the only input:
 * Start on the policy notice, Skip on the splash ad, the onboarding pages and
 * the unit. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final List<String> USER_TAPS = java.util.Arrays.asList("Start", "Skip", "°C");

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        StandIns.pointAt(server.url());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = open(launch);
        Object shownDialog = null;
        String shown = "";
        for (int step = 0; step < 40 && front != null; step++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                front = open(next);
                shown = "";
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : front.getWindow().getDecorView();
            String texts = String.join(" | ", visibleTexts(root, new ArrayList<>()));
            if (!texts.equals(shown) || dialog != shownDialog) {
                System.out.println((root == front.getWindow().getDecorView() ? "screen " + front.getClass().getSimpleName()
                        : "dialog over " + front.getClass().getSimpleName()) + ": " + texts);
                shown = texts;
                shownDialog = dialog;
            }
            userTaps(root);
        }
        server.stop();
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** The first-run taps a user makes: Start, Skip or the unit when it shows, the next onboarding page. Returns whether it tapped. */
    private boolean userTaps(View view) {
        if (view.isShown() && view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            if (pager.getAdapter() != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return true;
            }
        }
        if (view.isShown() && view instanceof TextView && USER_TAPS.contains(((TextView) view).getText().toString())
                && view.getAlpha() > 0.9f && view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (userTaps(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<String> visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
