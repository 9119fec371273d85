package com.selleto.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selleto.android.util.AppUtil;
import com.selleto.android.util.DateUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class SelletoProperties implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String[] strings;

    private static SelletoProperties instance;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /* Shared Preference Names */
    private final String extraPreferencesName;
    private final String fanPreferencesName;
    private final String gadPreferencesName;
    private final String mvtPreferencesName;
    private final String uxPreferencesName;
    private final String uiPreferencesName;

    private Map<String /* name */, SharedPreferences> sharedPreferencesMap;

    // Assigned in the constructors but not read; lookups go through the string table directly.
    private final String subcribeTopicsKey, bgaAllowedKey, deepLinkAllowedKey, fcmAllowedKey, notifyAllowedKey,
            emdKey, blipKey, retrieveDeviceIdKey, restrictedIntKey, unRestrictedDateKey, installReferrerKey, referrerTimeStampKey, ttKey,
            encryptorKey, firebaseTokenKey, installTimeStampKey, appInstallationTrackedKey, identifyTrackedKey,
            locationKey, clKey, subcribedTopicsUpdatedKey, dataPolicyKey, firebaseInstanceIdKey, devKeyPref, firebaseSenderIdKey, netWPriorityKey;

    private SelletoProperties(Context context) {
        devKeyPref = strings[42];
        subcribedTopicsUpdatedKey = strings[0];
        installTimeStampKey = strings[5];
        retrieveDeviceIdKey = strings[72];
        dataPolicyKey = strings[70];
        blipKey = strings[3];
        locationKey = strings[46];
        netWPriorityKey = strings[48];
        identifyTrackedKey = strings[53];
        appInstallationTrackedKey = strings[23];
        emdKey = strings[43];
        ttKey = strings[10];
        clKey = strings[73];
        firebaseTokenKey = strings[11];
        firebaseInstanceIdKey = strings[26];
        firebaseSenderIdKey = strings[34];
        encryptorKey = strings[4];
        installReferrerKey = strings[69];
        referrerTimeStampKey = strings[49];
        restrictedIntKey = strings[44];
        unRestrictedDateKey = strings[6];
        notifyAllowedKey = strings[75];
        fcmAllowedKey = strings[9];
        deepLinkAllowedKey = strings[63];
        bgaAllowedKey = strings[65];
        subcribeTopicsKey = strings[71];

        fanPreferencesName = strings[32];
        gadPreferencesName = strings[64];
        mvtPreferencesName = strings[76];
        uiPreferencesName = strings[8];
        uxPreferencesName = strings[45];
        extraPreferencesName = strings[1];
        sharedPreferencesMap = new HashMap<>(6);

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferences.registerOnSharedPreferenceChangeListener(this);
        editor = preferences.edit();
        loadPreferences();
    }

    private SelletoProperties() {
        devKeyPref = strings[40];
        subcribedTopicsUpdatedKey = strings[39];
        installTimeStampKey = strings[37];
        retrieveDeviceIdKey = strings[56];
        dataPolicyKey = strings[66];
        blipKey = strings[50];
        locationKey = strings[24];
        netWPriorityKey = strings[60];
        identifyTrackedKey = strings[18];
        appInstallationTrackedKey = strings[2];
        emdKey = strings[27];
        ttKey = strings[25];
        clKey = strings[38];
        firebaseTokenKey = strings[21];
        firebaseInstanceIdKey = strings[58];
        firebaseSenderIdKey = strings[47];
        encryptorKey = strings[13];
        installReferrerKey = strings[33];
        referrerTimeStampKey = strings[15];
        restrictedIntKey = strings[44];
        unRestrictedDateKey = strings[30];
        notifyAllowedKey = strings[41];
        fcmAllowedKey = strings[61];
        deepLinkAllowedKey = strings[62];
        bgaAllowedKey = strings[59];
        subcribeTopicsKey = strings[17];

        fanPreferencesName = strings[14];
        gadPreferencesName = strings[54];
        mvtPreferencesName = strings[76];
        uiPreferencesName = strings[19];
        uxPreferencesName = strings[52];
        extraPreferencesName = strings[28];
        sharedPreferencesMap = new HashMap<String, SharedPreferences>(6);

        throw new RuntimeException(strings[67]);
    }

    private void loadPreferences() {
        /* SharedPreferences Instances */
        sharedPreferencesMap.put(key(54), context.getSharedPreferences(key(22), Context.MODE_PRIVATE));
        sharedPreferencesMap.put(key(14), context.getSharedPreferences(key(57), Context.MODE_PRIVATE));
        sharedPreferencesMap.put(key(76), context.getSharedPreferences(key(55), Context.MODE_PRIVATE));
        sharedPreferencesMap.put(key(19), context.getSharedPreferences(key(51), Context.MODE_PRIVATE));
        sharedPreferencesMap.put(key(52), context.getSharedPreferences(key(74), Context.MODE_PRIVATE));
        sharedPreferencesMap.put(key(28), context.getSharedPreferences(key(31), Context.MODE_PRIVATE));
    }

    // A key or file name from the table, or one made from its index where the table holds none.
    private static String key(int index) {
        return strings[index] != null ? strings[index] : "selleto_" + index;
    }

    public static SelletoProperties with(Context context) {
        if (instance == null) {
            synchronized (SelletoProperties.class) {
                if (instance == null) {
                    instance = new SelletoProperties(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, key(17))) {
            setSubcribedTopicsUpdate(true);
        }
    }

    void saveRetrieveDeviceIdEnabled(boolean enabled) {
        editor.putBoolean(key(56), enabled);
        commitEditor(editor);
    }

    public boolean isRetrieveDeviceIdEnabled() {
        boolean retrieveDeviceIdEnabled = preferences.getBoolean(key(56), false);
        boolean hasPermission;

        // The permission check result is cached on first use
        if (!preferences.contains(key(35))) {
            hasPermission = AppUtil.hasPermission(this.context, strings[20]);
            editor.putBoolean(key(35), hasPermission);
            commitEditor(editor);
        } else {
            hasPermission = preferences.getBoolean(key(35), false);
        }

        return retrieveDeviceIdEnabled && hasPermission;
    }

    /*
     * Stores each value of the given configuration in the named preferences file
     */
    public void processConfig(JSONObject object, String preferenceName/* Storing Preference Name */) {
        int guard = guardState;
        if (object == null || guard == 0 && !sharedPreferencesMap.containsKey(preferenceName))
            return;
        SharedPreferences.Editor editor = sharedPreferencesMap.get(preferenceName).edit();
        Iterator<String> keys = object.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object obj = object.get(key);

                if (guard != 0) {
                    // With the guard set only the float branch runs, tested by the integer check
                    if (obj instanceof Integer) {
                        float value = (Float) obj;
                        editor.putFloat(key, value);
                        commitEditor(editor);
                    }
                } else if (obj instanceof Integer) {
                    int value = (Integer) obj;
                    editor.putInt(key, value);
                    commitEditor(editor);
                } else if (obj instanceof String) {
                    String value = (String) obj;
                    editor.putString(key, value);
                    commitEditor(editor);
                } else if (obj instanceof Boolean) {
                    boolean value = (Boolean) obj;
                    editor.putBoolean(key, value);
                    commitEditor(editor);
                } else if (obj instanceof Long) {
                    long value = (Long) obj;
                    editor.putLong(key, value);
                    commitEditor(editor);
                } else if (obj instanceof Float) {
                    float value = (Float) obj;
                    editor.putFloat(key, value);
                    commitEditor(editor);
                }
            } catch (final Exception e) {
                SelletoLogger.error(e.getMessage(), e);
            }
            if (guard != 0) {
                break;
            }
        }
    }

    public boolean isFirstLaunch() {
        if (getInstallTimeStamp() <= 0L)
            return true;
        return false;
    }

    public long getInstallTimeStamp() {
        return preferences.getLong(key(37), 0L);
    }

    void saveInstallTimeStamp() {
        editor.putLong(key(37), System.currentTimeMillis());
        commitEditor(editor);
    }

    public boolean isTT() {
        return preferences.getBoolean(key(25), false);
    }

    public void setTT(boolean tt) {
        editor.putBoolean(key(25), tt);
        commitEditor(editor);
    }

    void saveDevKey(String devKey) {
        editor.putString(key(40), devKey);
        commitEditor(editor);
    }

    public String getDevKey() {
        return preferences.getString(key(40), strings[12]);
    }

    public boolean isEmd() {
        return preferences.getBoolean(key(27), false);
    }

    public void setEmd(boolean emd) {
        editor.putBoolean(key(27), emd);
        commitEditor(editor);
    }

    public boolean isSubcribeTopicsUpdated() {
        return preferences.getBoolean(key(39), false);
    }

    public void setSubcribedTopicsUpdate(boolean subcribedTopicsUpdated) {
        editor.putBoolean(key(39), subcribedTopicsUpdated);
        commitEditor(editor);
    }

    void saveEncryptor(int enryptor) {
        editor.putInt(key(13), enryptor);
        commitEditor(editor);
    }

    public SelletoPolicyEncryptor getEncyptor() {
        return SelletoPolicyEncryptor.valueOf(preferences.getInt(key(13), 0));
    }

    public String getFirebaseInstanceId() {
        return preferences.getString(key(58), "");
    }

    public void setFirebaseInstanceId(String instanceId) {
        editor.putString(key(58), instanceId);
        commitEditor(editor);
    }

    public String getFirebaseSenderId() {
        return preferences.getString(key(47), "");
    }

    void saveFirebaseSenderId(String senderId) {
        editor.putString(key(47), senderId);
        commitEditor(editor);
    }

    public String getFirebaseToken() {
        return preferences.getString(key(21), "");
    }

    public void setFirebaseToken(String firebaseToken) {
        editor.putString(key(21), firebaseToken);
        commitEditor(editor);
    }

    public boolean isDataPolicyEnabled() {
        return preferences.getBoolean(key(66), false);
    }

    void saveDataPolicyEnabled(boolean dataStatus) {
        editor.putBoolean(key(66), dataStatus);
        commitEditor(editor);
    }

    public void setAppInstallationTracked(boolean appInstallationTracked) {
        editor.putBoolean(key(2), appInstallationTracked);
        commitEditor(editor);
    }

    public boolean isAppInstallationTracked() {
        return preferences.getBoolean(key(2), false);
    }

    public boolean isIdentifyTracked() {
        return preferences.getBoolean(key(18), false);
    }

    public void setIdentifyState(boolean identifyTracked) {
        editor.putBoolean(key(18), identifyTracked);
        commitEditor(editor);
    }

    public boolean getCl() {
        return preferences.getBoolean(key(38), true);
    }

    public void setCl(boolean cl) {
        editor.putBoolean(key(38), cl);
        commitEditor(editor);
    }

    public boolean isBlip() {
        return preferences.getBoolean(key(50), false);
    }

    public void setBlipState(boolean blipState) {
        editor.putBoolean(key(50), blipState);
        commitEditor(editor);
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getExtraPreferences() {
        return sharedPreferencesMap.get(key(28));
    }

    public SharedPreferences getFANPreferences() {
        return sharedPreferencesMap.get(key(14));
    }

    public SharedPreferences getGADPreferences() {
        return sharedPreferencesMap.get(key(54));
    }

    public SharedPreferences getUIPreferences() {
        return sharedPreferencesMap.get(key(19));
    }

    public SharedPreferences getUXPreferences() {
        return sharedPreferencesMap.get(key(52));
    }

    public SharedPreferences getMVTPreferences() {
        return sharedPreferencesMap.get(key(76));
    }

    public boolean isFANAlive() {
        return getFANPreferences().getBoolean(key(77), false);
    }

    public boolean isGADALive() {
        return getGADPreferences().getBoolean(key(36), false);
    }

    public boolean isMVTALive() {
        return getMVTPreferences().getBoolean(key(77), false);
    }

    public boolean isFANPrimary() {
        return TextUtils.equals(key(14), getNetWPriority());
    }

    public boolean isGADPrimary() {
        return TextUtils.equals(key(54), getNetWPriority());
    }

    public boolean isMVTPrimary() {
        return TextUtils.equals(key(76), getNetWPriority());
    }

    public void setNetWPriority(String priority) {
        editor.putString(key(60), priority.trim().toLowerCase());
        commitEditor(editor);
    }

    public String getNetWPriority() {
        return preferences.getString(key(60), "");
    }

    public void setInstallReferrer(String value) {
        editor.putString(key(33), value);
        commitEditor(editor);
    }

    public String getInstallReferrer() {
        return preferences.getString(key(33), "");
    }

    public void setReferrerTimeStamp(long referrerTimeStamp) {
        editor.putLong(key(15), referrerTimeStamp);
        commitEditor(editor);
    }

    public long getReferrerTimeStamp() {
        return preferences.getLong(key(15), 0L);
    }

    public void setLocation(String location) {
        if (TextUtils.isEmpty(location) || TextUtils.equals(location.toUpperCase().trim(), strings[78])) {
            editor.putString(key(24), Locale.getDefault().getCountry().toUpperCase());
        } else {
            editor.putString(key(24), location.toUpperCase());
        }
        commitEditor(editor);
    }

    public String getLocation() {
        return preferences.getString(key(24), Locale.getDefault().getCountry().toUpperCase());
    }

    void setSubcribeTopics(Set<String> topics) {
        if (preferences.contains(key(17)))
            editor.remove(key(17));

        editor.putStringSet(key(17), topics);

        commitEditor(editor);
    }

    /**
     * Subscribed topics
     *
     * @return topics
     */
    public Set<String> getSubcribeTopics() {
        return preferences.getStringSet(key(17), Collections.synchronizedSet(Collections.<String>emptySet()));
    }

    public void allowBga(boolean flag) {
        editor.putBoolean(key(59), flag);
        commitEditor(editor);
    }

    public boolean isBgaAllowed() {
        return preferences.getBoolean(key(59), false);
    }

    public void allowDeepLink(boolean flag) {
        editor.putBoolean(key(62), flag);
        commitEditor(editor);
    }

    public boolean isDeepLinkAllowed() {
        return preferences.getBoolean(key(62), false);
    }

    public void allowFcm(boolean flag) {
        editor.putBoolean(key(61), flag);
        commitEditor(editor);
    }

    public boolean isFcmAllowed() {
        return preferences.getBoolean(key(61), true);
    }

    public void allowNotify(boolean flag) {
        editor.putBoolean(key(41), flag);
        commitEditor(editor);
    }

    public boolean isNotifyAllowed() {
        return preferences.getBoolean(key(41), false);
    }

    public void setRestrictedInt(int restrictedInt) {
        if (restrictedInt >= 0) {
            long installTime = getInstallTimeStamp();
            if (installTime <= 0) {
                installTime = new Date().getTime();
            }
            Date unRestrictedDate = DateUtil.addDays(new Date(installTime), restrictedInt);
            editor.putLong(key(30), unRestrictedDate.getTime());
            editor.putInt(key(44), restrictedInt);
            commitEditor(editor);
        }
    }

    public int getRestrictedInt() {
        return preferences.getInt(key(44), 0);
    }

    public boolean isRestricted() {
        if (getRestrictedInt() > 0) {
            Date date = new Date();
            return date.getTime() < getUnRestrictedDate().getTime();
        }
        return false;
    }

    public Date getUnRestrictedDate() {
        return new Date(preferences.getLong(key(30), System.currentTimeMillis()));
    }

    public Date getInstalledDate() {
        return new Date(getInstallTimeStamp());
    }

    private void commitEditor(SharedPreferences.Editor editor) {
        try {
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (RuntimeException e) {
            throw e;
        }

    }

    public boolean isMidNight() {
        // Current Hour (0 to 23)
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        System.out.println(strings[29] + hour);

        if ((hour >= 0 && hour <= 5) || (hour >= 22)) {
            return true;
        } else {
            return false;
        }
    }

    public static int guardState;

    static {
        // Decodes the string table: length-prefixed chunks, each XORed with a 7-value key
        String[] strArr = new String[79];
        int count = 0;
        String str = "";
        int length = "".length();
        char chunkLength = '\u0012';
        int index = -1;
        boolean secondPart = false;
        while (true) {
            int start = index + 1;
            if (length == 0) break;
            char[] toCharArray = str.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                char c = toCharArray[i];
                int k;
                switch (i % 7) {
                    case 0:
                        k = 15;
                        break;
                    case 1:
                        k = 95;
                        break;
                    case 2:
                        k = 109;
                        break;
                    case 3:
                        k = 116;
                        break;
                    case 4:
                        k = 53;
                        break;
                    case 5:
                        k = 30;
                        break;
                    default:
                        k = 64;
                        break;
                }
                toCharArray[i] = (char) (k ^ c);
                i++;
            } while (i < toCharArray.length);
            strArr[count++] = new String(toCharArray).intern();
            index = start + chunkLength;
            if (index < length) {
                chunkLength = str.charAt(index);
            } else if (!secondPart) {
                str = "";
                length = "".length();
                chunkLength = '\u0004';
                index = -1;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = strArr;
        instance = null;
    }
}
