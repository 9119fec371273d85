package mobi.rennovik.taskmanager;

public class Utils {

    static {
        System.loadLibrary("atmnative");
    }
    /**
     * Returns a JSON array of objects with "pname" and "pid" keys, as parsed by
     * TaskManager.getProcessList.
     */
    public static native String getProcesses();
}
