package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background work, network state, contacts and the number-type resource tables. */
public final class CallTypeUtils {
    private static final String TAG = "fsdk";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static boolean isOnline() {
        Context context = RenreLixSDKHelper.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Numbers are looked up online only when there is a network and the privacy policy is accepted. */
    public static boolean isLookupEnabled() {
        return isOnline() && CallMonitorPrefs.isPrivacyPolicyAccepted();
    }

    public static void log(String event) {
        Log.d(TAG, event);
    }

    public static void onCallFinished() {
        log("callfinished");
    }

    /** The contact id for the number, or null when it is no contact. */
    public static String getContactName(String number) {
        return queryContact(number, ContactsContract.PhoneLookup._ID);
    }

    public static String getContactDisplayName(String number) {
        return queryContact(number, ContactsContract.PhoneLookup.DISPLAY_NAME);
    }

    private static String queryContact(String number, String column) {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null || number == null || number.isEmpty()
                || !PermissionUtils.hasPermission(android.Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the contacts app to add the number. */
    public static void addContact(PhoneNumberInfo info) {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, info.number);
        if (info.name != null && !info.name.equals(info.number)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, info.name);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean isSpamType(int type) {
        return type == 13 || type == 14 || type == 15;
    }

    public static int getIconRes(int type) {
        return isSpamType(type) ? R.drawable.dc_icon_spam : type > 0 ? R.drawable.dc_icon_idenfied : R.drawable.dc_icon_unknow;
    }

    public static int getTitleRes(int type) {
        return isSpamType(type) ? R.string.du_caller_call_spam : R.string.fsdk_type_marked;
    }

    /** The tag string of a type, 0 when the type has none and the server's tag is shown. */
    public static int getTagRes(int type) {
        return isSpamType(type) ? R.string.du_caller_call_spam : 0;
    }

    public static int getLabelRes(int type) {
        return getTitleRes(type);
    }

    /** The kind of number a card style is for: "spam", "strange" (identified) or "unknown". */
    public static String getStyleTag(int style) {
        switch (style) {
            case 1:
            case 2:
            case 14:
                return "spam";
            case 3:
            case 4:
            case 6:
            case 8:
            case 15:
                return "strange";
            default:
                return "unknown";
        }
    }
}
