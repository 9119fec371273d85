package com.selleto.android.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.selleto.android.Selleto;
import com.selleto.android.SelletoLogger;
import com.selleto.android.SelletoOptions;
import com.selleto.android.SelletoProperties;
import com.selleto.android.CipherUtil;
import com.selleto.android.util.AppUtil;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigFetchTask extends BaseDateTimeScheduleTask implements OkHttpResponseListener, ITask {
    private final static String[] strings2;

    private SelletoProperties properties;
    private Integer interval;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[35];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0003';
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            if (encodedLength == 0) {
                strings2 = decoded;
                break outer;
            }
            String chunk = encoded.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (charCount <= position) {
                            String value = new String(chars).intern();
                            int nextCount;
                            int next;
                            switch (pass) {
                                case 0:
                                    nextCount = count + 1;
                                    decoded[count] = value;
                                    next = start + chunkLength;
                                    if (next < encodedLength) {
                                        chunkLength = encoded.charAt(next);
                                        break;
                                    }
                                    strings2 = decoded;
                                    break outer;
                                default:
                                    nextCount = count + 1;
                                    decoded[count] = value;
                                    offset = start + chunkLength;
                                    if (offset < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        count = nextCount;
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0002';
                                    next = -1;
                                    break;
                            }
                            start = next + 1;
                            chunk = encoded.substring(start, start + chunkLength);
                            count = nextCount;
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int keyIndex = position;
                    char[] target = chars;
                    while (true) {
                        char original = target[position];
                        int key;
                        switch (keyIndex % 7) {
                            case 0:
                                key = 9;
                                break;
                            case 1:
                                key = 96;
                                break;
                            case 2:
                                key = 4;
                                break;
                            case 3:
                                key = 56;
                                break;
                            case 4:
                                key = 83;
                                break;
                            case 5:
                                key = 2;
                                break;
                            default:
                                key = 58;
                                break;
                        }
                        target[position] = (char) (key ^ original);
                        position = keyIndex + 1;
                        if (charCount != 0) {
                            ready = 1;
                            break;
                        }
                        target = chars;
                        keyIndex = position;
                        position = charCount;
                    }
                }
            }
        }
    }

    public ConfigFetchTask(Context context) {
        super(context, strings2[5]);
        properties = SelletoProperties.with(context);
        computeNextDate();
    }

    @Override
    public String devKey() {
        return properties.getDevKey();
    }

    @Override
    public String api() {
        return Selleto.configUrl;
    }

    @Override
    protected void onNotOnTime() {
        SelletoLogger.info(strings2[10] + getNextTimeFormatted());
    }

    @Override
    protected void runTask() {
        ANRequest.GetRequestBuilder newRequestBuilder = AndroidNetworking.get(api());
        String npName = strings2[19];
        String value = getContext().getPackageName();
        newRequestBuilder = newRequestBuilder.addQueryParameter(npName, value);
        npName = strings2[23];
        value = String.valueOf(AppUtil.getVersionCode(getContext()));
        newRequestBuilder = newRequestBuilder.addQueryParameter(npName, value);
        npName = strings2[26];
        value = devKey();
        newRequestBuilder = newRequestBuilder.addQueryParameter(npName, value);
        npName = strings2[21];
        value = String.valueOf(properties.getInstallTimeStamp());
        newRequestBuilder = newRequestBuilder.addQueryParameter(npName, value);
        npName = strings2[13];
        value = String.valueOf(System.currentTimeMillis());
        newRequestBuilder = newRequestBuilder.addQueryParameter(npName, value);

        if (Selleto.testingMode) {
            npName = strings2[17];
            value = strings2[8];
            newRequestBuilder = newRequestBuilder.addQueryParameter(npName, value);
        }
        newRequestBuilder = newRequestBuilder.setPriority(Priority.HIGH);
        newRequestBuilder
                .build().getAsOkHttpResponse(this);
    }

    @Override
    public void execute() {
        if (interval == -1)
            runTask();
        else
            super.execute();
    }

    private void computeNextDate() {
        String npName = strings2[31];
        interval = (Integer) SelletoOptions.getProperty(npName, 0);
        if (interval == 0)
            schedule(2, 10);
        else if (interval > 0)
            schedule(interval, 10);
    }

    private void applyConfig(byte[] bytes, SelletoProperties props) throws JSONException {

        boolean controlFlag = BaseDateTimeScheduleTask.controlFlag;

        JSONObject jsonObject = new JSONObject(new String(bytes));

        // Logging the received config is optional; failures here are ignored.
        try {
            Boolean logConfig = (Boolean) SelletoOptions.getProperty(strings2[14], Boolean.valueOf(false));
            if (controlFlag)
                SelletoLogger.info(strings2[2] + logConfig);
            else if (logConfig)
                SelletoLogger.info(strings2[2] + jsonObject.getClass().getDeclaredMethod(strings2[12]).invoke(jsonObject));
        } catch (Exception e) {
        }

        List<String> topics = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(strings2[3]);
        if (!controlFlag) {
            if (jsonArray != null) {
                for (int i = 0; jsonArray.length() > i; i++) {
                    String topic = jsonArray.getString(i).trim();

                    topics.add(topic);
                }
            }
            properties.setCl(jsonObject.optBoolean(strings2[7], true));
            properties.allowNotify(jsonObject.optBoolean(strings2[9], false));
            properties.allowFcm(jsonObject.optBoolean(strings2[20], true));

            properties.allowDeepLink(jsonObject.optBoolean(strings2[18], false));
            properties.allowBga(jsonObject.optBoolean(strings2[29], false));
            props.setBlipState(jsonObject.optBoolean(strings2[6], false));
            props.setNetWPriority(jsonObject.optString(strings2[30]));
        }

        String location = jsonObject.optString(strings2[1], "");
        props.setLocation(location);
        topics.add(location);
        Selleto.getInstance().subcribeMessageTopics(topics);
        JSONArray restrictedLocations = jsonObject.optJSONArray(strings2[34]);
        if (!controlFlag) {
            if (restrictedLocations != null) {
                int count = restrictedLocations.length();
                int i = 0;
                do {
                    if (count <= i) {
                        break;
                    }
                    String restrictedLocation = restrictedLocations.optString(i, "");
                    if (controlFlag)
                        return;
                    if (TextUtils.equals(restrictedLocation, props.getLocation())) {
                        properties.setRestrictedInt(jsonObject.optInt(strings2[27], 0));
                        break;
                    }
                    i++;
                }
                while (!controlFlag);
            }

            props.processConfig(jsonObject.optJSONObject(strings2[32]), strings2[28]);
            props.processConfig(jsonObject.optJSONObject(strings2[15]), strings2[22]);
            props.processConfig(jsonObject.optJSONObject(strings2[25]), strings2[0]);
            props.processConfig(jsonObject.optJSONObject(strings2[11]), strings2[4]);
            props.processConfig(jsonObject.optJSONObject(strings2[33]), strings2[4]);
            props.processConfig(jsonObject.optJSONObject(strings2[24]), strings2[16]);
        }
    }

    @Override
    public void doTask(Bundle bundle) {
        execute();
    }

    @Override
    public void onError(ANError anError) {
        SelletoLogger.printANError(anError);
    }

    @Override
    public void onResponse(Response response) {
        byte[] body = null;
        try {
            body = response.body().bytes();
            int statCode = response.code();
            if ((statCode == 200) && (body != null))
                if (body.length > 0)
                    if ((interval > -1))
                        nextTime();
            if (statCode != 200)
                return;

            body = CipherUtil.decrypt(body, this.properties.getDevKey());
            applyConfig(body, SelletoProperties.with(getContext()));
            return;
        } catch (Exception e) {
            SelletoLogger.error(e.getMessage(), e);
        }
    }
}
