/*
 * Shared part of the ad networks' stand-ins (com.google.android.gms.ads, com.facebook.ads,
 * com.duapps.ad, com.mobvista.msdk, com.cloudtech.ads), which are services not rebuilt here.
 * A request fills with a plain local test ad when it names a placement and a network is up;
 * otherwise it is a no-fill. Results come back on the main looper, as the SDKs deliver them.
 */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdStandIn {
    public static final String TITLE = "Test ad";
    public static final String BODY = "A plain local test ad.";
    public static final String CALL_TO_ACTION = "Open";
    public static final String NO_FILL = "No fill";

    private AdStandIn() {
    }

    public static boolean canFill(Context context, String placementId) {
        if (placementId == null || placementId.trim().isEmpty()) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Placeholder picture for an ad's icon or cover. */
    public static Drawable image() {
        return new ColorDrawable(0xFF607D8B);
    }

    /** Placeholder picture as a local resource uri, for ads that hand out image urls. */
    public static String imageUrl(Context context) {
        return "android.resource://" + context.getPackageName() + "/drawable/ad_test_image";
    }

    public static void onClick(View view, final Runnable clicked) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.run();
            }
        });
    }

    /** Opens the full-screen test ad; clicked and closed run on its click and on its close. */
    public static void showInterstitial(Context context, Runnable clicked, Runnable closed) {
        TestInterstitialActivity.clicked = clicked;
        TestInterstitialActivity.closed = closed;
        Intent intent = new Intent(context, TestInterstitialActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
