/*
 * Builds one process record for a process list from one of three sources: a Linux command name, a
 * package name, a ProcessState paired with optional package and service info, or ActivityManager
 * process info. Each factory starts from the private constructor's defaults and fills only the
 * fields its source provides. The class is resolved as it goes, and compareTo uses that class to
 * group records before sorting them by name. The static initializer builds the importance-to-text
 * map that getStatusText reads; it must compute the perceptible importance value first, because
 * that value decides whether the map gets an extra entry.
 */
package com.github.belvilio.systempanel.data;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.github.belvilio.systempanel.SystemPanel;
import com.github.belvilio.systempanel.device.ProcessState;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.systempanel.app.res.R;

/**
 * Serializable process record; Comparable is raw, so compareTo receives Object and must check the
 * type itself.
 */
public class ProcessData implements Serializable, Comparable
{
    /*==============================================================================================
     * Data
     *============================================================================================*/

    private String displayName;
    private String processName;
    /**
     * Drawables are not serialized, so after deserialization this is null; the static
     * getIcon(String, Resources, Drawable) can supply a fallback in that case.
     */
    private transient Drawable icon;
    private boolean exists;
    /**
     * Only forRunningAppProcessInfo sets this from ActivityManager; the other factories leave it
     * 0, and getStatusText looks it up in STATUS.
     */
    private int importance;
    /**
     * Starts as UNKNOWN; the ordinal of the final value decides the group a record sorts into.
     */
    private ProcessClass processClass;
    
    /**
     * pid stays -1 and exists stays false when no running process was matched.
     */
    private int pid;
    private boolean runningTask;
    /**
     * Both activity counts stay -1 unless a RunningTaskInfo was supplied.
     */
    private int totalActivityCount;
    private int runningActivityCount;
    
    private boolean service;
    private boolean serviceForeground;
    /**
     * Service fields are copied from RunningServiceInfo and stay at their defaults when no service
     * info is given.
     */
    private long serviceLastActivityTime;
    private long serviceStartTime;
    private int serviceCrashCount;
    private int serviceClientCount;

    // Processes that are always classified as SYSTEM processes.
    private static Set<String> SPECIAL_INTERNAL_PROCESSES;
    
    /**
     * Maps importance codes to string resource ids; getStatusText treats an importance with no key
     * as having no label.
     */
    private static final Map<Integer,Integer> STATUS;
    
    /**
     * -1 is the "not available" marker: it is used below SDK 9 and when reflection fails, and the
     * map is only extended when the value differs from -1.
     */
    public static final int SDK_9_IMPORTANCE_PERCEPTIBLE;

    /**
     * The perceptible value must be resolved before the STATUS map is built, since the map
     * conditionally includes it.
     */
    static
    {
        // IMPORTANCE_PERCEPTIBLE is looked up by reflection; -1 if it is not available.
        SDK_9_IMPORTANCE_PERCEPTIBLE =
            (SystemPanel.ANDROID_SDK >= 9 ? getPerceptible() : -1);
        
        Log.d("SystemPanel", "Perceptible Value=" + SDK_9_IMPORTANCE_PERCEPTIBLE);
        
        Set<String> tempSet = new HashSet<String>();
        tempSet.add("com.htc.launcher");
        tempSet.add("com.android.phone");
        tempSet.add("com.motorola.blur.service.blur");
        tempSet.add("com.motorola.blur.home");
        tempSet.add("com.motorola.blur.providers.contacts");
        tempSet.add("com.motorola.batterymanager");
        tempSet.add("android.tts");
        tempSet.add("com.motorola.usb");
        tempSet.add("com.sec.android.app.twlauncher");
        SPECIAL_INTERNAL_PROCESSES = Collections.unmodifiableSet(tempSet);
        
        Map<Integer, Integer> tmap = new HashMap<Integer, Integer>();
        tmap.put(RunningAppProcessInfo.IMPORTANCE_FOREGROUND,     R.string.process_importance_foreground);
        tmap.put(RunningAppProcessInfo.IMPORTANCE_VISIBLE,        R.string.process_importance_visible);
        tmap.put(RunningAppProcessInfo.IMPORTANCE_SERVICE,        R.string.process_importance_service);
        tmap.put(RunningAppProcessInfo.IMPORTANCE_BACKGROUND,     R.string.process_importance_background);
        tmap.put(RunningAppProcessInfo.IMPORTANCE_EMPTY,          R.string.process_importance_empty);
        if (SDK_9_IMPORTANCE_PERCEPTIBLE != -1)
        {
            tmap.put(SDK_9_IMPORTANCE_PERCEPTIBLE, R.string.process_importance_perceptible);
        }

        STATUS = Collections.unmodifiableMap(tmap);
    }
    
    /**
     * Reads the static constant by reflection, so the class still loads where the field does not
     * exist; getInt(null) works because the field is static. Any reflective exception leaves the
     * result at -1.
     */
    private static int getPerceptible()
    {
        int i = -1;
        try
        {
            Field f = RunningAppProcessInfo.class.getDeclaredField("IMPORTANCE_PERCEPTIBLE");
            i = f.getInt(null);
        }
        catch (SecurityException e)
        { /* no-op */ }
        catch (NoSuchFieldException e)
        { /* no-op */ }
        catch (IllegalArgumentException e)
        { /* no-op */ }
        catch (IllegalAccessException e)
        { /* no-op */ }
        return i;
    }
    
    /**
     * Declaration order matters: compareTo subtracts ordinals, so lists show ACTIVE, SERVICE_ONLY,
     * INACTIVE, SYSTEM, LINUX, UNKNOWN in that order. Reordering the constants reorders the list.
     * Only the first three are excludable.
     */
    public static enum ProcessClass
    {
        ACTIVE(R.string.process_class_active, true),
        SERVICE_ONLY(R.string.process_class_service_only, true),
        INACTIVE(R.string.process_class_inactive, true),
        SYSTEM(R.string.process_class_system, false),
        LINUX(R.string.process_class_linux, false),
        UNKNOWN(R.string.process_class_unknown, false);
        
        private int descriptionResId;
        private boolean excludable;
        
        private ProcessClass(int descriptionResId, boolean excludable)
        {
            this.descriptionResId = descriptionResId;
            this.excludable = excludable;
        }
        
        public int getDescription() { return this.descriptionResId; }
        public boolean isExcludable() { return this.excludable; }
    }
    
    
    /*==============================================================================================
     * Public Methods
     *============================================================================================*/

    /**
     * A static factory method for creating ProcessData objects for a Linux system process
     * 
     * @pre commandName not null
     */
    public static ProcessData forLinuxSystemProcess(Context context, String commandName)
    {
        // Always classed LINUX. Without a ProcessState match, pid stays -1 and exists stays false,
        // so getStatusText reports the process as not running.
        ProcessData pkg = new ProcessData();
        
        pkg.displayName = commandName;
        pkg.processName = commandName;
        pkg.processClass = ProcessClass.LINUX;
        ProcessState state = ProcessState.forCommand(commandName);
        if (state != null)
        {
            pkg.pid = state.getPid();
            pkg.exists = true;
        }

        return pkg;
    }
    
    /**
     * A static factory method for creating ProcessData objects for Unix processes with a known
     * package name.
     * 
     * @pre packageName not null
     */
    public static ProcessData forPackageName(Context context, String packageName)
    {
        // First, see if the package is already running as an app process.  If so, build the data
        // from its process info.
        ActivityManager activityManager =
            (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first app process whose name equals the package name is handed to
        // forRunningAppProcessInfo without task or service info. That process can therefore only
        // come out as SYSTEM or INACTIVE.
        List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();

        for (RunningAppProcessInfo procInfo : procList)
        {
            if (packageName.equals(procInfo.processName))
                return forRunningAppProcessInfo(context, procInfo, null, null);
        }
        
        // The package is not a running app process.  Add in data that we can retrieve directly.
        ProcessData pkg = new ProcessData();
        
        // On this fallback path the class stays UNKNOWN, there is no icon, and importance stays 0.
        pkg.processName = packageName;
        ProcessState state = ProcessState.forCommand(packageName);
        if (state != null)
        {
            pkg.pid = state.getPid();
            pkg.exists = true;
        }

        PackageManager packageManager = context.getPackageManager();
        try
        {
            // The label of an installed package becomes the display name; for an unknown package
            // the raw name is kept instead.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            pkg.displayName =
                String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
        }
        catch (NameNotFoundException e)
        {
            pkg.displayName = packageName;
        }
        
        return pkg;
    }
    
    
    /**
     * A static factory method for creating ProcessData objects from a process state
     */
    public static ProcessData forProcessState(
        Context context, ProcessState process, RunningServiceInfo serviceInfo, PackageInfo packageInfo)
    {
        ProcessData pkg = new ProcessData();
        
        // Both names start as the command line; a package label replaces only displayName further
        // down.
        pkg.displayName = pkg.processName = process.getCommandLine();
        // The class is LINUX without package info and ACTIVE with it; service info further down
        // overrides either one.
        pkg.processClass = packageInfo == null ? ProcessClass.LINUX : ProcessClass.ACTIVE;
        if (process != null)
        {
            pkg.pid = process.getPid();
            pkg.exists = true;
        }

        if (packageInfo != null)
        {
            PackageManager packageManager = context.getPackageManager();
            
            CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
            // A null label keeps the command line as the display name.
            if (label != null)
                pkg.displayName = String.valueOf(label);
            
            pkg.icon = packageInfo.applicationInfo.loadIcon(packageManager);
        }
        
        if (serviceInfo != null)
        {
            pkg.service = true;
            pkg.serviceLastActivityTime = serviceInfo.lastActivityTime;
            pkg.serviceStartTime = serviceInfo.activeSince;
            pkg.serviceForeground = serviceInfo.foreground;
            pkg.serviceCrashCount = serviceInfo.crashCount;
            pkg.serviceClientCount = serviceInfo.clientCount;
            // Unlike forRunningAppProcessInfo, service info here overrides the class
            // unconditionally.
            pkg.processClass = ProcessClass.SERVICE_ONLY;
        }
        
        return pkg;
    }

    
    /**
     * A static factory method for creating ProcessData objects from running app process info
     */
    public static ProcessData forRunningAppProcessInfo(
        Context context, RunningAppProcessInfo procInfo, RunningTaskInfo task,
        RunningServiceInfo service)
    {
        // Resolves the class by priority, and each step applies only while the class is still
        // UNKNOWN: no installed package gives SYSTEM, the listed names or prefixes give SYSTEM, a
        // task gives ACTIVE, a service gives SERVICE_ONLY, and anything else gives INACTIVE. For
        // example, a packaged process with both a task and a service becomes ACTIVE but still gets
        // its service fields filled in.
        PackageManager packageManager = context.getPackageManager();
        
        ProcessData pkg = new ProcessData();

        pkg.pid = procInfo.pid;
        pkg.exists = true;
        pkg.processName = procInfo.processName;
        pkg.importance = procInfo.importance;
        try
        {
            // The process name is used as a package name; if it is not an installed package,
            // NameNotFoundException makes the process SYSTEM and keeps its raw name.
            PackageInfo packageInfo = packageManager.getPackageInfo(procInfo.processName, 0);
            pkg.displayName =
                String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
            pkg.icon = packageInfo.applicationInfo.loadIcon(packageManager);
        }
        catch (NameNotFoundException e)
        {
            pkg.displayName = procInfo.processName;
            pkg.processClass = ProcessClass.SYSTEM;
        }
        
        if (pkg.processClass == ProcessClass.UNKNOWN)
        {
            // String.valueOf turns a null name into "null", which matches none of the checks
            // below.
            String processName = String.valueOf(pkg.processName);
            
            // Processes in the fixed set, or whose names start with the launcher or input-method
            // prefixes, are forced to SYSTEM even though they have a package.
            if (SPECIAL_INTERNAL_PROCESSES.contains(processName))
                pkg.processClass = ProcessClass.SYSTEM;

            else if (processName.startsWith("com.android.launcher"))
                pkg.processClass = ProcessClass.SYSTEM;

            else if (processName.startsWith("com.android.inputmethod"))
                pkg.processClass = ProcessClass.SYSTEM;
        }
        
        if (task != null)
        {
            pkg.runningTask = true;
            pkg.totalActivityCount = task.numActivities;
            pkg.runningActivityCount = task.numRunning;
            if (pkg.processClass == ProcessClass.UNKNOWN)
                pkg.processClass = ProcessClass.ACTIVE;
        }
        
        if (service != null)
        {
            pkg.service = true;
            pkg.serviceLastActivityTime = service.lastActivityTime;
            pkg.serviceStartTime = service.activeSince;
            pkg.serviceForeground = service.foreground;
            pkg.serviceCrashCount = service.crashCount;
            pkg.serviceClientCount = service.clientCount;
            if (pkg.processClass == ProcessClass.UNKNOWN)
                pkg.processClass = ProcessClass.SERVICE_ONLY;
        }
        
        // The final default, so UNKNOWN never leaves this factory.
        if (pkg.processClass == ProcessClass.UNKNOWN)
            pkg.processClass = ProcessClass.INACTIVE;
        
        return pkg;
    }
    
    /**
     * A non-null icon is returned unchanged. Otherwise the name picks one of three bundled
     * drawables: names starting with "(", platform names (prefixes "android." or "com.android.",
     * or exactly "system"), or everything else. A null name falls to the last case.
     */
    public static Drawable getIcon(String processName, Resources resources, Drawable icon)
    {
        if (icon != null)
            return icon;
        
        if (processName != null && processName.startsWith("("))
            return resources.getDrawable(R.drawable.abc_edit_text_material);
            
        else if (processName != null
                 && (processName.startsWith("android.") ||
                     processName.startsWith("com.android.") ||
                     processName.equals("system")))
            return resources.getDrawable(R.drawable.abc_dialog_material_background);

        else
            return resources.getDrawable(R.drawable.abc_cab_background_top_mtrl_alpha);
    }
    
    @Override
    public int compareTo(Object another)
    {
        // Any non-ProcessData argument compares as greater than this record.
        if (!(another instanceof ProcessData))
            return -1;
        
        ProcessData other = (ProcessData)another;
        
        // Records are grouped by class only when
        // SystemPanel.isActivityManagerProcessRetrievalSupported() is true. The ordinals are
        // small, so the subtraction cannot overflow; for example ACTIVE (0) against SYSTEM (3)
        // gives -3, so ACTIVE sorts first.
        if (SystemPanel.isActivityManagerProcessRetrievalSupported() &&
            this.getProcessClass() != other.getProcessClass())
            return this.getProcessClass().ordinal() - other.getProcessClass().ordinal();

        // Display names are compared ignoring case, and ties are broken case-sensitively by
        // process name; String.valueOf makes null names compare as the text "null".
        int cmp = String.valueOf(this.displayName).compareToIgnoreCase(String.valueOf(other.displayName));
        if (cmp == 0)
            cmp = String.valueOf(this.processName).compareTo(String.valueOf(other.processName));
        return cmp;
    }

    public boolean exists()
    {
        return this.exists;
    }
    public CharSequence getDisplayName()
    {
        return this.displayName;
    }
    public Drawable getIcon()
    {
        return this.icon;
    }
    public int getImportance()
    {
        return this.importance;
    }
    public String getProcessName()
    {
        return this.processName.toString();
    }
    public ProcessClass getProcessClass()
    {
        return this.processClass;
    }
    public int getPid()
    {
        return this.pid;
    }
    public boolean isRunningTask()
    {
        return this.runningTask;
    }
    public boolean isService()
    {
        return this.service;
    }
    public boolean isServiceForeground()
    {
        return this.serviceForeground;
    }
    public long getServiceLastActivityTime()
    {
        return this.serviceLastActivityTime;
    }
    public long getServiceStartTime()
    {
        return this.serviceStartTime;
    }
    public int getServiceCrashCount()
    {
        return this.serviceCrashCount;
    }
    public int getServiceClientCount()
    {
        return this.serviceClientCount;
    }
    public int getRunningActivityCount()
    {
        return this.runningActivityCount;
    }
    public int getTotalActivityCount()
    {
        return this.totalActivityCount;
    }

    /**
     * Get the status text of the Process
     * @param res The Resources for looking up the text to display
     * @param includeImportanceValue If true, include in the status text the numeric value of the
     *        importance field.
     */
    public String getStatusText(Resources res, boolean includeImportanceValue)
    {
        // A process that does not exist always shows the not-running text, whatever its
        // importance. A process that exists with an unmapped importance gets resource id 0, which
        // means no label.
        Integer statusResId;

        if (this.exists)
        {
            statusResId = STATUS.get(this.importance);
            if (statusResId == null)
                statusResId = 0;
        }
        else
            statusResId = R.string.process_importance_not_running;
        
        // With no label and no number there is nothing to show, so the method returns null rather
        // than an empty string.
        if (statusResId.intValue() == 0 && !includeImportanceValue)
            return null;
        
        else
        {
            // For example, an unmapped importance 123 with the number requested gives "[123]". A
            // mapped importance gives its text, then a space, then the bracketed number.
            StringBuilder sb = new StringBuilder();
            if (statusResId.intValue() != 0)
                sb.append(res.getString(statusResId.intValue()));
            if (includeImportanceValue)
            {
                if (statusResId.intValue() != 0)
                    sb.append(" ");
                sb.append("[");
                sb.append(this.importance);
                sb.append("]");
            }
            return sb.toString();
        }
    }
    
    
    
    /*==============================================================================================
     * Constructor
     *============================================================================================*/

    // Private constructor to force users of the API to use the static factory methods
    private ProcessData()
    {
        // These are the "unknown" markers the factories overwrite: pid and both activity counts
        // are -1, the class is UNKNOWN, and importance and the service times stay 0.
        this.exists = false;
        this.processClass = ProcessClass.UNKNOWN;
        this.pid = -1;
        this.runningTask = false;
        this.runningActivityCount = -1;
        this.service = false;
        this.serviceForeground = false;
        this.totalActivityCount = -1;
    }
}
