package com.renrelix.fsdk.callmonitor.component;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;

import com.renrelix.fsdk.callmonitor.dispatch.CallStateHandler;
import com.renrelix.fsdk.callmonitor.model.CallMessage;

/**
 * Listens to the phone's call state and hands every change to CallStateHandler, which runs on a
 * worker thread because it looks numbers up over the network.
 */
public class CallMonitorService extends Service {
    public static final String TAG = "CallMonitorService";
    public static PhoneStateListener phoneStateListener;
    public static long listenStartTime;
    public static CallMessageHandler callMessageHandler;

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, CallMonitorService.class));
        } catch (RuntimeException e) {
            // Android 8+ refuses to start a service from the background.
            e.printStackTrace();
        }
    }

    /** Queues call messages for the worker thread. */
    public static final class CallMessageHandler {
        final Handler handler;

        CallMessageHandler(Handler handler) {
            this.handler = handler;
        }

        public void handle(CallMessage callMessage) {
            Message.obtain(handler, 0, callMessage).sendToTarget();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here, on the main thread, so the float windows' handlers belong to it.
        CallStateHandler callStateHandler = new CallStateHandler(this);
        HandlerThread worker = new HandlerThread(TAG);
        worker.start();
        callMessageHandler = new CallMessageHandler(new Handler(worker.getLooper(), callStateHandler));
        new Handler(Looper.getMainLooper()).post(new PhoneListenerStarter(this));
        // Outgoing calls: the number dialled, as state 3.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (callMessageHandler != null) {
                    callMessageHandler.handle(new CallMessage(3, intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER), false));
                }
            }
        }, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
