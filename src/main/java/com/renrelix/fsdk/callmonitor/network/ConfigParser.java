package com.renrelix.fsdk.callmonitor.network;

import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.provider.KeyValueStore;

import org.json.JSONObject;

/** Reads a config answer into CallMonitorPrefs; a missing key keeps the stored value. */
final class ConfigParser {

    /** The whole test-server answer: {"conf":{"data":{...}}}. */
    void parseRoot(JSONObject root) {
        JSONObject conf = root.optJSONObject("conf");
        JSONObject data = conf == null ? null : conf.optJSONObject("data");
        if (data != null) {
            parseData(data);
        }
    }

    void parseData(JSONObject data) {
        CallMonitorPrefs.refresh();
        CallMonitorPrefs.saveConfig(
                data.optBoolean("adDev_config", KeyValueStore.getBoolean("adDev_config", false)),
                data.optInt("dev_adTotal", KeyValueStore.getInt("dev_adTotal", 0)),
                data.optInt("dev_spam_num", KeyValueStore.getInt("dev_spam_num", 0)),
                data.optInt("dev_strange_num", KeyValueStore.getInt("dev_strange_num", 0)),
                data.optInt("dev_unknown_num", KeyValueStore.getInt("dev_unknown_num", 0)),
                data.optBoolean("call_card", KeyValueStore.getBoolean("call_card", true)),
                data.optBoolean("delay_show", KeyValueStore.getBoolean("delay_show", false)),
                data.optBoolean("simple_mode", CallMonitorPrefs.isSimpleMode()),
                data.optString("dev_adType", CallMonitorPrefs.getCardMode()),
                data.optInt("adWaiting_time", KeyValueStore.getInt("adWaiting_time", 0)));
    }
}
