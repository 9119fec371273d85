package com.selleto.android.measurement;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selleto.android.SelletoLogger;
import com.selleto.android.task.TaskFactory;

/**
 * Runs the task that a Selleto intent names by its action (config fetch, install, identify, referrer),
 * with the intent's extras.
 */
public class MeasurementService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                TaskFactory.get().createTask(this, intent.getAction()).doTask(intent.getExtras());
            }
        } catch (Exception e) {
            SelletoLogger.error(e.getMessage(), e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
