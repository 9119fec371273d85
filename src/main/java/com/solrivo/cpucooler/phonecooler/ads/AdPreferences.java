/*
 * A lazily created singleton over three SharedPreferences obtained from SelletoProperties: extra
 * settings, AdMob ("gad") settings and Facebook ("fan") settings. Typed getters read a key from
 * the matching store with a default. The no-default variants return "" for strings and false for
 * booleans when a key is missing.
 */
package com.solrivo.cpucooler.phonecooler.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.selleto.android.SelletoProperties;

public class AdPreferences {

    private static AdPreferences instance;
    private SharedPreferences extraPrefs;
    private SharedPreferences gadPrefs;
    private SharedPreferences fanPrefs;

    private AdPreferences(Context context) {
        SelletoProperties properties = SelletoProperties.with(context);
        extraPrefs = properties.getExtraPreferences();
        gadPrefs = properties.getGADPreferences();
        fanPrefs = properties.getFANPreferences();
    }

    /**
     * The first Context passed decides which preferences are used. Later Contexts are ignored.
     */
    public static AdPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreferences(context);
        }
        return instance;
    }

    public String getFanString(String key, String def) {
        return fanPrefs.getString(key, def);
    }

    public String getFanStringOrEmpty(String key) {
        return getFanString(key, "");
    }

    public boolean getFanBoolean(String key) {
        return getFanBooleanWithDefault(key, false);
    }

    public boolean getFanBooleanWithDefault(String key, boolean def) {
        return fanPrefs.getBoolean(key, def);
    }

    public String getGadString(String key, String def) {
        return gadPrefs.getString(key, def);
    }

    public String getGadStringOrEmpty(String key) {
        return getGadString(key, "");
    }

    public boolean getGadBoolean(String key) {
        return getGadBooleanWithDefault(key, false);
    }

    public boolean getGadBooleanWithDefault(String key, boolean def) {
        return gadPrefs.getBoolean(key, def);
    }

    /**
     * Returns "" when unset. RandomColorAdView passes this straight to NativeAdManager as the
     * provider order.
     */
    public String getAdnPriority() {
        return extraPrefs.getString("adn_priority", "");
    }

    /**
     * Defaults to "TEXT", the label of AdType.TEXT, so AdType.fromLabel resolves a missing value
     * to TEXT.
     */
    public String getSplashType() {
        return extraPrefs.getString("ad_splash_type", "TEXT");
    }

    /**
     * Both scan-button settings come from the AdMob store, not from the extra store.
     */
    public String getScanInterstitialId() {
        return gadPrefs.getString("it_button_scan", "");
    }

    public boolean isScanLive() {
        return gadPrefs.getBoolean("it_button_scan_live", false);
    }

}
