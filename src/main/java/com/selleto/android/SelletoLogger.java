package com.selleto.android;

import android.util.Log;

import com.androidnetworking.error.ANError;

public final class SelletoLogger {

    public static int builderCount = 0;

    public static void info(String message) {
        int guard = SelletoProperties.guardState;
        try {
            if (guard != 0) {

            } else {
                if (Selleto.testingMode)
                    Log.i(strings[2], message);
            }
        }catch (RuntimeException e){
            throw e;
        }
    }

    public static void error(String message) {
        try {
            if (Selleto.testingMode)
                Log.e(strings[2], message);
        }catch (RuntimeException e){
            throw e;
        }
    }

    public static void error(String message, Throwable throwable) {
        int guard = SelletoProperties.guardState;
        try {
            if (guard != 0) {

            } else {
                if (Selleto.testingMode)
                    Log.e(strings[1], message, throwable);
            }
        }catch (RuntimeException e){
            throw e;
        }
    }

    public static void warn(String message) {
        int guard = SelletoProperties.guardState;
        try {
            if (guard != 0) {

            } else {
                if (Selleto.testingMode)
                    Log.w(strings[2], message);
            }
        }catch (RuntimeException e){
            throw e;
        }
    }

    public static void printANError(ANError anError) {
        if (Selleto.testingMode) {
            info(
                    strings[5] + strings[3] + anError.getErrorCode() + strings[0] +
                            anError.getErrorBody() + strings[6] +
                            anError.getErrorDetail() + strings[4]
            );
        }
    }

    private static final String[] strings;
    // Decodes the XOR-masked string table: two packed strings, each a run of
    // length-prefixed segments.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u000e';
        int start = 0;
        boolean secondPart = false;
        while (true) {
            if (packedLength == 0) break;
            char[] chars = packed.substring(start, start + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 46;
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
                segmentLength = '\u001f';
                start = 0;
            } else {
                break;
            }
        }
        strings = decoded;
    }

}
