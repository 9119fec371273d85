package com.selleto.android.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.selleto.android.Selleto;
import com.selleto.android.SelletoInstance;
import com.selleto.android.SelletoLogger;
import com.selleto.android.SelletoProperties;
import com.selleto.android.CipherUtil;
import com.selleto.android.util.AppUtil;
import com.selleto.android.util.DataUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.Response;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONObject;

final class ReferrerTask implements OkHttpResponseListener, ITask {
    private static final String[] STRINGS;

    private SelletoProperties properties;
    private Context context;
    private String developerKey = "";

    // Decodes the string table
    static {
        String[] decoded = new String[17];
        int index = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0007';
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
                                    chunkLength = '\f';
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
                                key = 104;
                                break;
                            case 1:
                                key = 35;
                                break;
                            case 2:
                                key = 76;
                                break;
                            case 3:
                                key = 59;
                                break;
                            case 4:
                                key = 121;
                                break;
                            case 5:
                                key = 16;
                                break;
                            default:
                                key = 1;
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

    public ReferrerTask(Context context) {
        this.context = context;
        this.properties = SelletoProperties.with(context);
        this.developerKey = properties.getDevKey();
    }

    private byte[] encryptPayload(String referrer) {
        byte[] data = "".getBytes();
        try {
            data = CipherUtil.encrypt(referrer.getBytes(), developerKey);
        } catch (Exception e) {
            SelletoLogger.error(e.getMessage(), e);
        }
        return data;
    }

    private Map parseParams(String params) {
        Map<String, String> values = new LinkedHashMap<>();
        StringTokenizer tokenizer = new StringTokenizer(params, "");
        while (tokenizer.hasMoreTokens()) {
            try {
                String[] args = tokenizer.nextToken().split("");
                values.put(args[0], args[1]);
            } catch (Exception e) {
                SelletoLogger.error(e.getMessage(), e);
            }
        }

        return values;
    }

    @Override
    public String api() {
        return Selleto.referrerUrl;
    }

    @Override
    public String devKey() {
        return developerKey;
    }

    @Override
    public void doTask(Bundle params) {
        if (null == params) {
            SelletoLogger.error(STRINGS[10]);
            return;
        }

        String referrer = params.getString(STRINGS[7]);

        if (TextUtils.isEmpty(referrer)) {
            referrer = properties.getInstallReferrer();
        }

        if (TextUtils.isEmpty(referrer)) {
            SelletoLogger.error(STRINGS[12]);
            return;
        }

        properties.setReferrerTimeStamp(System.currentTimeMillis());

        String payloadType = STRINGS[8];
        byte[] payload;

        try {
            String decoded = URLDecoder.decode(referrer, STRINGS[3]);
            JSONObject referrerParams = new JSONObject(parseParams(decoded));
            JSONObject instance = SelletoInstance.with(context).uuid();

            instance.put(STRINGS[14], context.getPackageName());
            instance.put(STRINGS[9], AppUtil.getVersionCode(context));
            instance.put(STRINGS[6], AppUtil.getVersionName(context));
            instance.put(STRINGS[5], AppUtil.getInstallSource(context));
            instance.put(STRINGS[11], Locale.getDefault().toString());

            boolean hasTopicToken = referrerParams.has(STRINGS[15]);
            if (hasTopicToken) {
                String topic = referrerParams.getString(STRINGS[13]);
                boolean isSingleTopic = !topic.contains("");
                if (isSingleTopic) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic);
                    Selleto.getInstance().subcribeMessageTopics(Arrays.asList(topic));
                } else {
                    String[] topics = topic.split("");
                    Selleto.getInstance().subcribeMessageTopics(Arrays.asList(topics));
                }
            }

            //merge instance params & referrer params to single one
            byte[] data = DataUtil.json2ByteArr(DataUtil.merge(instance, referrerParams));
            //encrypt data
            payload = CipherUtil.encrypt(data, developerKey);
        } catch (Exception e) {
            payloadType = STRINGS[16];
            payload = encryptPayload(referrer);
            SelletoLogger.error(e.getMessage(), e);
        }

        AndroidNetworking.post(api())
                .addHeaders(STRINGS[4], devKey())
                .addHeaders(STRINGS[1], payloadType)
                .addQueryParameter(STRINGS[0], STRINGS[2])
                .setPriority(Priority.HIGH)
                .addByteBody(payload)
                .build()
                .getAsOkHttpResponse(this);
    }

    @Override
    public void onResponse(Response okHttpResponse) {
        okHttpResponse.close();
    }

    @Override
    public void onError(ANError anError) {

    }
}
