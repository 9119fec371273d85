package com.renrelix.fsdk.callmonitor.network;

/** Path and query of a request to the lookup host. */
interface UrlParams {
    String getPath();

    String getQuery();
}
