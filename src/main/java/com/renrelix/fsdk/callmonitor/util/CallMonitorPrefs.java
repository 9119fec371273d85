package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.KeyValueStore;

/**
 * The SDK's settings, kept in KeyValueStore; the legacy SharedPreferences are only read, to copy
 * old values over.
 */
public final class CallMonitorPrefs {
    static final String KEY_DISABLED = "sdk_disabled";
    private static final CallMonitorPrefs INSTANCE = new CallMonitorPrefs();
    private static SharedPreferences preferences;

    /** Loads the legacy preferences once a context exists. */
    public static void ensureLoaded() {
        Context context = RenreLixSDKHelper.getContext();
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences("fsdk_prefs", Context.MODE_PRIVATE);
        }
    }

    public static void init() {
        ensureLoaded();
    }

    public static void refresh() {
        ensureLoaded();
    }

    public static CallMonitorPrefs getInstance() {
        ensureLoaded();
        return INSTANCE;
    }

    /** Null before init(). */
    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /** The master switch: off until enable() turns it on. */
    public static boolean isEnabled() {
        return !KeyValueStore.getBoolean(KEY_DISABLED, true);
    }

    public static boolean isSpamEnabled() {
        return KeyValueStore.getBoolean("spam_switch", true);
    }

    public static void setSpamEnabled(boolean enabled) {
        KeyValueStore.putBoolean("spam_switch", enabled);
    }

    public static boolean isIdentificationEnabled() {
        return KeyValueStore.getBoolean("identify_switch", true);
    }

    public static void setIdentificationEnabled(boolean enabled) {
        KeyValueStore.putBoolean("identify_switch", enabled);
    }

    public static boolean isUnknownEnabled() {
        return KeyValueStore.getBoolean("unknown_switch", true);
    }

    public static void setUnknownEnabled(boolean enabled) {
        KeyValueStore.putBoolean("unknown_switch", enabled);
    }

    public static boolean isFlowViewEnabled() {
        return KeyValueStore.getBoolean("flow_view_enabled", true);
    }

    public static void setFlowViewEnabled(boolean enabled) {
        KeyValueStore.putBoolean("flow_view_enabled", enabled);
    }

    public static boolean isFlowViewDisabled() {
        return KeyValueStore.getBoolean("flow_view_disabled", false);
    }

    public static void setFlowViewDisabled(boolean disabled) {
        KeyValueStore.putBoolean("flow_view_disabled", disabled);
    }

    /** The floating caller window shows when the flow view is on, as isFlowViewDisplay() reads it. */
    public static boolean isFloatEnabled() {
        return !isFlowViewDisabled() && isFlowViewEnabled();
    }

    public static boolean isMonitorPaused() {
        return KeyValueStore.getBoolean("monitor_paused", false);
    }

    /** No number is blocked: this build keeps no block list. */
    public static boolean isBlocked(String number) {
        return false;
    }

    public static boolean setDisplayAppLabel(String label) {
        KeyValueStore.putString("app_label", label);
        return true;
    }

    public static String getAppName() {
        return KeyValueStore.getString("app_label", null);
    }

    public static void setPrivacyPolicyAccepted() {
        KeyValueStore.putBoolean("user_accepted", true);
    }

    public static void setPrivacyPolicyRejected() {
        KeyValueStore.putBoolean("user_accepted", false);
    }

    public static boolean isPrivacyPolicyAccepted() {
        return KeyValueStore.getBoolean("user_accepted", false);
    }

    public static long getFirstRunTime() {
        return KeyValueStore.getLong("first_time", 0L);
    }

    public static boolean isSimpleMode() {
        return KeyValueStore.getBoolean("simple_mode", false);
    }

    public static boolean isGuideCompleted() {
        return KeyValueStore.getBoolean("guide_completed", false);
    }

    public static void setGuideCompleted() {
        KeyValueStore.putBoolean("guide_completed", true);
    }

    public static boolean isGuideDismissed() {
        return KeyValueStore.getBoolean("guide_dismissed", false);
    }

    public static void setYCoordinate(int y) {
        KeyValueStore.putInt("params_y_coordinate", y);
    }

    /** "A" full-screen cards, else floating cards. */
    public static String getCardMode() {
        return KeyValueStore.getString("dev_adType", "A");
    }

    public static boolean isDelayedShowEnabled() {
        return KeyValueStore.getBoolean("delay_show", false);
    }

    /** Ads are on, and neither the total nor this style's kind of number has used up its count. */
    public static boolean showsAdCard(int style) {
        if (!KeyValueStore.getBoolean("adDev_config", false)
                || KeyValueStore.getInt("show_num", 0) >= KeyValueStore.getInt("dev_adTotal", 0)) {
            return false;
        }
        String kind = CallTypeUtils.getStyleTag(style);
        return KeyValueStore.getInt(kind, 0) < KeyValueStore.getInt("dev_" + kind + "_num", 0);
    }

    /** Call cards are on, and so is the scene of this style's kind of number. */
    public static boolean showsCallCard(int style) {
        if (!KeyValueStore.getBoolean("call_card", true)) {
            return false;
        }
        String kind = CallTypeUtils.getStyleTag(style);
        return "spam".equals(kind) ? isSpamEnabled() : "strange".equals(kind) ? isIdentificationEnabled() : isUnknownEnabled();
    }

    public static void increaseCount(String key) {
        KeyValueStore.putInt(key, KeyValueStore.getInt(key, 0) + 1);
    }

    /** Stores a config: ads on, ad counts (total, spam, strange, unknown), call card, delayed full card, simple mode, card mode, waiting hours. */
    public static void saveConfig(boolean adEnabled, int adTotal, int spamNum, int strangeNum, int unknownNum,
                                  boolean callCard, boolean delayShow, boolean simpleMode, String cardMode, int waitingHours) {
        KeyValueStore.putBoolean("adDev_config", adEnabled);
        KeyValueStore.putInt("dev_adTotal", adTotal);
        KeyValueStore.putInt("dev_spam_num", spamNum);
        KeyValueStore.putInt("dev_strange_num", strangeNum);
        KeyValueStore.putInt("dev_unknown_num", unknownNum);
        KeyValueStore.putBoolean("call_card", callCard);
        KeyValueStore.putBoolean("delay_show", delayShow);
        KeyValueStore.putBoolean("simple_mode", simpleMode);
        KeyValueStore.putString("dev_adType", cardMode);
        KeyValueStore.putInt("adWaiting_time", waitingHours);
    }
}
