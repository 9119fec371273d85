/*
 * Gets the list of running apps through TaskManager off the main thread, then asks it to kill
 * their processes by package name. onPreExecute obtains the TaskManager before doInBackground uses
 * it, so the task has to be started with execute rather than by calling these methods directly.
 */
package com.solrivo.cpucooler.phonecooler.feature.wifibooster;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.taskmanager.AppEntry;
import mobi.rennovik.taskmanager.TaskManager;

public class AppTaskLoader extends AsyncTask<Void, Void, List<AppEntry>> {

    private TaskManager taskManager;
    /**
     * Kept only so onPreExecute can obtain the TaskManager instance.
     */
    private Context context;

    public AppTaskLoader(Context context) {
        this.context = context;
    }

    @Override
    protected List<AppEntry> doInBackground(Void... voids) {
        return loadTasks(voids);
    }

    @Override
    protected void onPostExecute(List<AppEntry> entries) {
        // AsyncTask does not call onPostExecute after cancel, so a cancelled loader never kills
        // anything.
        killTasks(entries);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        taskManager = TaskManager.getInstance(context);

    }

    protected List<AppEntry> loadTasks(Void... params) {
        return taskManager.getRunningApps(true);
    }

    /**
     * Runs on the main thread. It turns each entry into its package name and passes the whole list
     * in one call. An empty result produces an empty list.
     */
    protected void killTasks(List<AppEntry> results) {
        List<String> packageNames = new ArrayList<String>();

        for (AppEntry entry : results) {
            packageNames.add(entry.getPackageName());
        }
        taskManager.killProcesses(packageNames);
    }

}
