package com.mellalin;

/** Result of an SDK call. */
public interface ResponseCallback<T> {
    void success(T response);

    void failure(ApiException e);
}
