/*
 * Stand-in for the native library libatmnative.so (Utils.getProcesses), which can't be had here:
 * lists the processes it can see under /proc as the JSON array [{"pname":..,"pid":..},..].
 */
package mobi.rennovik.taskmanager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class AtmNative {

    private AtmNative() {
    }

    /** The process name is the first NUL-ended word of /proc/<pid>/cmdline. */
    static String getProcesses() {
        JSONArray processes = new JSONArray();
        File[] dirs = new File("/proc").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (!dir.getName().matches("\\d+")) {
                    continue;
                }
                try {
                    String cmdline = new String(Files.readAllBytes(new File(dir, "cmdline").toPath()), StandardCharsets.UTF_8);
                    int end = cmdline.indexOf('\0');
                    String name = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
                    if (!name.isEmpty()) {
                        processes.put(new JSONObject().put("pname", name).put("pid", Integer.parseInt(dir.getName())));
                    }
                } catch (Exception ignored) {
                    // the process ended or is not readable
                }
            }
        }
        return processes.toString();
    }
}
