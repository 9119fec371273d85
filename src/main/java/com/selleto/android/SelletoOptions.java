/*
 * Holds the SDK's start-up configuration, assembled through the nested Builder and fixed by
 * build(), plus a process-wide key/value property map reached through static methods. Builder
 * setters record flags, the dev key, Firebase options, a policy encryptor and first-launch
 * listeners. build() hands the builder to the private constructor, which copies each setting when
 * SelletoProperties.guardState is 0 and may then start Firebase. Message texts come from per-class
 * string tables filled in static initializers. One call order is required: attachFirebaseApp()
 * before withFirebaseOptions().
 */
package com.selleto.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selleto.android.util.AppUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SelletoOptions {
    private boolean policyData;
    private boolean attachFirebaseApp;
    private boolean retrieveDeviceId;

    private SelletoPolicyEncryptor policyEncryptor;

    private List<SelletoAppFirstLaunchListener> firstLaunchListeners;

    private String devKey;
    /**
     * Shared by every caller in the process, not per instance. LinkedHashMap keeps keys in
     * first-insertion order, and putting an existing key again replaces its value without moving
     * it.
     */
    private static final Map<String, Object> properties = new LinkedHashMap<>();

    private FirebaseOptions firebaseOptions;
    private Boolean testingMode;

        /**
         * Sets the same defaults as the Builder path and then always throws, so instances can only
         * come from Builder.build().
         */
        private SelletoOptions(){
            policyEncryptor = SelletoPolicyEncryptor.NONE;
        policyData = false;
        retrieveDeviceId = false;
        testingMode = null;
            devKey = "";
            attachFirebaseApp = false;
            firstLaunchListeners = new ArrayList<>(1);
        throw new RuntimeException(strings[1]);
        }

    /**
     * Strict lookup: an empty or null key and an absent key both end in NullPointerException
     * rather than a null return. Since setProperty never stores null, a successful return is never
     * null.
     */
    public static Object getProperty(String key) {
        if (!TextUtils.isEmpty(key) && properties.containsKey(key)) {
            return properties.get(key);
        }
        throw new NullPointerException(strings[3]);
    }

    /**
     * Lenient lookup: an absent key yields defaultValue, but an empty or null key still throws
     * NullPointerException.
     */
    public static Object getProperty(String key, Object defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            if (properties.containsKey(key)) {
                return properties.get(key);
            }
            return defaultValue;
        }
        throw new NullPointerException(strings[2]);
    }

    /**
     * Silently ignores an empty or null key and a null value, with no exception and no removal, so
     * a property cannot be cleared through this method.
     */
    public static void setProperty(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            properties.put(key, value);
        }
    }

    /**
     * Defaults are assigned first so every field holds a known value before the guard decides
     * whether builder settings are copied.
     */
    private SelletoOptions(Builder builder) {
        int guard = SelletoProperties.guardState;
    policyEncryptor = SelletoPolicyEncryptor.NONE;
        policyData = false;
        retrieveDeviceId = false;
        testingMode = null;
        devKey="";
        attachFirebaseApp = false;
        firstLaunchListeners = new ArrayList<>(1);

        // With guardState 0 every builder setting is copied, and a null builder is rejected with
        // NullPointerException. The listener list is shared by reference, so listeners registered
        // on the builder after build() still appear in getFirstLaunchListeners().
        if (guard == 0) {
            if (builder != null) {
                this.retrieveDeviceId = builder.retrieveDeviceId;
                this.policyData = builder.policyData;
                this.testingMode = builder.testingMode;
                this.devKey = builder.devKey;
                this.policyEncryptor = builder.policyEncryptor;
                this.firebaseOptions = builder.firebaseOptions;
                this.attachFirebaseApp = builder.attachFirebaseApp;
                this.firstLaunchListeners = builder.firstLaunchListeners;
            }else{
                throw new NullPointerException(strings[5]);
            }
        }

        // Without attachFirebaseApp() the constructor ends here and Firebase is left untouched.
        if (guard == 0) {
            if (!attachFirebaseApp) {
                return;
            }
        }

        // With no explicit options, Firebase is initialized from the app's default resources
        // through initializeApp(context). With guardState 0 the method stops here, so the
        // explicit-options call below is skipped.
        if (firebaseOptions == null) {
            Log.i(strings[4], strings[0]);
            FirebaseApp.initializeApp(builder.context);
            if (guard == 0) {
                return;
            }
        }
        // Options supplied through withFirebaseOptions() are passed to Firebase as given.
        FirebaseApp.initializeApp(builder.context, firebaseOptions);

    }

    public SelletoPolicyEncryptor getPolicyEncryptor() {
        return policyEncryptor;
    }

    /**
     * Returns a Boolean that stays null unless enableTestingMode() was called, so unboxing it
     * directly can throw.
     */
    public Boolean isEnableTestingMode() {
        return testingMode;
    }

    public boolean isPolicyDataEnabled() {
        return policyData;
    }

    public boolean isAttachFirebaseApp() {
        return attachFirebaseApp;
    }

    public String getDevKey() {
        return devKey;
    }

    public boolean isRetrieveDeviceIdEnabled() {
        return retrieveDeviceId;
    }

    public FirebaseOptions getFirebaseOptions() {
        return firebaseOptions;
    }

    public List<SelletoAppFirstLaunchListener> getFirstLaunchListeners() {
        return firstLaunchListeners;
    }

    private static final String[] strings;
    // Decodes the XOR-masked string table: two packed strings, each a run of
    // length-prefixed segments.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0018';
        int start = 0;
        boolean secondPart = false;
        while (true) {
            if (packedLength == 0) break;
            // Each segment is cut from the packed text at start with the current length. The first
            // segment is 24 chars long, covering positions 0 to 23.
            char[] chars = packed.substring(start, start + segmentLength).toCharArray();
            int pos = 0;
            // Each char is XORed with a mask chosen by pos % 7, so the seven masks repeat. For
            // example, pos 9 gives 9 % 7 = 2 and mask 74.
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[pos] = (char) (mask ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            // Results fill the table in decode order, so strings[i] is the i-th segment across
            // both packed parts. The array has room for 6.
            decoded[count++] = new String(chars).intern();
            // The char right after a segment gives the next segment's length, and decoding resumes
            // one past it. A 24-char segment at 0 puts the length at index 24 and the next start
            // at 25.
            int next = start + segmentLength;
            if (next < packedLength) {
                segmentLength = packed.charAt(next);
                start = next + 1;
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                packedLength = packed.length();
                segmentLength = '\u0014';
                start = 0;
            } else {
                break;
            }
        }
        strings = decoded;
    }


    public static class Builder {
        private boolean policyData;
        private boolean attachFirebaseApp;
        private boolean retrieveDeviceId;
        private String devKey;
        private Boolean testingMode;
        private FirebaseOptions firebaseOptions;
        private List<SelletoAppFirstLaunchListener> firstLaunchListeners;
        private Context context;
        private SelletoPolicyEncryptor policyEncryptor;

        /**
         * Every setting starts at its off default. The context is kept for the permission check
         * and for Firebase initialization in the options constructor. A nonzero guardState only
         * increments the shared SelletoLogger.builderCount.
         */
        public Builder(Context context) {
            int guard = SelletoProperties.guardState;
            policyData = false;
            attachFirebaseApp = false;
            retrieveDeviceId = false;
            devKey = "";
            testingMode = null;
            firebaseOptions = null;
            firstLaunchListeners = new ArrayList<>();
            policyEncryptor = SelletoPolicyEncryptor.NONE;
            this.context = context;
            if (guard != 0) {
                SelletoLogger.builderCount++;
            }
        }

        public Builder enablePolicyData() {
            policyData = true;
            return this;
        }

        /**
         * Sets the device-id flag only if AppUtil reports that the permission named by strings[2]
         * is granted; otherwise, with guardState 0, it logs an error. Every failure path resets
         * the flag to false, even if an earlier call had set it.
         */
        public Builder enableRetrieveDeviceId() {
            int guard = SelletoProperties.guardState;
            boolean hasPermission = AppUtil.hasPermission(context, strings[2]);
            if (guard == 0) {
                if (hasPermission) {
                    retrieveDeviceId = true;
                    return this;
                }
                Log.e(strings[0], strings[4]);
            }
            retrieveDeviceId = false;
            return this;
        }

        public Builder enableTestingMode() {
            this.testingMode = true;
            return this;
        }

        /**
         * An empty or null key throws NullPointerException and leaves the previous devKey in
         * place.
         */
        public Builder withDevKey(String key) {
            if (!TextUtils.isEmpty(key)) {
                devKey = key;
                return this;
            }
            throw new NullPointerException(strings[3]);
        }

        /**
         * Order matters: with guardState 0, calling this before attachFirebaseApp() throws a
         * RuntimeException whose message ends in the flag value, false. With a nonzero guardState
         * the value is dropped and the builder is returned unchanged.
         */
        public Builder withFirebaseOptions(FirebaseOptions value) {
            if (SelletoProperties.guardState == 0) {
                if (this.attachFirebaseApp) {
                    this.firebaseOptions = value;
                    return this;
                }
                throw new RuntimeException(strings[1] + this.attachFirebaseApp);
            }
            return this;
        }

        public Builder attachFirebaseApp() {
            this.attachFirebaseApp = true;
            return this;
        }

        /**
         * There is no null check, so a null encryptor replaces the NONE default as is.
         */
        public Builder withPolicyEncryptor(SelletoPolicyEncryptor encryptor) {
            this.policyEncryptor = encryptor;
            return this;
        }

        /**
         * Listeners are appended in call order, and duplicates and nulls are kept as given.
         */
        public Builder registerFirstLaunchListener(SelletoAppFirstLaunchListener firstLaunchListener) {

            firstLaunchListeners.add(firstLaunchListener);

            return this;
        }

        /**
         * Each call creates a new SelletoOptions and, when Firebase attachment is on, runs
         * Firebase initialization again.
         */
        public SelletoOptions build() {
            return new SelletoOptions(this);
        }

        private static final String[] strings;
        // Decodes the XOR-masked string table: two packed strings, each a run of
        // length-prefixed segments.
        static {
            // Uses the same scheme as the outer table, with its own seven masks. The first segment
            // length is 22, the second part starts with length 25, and the table holds 5 entries.
            String[] decoded = new String[5];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            char segmentLength = '\u0016';
            int start = 0;
            boolean secondPart = false;
            while (true) {
                if (packedLength == 0) break;
                char[] chars = packed.substring(start, start + segmentLength).toCharArray();
                int pos = 0;
                do {
                    int mask;
                    // The masks cycle by pos % 7 again. For example, pos 4 selects mask 79 and pos
                    // 11 gives 11 % 7 = 4, the same mask.
                    switch (pos % 7) {
                        case 0:
                            mask = 59;
                            break;
                        case 1:
                            mask = 32;
                            break;
                        case 2:
                            mask = 91;
                            break;
                        case 3:
                            mask = 97;
                            break;
                        case 4:
                            mask = 79;
                            break;
                        case 5:
                            mask = 110;
                            break;
                        default:
                            mask = 11;
                            break;
                    }
                    chars[pos] = (char) (mask ^ chars[pos]);
                    pos++;
                } while (pos < chars.length);
                decoded[count++] = new String(chars).intern();
                int next = start + segmentLength;
                if (next < packedLength) {
                    segmentLength = packed.charAt(next);
                    start = next + 1;
                } else if (!secondPart) {
                    secondPart = true;
                    packed = "";
                    packedLength = packed.length();
                    segmentLength = '\u0019';
                    start = 0;
                } else {
                    break;
                }
            }
            strings = decoded;
        }
    }
}
