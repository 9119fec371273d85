package com.selleto.android;

import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class SelletoFirebaseInstanceIdListener extends FirebaseInstanceIdService {

    private static final String[] STRINGS;

    static {
        // Decodes the packed string table: each chunk is XOR-ed with a repeating 7-value key,
        // and the char after a chunk gives the length of the next one.
        String[] stringsArray = new String[3];
        String packed = "";
        int packedLength = packed.length();
        int offset = -1;
        char chunkLength = '\u0003';
        int count = 0;
        while (true) {
            int begin = offset + 1;
            if (packedLength == 0) break;
            char[] chars = packed.substring(begin, begin + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 117;
                        break;
                    case 4:
                        key = 106;
                        break;
                    case 5:
                        key = 64;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            stringsArray[count++] = new String(chars).intern();
            offset = chunkLength + begin;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        STRINGS = stringsArray;
    }

    protected void subscribeToTopics() {
        Selleto.getInstance().subcribeMessageTopics(null);
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        int guard = SelletoProperties.guardState;

        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();

        SelletoProperties props = SelletoProperties.with(this);

        String token = instanceId.getToken();
        Object option = token;
        String senderId = FirebaseApp.getInstance().getOptions().getGcmSenderId();

        if (guard == 0) {
            if (TextUtils.isEmpty(token)) {
                try {
                    token = instanceId.getToken(senderId, STRINGS[0]);
                    option = token;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            subscribeToTopics();
            option = SelletoOptions.getProperty(STRINGS[2], Boolean.valueOf(false));
        }

        Boolean logToken = (Boolean) option;

        if (guard == 0) {
            if (logToken) {
                SelletoLogger.info(STRINGS[1] + token);
            }
            props.setFirebaseToken(token);
            props.setFirebaseInstanceId(instanceId.getId());
            props.saveFirebaseSenderId(senderId);
            Selleto.getInstance().trackAppInstallation(this);
        }
        if (SelletoLogger.builderCount != 0) {
            SelletoProperties.guardState = guard + 1;
        }
    }
}
