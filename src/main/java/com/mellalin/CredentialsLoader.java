/*
 * Obtains VPN credentials through a fixed pipeline: load() reads a JSON cache from shared
 * preferences on a background task, then onSharedPrefsLoaded either asks the API to verify the
 * cached username and password or requests fresh credentials. Both API calls reply through the two
 * Retrofit callbacks, which end in credentialLoadSuccess or credentialLoadFailure and so reach the
 * listener set with setLoaderListener. loadedCredentials is the shared state: the prefs task, the
 * callbacks and clearCache all write it, and a successful fresh load starts a background save of
 * it back to the cache. setProtocol must be called before load() to take effect, because the
 * protocol both filters the cache and picks the protocol string sent to the server.
 */
package com.mellalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mellalin.exceptions.ServerUnavailableException;
import com.mellalin.exceptions.SessionsExceedException;
import com.mellalin.exceptions.TrafficExceedException;
import com.mellalin.exceptions.UnauthorizedException;
import com.mellalin.pojo.CredentialsResponse;
import com.mellalin.pojo.ServerItem;
import com.mellalin.pojo.VerifyResponse;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CredentialsLoader {

    private Context context;
    private AFClientService api;
    private ResponseCallback<CredentialsResponse> loaderListener;
    /**
     * Null means nothing usable is held: no cache, a cache saved for another protocol, an expired
     * cache, a failed load or a cleared cache.
     */
    private CredentialsResponse loadedCredentials = null;
    /**
     * AUTO accepts a cache saved under any protocol and makes the request send plain "openvpn".
     */
    private Protocol protocol = Protocol.AUTO;

    /**
     * Each callback is created once per loader and reused for every request, so all replies update
     * the same loader state.
     */
    private Callback<VerifyResponse> verifyCb = new VerifyCallback();
    private Callback<CredentialsResponse> loadCb = new LoadCallback();

    CredentialsLoader(AFClientService api, Context context) {
        this.context = context;
        this.api = api;
    }

    /**
     * Needs loadedCredentials to be non-null; onSharedPrefsLoaded only calls this after checking
     * that.
     */
    private void checkSavedCredentialsOnline() {
        //credentials are loaded from prefs, we need to make sure they aren't expired yet
        api.getClient().verify(loadedCredentials.getUsername(),
                               loadedCredentials.getPassword(),
                               verifyCb);
    }

    /**
     * Drops the held credentials before reporting and wraps the cause with
     * ApiException.unexpected; with no listener set, the failure is not reported anywhere.
     */
    private void credentialLoadFailure(Throwable e) {
        loadedCredentials = null;
        if (loaderListener != null) loaderListener.failure(ApiException.unexpected(e));
    }

    private void credentialLoadSuccess() {
        if (loaderListener != null) loaderListener.success(loadedCredentials);
    }

    /**
     * Synchronized on the loader, the same lock CredentialsPrefsSaver takes, so a save that has
     * not yet entered its block sees null and does not write back the cache removed here; the
     * "country_key_ng" entry is removed as well.
     */
    synchronized void clearCache() {
        api.prefs().edit().remove("JSON_CACHE").remove("country_key_ng").apply();
        loadedCredentials = null;
    }

    /**
     * Clearing the country on api first makes loadCredentialsOnline send a null country instead of
     * the stored one.
     */
    private void forceLoadCredentialsOnline() {
        api.setCountry(null);
        loadCredentialsOnline();
    }

    /**
     * Maps protocol to the request string: TCP gives "openvpn-tcp", UDP gives "openvpn-udp", and
     * AUTO or any other value gives "openvpn". The reply arrives on loadCb.
     */
    private void loadCredentialsOnline() {
        //credentials are expired or not yet loaded, load them from server
        String protocolString = "openvpn";
        if (protocol == Protocol.TCP) {
            protocolString = "openvpn-tcp";
        } else if (protocol == Protocol.UDP) {
            protocolString = "openvpn-udp";
        }

        ServerItem country = api.getCountry();
        if (country != null) {
            api.getClient().credentials(api.token(), country.getCountry(), protocolString, loadCb);
        } else {
            api.getClient().credentials(api.token(), null, protocolString, loadCb);
        }
    }

    /**
     * The result comes back later through the loader listener, not as a return value; each call
     * starts a new AsyncTask.
     */
    public void load() {
        //asynchronously load credentials from prefs
        new CredentialsPrefsLoader().execute();
    }

    /**
     * Runs on the main thread from onPostExecute; a cache without an OpenVPN certificate is
     * treated the same as no cache.
     */
    private void onSharedPrefsLoaded() {
        if (loadedCredentials == null || loadedCredentials.getOpenvpnCert() == null) {
            //try to load credentials from API
            loadCredentialsOnline();
        } else {
            //check with API if the saved credentials are acutally valid
            checkSavedCredentialsOnline();
        }
    }

    void setLoaderListener(ResponseCallback<CredentialsResponse> cb) {
        loaderListener = cb;
    }

    void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    private class LoadCallback implements Callback<CredentialsResponse> {

        public void success(CredentialsResponse cr, Response response) {
            if (cr == null) {
                credentialLoadFailure(new Throwable("Unknown error while loading credentials onlines"));
            } else {
                // A non-null throwable means the result was not "OK"; for example "SESSION_EXCEED"
                // becomes a SessionsExceedException here.
                Throwable resultAsThrowable = cr.resultAsThrowable();
                if (resultAsThrowable != null) {
                    credentialLoadFailure(resultAsThrowable);
                } else {
                    // Set before the result check so the saver task started below has credentials
                    // to serialize.
                    loadedCredentials = cr;
                    if ("OK".equals(cr.getResult())) {
                        // The save runs in the background while the listener is told at once,
                        // without waiting for the cache write.
                        new CredentialsPrefsSaver().execute();
                        credentialLoadSuccess();
                    } else if ("SERVER_UNAVAILABLE".equals(cr.getResult())) {
                        credentialLoadFailure(new ServerUnavailableException());
                    } else if ("SESSIONS_EXCEED".equals(cr.getResult())) {
                        credentialLoadFailure(new SessionsExceedException());
                    } else if ("TRAFFIC_EXCEED".equals(cr.getResult())) {
                        credentialLoadFailure(new TrafficExceedException());
                    } else {
                        credentialLoadFailure(new ServerUnavailableException("Caused by unknown error"));
                    }
                }
            }
        }

        public void failure(RetrofitError error) {
            credentialLoadFailure(error);
        }
    }

    /**
     * Handles the check of cached credentials; an "INVALID" or "SERVER_UNAVAILABLE" answer, a
     * missing result or a non-authorization error falls back to requesting new credentials instead
     * of failing.
     */
    private class VerifyCallback implements Callback<VerifyResponse> {

        public void success(VerifyResponse verifyResponse, Response response) {
            // An empty reply body arrives as a null response and counts like a missing result.
            String result = verifyResponse == null ? null : verifyResponse.getResult();
            if(result == null) {
                //we can probably load credentials onlines, so lets try that
                loadCredentialsOnline();
            } else {
                if ("OK".equals(result)) {
                    credentialLoadSuccess();
                } else if("INVALID".equals(result)) {
                    //invalid credentials, lets try to get new ones
                    loadCredentialsOnline();
                } else if("SERVER_UNAVAILABLE".equals(result)) {
                    // Unlike "INVALID", this clears the stored country first, so the new request
                    // goes out without one.
                    forceLoadCredentialsOnline();
                } else if("SESSIONS_EXCEED".equals(result)) {
                    credentialLoadFailure(new SessionsExceedException());
                } else if("TRAFFIC_EXCEED".equals(result)) {
                    credentialLoadFailure(new TrafficExceedException());
                } else {
                    credentialLoadFailure(new ServerUnavailableException("Caused by unknown error"));
                }
            }
        }

        /**
         * Only an UnauthorizedException cause ends the load; network and other errors fall through
         * to a fresh credentials request.
         */
        public void failure(RetrofitError error) {
            if(error.getCause() instanceof UnauthorizedException) {
                //the server is running, but the connection was refused (invalid credentials etc)
                credentialLoadFailure(error.getCause());
            } else {
                //lets just get new credentials then
                loadCredentialsOnline();
            }
        }
    }

    /**
     * doInBackground assigns loadedCredentials off the main thread, then onPostExecute continues
     * the pipeline on the main thread.
     */
    private class CredentialsPrefsLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            //load credentials from prefs
            String rawValue = api.prefs().getString("JSON_CACHE", "");
            // A missing key returns the "" default, which is handled the same as a stored empty
            // string.
            if (TextUtils.isEmpty(rawValue)) {
                loadedCredentials = null;
            } else {
                CredentialsResponse cr = new Gson().fromJson(rawValue, CredentialsResponse.class);
                if (!cr.isProtocolEquals(protocol)) {
                    //they were saved on a different protocol, force loading new ones
                    loadedCredentials = null;
                } else {
                    //check to see if they have expired
                    if (cr.getExpireTime() > System.currentTimeMillis()) {
                        loadedCredentials = cr;
                    } else {
                        loadedCredentials = null;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            onSharedPrefsLoaded();
        }
    }

    private class CredentialsPrefsSaver extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            //save credentials cache, unless clearCache ran first on this loader
            synchronized (CredentialsLoader.this) {
                if (loadedCredentials != null) {
                    String json = new Gson().toJson(loadedCredentials);
                    SharedPreferences.Editor prefsEditor = api.prefs().edit();
                    // Same key the prefs loader reads back on the next load().
                    prefsEditor.putString("JSON_CACHE", json);
                    prefsEditor.apply();
                }
            }
            return null;
        }
    }
}
