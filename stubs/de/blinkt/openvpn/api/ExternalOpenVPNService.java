/*
 * Stand-in for the OpenVPN engine service (de.blinkt.openvpn.api.ExternalOpenVPNService). It runs no
 * tunnel: it takes the config, reports WAIT, AUTH, GET_CONFIG, ASSIGN_IP, ADD_ROUTES and CONNECTED
 * through the status callbacks, and EXITING then NOPROCESS on disconnect. Traffic is the device's
 * byte counters counted from the moment CONNECTED was reached; the last session's totals stay
 * readable after disconnect until the next start.
 */
package de.blinkt.openvpn.api;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExternalOpenVPNService extends Service {

    private static final String[] CONNECT_STEPS = {"WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP", "ADD_ROUTES", "CONNECTED"};
    private static final long STEP_MILLIS = 200;

    private final List<IOpenVPNStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String state = "NOPROCESS";
    private long startTime;
    private long rxAtStart;
    private long txAtStart;
    private long rxTotal;
    private long txTotal;

    private final IOpenVPNAPIService.Stub binder = new IOpenVPNAPIService.Stub() {
        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException {
            callbacks.add(callback);
            callback.newStatus(null, state, "", "");
        }

        @Override
        public void unregisterStatusCallback(IOpenVPNStatusCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void configure(int notificationIconResId, String vpnName) {
        }

        @Override
        public void startVPN(String inlineConfig) {
            handler.removeCallbacksAndMessages(null);
            rxTotal = 0;
            txTotal = 0;
            for (int i = 0; i < CONNECT_STEPS.length; i++) {
                final String step = CONNECT_STEPS[i];
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("CONNECTED".equals(step)) {
                            startTime = System.currentTimeMillis();
                            rxAtStart = TrafficStats.getTotalRxBytes();
                            txAtStart = TrafficStats.getTotalTxBytes();
                        }
                        report(step);
                    }
                }, i * STEP_MILLIS);
            }
        }

        @Override
        public void disconnect() {
            handler.removeCallbacksAndMessages(null);
            if ("CONNECTED".equals(state)) {
                rxTotal = TrafficStats.getTotalRxBytes() - rxAtStart;
                txTotal = TrafficStats.getTotalTxBytes() - txAtStart;
            }
            report("EXITING");
            report("NOPROCESS");
        }

        @Override
        public TrafficStatus getTrafficStats() {
            if ("CONNECTED".equals(state)) {
                return new TrafficStatus(startTime, TrafficStats.getTotalRxBytes() - rxAtStart,
                        TrafficStats.getTotalTxBytes() - txAtStart);
            }
            return new TrafficStatus(startTime, rxTotal, txTotal);
        }
    };

    private void report(String newState) {
        state = newState;
        for (IOpenVPNStatusCallback callback : callbacks) {
            try {
                callback.newStatus(null, newState, "", "");
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
