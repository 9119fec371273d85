/*
 * Checks for real internet access off the main thread. It first requires an active network, then
 * requests a URL that should answer 204 with an empty body, and hands the result to a callback on
 * the main thread. checkConnectivity stores the callback and starts the task, and onPostExecute
 * passes the Boolean to it; as an AsyncTask, each instance can run only once.
 */
package com.solrivo.cpucooler.phonecooler.cooling;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetChecker extends AsyncTask<Void, Void, Boolean> {
    private Activity activity;

    private ResultCallback callback;

    public interface ResultCallback {
        void onResult(boolean hasInternet);
    }

    public InternetChecker(Activity activity) {
        this.activity = activity;
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Any active network passes here, connected or not; the HTTP probe decides.
        return activeNetworkInfo != null;
    }

    private boolean hasInternetAccess() {
        if (isNetworkAvailable()) {
            HttpURLConnection httpURLConnection = null;
            boolean hasAccess = false;
            try {
                // The system property internet.check.url can replace the default target.
                httpURLConnection = (HttpURLConnection) new URL(System.getProperty("internet.check.url", "http://clients3.google.com/generate_204"))
                        .openConnection();
                httpURLConnection.setRequestProperty("User-Agent", "Android");
                httpURLConnection.setRequestProperty("Connection", "close");
                // The connect step and each read are limited to 1.5 s.
                httpURLConnection.setConnectTimeout(1500);
                httpURLConnection.setReadTimeout(1500);
                httpURLConnection.connect();
                // Only a 204 with zero length counts as access, so a page answering 200 reads as
                // no access.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT && httpURLConnection.getContentLength() == 0) {
                    hasAccess = true;
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException unused) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Throwable t) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                throw t;
            }
            return hasAccess;
        }
        return false;
    }

    protected Boolean doInBackground(Void... params) {
        return hasInternetAccess();
    }

    public void checkConnectivity(ResultCallback resultCallback) {
        // The callback must be set before execute, because onPostExecute calls it without a null
        // check.
        callback = resultCallback;
        execute();
    }

    protected void onPostExecute(Boolean hasInternet) {
        super.onPostExecute(hasInternet);
        callback.onResult(hasInternet);
    }
}
