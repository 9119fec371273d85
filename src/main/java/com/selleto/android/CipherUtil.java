package com.selleto.android;

/**
 * Encrypts the SDK's payloads by its policy; NONE, the only policy the SDK has, sends them as they are.
 */
public final class CipherUtil {

    public static byte[] encrypt(byte[] data, String devKey) throws Exception {
        return data;
    }

    public static byte[] decrypt(byte[] data, String devKey) throws Exception {
        return data;
    }
}
