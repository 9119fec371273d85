/*
 * Wraps a bound OpenVPN remote service behind a process-wide singleton that apps drive with
 * credentials and observe through weakly held listeners. A caller gets the instance and sets
 * context, name, icon and listeners via newBuilder. It then calls onStart to start and bind
 * ExternalOpenVPNService; once bound, the status callback is registered and the service
 * configured. connect asks for VPN permission through VpnService.prepare, and a positive
 * onActivityResult for code 4658 leads to connectVPN, which builds a config from the stored
 * credentials and starts the tunnel. Status strings from the service are mapped to
 * VPNConnectionState and posted to the main thread, where the state is stored and listeners are
 * notified.
 */
package com.mellalin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mellalin.pojo.CredentialsResponse;

import de.blinkt.openvpn.api.ExternalOpenVPNService;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;
import de.blinkt.openvpn.api.TrafficStatus;
import de.blinkt.openvpn.core.ExternalTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AFConnectionService {
    @SuppressLint("StaticFieldLeak")
    private static AFConnectionService instance;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Weak references let registered listeners be garbage-collected; cleared entries are pruned
     * while notifying. Copy-on-write lists allow remove inside the for-each loops without
     * ConcurrentModificationException.
     */
    private List<WeakReference<ServiceConnectionCallbacks>> connectionCallbacksListeners = new CopyOnWriteArrayList<>();
    private CredentialsResponse credentials;
    /**
     * Last state passed to onVPNConnectionStateChanged; disconnect reads it to decide whether the
     * remote call is needed.
     */
    private VPNConnectionState connectionState = VPNConnectionState.NOT_CONNECTED;
    /**
     * Set only by the Builder constructor; onStart, onStop, connect, connectVPN and the status
     * callback all dereference it, so newBuilder must run first.
     */
    private Context context;
    private int iconResId;
    private List<WeakReference<VPNConnectionStateListener>> connectionStateListeners = new CopyOnWriteArrayList<>();
    private Protocol protocol = Protocol.AUTO;
    /**
     * Non-null from ServiceConnect.onServiceConnected until onServiceDisconnected; connectVPN,
     * getTrafficStats, onDestroy and isServiceConnected test it for null.
     */
    private IOpenVPNAPIService openVPNAPIService;
    /**
     * One callback object, so the same instance that was registered can later be unregistered.
     */
    private IOpenVPNStatusCallback serviceCallback =
            new ServiceCallback();
    private ServiceConnection serviceConnection = new ServiceConnect();
    /**
     * Sent with iconResId to configure when the service binds, so setName and setNotificationIcon
     * must be called before the binding completes to take effect.
     */
    private String vpnName = "Unnamed VPN";

    /**
     * Its only caller is onActivityResult after permission is granted; both early returns report
     * NOT_CONNECTED so listeners leave the CONNECTING state.
     */
    private void connectVPN() {
        if (credentials == null) {
            onVPNConnectionStateChanged(VPNConnectionState.NOT_CONNECTED);
            return;
        }

        if (openVPNAPIService == null) {
            onVPNConnectionStateChanged(VPNConnectionState.NOT_CONNECTED);
            return;
        }

        try {
            // Fills a template from the stored credentials' fields; the resulting String is handed
            // directly to startVPN.
            String vpnConfig = VPNConfig.createVPNConfigFromTemplate(
                    context,
                    credentials.getProtocol(),
                    credentials.getIp(),
                    credentials.getPort(),
                    credentials.getUsername(),
                    credentials.getPassword(),
                    credentials.getOpenvpnCert()
            );
            openVPNAPIService.startVPN(vpnConfig);
        } catch (Throwable e) {
            // Building the config (a missing credential field) or starting failed: nothing runs.
            onVPNConnectionStateChanged(VPNConnectionState.NOT_CONNECTED);
        }
    }

    public static AFConnectionService getInstance() {
        if (instance == null) {
            instance = new AFConnectionService();
        }

        return instance;
    }

    /**
     * Stores the credentials and reports CONNECTING before permission is known. VpnService.prepare
     * returns null when permission already exists, so the result path is entered directly with
     * RESULT_OK; otherwise the consent intent is launched with request code 4658, and the host
     * activity must forward its result to onActivityResult.
     */
    public void connect(CredentialsResponse credentials, Activity activity) {
        this.credentials = credentials;
        onVPNConnectionStateChanged(VPNConnectionState.CONNECTING);

        try {
            Intent intent = VpnService.prepare(context);
            if (intent == null) {
                context.sendBroadcast(ExternalTracker.trackingIntent("prepare", "result", "null"));
                onActivityResult(4658, Activity.RESULT_OK, null);
            } else {
                context.sendBroadcast(ExternalTracker.trackingIntent("prepare", "result", "notnull"));
                // With a null activity the consent screen is never shown; listeners only hear
                // onVPNPermissionRequested, and the state stays CONNECTING.
                if (activity != null) {
                    try {
                        activity.startActivityForResult(intent, 4658);
                    } catch (ActivityNotFoundException e) {
                        // When no activity can handle the consent intent, the flow continues as if
                        // permission were granted and skips the permission-requested notice.
                        onActivityResult(4658, Activity.RESULT_OK, null);
                        return;
                    }
                }
                onVPNPermissionRequested();
            }
        } catch (Exception e) {
            // Any failure in this method, for example a null context, reports NOT_CONNECTED.
            onVPNConnectionStateChanged(VPNConnectionState.NOT_CONNECTED);
        }
    }

    public void disconnect() {
        // Skips the remote call when already disconnected; openVPNAPIService may still be null
        // here if the service is unbound, and then, as when the call fails, no tunnel is left
        // to wait for.
        if (connectionState != VPNConnectionState.NOT_CONNECTED) {
            try {
                openVPNAPIService.disconnect();
            } catch (Throwable e) {
                onVPNConnectionStateChanged(VPNConnectionState.NOT_CONNECTED);
            }
        }
    }

    /**
     * Returns a fresh object on every call. Without a bound service, with a null status, or on any
     * failure, it carries bytesIn 0, bytesOut 0, empty lists and the current time as start time.
     */
    public TrafficStats getTrafficStats() {
        TrafficStats trafficStats = new TrafficStats();
        trafficStats.setStartTime(System.currentTimeMillis());

        if (openVPNAPIService != null) {
            try {
                TrafficStatus serviceTrafficStats = openVPNAPIService.getTrafficStats();
                if (serviceTrafficStats != null) {
                    trafficStats.setBytesIn(serviceTrafficStats.getTrafficIn());
                    trafficStats.setBytesOut(serviceTrafficStats.getTrafficOut());

                    trafficStats.setStartTime(serviceTrafficStats.getStartTime());

                    trafficStats.setAllTrafficIn(serviceTrafficStats.getAllTrafficIn());
                    trafficStats.setAllTrafficOut(serviceTrafficStats.getAllTrafficOut());
                }
            } catch (Throwable e) {
            }
        }

        return trafficStats;
    }

    public VPNConnectionState getVPNConnectionState() {
        return connectionState;
    }

    public boolean isServiceConnected() {
        return openVPNAPIService != null;
    }

    public Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Only request code 4658 is handled; other codes pass through the switch untouched. On
     * RESULT_OK listeners hear granted, then CONNECTING again, and connectVPN starts; any other
     * result, such as a cancelled dialog, reports denied and NOT_CONNECTED.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4658:
                if (resultCode == Activity.RESULT_OK) {
                    onVPNPermissionGranted(true);
                    onVPNConnectionStateChanged(VPNConnectionState.CONNECTING);
                    connectVPN();
                } else {
                    onVPNPermissionGranted(false);
                    onVPNConnectionStateChanged(VPNConnectionState.NOT_CONNECTED);
                }
                break;
        }
    }

    /**
     * Forwards to each live ServiceConnectionCallbacks. ServiceConnect passes 0 when the service
     * disconnects and 1 when registering or configuring fails after binding.
     */
    public void onConnectionSuspended(int errorCode) {
        for (WeakReference<ServiceConnectionCallbacks> listenerRef : connectionCallbacksListeners) {
            ServiceConnectionCallbacks listener = listenerRef.get();
            if (listener != null) {
                listener.onConnectionSuspended(errorCode);
            } else {
                connectionCallbacksListeners.remove(listenerRef);
            }
        }
    }

    /**
     * Drops all listeners and unregisters the status callback but leaves the binding in place;
     * onStop is what unbinds.
     */
    public void onDestroy() {
        connectionStateListeners.clear();
        connectionCallbacksListeners.clear();

        try {
            if (openVPNAPIService != null) {
                openVPNAPIService.unregisterStatusCallback(serviceCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onServiceConnected() {
        for (WeakReference<ServiceConnectionCallbacks> listenerRef : connectionCallbacksListeners) {
            ServiceConnectionCallbacks listener = listenerRef.get();
            if (listener != null) {
                listener.onConnected();
            } else {
                connectionCallbacksListeners.remove(listenerRef);
            }
        }
    }

    /**
     * startService before bindService keeps the service running after onStop unbinds; with
     * BIND_AUTO_CREATE alone, its life would follow this binding.
     */
    public void onStart() {
        context.startService(new Intent(context, ExternalOpenVPNService.class));
        context.bindService(new Intent(context, ExternalOpenVPNService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * unbindService throws IllegalArgumentException when nothing is bound, such as onStop without
     * onStart; it is logged and ignored.
     */
    public void onStop() {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the state before notifying, so getVPNConnectionState matches what listeners are told.
     * Listeners that are finishing activities or already collected are removed instead of called.
     */
    public void onVPNConnectionStateChanged(VPNConnectionState connectionState) {
        this.connectionState = connectionState;
        for (WeakReference<VPNConnectionStateListener> listenerRef : connectionStateListeners) {
            VPNConnectionStateListener listener = listenerRef.get();
            if (listener instanceof Activity && ((Activity) listener).isFinishing()) {
                connectionStateListeners.remove(listenerRef);
            } else if (listener != null) {
                listener.onVPNConnectionStateChanged(connectionState);
            } else {
                connectionStateListeners.remove(listenerRef);
            }
        }
    }

    public void onVPNPermissionGranted(boolean granted) {
        for (WeakReference<VPNConnectionStateListener> listenerRef : connectionStateListeners) {
            VPNConnectionStateListener listener = listenerRef.get();
            if (listener != null) {
                listener.onVPNPermissionGranted(granted);
            } else {
                connectionStateListeners.remove(listenerRef);
            }
        }
    }

    public void onVPNPermissionRequested() {
        for (WeakReference<VPNConnectionStateListener> listenerRef : connectionStateListeners) {
            VPNConnectionStateListener listener = listenerRef.get();
            if (listener != null) {
                listener.onVPNPermissionRequested();
            } else {
                connectionStateListeners.remove(listenerRef);
            }
        }
    }

    public interface ServiceConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int errorcode);
    }

    /**
     * Holder filled by getTrafficStats; the setters store the given lists themselves, so the
     * getters return the same list objects that were set.
     */
    public static class TrafficStats {
        private List<Long> allTrafficIn = new ArrayList<>();
        private List<Long> allTrafficOut = new ArrayList<>();
        private long bytesIn = 0;
        private long bytesOut = 0;
        private long startTime = 0;

        public List<Long> getAllTrafficIn() {
            return allTrafficIn;
        }

        public List<Long> getAllTrafficOut() {
            return allTrafficOut;
        }

        public long getBytesIn() {
            return bytesIn;
        }

        public long getBytesOut() {
            return bytesOut;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setAllTrafficIn(List<Long> allTrafficIn) {
            this.allTrafficIn = allTrafficIn;
        }

        public void setAllTrafficOut(List<Long> allTrafficOut) {
            this.allTrafficOut = allTrafficOut;
        }

        public void setBytesIn(long bytesIn) {
            this.bytesIn = bytesIn;
        }

        public void setBytesOut(long bytesOut) {
            this.bytesOut = bytesOut;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * DISCONNECTING is produced only from the service's EXITING status.
     */
    public enum VPNConnectionState {NOT_CONNECTED, DISCONNECTING, CONNECTING, CONNECTED}

    /**
     * Inner class that writes directly into the enclosing instance; build returns that same
     * object, so each setter takes effect immediately, and every newBuilder call replaces the
     * stored context.
     */
    public class Builder {
        private Builder(Context context) {
            AFConnectionService.this.context = context;
        }

        /**
         * Held weakly, so the caller must keep its own strong reference or the listener may be
         * collected and dropped silently.
         */
        public Builder addConnectionCallbacksListener(ServiceConnectionCallbacks listener) {
            AFConnectionService.this.connectionCallbacksListeners.add(new WeakReference<>(listener));
            return this;
        }

        public Builder addVPNConnectionStateListener(VPNConnectionStateListener listener) {
            connectionStateListeners.add(new WeakReference<>(listener));
            return this;
        }

        public AFConnectionService build() {
            return AFConnectionService.this;
        }

        public Builder setName(String name) {
            vpnName = name;
            return this;
        }

        public Builder setNotificationIcon(int iconResId) {
            AFConnectionService.this.iconResId = iconResId;
            return this;
        }
    }

    public interface VPNConnectionStateListener {
        void onVPNConnectionStateChanged(VPNConnectionState connectionState);

        void onVPNPermissionGranted(boolean granted);

        void onVPNPermissionRequested();
    }

    /**
     * Called by the remote service through AIDL, on a binder thread rather than the main thread.
     * It maps status names to the four states and posts the result to the main looper, so
     * listeners run on the UI thread.
     */
    private class ServiceCallback extends IOpenVPNStatusCallback.Stub {
        public void newStatus(String uuid, String status, String message, String level) throws RemoteException {
            VPNConnectionState state;
            switch (status) {
                case "CONNECTED":
                    state = VPNConnectionState.CONNECTED;
                    break;
                case "EXITING":
                    state = VPNConnectionState.DISCONNECTING;
                    break;
                case "NOPROCESS":
                    state = VPNConnectionState.NOT_CONNECTED;
                    break;
                case "VPN_GENERATE_CONFIG":
                case "CONNECTING":
                case "RESOLVE":
                case "TCP_CONNECT":
                case "RECONNECTING":
                case "CONNECTRETRY":
                case "AUTH_PENDING":
                case "WAIT":
                case "AUTH":
                case "GET_CONFIG":
                case "ASSIGN_IP":
                case "ADD_ROUTES":
                    state = VPNConnectionState.CONNECTING;
                    break;
                // Any status not listed above maps to NOT_CONNECTED.
                default:
                    state = VPNConnectionState.NOT_CONNECTED;
            }

            Log.d(TAG, "ServiceCallback state: " + status);
            // Copied to a final local because the anonymous Runnable can capture only effectively
            // final variables.
            final VPNConnectionState connectionState = state;
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onVPNConnectionStateChanged(connectionState);
                }
            });
        }
    }

    private class ServiceConnect implements ServiceConnection {
        /**
         * Registers the status callback, then sends icon and name, then tells listeners; a failure
         * at any step reports suspension with code 1 instead of onConnected.
         */
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            openVPNAPIService = IOpenVPNAPIService.Stub.asInterface(iBinder);
            try {
                openVPNAPIService.registerStatusCallback(serviceCallback);
                openVPNAPIService.configure(iconResId, vpnName);
                AFConnectionService.this.onServiceConnected();
            } catch (Throwable e) {
                onConnectionSuspended(1);
            }
            System.out.println("componentName = service connected ===============================>");
        }

        public void onServiceDisconnected(ComponentName componentName) {
            try {
                openVPNAPIService.unregisterStatusCallback(serviceCallback);
            } catch (Throwable e) {
                // A dead service cannot be unregistered from; the loss is reported once below.
                e.printStackTrace();
            }
            // Cleared so that isServiceConnected reports false and connectVPN refuses to start
            // until the next bind.
            openVPNAPIService = null;
            onConnectionSuspended(0);
            System.out.println("componentName = service dis connected ===============================>");
        }
    }
}
