/*
 * Reacts to package install and removal broadcasts. On install it measures the new app's size
 * through AppUtils and records it through UninstallTracker, so the size can still be looked up
 * after the app is gone. On a real removal it reads the stored size and may launch
 * UninstallDialog. A per-day counter in PrefsHelper, under "day_show_uninstall" and
 * "number_uninstall_in_day", limits how often that happens.
 */
package com.solrivo.cpucooler.phonecooler.feature.uninstallapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrivo.cpucooler.phonecooler.cooling.AppUtils;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.util.Calendar;

public class UninstallAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The tracker is a process-wide singleton, and each of its calls opens and closes its own
        // database connection.
        final UninstallTracker tracker = UninstallTracker.getInstance(context);
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
                Uri data = intent.getData();
                // For package broadcasts the data URI has the form "package:<name>", so the
                // scheme-specific part is the package name itself.
                String pkgName = data.getEncodedSchemeSpecificPart();
                long pkgSize = AppUtils.getAppSize(context, pkgName);
                tracker.savePackage(pkgName, pkgSize);
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                // EXTRA_REPLACING is true when the removal is part of an update, so updates are
                // skipped and never raise the dialog.
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                if (!replacing) {
                    Uri removedData = intent.getData();
                    String removedPkgName = removedData.getEncodedSchemeSpecificPart();
                    // Returns 0 for a package that was never recorded, and the size check below
                    // then blocks the dialog.
                    long receivedSize = tracker.getPackageSize(removedPkgName);
                    int day = PrefsHelper.getInt("day_show_uninstall", 0);
                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    // Reset the daily counter when a new day starts
                    if (currentDay != day) {
                        PrefsHelper.putInt("day_show_uninstall", currentDay);
                        PrefsHelper.putInt("number_uninstall_in_day", 0);
                    }
                    int count = PrefsHelper.getInt("number_uninstall_in_day", 0);
                    // At most two dialogs a day, only when connected and the size is known
                    boolean showDialog = count < 2
                            && DeviceUtils.isNetworkConnected(context)
                            && receivedSize > 0;
                    if (showDialog) {
                        // The counter is raised before the launch. With count 1 it becomes 2, and
                        // the check fails for the rest of that day.
                        PrefsHelper.putInt("number_uninstall_in_day", count + 1);
                        UninstallDialog.newInstance(context, receivedSize);
                    }
                }

                break;
        }
    }

}
