/*
 * Static helpers for temperature unit conversion, view offsets, storage and screen figures,
 * network state, and opening other apps or a mail client. The methods are independent except for
 * three chains: sendFeedbackEmail builds its intent through createEmailChooser, isNetworkConnected
 * reads getActiveNetworkInfo, and getInternalStorageTotal adds getExternalStorageSize. Several
 * methods catch failures and return a fallback such as 0, false or "Unknow" instead of throwing.
 */
package com.solrivo.cpucooler.phonecooler.cooling;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solrivo.cpucooler.phonecooler.R;

import java.io.File;
import java.util.Collection;
import java.util.Locale;
import java.util.Stack;

import com.selleto.plugin.updateapp.UpdateAppUtil;

public class DeviceUtils {
    /**
     * Scales by the display density and truncates: 10 dp at density 1.5 gives 15, but 3 dp gives
     * 4.5 and so 4.
     */
    public static int dpToPx(float dp, Resources resources) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * Adds getTop of the view and of each ancestor, up to and including the one with id
     * android.R.id.content. The view must sit under that container, since the recursion stops only
     * there.
     */
    public static int getViewTop(View view) {
        return view.getId() == android.R.id.content ? view.getTop() : view.getTop() + getViewTop((View) view.getParent());
    }

    public static long getInternalStorageTotal() {
        android.os.StatFs statFs = new android.os.StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockCount = statFs.getBlockCount();
        long blockSize = statFs.getBlockSize();
        long primarySize = blockCount * blockSize;
        long externalStorageSize = getExternalStorageSize();
        // The second volume is added only when its size differs from the primary one, so a path
        // that reports the same filesystem is counted once; for example, 64 GB and 64 GB gives 64
        // GB.
        return primarySize != externalStorageSize ? primarySize + externalStorageSize : primarySize;
    }

    public static Intent createEmailChooser(Context context, Intent intent, CharSequence title) {
        Stack<Intent> stack = new Stack<>();
        // Finds every app that handles a mailto link and pins a copy of the given intent to each,
        // so the chooser lists only mail apps rather than every handler of the intent's type.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "info@domain.com", null)), 0)) {
            Intent mailIntent = new Intent(intent);
            mailIntent.setPackage(resolveInfo.activityInfo.packageName);
            stack.add(mailIntent);
        }
        if (!stack.isEmpty()) {
            // The first copy becomes the chooser's main target and the rest are passed as initial
            // intents; with no mail app, the plain intent is offered to all its handlers.
            Intent createChooser = Intent.createChooser(stack.remove(0), title);
            createChooser.putExtra("android.intent.extra.INITIAL_INTENTS", stack.toArray(new Parcelable[stack.size()]));
            return createChooser;
        }
        return Intent.createChooser(intent, title);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static String celsiusToFahrenheitString(int celsius) {
        // Rounds to whole degrees in the US locale: 25 gives "77", and 37 gives 98.6 and so "99".
        return String.format(Locale.US, "%.0f", (celsius * 1.8d) + 32.0d);
    }

    public static String celsiusStringToFahrenheit(String text) {
        int celsius;
        try {
            celsius = Integer.parseInt(text);
        } catch (Exception e) {
            // Text that is not an integer is treated as 0 °C, which yields "32".
            celsius = 0;
        }
        return String.format(Locale.US, "%.0f", (celsius * 1.8d) + 32.0d);
    }

    public static void openPlayStore(Context context, String packageName) {
        // A null or empty package name does nothing.
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // Needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept; a
            // missing package raises NameNotFoundException, which becomes false.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static int celsiusToFahrenheit(int celsius) {
        // Uses the same formula as the string versions but returns an int, so 37 °C becomes 99.
        return (int) Math.round((celsius * 1.8d) + 32.0);
    }

    public static int getViewLeft(View view) {
        return view.getId() == android.R.id.content ? view.getLeft() : view.getLeft() + getViewLeft((View) view.getParent());
    }

    public static long getAvailableStorageSize() {
        android.os.StatFs statFs = new android.os.StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long availableBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        // Free space in bytes that apps can use, not the total size.
        return availableBlocks * blockSize;
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            // API 24 and later take a flags argument, and 0 keeps the legacy block spacing of the
            // older overload.
            return Html.fromHtml(html, 0);
        }
        return Html.fromHtml(html);
    }

    public static void launchApp(String packageName, Context context) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // Apps with no launcher activity return null and are skipped; other start failures are
            // only logged.
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static long getExternalStorageSize() {
        android.os.StatFs statFs;
        // Uses an external_sd directory under the EXTERNAL_STORAGE path when it exists, otherwise
        // that path itself; the result is total blocks times block size, not free space.
        if (new File(System.getenv("EXTERNAL_STORAGE") + "/external_sd").exists()) {
            statFs = new android.os.StatFs(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
        } else {
            statFs = new android.os.StatFs(System.getenv("EXTERNAL_STORAGE"));
        }
        long blockCount = statFs.getBlockCount();
        return blockCount * statFs.getBlockSize();
    }

    public static String getScreenResolution(Context context) {
        try {
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Formats as width x height in pixels, for example "1080x1920".
            return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return "Unknow";
        }
    }

    public static double getBatteryCapacity(Context context) {
        Object powerProfile;
        try {
            // Reads the value through reflection on the platform PowerProfile class; if
            // construction fails, the instance is null and the second call is still attempted.
            powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
            powerProfile = null;
        }
        try {
            return (Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", new Class[]{String.class}).invoke(powerProfile, new Object[]{"battery.capacity"});
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the lookup or the call gives 0.0, so 0 stands for no value.
            return 0.0d;
        }
    }

    public static void sendFeedbackEmail(Context context) {
        String subject = context.getString(R.string.feedback_subject, new Object[]{context.getString(R.string.app_name)});
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("*/*");
        // The feedback text is filled with the SDK level, the app's version name and the
        // device maker plus model.
        intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.feedback_text, new Object[]{String.valueOf(Build.VERSION.SDK_INT), UpdateAppUtil.getClientVersion(context), Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL}));
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        // The recipient comes from resources; NEW_TASK lets this start from a context that is not
        // an Activity.
        intent.putExtra("android.intent.extra.EMAIL", new String[]{context.getString(R.string.feedback_email)});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no activity can handle the chooser, a toast is shown instead.
            context.startActivity(createEmailChooser(context, intent, "Send via email"));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, context.getString(R.string.feedback_not_app), Toast.LENGTH_SHORT).show();
        }
    }
}
