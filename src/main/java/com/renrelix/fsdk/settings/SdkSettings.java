package com.renrelix.fsdk.settings;

public final class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    /** Fetch the config from the test server instead of the production one. */
    public boolean useTestServer;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }
}
