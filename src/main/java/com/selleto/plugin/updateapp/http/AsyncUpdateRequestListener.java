package com.selleto.plugin.updateapp.http;

/**
 * Told the result of an update request, or its error.
 */
public interface AsyncUpdateRequestListener<T> {
    void onFetched(T result, boolean flag);

    void onError(int errorCode, String errorMessage);
}
