/*
 * Static getters and setters for SDK and ad settings, stored as strings in KeyValueStore under
 * fixed keys. The class holds no state of its own and depends on RenreLixSDKHelper having stored a
 * context.
 */
package com.renrelix.fsdk.main;

import com.renrelix.fsdk.provider.KeyValueStore;

/**
 * Static setters for SDK and ad settings kept in KeyValueStore. Each one is silently skipped
 * before RenreLixSDKHelper.init().
 */
public class RenreLixSDKUtils {

    /**
     * Private, so the class is used only through its static methods.
     */
    private RenreLixSDKUtils() {
    }

    
    /**
     * Returns false before init() or when "user_accepted" has never been written. Otherwise the
     * stored text is parsed by KeyValueStore.getBoolean.
     */
    public static boolean isUserAccepted() {
        if (RenreLixSDKHelper.getContext() == null) {
            return false;
        }
        return KeyValueStore.getBoolean("user_accepted", false);
    }

    
    public static void needSDKGuide(boolean needGuide) {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        KeyValueStore.putBoolean("user_guide", needGuide);
    }

    
    /**
     * Only "A" or "B" is stored. Any other value, null included, is ignored and leaves the earlier
     * value in place.
     */
    public static void setCardType(String cardType) {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        if ("A".equals(cardType) || "B".equals(cardType)) {
            KeyValueStore.putString("dev_adType", cardType);
        }
    }

    
    /**
     * Stored as given, with no range check; zero and negative values are kept too.
     */
    public static void setDelayTime(int delayTime) {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        KeyValueStore.putInt("adWaiting_time", delayTime);
    }

    
    public static void setSDKEnable(boolean flag) {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        KeyValueStore.putBoolean("adDev_config", flag);
    }

    
    public static void setSpamAdSize(int num) {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        KeyValueStore.putInt("dev_spam_num", num);
    }

    
    public static void setStrangeAdSize(int num) {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        KeyValueStore.putInt("dev_strange_num", num);
    }

    
    public static void setTotalAdSize(int adTotal) {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        KeyValueStore.putInt("dev_adTotal", adTotal);
    }

    
    public static void setUnknownAdSize(int num) {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        KeyValueStore.putInt("dev_unknown_num", num);
    }

    
    /**
     * Only ever writes true. Nothing in this class clears the flag again.
     */
    public static void setUserAccepted() {
        if (RenreLixSDKHelper.getContext() == null) {
            return;
        }
        KeyValueStore.putBoolean("user_accepted", true);
    }
}
