package com.selleto.android;

/**
 * How the SDK's payloads are encrypted; stored by its value.
 */
public enum SelletoPolicyEncryptor {
    NONE(0);

    private final int value;

    SelletoPolicyEncryptor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SelletoPolicyEncryptor valueOf(int value) {
        for (SelletoPolicyEncryptor encryptor : values()) {
            if (encryptor.value == value) {
                return encryptor;
            }
        }
        return NONE;
    }
}
