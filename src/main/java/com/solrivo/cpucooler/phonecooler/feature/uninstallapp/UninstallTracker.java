/*
 * Keeps a table of installed third-party apps and their sizes, so an app's size is still known
 * after the app is removed. refreshPackages rebuilds the whole table from the installed package
 * list. savePackage adds one entry when an app is installed, and getPackageSize looks one up on
 * removal. Each method opens a fresh AppPackageDao and closes it when done; the only shared state
 * is the singleton and its context.
 */
package com.solrivo.cpucooler.phonecooler.feature.uninstallapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.github.belvilio.systempanel.data.PackageHome;
import com.solrivo.cpucooler.phonecooler.cooling.AppUtils;

public class UninstallTracker {

    private static UninstallTracker instance;
    private Context context;

    private UninstallTracker(Context context) {
        this.context = context;
    }

    public static UninstallTracker getInstance(Context context) {
        // Only the first call's context is kept; later calls ignore their argument and return the
        // same instance.
        if (instance == null) instance = new UninstallTracker(context);
        return instance;
    }

    // Returns the stored size of the package, or 0 when it is not known
    public long getPackageSize(String pkgName) {
        // Stays 0 whenever the lookup fails, and callers treat 0 as an unknown size.
        long size = 0;
        AppPackageDao dao = new AppPackageDao(context);
        dao.open();
        Cursor cur = dao.queryPackage(pkgName);
        try {
            if (cur != null) {
                // If no row matches, moveToFirst returns false and getLong throws on the empty
                // cursor; the catch swallows this and 0 is returned. When several rows match, the
                // first row's size is used.
                cur.moveToFirst();
                size = cur.getLong(cur.getColumnIndex("_pkgNamesSize"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the dao and the cursor are released in finally, whether or not the read
            // succeeded.
            dao.close();
            if (cur != null) cur.close();
        }
        return size;
    }

    public void clearPackages() {
        AppPackageDao dao = null;
        try {
            dao = new AppPackageDao(context);
            dao.open();
            dao.deleteAll();
            // The close appears both on the success path and in the catch, so a failed delete
            // still releases the database.
            dao.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (dao != null) dao.close();
        }
    }

    public void savePackage(String pkg, long size) {
        AppPackageDao dao = null;
        try {
            dao = new AppPackageDao(context);
            dao.open();
            dao.insertPackage(pkg, size);
            // Closed here on success; the catch below closes it if open or insert throws.
            dao.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (dao != null) dao.close();
        }
    }

    /**
     * Synchronized so that two rebuilds on this tracker run one after the other instead of
     * interleaving their clear and inserts.
     */
    public synchronized void refreshPackages() {
        try {
            // The table is cleared first so it mirrors the current install list instead of piling
            // up duplicate rows.
            clearPackages();
            for (PackageInfo pkg : PackageHome.getInstalledPackages(context, true).values()) {
                // Null entries, this app itself and system apps are skipped, so only
                // user-installed apps are sized.
                if ((pkg != null) && !(pkg.packageName.equals(context.getPackageName())) &&
                        !(AppUtils.isSystemApp(context, pkg.packageName))) {
                    long size = AppUtils.getAppSize(context, pkg.packageName);
                    savePackage(pkg.packageName, size);
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop, and rows saved before it stay in the table.
            e.printStackTrace();
        }
    }

}
