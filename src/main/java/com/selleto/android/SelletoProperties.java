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

    private static volatile SelletoProperties instance;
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
        sharedPreferencesMap.put(strings[54], context.getSharedPreferences(strings[22], Context.MODE_PRIVATE));
        sharedPreferencesMap.put(strings[14], context.getSharedPreferences(strings[57], Context.MODE_PRIVATE));
        sharedPreferencesMap.put(strings[76], context.getSharedPreferences(strings[55], Context.MODE_PRIVATE));
        sharedPreferencesMap.put(strings[19], context.getSharedPreferences(strings[51], Context.MODE_PRIVATE));
        sharedPreferencesMap.put(strings[52], context.getSharedPreferences(strings[74], Context.MODE_PRIVATE));
        sharedPreferencesMap.put(strings[28], context.getSharedPreferences(strings[31], Context.MODE_PRIVATE));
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
        if (TextUtils.equals(key, strings[17])) {
            setSubcribedTopicsUpdate(true);
        }
    }

    void saveRetrieveDeviceIdEnabled(boolean enabled) {
        editor.putBoolean(strings[56], enabled);
        commitEditor(editor);
    }

    public boolean isRetrieveDeviceIdEnabled() {
        boolean retrieveDeviceIdEnabled = preferences.getBoolean(strings[56], false);
        boolean hasPermission;

        // The permission check result is cached on first use
        if (!preferences.contains(strings[35])) {
            hasPermission = AppUtil.hasPermission(this.context, strings[20]);
            editor.putBoolean(strings[35], hasPermission);
            commitEditor(editor);
        } else {
            hasPermission = preferences.getBoolean(strings[35], false);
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
                } else if (obj instanceof Double) {
                    float value = ((Double) obj).floatValue();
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
        return preferences.getLong(strings[37], 0L);
    }

    void saveInstallTimeStamp() {
        editor.putLong(strings[37], System.currentTimeMillis());
        commitEditor(editor);
    }

    public boolean isTT() {
        return preferences.getBoolean(strings[25], false);
    }

    public void setTT(boolean tt) {
        editor.putBoolean(strings[25], tt);
        commitEditor(editor);
    }

    void saveDevKey(String devKey) {
        editor.putString(strings[40], devKey);
        commitEditor(editor);
    }

    public String getDevKey() {
        return preferences.getString(strings[40], strings[12]);
    }

    public boolean isEmd() {
        return preferences.getBoolean(strings[27], false);
    }

    public void setEmd(boolean emd) {
        editor.putBoolean(strings[27], emd);
        commitEditor(editor);
    }

    public boolean isSubcribeTopicsUpdated() {
        return preferences.getBoolean(strings[39], false);
    }

    public void setSubcribedTopicsUpdate(boolean subcribedTopicsUpdated) {
        editor.putBoolean(strings[39], subcribedTopicsUpdated);
        commitEditor(editor);
    }

    void saveEncryptor(int encryptor) {
        editor.putInt(strings[13], encryptor);
        commitEditor(editor);
    }

    public SelletoPolicyEncryptor getEncyptor() {
        return SelletoPolicyEncryptor.valueOf(preferences.getInt(strings[13], 0));
    }

    public String getFirebaseInstanceId() {
        return preferences.getString(strings[58], "");
    }

    public void setFirebaseInstanceId(String instanceId) {
        editor.putString(strings[58], instanceId);
        commitEditor(editor);
    }

    public String getFirebaseSenderId() {
        return preferences.getString(strings[47], "");
    }

    void saveFirebaseSenderId(String senderId) {
        editor.putString(strings[47], senderId);
        commitEditor(editor);
    }

    public String getFirebaseToken() {
        return preferences.getString(strings[21], "");
    }

    public void setFirebaseToken(String firebaseToken) {
        editor.putString(strings[21], firebaseToken);
        commitEditor(editor);
    }

    public boolean isDataPolicyEnabled() {
        return preferences.getBoolean(strings[66], false);
    }

    void saveDataPolicyEnabled(boolean dataStatus) {
        editor.putBoolean(strings[66], dataStatus);
        commitEditor(editor);
    }

    public void setAppInstallationTracked(boolean appInstallationTracked) {
        editor.putBoolean(strings[2], appInstallationTracked);
        commitEditor(editor);
    }

    public boolean isAppInstallationTracked() {
        return preferences.getBoolean(strings[2], false);
    }

    public boolean isIdentifyTracked() {
        return preferences.getBoolean(strings[18], false);
    }

    public void setIdentifyState(boolean identifyTracked) {
        editor.putBoolean(strings[18], identifyTracked);
        commitEditor(editor);
    }

    public boolean getCl() {
        return preferences.getBoolean(strings[38], true);
    }

    public void setCl(boolean cl) {
        editor.putBoolean(strings[38], cl);
        commitEditor(editor);
    }

    public boolean isBlip() {
        return preferences.getBoolean(strings[50], false);
    }

    public void setBlipState(boolean blipState) {
        editor.putBoolean(strings[50], blipState);
        commitEditor(editor);
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getExtraPreferences() {
        return sharedPreferencesMap.get(strings[28]);
    }

    public SharedPreferences getFANPreferences() {
        return sharedPreferencesMap.get(strings[14]);
    }

    public SharedPreferences getGADPreferences() {
        return sharedPreferencesMap.get(strings[54]);
    }

    public SharedPreferences getUIPreferences() {
        return sharedPreferencesMap.get(strings[19]);
    }

    public SharedPreferences getUXPreferences() {
        return sharedPreferencesMap.get(strings[52]);
    }

    public SharedPreferences getMVTPreferences() {
        return sharedPreferencesMap.get(strings[76]);
    }

    public boolean isFANAlive() {
        return getFANPreferences().getBoolean(strings[77], false);
    }

    public boolean isGADALive() {
        return getGADPreferences().getBoolean(strings[36], false);
    }

    public boolean isMVTALive() {
        return getMVTPreferences().getBoolean(strings[77], false);
    }

    public boolean isFANPrimary() {
        return TextUtils.equals(strings[14], getNetWPriority());
    }

    public boolean isGADPrimary() {
        return TextUtils.equals(strings[54], getNetWPriority());
    }

    public boolean isMVTPrimary() {
        return TextUtils.equals(strings[76], getNetWPriority());
    }

    public void setNetWPriority(String priority) {
        editor.putString(strings[60], priority.trim().toLowerCase());
        commitEditor(editor);
    }

    public String getNetWPriority() {
        return preferences.getString(strings[60], "");
    }

    public void setInstallReferrer(String value) {
        editor.putString(strings[33], value);
        commitEditor(editor);
    }

    public String getInstallReferrer() {
        return preferences.getString(strings[33], "");
    }

    public void setReferrerTimeStamp(long referrerTimeStamp) {
        editor.putLong(strings[15], referrerTimeStamp);
        commitEditor(editor);
    }

    public long getReferrerTimeStamp() {
        return preferences.getLong(strings[15], 0L);
    }

    public void setLocation(String location) {
        if (TextUtils.isEmpty(location) || TextUtils.equals(location.toUpperCase().trim(), strings[78])) {
            editor.putString(strings[24], Locale.getDefault().getCountry().toUpperCase());
        } else {
            editor.putString(strings[24], location.toUpperCase());
        }
        commitEditor(editor);
    }

    public String getLocation() {
        return preferences.getString(strings[24], Locale.getDefault().getCountry().toUpperCase());
    }

    void setSubcribeTopics(Set<String> topics) {
        if (preferences.contains(strings[17]))
            editor.remove(strings[17]);

        editor.putStringSet(strings[17], topics);

        commitEditor(editor);
    }

    /**
     * Subscribed topics
     *
     * @return topics
     */
    public Set<String> getSubcribeTopics() {
        return preferences.getStringSet(strings[17], Collections.synchronizedSet(Collections.<String>emptySet()));
    }

    public void allowBga(boolean flag) {
        editor.putBoolean(strings[59], flag);
        commitEditor(editor);
    }

    public boolean isBgaAllowed() {
        return preferences.getBoolean(strings[59], false);
    }

    public void allowDeepLink(boolean flag) {
        editor.putBoolean(strings[62], flag);
        commitEditor(editor);
    }

    public boolean isDeepLinkAllowed() {
        return preferences.getBoolean(strings[62], false);
    }

    public void allowFcm(boolean flag) {
        editor.putBoolean(strings[61], flag);
        commitEditor(editor);
    }

    public boolean isFcmAllowed() {
        return preferences.getBoolean(strings[61], true);
    }

    public void allowNotify(boolean flag) {
        editor.putBoolean(strings[41], flag);
        commitEditor(editor);
    }

    public boolean isNotifyAllowed() {
        return preferences.getBoolean(strings[41], false);
    }

    public void setRestrictedInt(int restrictedInt) {
        if (restrictedInt >= 0) {
            long installTime = getInstallTimeStamp();
            if (installTime <= 0) {
                installTime = new Date().getTime();
            }
            Date unRestrictedDate = DateUtil.addDays(new Date(installTime), restrictedInt);
            editor.putLong(strings[30], unRestrictedDate.getTime());
            editor.putInt(strings[44], restrictedInt);
            commitEditor(editor);
        }
    }

    public int getRestrictedInt() {
        return preferences.getInt(strings[44], 0);
    }

    public boolean isRestricted() {
        if (getRestrictedInt() > 0) {
            Date date = new Date();
            return date.getTime() < getUnRestrictedDate().getTime();
        }
        return false;
    }

    public Date getUnRestrictedDate() {
        return new Date(preferences.getLong(strings[30], System.currentTimeMillis()));
    }

    public Date getInstalledDate() {
        return new Date(getInstallTimeStamp());
    }

    private void commitEditor(SharedPreferences.Editor editor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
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
