package com.renrelix.fsdk.provider;

import android.content.Context;

final class ProviderConfig {
    /** The authority the manifest gives FsdkContentProvider: "<package>.fsdk.provider". */
    static String getAuthority(Context context) {
        return context == null ? null : context.getPackageName() + ".fsdk.provider";
    }
}
