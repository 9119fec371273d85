package com.selleto.plugin.updateapp;

import android.content.Context;

import com.selleto.plugin.updateapp.http.AsyncUpdateRequestListener;
import com.selleto.plugin.updateapp.http.DefaultAsynHttpManager;
import com.selleto.plugin.updateapp.model.UpdateAppInfo;

/**
 * Checks for a newer version and tells the app's listener onFetched(info, whether it is newer than the
 * installed one), or onError.
 */
public class CustomAppUpdater extends AbstractUpdateAppManager {
    private String devKey;
    private AsyncUpdateRequestListener listener;

    public CustomAppUpdater(Context context) {
        super(context);
    }

    public CustomAppUpdater withDevKey(String devKey) {
        this.devKey = devKey;
        return this;
    }

    public CustomAppUpdater withListener(AsyncUpdateRequestListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void update() {
        setAsyncHttpManager(new DefaultAsynHttpManager(context, new AsyncUpdateRequestListener<UpdateAppInfo>() {
            @Override
            public void onFetched(UpdateAppInfo result, boolean forceNotify) {
                log("updateAppInfo = " + result);
                if (listener != null) {
                    listener.onFetched(result, UpdateAppUtil.isUpdateAvailable(context, result));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                logError("Error Code: " + errorCode + " - Error: " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        }));
        getHttpManager().fetchUpdateInfo(buildApiEndPoint() + "&devkey=" + devKey);
    }
}
