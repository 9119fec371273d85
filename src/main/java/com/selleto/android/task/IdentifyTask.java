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

import okhttp3.Response;

import org.json.JSONObject;

final class IdentifyTask implements OkHttpResponseListener, ITask {
    private static final String[] STRINGS;

    private SelletoProperties properties;
    private Context context;

    // Decodes the string table
    static {
        String[] decoded = new String[7];
        int index = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            if (sourceLength == 0) {
                STRINGS = decoded;
                break outer;
            }
            String chunk = source.substring(start, start + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        if (charCount <= pos) {
                            String value = new String(chars).intern();
                            int nextIndex;
                            int next;
                            switch (stage) {
                                case 0:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    next = start + chunkLength;
                                    if (next < sourceLength) {
                                        chunkLength = source.charAt(next);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    nextIndex = index + 1;
                                    decoded[index] = value;
                                    offset = start + chunkLength;
                                    if (offset < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        index = nextIndex;
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0004';
                                    next = -1;
                                    break;
                            }
                            start = next + 1;
                            chunk = source.substring(start, start + chunkLength);
                            index = nextIndex;
                            stage = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char original = buffer[pos];
                        int key;
                        switch (keyIndex % 7) {
                            case 0:
                                key = 90;
                                break;
                            case 1:
                                key = 1;
                                break;
                            case 2:
                                key = 88;
                                break;
                            case 3:
                                key = 94;
                                break;
                            case 4:
                                key = 125;
                                break;
                            case 5:
                                key = 127;
                                break;
                            default:
                                key = 30;
                                break;
                        }
                        buffer[pos] = (char) (key ^ original);
                        pos = keyIndex + 1;
                        if (charCount != 0) {
                            done = 1;
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = charCount;
                    }
                }
            }
        }
    }

    public IdentifyTask(Context context) {
        this.context = context;
        this.properties = SelletoProperties.with(context);
    }

    @Override
    public String api() {
        return Selleto.identifyUrl;
    }

    @Override
    public String devKey() {
        return properties.getDevKey();
    }

    @Override
    public void doTask(Bundle params) {
        try {
            if (!((properties.isIdentifyTracked()))) {
                SelletoInstance instance = SelletoInstance.with(context);
                byte[] data = CipherUtil.encrypt(DataUtil.json2ByteArr(DataUtil.merge(instance.uuid(),
                        instance.instance())), devKey());
                ANRequest.PostRequestBuilder request = AndroidNetworking.post(api()).addHeaders(STRINGS[2], devKey()).setPriority(Priority.HIGH).addByteBody(data);
                if (Selleto.testingMode) request.addHeaders(STRINGS[0], STRINGS[3]);
                request.build().getAsOkHttpResponse(IdentifyTask.this);
            } else {
                SelletoLogger.info(STRINGS[4]);
            }
        } catch (Exception e) {
            SelletoLogger.error(e.getMessage(), e);
        }
    }

    @Override
    public void onResponse(Response okHttpResponse) {
        if ((okHttpResponse.code() == 200)) {
            properties.setIdentifyState(true);
        }

        try {
            byte[] data = CipherUtil.decrypt(okHttpResponse.body().bytes(), devKey());
            if (data != null && data.length != 0) {
                JSONObject object = new JSONObject(new String(data));
                properties.setIdentifyState(true);
                properties.setEmd(object.optBoolean(STRINGS[1], false));
                properties.setTT(object.optBoolean(STRINGS[6], false));
                properties.setBlipState(object.optBoolean(STRINGS[5], false));
            }
        } catch (Exception e) {
            SelletoLogger.error(e.getMessage(), e);
            properties.setIdentifyState(false);
        }
    }

    @Override
    public void onError(ANError anError) {
        SelletoLogger.printANError(anError);
        properties.setIdentifyState(false);
    }
}
