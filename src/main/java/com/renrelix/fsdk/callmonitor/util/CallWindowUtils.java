package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.widget.ImageView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.CallTypeProvider;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The float window's helpers: its executor, the local spam marks and the call-state icon. */
public final class CallWindowUtils {
    public static final Executor executor = Executors.newCachedThreadPool();

    /** No loading indicator when no lookup will run to end it. */
    public static boolean isLoadingDisabled() {
        return !CallTypeUtils.isLookupEnabled();
    }

    /** Spam by the locally stored type (13 server spam, 14 marked by the user). */
    public static boolean isSpamNumber(String number) {
        int type = CallTypeProvider.getType(number);
        return type == 13 || type == 14;
    }

    public static boolean isMarked(String number) {
        return CallTypeProvider.getType(number) == 14;
    }

    /** The number in E.164 form, else as given. */
    public static String formatE164(String number) {
        String e164 = PhoneNumberUtils.formatNumberToE164(number,
                DisplayUtils.getCountry(RenreLixSDKHelper.getContext()).toUpperCase(Locale.US));
        return e164 == null ? number : e164;
    }

    public static int getStatusBarHeight() {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Outgoing, answered incoming, or missed. */
    public static void setCallStateIcon(ImageView view, boolean outgoing, boolean showTimer) {
        if (view != null) {
            view.setImageResource(outgoing ? R.drawable.fsdk_call_out : showTimer ? R.drawable.fsdk_call_in : R.drawable.fsdk_call_missed);
        }
    }
}
