/*
 * Describes one installed package as a row of running-app data: its label, scaled icon, version,
 * APK size and date, the process ids that belong to it, summed memory, a CPU figure and whether it
 * may be killed. TaskManager builds one entry per package and adds pids and memory as it meets
 * more processes of that package. The size and date setters keep a formatted text copy beside each
 * raw value.
 */
package mobi.rennovik.taskmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;

public class AppEntry {
    private String label;
    private String packageName;
    private String versionName;
    private Bitmap icon;
    private boolean keepIcon;
    private long size;
    private String sizeText;
    private long lastModified;
    private String lastModifiedText;
    private String sourcePath;
    private boolean killable;
    private int cpuUsage;
    /**
     * Holds total PSS as returned by getTotalPss; TaskManager sums the PSS of a package's
     * processes into it.
     */
    private int memory = 0;
    private static Integer defaultValue = 0;
    private ArrayList<Integer> pids = new ArrayList<Integer>();
    private boolean isSelf;

    /**
     * Bare entry with empty strings, no icon and killable set; TaskManager's fallback process
     * query uses it only to pair a name with a pid.
     */
    AppEntry(String packageName) {
        this.packageName = packageName;
        this.label = "";
        this.versionName = "";
        this.icon = null;
        this.keepIcon = false;
        this.size = 0;
        this.sizeText = "";
        this.lastModified = 0;
        this.lastModifiedText = "";
        this.sourcePath = "";
        this.killable = true;
        this.cpuUsage = 0;
        this.isSelf = false;
    }

    /**
     * Fills the entry from the package's APK on disk; if the file is missing, File.length and
     * lastModified give 0, so the size text becomes 0.0KB and the date is that of time 0 in the
     * local zone.
     */
    public AppEntry(Context context, PackageInfo packageInfo, boolean killable) {
        this(packageInfo.packageName);
        final PackageManager packageManager = context.getPackageManager();
        label = packageInfo.applicationInfo.loadLabel(packageManager).toString().trim();
        // Icons are always drawn at 72 by 72 pixels; keepIcon is still false here, so the unscaled
        // bitmap is recycled.
        setIcon(packageInfo.applicationInfo.loadIcon(packageManager), 72, 72);
        versionName = packageInfo.versionName;
        sourcePath = packageInfo.applicationInfo.sourceDir;
        File file = new File(sourcePath);
        setSize(file.length());
        setLastModified(file.lastModified());
        this.killable = killable;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public void setSize(long size) {
        this.size = size;
        // Number and unit are joined with no space, e.g. 1536 bytes gives 1.5KB.
        sizeText = FormatUtils.formatSize(size)[0] + FormatUtils.formatSize(size)[1];
    }

    public void setIcon(Drawable drawable, int destWidth, int destHeight) {
        icon = FormatUtils.scaleDrawable(drawable, destWidth, destHeight, !isKeepIcon());
    }

    public void setKillable(boolean killable) {
        this.killable = killable;
    }

    public String getLabel() {
        return label;
    }

    /**
     * getPids hands out this same list object, so callers see pids added later.
     */
    public void addPid(int pid) {
        synchronized (this) {
            pids.add(pid);
        }
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
        lastModifiedText = FormatUtils.formatDate(lastModified);
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setCpuUsage(int cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public boolean isKeepIcon() {
        return keepIcon;
    }

    public int getMemory() {
        return this.memory;
    }

    public ArrayList<Integer> getPids() {
        return pids;
    }

    public void markSelf() {
        this.isSelf = true;
    }
}
