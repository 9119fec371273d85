/*
 * Helpers for JSON payloads and request URLs: turning a JSONObject into bytes, merging objects key
 * by key, and filling placeholder tokens in a URL with the locale, installer name, package name
 * and stored location. The placeholders array is built once at class load by two chained unpack
 * calls into one four-slot array.
 */
package com.selleto.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.selleto.android.SelletoProperties;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {
    private static final String[] placeholders;

    static {
        final String[] strings = new String[4];
        final int count = unpack("", 11, strings, 0);
        // The second call starts at the count returned by the first, so both packed texts land in
        // one array without overlap.
        unpack("", 11, strings, count);
        placeholders = strings;
    }

    // Splits a packed text into masked chunks; each following chunk length is stored right after the previous chunk.
    private static int unpack(String packed, int firstLength, String[] out, int offset) {
        int start = 0;
        int chunkLength = firstLength;
        if (packed.isEmpty()) return offset;
        while (true) {
            out[offset++] = unmask(packed.substring(start, start + chunkLength));
            final int end = start + chunkLength;
            if (end >= packed.length()) return offset;
            chunkLength = packed.charAt(end);
            start = end + 1;
        }
    }

    private static String unmask(String masked) {
        final char[] key = {74, 46, 48, 12, 31, 38, 122};
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (key[i % key.length] ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static byte[] json2ByteArr(JSONObject object) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return object == null ? null : object.toString().getBytes();
    }

    public static JSONObject merge(JSONObject... objects) {
        try {
            final JSONObject result = new JSONObject();
            final int state = AppUtil.flowState;
            for (JSONObject jsonObject : objects) {
                // With non-zero flowState the first object itself is returned and the rest are
                // ignored.
                if (state != 0) return jsonObject;
                for (Iterator<String> keys = jsonObject.keys(); keys.hasNext();) {
                    final String key = keys.next();
                    // Keys are copied in argument order, so a later object wins; e.g.
                    // merge({a:1},{a:2}) gives {a:2}. No arguments yields an empty object.
                    result.put(key, jsonObject.get(key));
                }
            }
            return result;
        } catch (JSONException e) {
            // The JSONException is rethrown unchanged even though merge declares no checked
            // exception.
            throw sneakyThrow(e);
        }
    }

    public static String normalizeUrl(Context context, String url) {
        // A null or empty url gives an empty string; otherwise every occurrence of each
        // placeholder is replaced, and the installer and location lookups run on each such call.
        return TextUtils.isEmpty(url) ? "" : url
                .replace(placeholders[0], Locale.getDefault().toString())
                .replace(placeholders[2], AppUtil.getInstallSource(context))
                .replace(placeholders[3], context.getPackageName())
                .replace(placeholders[1], SelletoProperties.with(context).getLocation());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
