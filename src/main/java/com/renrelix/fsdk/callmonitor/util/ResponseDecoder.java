package com.renrelix.fsdk.callmonitor.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lookup protocol's "data" field: Base64 of AES/ECB/PKCS5Padding over the UTF-8 JSON, keyed
 * with the first 16 characters of the key.
 */
public final class ResponseDecoder {
    /** The decoded text, or null when it can't be decoded. */
    public static String decode(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
