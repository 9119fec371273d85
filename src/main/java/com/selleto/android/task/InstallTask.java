package com.selleto.android.task;

import android.content.Context;
import android.os.Bundle;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.selleto.android.Selleto;
import com.selleto.android.SelletoInstance;
import com.selleto.android.SelletoLogger;
import com.selleto.android.SelletoProperties;
import com.selleto.android.CipherUtil;
import com.selleto.android.util.DataUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class InstallTask implements OkHttpResponseListener, ITask {

    private final static String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0005';
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            if (encodedLength == 0) {
                strings = decoded;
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
                                    strings = decoded;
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
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\n';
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
                                key = 39;
                                break;
                            case 1:
                                key = 125;
                                break;
                            case 2:
                                key = 124;
                                break;
                            case 3:
                                key = 125;
                                break;
                            case 4:
                                key = 34;
                                break;
                            case 5:
                                key = 94;
                                break;
                            default:
                                key = 107;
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

    private Context context;

    private SelletoProperties properties;

    public InstallTask(Context context) {
        this.context = context;
        properties = SelletoProperties.with(context);
    }

    @Override
    public String api() {
        return Selleto.installUrl;
    }

    @Override
    public String devKey() {
        return properties.getDevKey();
    }

    @Override
    public void doTask(Bundle bundle) {
        byte[] body = null;
        boolean controlFlag = BaseDateTimeScheduleTask.controlFlag;
        boolean isTopicSync;
        try {
            SelletoInstance instance = SelletoInstance.with(context);
            JSONObject jsonObject = instance.app();
            jsonObject.put(InstallTask.strings[0], FirebaseInstanceId.getInstance().getToken());
            jsonObject.put(InstallTask.strings[1], FirebaseInstanceId.getInstance().getId());
            jsonObject.put(InstallTask.strings[2], FirebaseApp.getInstance().getOptions().getGcmSenderId());

            jsonObject = DataUtil.merge(instance.uuid(), jsonObject);
            if (bundle != null) {
                isTopicSync = bundle.containsKey(InstallTask.strings[10]);
            } else {
                isTopicSync = false;
            }
            if (isTopicSync) {
                jsonObject.put(InstallTask.strings[7], new JSONArray(bundle.getString(
                        InstallTask.strings[9])));
            }
            body = CipherUtil.encrypt(DataUtil.json2ByteArr(jsonObject),
                    devKey());
        } catch (Exception e) {
            SelletoLogger.error(e.getMessage(), e);
            return;
        }
        try {
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(api());
            String key = InstallTask.strings[3];
            String value = devKey();
            if (!controlFlag) {
                request = request.addHeaders(key, value);
                key = InstallTask.strings[8];
                if (isTopicSync) {
                    value = InstallTask.strings[6];
                } else {
                    value = InstallTask.strings[4];
                }
            }
            request.addQueryParameter(key, value).setPriority(Priority.HIGH).addByteBody(body).build().getAsOkHttpResponse(this);
        } catch (Exception e) {
            SelletoLogger.error(e.getMessage(), e);
        }
    }

    @Override
    public void onError(ANError anError) {
        SelletoLogger.printANError(anError);
    }

    @Override
    public void onResponse(Response response) {
        int code = response.code();
        if (code == 200) {
            try {
                byte[] body = response.body().bytes();
                if ((body != null) && (body.length != 0)) {
                    JSONObject json = new JSONObject(new String(body));
                    properties.setBlipState(json.optBoolean(InstallTask.strings[5], false));
                    properties.setAppInstallationTracked(true);
                }
            } catch (Exception e) {
                SelletoLogger.error(e.getMessage(), e);
                properties.setAppInstallationTracked(false);
            }
        } else {
            response.close();
        }
    }
}
