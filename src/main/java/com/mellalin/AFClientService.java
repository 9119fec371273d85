/*
 * Provides a singleton client for a remote REST API that keeps a login session in memory and in
 * SharedPreferences. The Builder from newBuilder stores the Application context, host, carrier id
 * and timeout; build() runs init(), which creates a Retrofit client over OkHttp and restores any
 * saved session. Login, subscriber and logout wrap the caller's ResponseCallback in a Retrofit
 * Callback, kept in a concurrent map under a random id until it fires. token() reads the access
 * token from the current session for authenticated calls, and credential requests go through a new
 * CredentialsLoader each time. newBuilder(...).build() must run first, because appContext and
 * client stay null until then.
 */
package com.mellalin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jakewharton.retrofit.Ok3Client;
import com.mellalin.exceptions.UnauthorizedException;
import com.mellalin.pojo.CredentialsResponse;
import com.mellalin.pojo.LoginResponse;
import com.mellalin.pojo.LogoutResponse;
import com.mellalin.pojo.ServerItem;
import com.mellalin.pojo.ServersResponse;
import com.mellalin.pojo.SubscriberResponse;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import okhttp3.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * <b>AFClientService - public api for Android service</b>
 *
 *
 */

public class AFClientService {


    /**
     * This class never reads these three keys itself.
     */
    public static final String KEY_CONNECTION_POLICY = "connectionpolicy";
    public static final String KEY_DISCONNECTNOWIFI = "disconnectnonwifi";
    public static final String KEY_SCREENOFF = "screenoff";

    /**
     * prefs() opens the SharedPreferences file named by KEY_PREFS, not PREFS_NAME; KEY_SESSION
     * names the entry that holds the session JSON.
     */
    public static final String PREFS_NAME = "com.northghost.mellalin.prefs";
    public static final String KEY_PREFS = "NORTHGHOST_SHAREDPREFS_KEY";
    static final String KEY_SESSION = "NORTHGHOST_SESSION_KEY";


    /**
     * init() requires host and carrierId; apiTimeout is in seconds and applies separately to
     * connect, read and write.
     */
    private String host;
    private String carrierId;
    private int apiTimeout = 15;
    /**
     * Holds the loader from the latest getCredentials call, so clearCache can reach the loader
     * whose cache write may still be pending.
     */
    private CredentialsLoader credentialsLoader;

    private final Converter gsonUnderscoreConverter = new GsonUnderscoreConverter();

    /**
     * A null session is what isLoggedIn, token and logout treat as logged out.
     */
    private LoginResponse session;
    private CakeClient client;

    /**
     * Each in-flight Retrofit callback is stored under a random UUID after its call is issued, and
     * removed in success or failure; this keeps it referenced while the request is pending.
     */
    private Map<String, Callback> internalCallbacks = new ConcurrentHashMap<>();
    @SuppressLint("StaticFieldLeak")
    private static AFClientService instance;
    /**
     * Set by the Builder constructor and used by prefs() and the device lookups in login, so no
     * preference access works before newBuilder.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application appContext;

    private AFClientService() {
    }

    /**
     * A new OkHttpClient is built from apiTimeout each time init runs, so setTimeout has to come
     * before build().
     */
    private OkHttpClient defaultOkHttpClient() {
        return new OkHttpClient.Builder().connectTimeout(apiTimeout, TimeUnit.SECONDS).readTimeout(apiTimeout, TimeUnit.SECONDS).writeTimeout(apiTimeout, TimeUnit.SECONDS).build();
    }

    /**
     * Returns the shared service instance.
     *
     * @return service instance
     */
    public static AFClientService getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (instance == null) {
            instance = new AFClientService();
        }
        return instance;
    }

    private void init() {
        // Precondition for build(): an empty or null host or carrierId throws here, before any
        // client or session is set up.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(carrierId))
            throw new ApiException("AFClientService is not configured properly. hostUrl and carrierId are required parameters.");
        // Requests go through the query-parameter interceptor, bodies through the underscore Gson
        // converter, and errors through NetworkErrorHandler over OkHttp with the configured
        // timeouts.
        client = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(host)
                .setConverter(gsonUnderscoreConverter)
                .setErrorHandler(new NetworkErrorHandler())
                .setRequestInterceptor(requestInterceptor)
                .setClient(new Ok3Client(defaultOkHttpClient()))
                .build()
                .create(CakeClient.class);

        // Runs after the client exists, so a restored session's token is usable at once.
        loadSession();
    }

    private void loadSession() {
        String session_json = prefs().getString(KEY_SESSION, "");
        if (!TextUtils.isEmpty(session_json)) {
            try {
                // Plain Gson with no naming policy matches storeSession, which writes with plain
                // Gson too, so field names round-trip.
                session = new Gson().fromJson(session_json, LoginResponse.class);
            } catch (JsonSyntaxException e) {
                // Unparseable stored JSON is treated as logged out and wiped, together with the
                // loader cache.
                session = null;
                destroySession();
            }
        }
    }

    /**
     * Login by username and password
     */
    private void login(String username, String password, String captchaToken, ResponseCallback<LoginResponse> responseCallback) {
        // Random key under which this request's callback is held in internalCallbacks.
        final String requesId = UUID.randomUUID().toString();
        String phoneId = InternalHelper.getAndroidId(appContext);
        String mcc = InternalHelper.getCellularMcc(appContext);
        String mnc = InternalHelper.getCellularMnc(appContext);
        String model_and_brand = InternalHelper.getDeviceName();
        Callback<LoginResponse> internalCallback = new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                if (loginResponse != null) {
                    // A non-null throwable from resultAsThrowable turns an HTTP success into a
                    // failure for the caller; only a null result stores the session.
                    Throwable cause = loginResponse.resultAsThrowable();
                    if (cause == null) {
                        // The session is persisted before the caller is notified, so isLoggedIn is
                        // already true inside the callback.
                        AFClientService.this.setSession(loginResponse);
                        responseCallback.success(loginResponse);
                    } else {
                        responseCallback.failure(ApiException.unexpected(cause));
                    }
                    internalCallbacks.remove(requesId);
                } else {
                    responseCallback.failure(ApiException.unexpected(new NullPointerException("LoginResponse is null")));
                    internalCallbacks.remove(requesId);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The RetrofitError's cause is passed on when present; otherwise the error itself
                // is wrapped.
                responseCallback.failure(ApiException.unexpected(error.getCause() != null ? error.getCause() : error));
                internalCallbacks.remove(requesId);
            }
        };
        // Sends the configured carrierId, the fixed platform value "android", and the device id,
        // model and cellular codes read above.
        client.login(username, password, captchaToken, carrierId, phoneId, "android", model_and_brand,
                mnc, mcc, internalCallback);
        internalCallbacks.put(requesId, internalCallback);
    }

    /**
     * For {"countries":[{"country":"de","servers":"3"}]} this yields one ServerItem("de", 3);
     * "servers" is read as a string and parsed with Integer.parseInt, and a JSONException leaves
     * only the entries parsed before it.
     */
    private ServersResponse readServersFromAsset(Activity activity) {
        List<ServerItem> items = new ArrayList<>(0);
        ServersResponse serversResponse = new ServersResponse();
        try {
            JSONObject root = new JSONObject(loadJSONFromAsset(activity));
            JSONArray countries = root.getJSONArray("countries");
            for (int i = 0; i < countries.length(); i++) {
                JSONObject countryJson = countries.getJSONObject(i);
                String country = countryJson.getString("country");
                String servers = countryJson.getString("servers");
                items.add(new ServerItem(country, Integer.parseInt(servers)));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Countries are set even after a parse error, so the response holds an empty or partial
        // list rather than null.
        serversResponse.setCountries(items);
        return serversResponse;
    }

    /**
     * Saves the current LoginResponse to storage.
     */


    private void storeSession() {
        // Gson writes a null session as the text "null", which is stored; loadSession later reads
        // that back as a null session.
        String json = new Gson().toJson(session);
        if (!TextUtils.isEmpty(json)) {
            SharedPreferences.Editor edit = prefs().edit();
            edit.putString(KEY_SESSION, json);
            // apply() writes in the background, so the in-memory session is current before the
            // file is.
            edit.apply();
        }
    }

    /**
     * Clears the credentials loader cache.
     */
    public void clearCache() {
        // The latest loader is cleared itself, so a cache write still pending there is dropped.
        CredentialsLoader credentialsLoader = this.credentialsLoader != null ? this.credentialsLoader : new CredentialsLoader(this, appContext);
        // When getCredentials has not been called yet, a new loader bound to appContext is built
        // only to clear the cache.
        credentialsLoader.clearCache();
    }

    /**
     * Deletes user session
     */
    public void destroySession() {
        // The cache is cleared and the stored entry removed before the field is nulled, so both
        // memory and storage end up logged out.
        clearCache();
        SharedPreferences.Editor edit = prefs().edit();
        edit.remove(KEY_SESSION);
        edit.apply();
        session = null;
    }

    CakeClient getClient() {
        // Null until build() has run init().
        return this.client;
    }

    public ServerItem getCountry() {
        // setCountry writes this entry; an empty result means no country has been chosen, and null
        // is returned.
        String json = prefs().getString("country_key_ng", "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ServerItem.class);
    }

    /**
     * Loads credentials using the given protocol.
     *
     * @param protocol protocol to request credentials for
     * @param listener Callback to handle response
     * @see CredentialsResponse
     */
    public void getCredentials(Protocol protocol, ResponseCallback<CredentialsResponse> listener) {
        // Each call replaces the field, and protocol and listener are set before load() starts.
        credentialsLoader = new CredentialsLoader(this, appContext);
        credentialsLoader.setProtocol(protocol);
        credentialsLoader.setLoaderListener(listener);
        credentialsLoader.load();
    }

    /**
     * Loads credentials using the loader's default protocol.
     *
     * @param listener Callback to handle response
     * @see CredentialsResponse
     */
    public void getCredentials(ResponseCallback<CredentialsResponse> listener) {
        // No protocol is set, so the loader uses its own default.
        credentialsLoader = new CredentialsLoader(this, appContext);
        credentialsLoader.setLoaderListener(listener);
        credentialsLoader.load();
    }

    public void getServers(ResponseCallback<ServersResponse> responseCallback, Activity activity) {
        // Runs synchronously with no network call: the callback fires on the calling thread before
        // getServers returns.
        responseCallback.success(readServersFromAsset(activity));
    }

    /**
     * returns LoginResponse session, if it exist, otherwise NULL is returned
     *
     * @return LoginResponse object or null
     */
    public LoginResponse getSession() {
        return session;
    }

    /**
     * Get a Subscriber details
     */
    public void getSubscriber(final ResponseCallback<SubscriberResponse> callback) {
        final String requesId = UUID.randomUUID().toString();
        Callback<SubscriberResponse> internalCallback = new Callback<SubscriberResponse>() {
            @Override
            public void success(SubscriberResponse subscriberResponse, Response response) {
                callback.success(subscriberResponse);
                internalCallbacks.remove(requesId);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(ApiException.unexpected(error.getCause() != null ? error.getCause() : error));
                internalCallbacks.remove(requesId);
            }
        };
        // token() is null when there is no session, and that null is sent as is.
        client.subscriber(token(), internalCallback);
        internalCallbacks.put(requesId, internalCallback);
    }

    /**
     * check if user is logged in and returns TRUE or FALSE depending on state
     *
     * @return true or false state
     */
    public boolean isLoggedIn() {
        // Checks only the in-memory session, which after build() includes one restored from
        // storage.
        return session != null;
    }

    public String loadJSONFromAsset(Activity activity) {
        try {
            // Reads assets/country.json into one buffer and decodes it as UTF-8; an IOException is
            // printed and null is returned.
            InputStream is = activity.getAssets().open("country.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Login by username and password.
     */
    public void login(String username, String password, ResponseCallback<LoginResponse> callback) {
        // The public login sends no captcha token.
        login(username, password, null, callback);
    }

    /**
     * Do logout server call.
     *
     * @param callback Callback to handle response. Without a session it receives LogoutResponse.OK() at once.
     * @see LogoutResponse
     */
    public void logout(final ResponseCallback<LogoutResponse> callback) {
        if (getSession() == null) {
            // With no session, the caller gets success at once and no request is made.
            callback.success(LogoutResponse.OK());
            return;
        }
        final String requesId = UUID.randomUUID().toString();
        Callback<LogoutResponse> internalCallback = new Callback<LogoutResponse>() {
            @Override
            public void success(LogoutResponse logoutResponse, Response response) {
                callback.success(logoutResponse);
                internalCallbacks.remove(requesId);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(ApiException.unexpected(error.getCause() != null ? error.getCause() : error));
                internalCallbacks.remove(requesId);
            }
        };
        // token() is read before destroySession runs, so the request still carries the old token
        // while the local session is cleared right away, whatever the server answers.
        client.logout(token(), internalCallback);
        internalCallbacks.put(requesId, internalCallback);
        destroySession();
    }

    public Builder newBuilder(Application context) {
        return new Builder(context);
    }

    SharedPreferences prefs() {
        // Private mode file named by KEY_PREFS; needs appContext set by the Builder.
        return appContext.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
    }

    public void setCountry(ServerItem serverCountry) {
        SharedPreferences.Editor edit = prefs().edit();
        Gson gson = new Gson();
        // Null removes both country keys, while a country writes only "country_key_ng"; the loader
        // cache is cleared either way, so each country change empties it.
        if (serverCountry == null) {
            edit.remove("country_key_ng");
            edit.remove("country_id_flag");
        } else {
            edit.putString("country_key_ng", gson.toJson(serverCountry));
        }
        clearCache();
        edit.apply();
    }

    public void setSession(LoginResponse session) {
        // Also persists the value, so a later build() restores it through loadSession.
        this.session = session;
        storeSession();
    }

    /**
     * return token user session
     */
    public String token() {
        // Null when logged out.
        return session != null ? session.getAccessToken() : null;
    }

    /**
     * Maps between JSON keys in lower_case_with_underscores and camelCase fields, for both
     * responses and request bodies.
     */
    class GsonUnderscoreConverter implements Converter {

        private String streamToString(InputStream input) throws IOException {
            BufferedReader br;
            StringBuilder sb;
            String line;
            // An IOException while reading goes to the caller, so a cut-off body is not parsed.
            br = new BufferedReader(new InputStreamReader(input));
            sb = new StringBuilder();
            while ((line = br.readLine()) != null) sb.append(line);
            return sb.toString();
        }

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            try {
                // Response JSON keys in lower_case_with_underscores map to camelCase fields. An
                // IOException while reading the body becomes a ConversionException, so the call fails.
                return new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create().fromJson(streamToString(body.in()), type);
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice and output is non-null.
            TypedOutput output = null;
            try {
                output = new JsonTypedOutput(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create().toJson(object).getBytes("UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return output;
        }
    }

    /**
     * Builder to build instance of AFClientService.
     */
    public class Builder {

        /**
         * Setting the static context here means prefs() works once newBuilder has been called,
         * even before build().
         */
        public Builder(Application context) {
            AFClientService.appContext = context;
        }

        public AFClientService build() {
            // Each build() builds a new client on the same singleton and reloads the stored
            // session.
            init();
            return AFClientService.this;
        }

        /**
         * Set carrierId for this application. This is a required parameter.
         */
        public Builder setCarrierId(String carrierId) {
            AFClientService.this.carrierId = carrierId;
            return this;
        }

        public Builder setConnectionRetries(int retries) {
            return this;
        }

        /**
         * Set host url. This is a required parameter.
         */
        public Builder setHostUrl(String host) {
            AFClientService.this.host = host;
            return this;
        }

        /**
         * Overrides default api server timeout.
         *
         * @param timeout in seconds.
         */
        public Builder setTimeout(int timeout) {
            // Read only in defaultOkHttpClient during init, so it has no effect after build().
            AFClientService.this.apiTimeout = timeout;
            return this;
        }
    }

    class SdkVersionInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade request) {
            // Every request made through the client gets this query parameter.
            request.addQueryParam("sdk_version", "1.0.2");
        }
    }

    final RequestInterceptor requestInterceptor = new SdkVersionInterceptor();

    private class NetworkErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            Response response = cause.getResponse();
            // A 401 response becomes an UnauthorizedException wrapping the error; other statuses,
            // and network failures with no response, return the RetrofitError unchanged.
            if (response != null && response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return new UnauthorizedException(cause);
            }
            return cause;
        }
    }
}
