package com.selleto.android;

/**
 * Told once, on the app's first launch after install.
 */
public interface SelletoAppFirstLaunchListener {
    void onFirstLaunch();
}
