/*
 * The public static entry point of the SDK. init() stores the application context, starts
 * CallMonitorService, checks the JSON config, passes the config to the ad network and queues
 * FirstRunTask. Most other methods read or write flags in CallMonitorPrefs. Several of them return
 * false or do nothing while sContext is still null. The three scene setters all go through
 * senceSwitchProcess, which turns the whole SDK on when a scene is switched on and off when every
 * switch is closed.
 */
package com.renrelix.fsdk.main;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;
import com.renrelix.fsdk.callmonitor.window.FloatWindowManager;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.util.ActiveSdkInfo;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenreLixSDKHelper {

    /**
     * Set from the "pid" of the first "renrelix" entry in the init config. It stays -1 until
     * init() succeeds.
     */
    private static int sPID = -1;
    /**
     * Holds the application context, set only by init(). Null means init() has not been called
     * yet. RenreLixSDKUtils, KeyValueStore and RequestParams all read it through getContext().
     */
    private static Context sContext = null;

    
    public static void applyFloatWindowPermission(Context context) {
        if (context != null) {
            FloatWindowManager.getInstance().requestPermission(context);
        }
    }

    
    /**
     * Returns false for a null context without asking FloatWindowManager.
     */
    public static boolean checkFloatWindowPerission(Context context) {
        if (context == null) {
            return false;
        }
        return FloatWindowManager.getInstance().isPermissionGranted(context);
    }

    
    /**
     * Returns whatever ActiveSdkInfo.setDisabled reports, or false before init() without touching
     * it; enable() mirrors this.
     */
    public static boolean disable() {
        if (sContext == null) {
            return false;
        }
        return ActiveSdkInfo.getInstance().setDisabled(true);
    }

    
    public static boolean enable() {
        if (sContext == null) {
            return false;
        }
        return ActiveSdkInfo.getInstance().setDisabled(false);
    }

    
    public static Context getContext() {
        return sContext;
    }

    
    /**
     * True only when the identification scene flag and the overall enabled flag are both on; no
     * sContext check is made here.
     */
    public static boolean getIdentificationSenceSwitch() {
        CallMonitorPrefs.ensureLoaded();
        if (!CallMonitorPrefs.isIdentificationEnabled()) {
            return false;
        }

        CallMonitorPrefs.ensureLoaded();
        return CallMonitorPrefs.isEnabled();
    }

    
    public static int getPID() {
        return sPID;
    }

    /**
     * The order matters. Switching a scene on first enables the SDK if it is off, then writes the
     * scene flag, then disables the SDK if all four switches are off. For example, turning spam
     * off while identification is on leaves the SDK enabled, but turning off the last open switch
     * disables it. Before init(), enable() and disable() return false and do nothing, yet
     * prefsTask still runs.
     */
    private static void senceSwitchProcess(boolean sceneOn, Runnable prefsTask) {
        if (sceneOn) {
            CallMonitorPrefs.ensureLoaded();
            if (!CallMonitorPrefs.isEnabled()) {
                enable();
            }
        }

        prefsTask.run();

        if (isAllSwitchClose()) {
            disable();
        }
    }

    
    public static boolean getSpamSenceSwitch() {
        CallMonitorPrefs.ensureLoaded();
        if (!CallMonitorPrefs.isSpamEnabled()) {
            return false;
        }

        CallMonitorPrefs.ensureLoaded();
        return CallMonitorPrefs.isEnabled();
    }

    
    public static boolean getUnknownSenceSwitch() {
        CallMonitorPrefs.ensureLoaded();
        if (!CallMonitorPrefs.isUnknownEnabled()) {
            return false;
        }

        CallMonitorPrefs.ensureLoaded();
        return CallMonitorPrefs.isEnabled();
    }

    
    /**
     * Throws RuntimeException when conf is not valid JSON or the pid is missing or not positive. A
     * missing "renrelix" array or an empty one fails through the JSON calls instead. sContext and
     * the service are already set up before the config is checked.
     */
    public static void init(Context context, String conf) {
        new StringBuilder(" init context ").append(context);
        // Keeps the application context, not the caller's, so a short-lived Activity passed in is
        // not held by the static field.
        sContext = context.getApplicationContext();
        CallMonitorService.start(sContext);
        try {
            JSONObject json = new JSONObject(conf);
            JSONArray array = json.optJSONArray("renrelix");
            JSONObject iConf = array.getJSONObject(0);
            // optInt yields 0 when "pid" is absent or not a number, so the check below rejects
            // both cases.
            sPID = iConf.optInt("pid");
            if (sPID <= 0) {
                throw new RuntimeException("pid < 0");
            }
        } catch (JSONException jex) {
            throw new RuntimeException(jex.getMessage());
        }

        // The ad network gets the same raw conf string, only after the pid has been checked.
        DuAdNetwork.init(context, conf);

        CallTypeUtils.execute(new FirstRunTask());
    }

    /**
     * True only when the spam, identification, unknown and flow-view flags are all off; the first
     * flag found on returns false at once.
     */
    private static boolean isAllSwitchClose() {
        CallMonitorPrefs.ensureLoaded();
        if (CallMonitorPrefs.isSpamEnabled()) {
            return false;
        }
        CallMonitorPrefs.ensureLoaded();
        if (CallMonitorPrefs.isIdentificationEnabled()) {
            return false;
        }
        CallMonitorPrefs.ensureLoaded();
        if (CallMonitorPrefs.isUnknownEnabled()) {
            return false;
        }
        CallMonitorPrefs.ensureLoaded();
        return !CallMonitorPrefs.isFlowViewEnabled();
    }

    
    public static boolean isEnabled() {
        if (sContext == null)return false;
        CallMonitorPrefs.ensureLoaded();
        return CallMonitorPrefs.isEnabled();
    }

    
    /**
     * Shows the flow view only when it is not disabled and is also enabled, since these are two
     * separate stored flags.
     */
    public static boolean isFlowViewDisplay() {
        if (sContext == null) {return false;}
        CallMonitorPrefs.ensureLoaded();
        return !CallMonitorPrefs.isFlowViewDisabled() && CallMonitorPrefs.isFlowViewEnabled();
    }

    
    public static boolean setDisplayAppLabel(String label) {
        if (sContext == null) {return false;}
        CallMonitorPrefs.ensureLoaded();
        return CallMonitorPrefs.setDisplayAppLabel(label);
    }

    
    /**
     * Writes the two flags as complements, so isFlowViewDisplay sees a matching pair. For example,
     * isDisable=true stores disabled=true and enabled=false.
     */
    public static void setFlowViewDisable(boolean isDisable) {
        if (sContext == null) {return;}
        CallMonitorPrefs.ensureLoaded();
        CallMonitorPrefs.setFlowViewDisabled(isDisable);
        CallMonitorPrefs.ensureLoaded();
        CallMonitorPrefs.setFlowViewEnabled(!isDisable);
    }

    
    public static void setIdentificationSenceSwitch(boolean isOn) {
        senceSwitchProcess(isOn, new IdentificationSwitchTask(isOn));
    }

    /**
     * Accept and reject map to two separate pref writes, and nothing is written before init().
     */
    public static void setPrivacyPolicyState(boolean accept) {
        if (sContext == null) {return;}
        if (accept) {
            CallMonitorPrefs.ensureLoaded();
            CallMonitorPrefs.setPrivacyPolicyAccepted();
        } else {
            CallMonitorPrefs.ensureLoaded();
            CallMonitorPrefs.setPrivacyPolicyRejected();
        }
    }

    
    public static void setSpamSenceSwitch(boolean isOn) {
        senceSwitchProcess(isOn, new SpamSwitchTask(isOn));
    }

    
    public static void setUnknownSenceSwitch(boolean isOn) {
        senceSwitchProcess(isOn, new UnknownSwitchTask(isOn));
    }

}
