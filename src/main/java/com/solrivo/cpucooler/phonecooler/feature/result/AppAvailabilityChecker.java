/*
 * For each package name given, starts a background HTTP request to a store details URL built from
 * a prefix and that name, and calls the listener with the name only when the store answers 404.
 * Every request runs as its own task, so results come back one by one and in no set order. Any
 * failure becomes response code 0, which never triggers the listener.
 */
package com.solrivo.cpucooler.phonecooler.feature.result;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

class AppAvailabilityChecker {

    /**
     * Both timeouts are 2 * 60 * 1000 = 120000 ms, so a stalled request can take up to two minutes
     * to connect and two more to read.
     */
    final private int connectTimeout = 2 * 60 * 1000;
    final private int readTimeout = 2 * 60 * 1000;

    /**
     * The system property "store.details.url" can replace this prefix. The package name is
     * appended as is, with no encoding.
     */
    final private String storeUrlPrefix = System.getProperty("store.details.url", "https://play.google.com/store/apps/details?id=");
    private String packageNames[];
    private AppNotFoundListener listener;

    interface AppNotFoundListener {
        void onAppNotFound(String packageName);
    }

    AppAvailabilityChecker(AppNotFoundListener listener, String... packageNames) {
        this.packageNames = packageNames;
        this.listener = listener;
    }

    private String buildStoreUrl(String packageName) {
        return storeUrlPrefix + packageName;
    }

    /**
     * Starts one task per name, and an empty list starts none. If starting a task throws, the
     * error is printed and the loop goes on to the next name.
     */
    void checkAppsOnStore() {
        for (String name : packageNames) {
            try {
                new StoreCheckTask().execute(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reports a package as missing when its store page answers 404
    private class StoreCheckTask extends AsyncTask<String, Void, Integer> {
        /**
         * Set in doInBackground and read in onPostExecute. Each task checks only one name.
         */
        String packageName;
        HttpURLConnection connection = null;

        @Override
        protected Integer doInBackground(String... params) {
            int response;
            try {
                packageName = params[0];
                String storeUrl = buildStoreUrl(packageName);
                URL url = new URL(storeUrl);
                connection =
                        (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                response = connection.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
                // 0 stands for any failure and is never 404, so no callback follows. The finally
                // block still runs before this return and disconnects.
                return 0;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            try {
                // The Integer is unboxed for the comparison. doInBackground never returns null, so
                // this cannot throw on that.
                if (listener != null && responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    listener.onAppNotFound(packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
