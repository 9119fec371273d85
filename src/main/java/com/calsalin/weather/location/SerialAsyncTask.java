/*
 * Runs AsyncTask subclasses on one lazily created single-thread executor shared by every instance,
 * so tasks started through executeSerially run one after another instead of in parallel; before
 * Honeycomb it falls back to plain execute.
 */
package com.calsalin.weather.location;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SerialAsyncTask  extends AsyncTask {
    private static ExecutorService sExecutor;
 
    public void executeSerially(Object... params) {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            super.execute(params);
        } else {
            super.executeOnExecutor(sExecutor, params);
        }
    }
 
}
