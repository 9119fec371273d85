package mobi.rennovik.taskmanager;

public class Utils {

    /**
     * Returns a JSON array of objects with "pname" and "pid" keys, as parsed by
     * TaskManager.getProcessList. The native library that gave it (atmnative) is not shipped;
     * AtmNative reads the same list from /proc.
     */
    public static String getProcesses() {
        return AtmNative.getProcesses();
    }
}
