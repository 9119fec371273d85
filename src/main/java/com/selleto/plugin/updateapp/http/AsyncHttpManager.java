package com.selleto.plugin.updateapp.http;

/**
 * Fetches update information from a URL in the background.
 */
public interface AsyncHttpManager {
    void fetchUpdateInfo(String url);
}
