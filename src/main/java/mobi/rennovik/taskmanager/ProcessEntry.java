/*
 * Immutable pair of a process id and a name, which TaskManager treats as a package name.
 */
package mobi.rennovik.taskmanager;

public class ProcessEntry {
    private int pid;
    private String name;

    public ProcessEntry(int pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
