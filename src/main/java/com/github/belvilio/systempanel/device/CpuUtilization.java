package com.github.belvilio.systempanel.device;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuUtilization
{
    /**
     * The number of milliseconds represented by 1 unit of a CPU Jiffy (in /proc/stat).  For correct
     * operation, this should be the value of the sysconf(_SC_CLK_TCK) call; it is hard coded here.
     */
    public static final int CPU_MS_PER_USER_HZ = 10;
    
    /**
     * Public history size shown to callers; the buffer itself holds HISTORY_BUFFER_SIZE_REAL
     * entries, so reads up to that many back stay inside the ring.
     */
    public static final int HISTORY_BUFFER_SIZE = 60;
    
    // Contains the fields extracted from /proc/stat:
    //      group   description
    //        1     core ID (missing for all-core entries)
    //        2     time spent in user mode
    //        3     time spent in user mode with low priority (nice)
    //        4     time spent in system mode
    //        5     time spent in the idle task
    //        6     iowait (time waiting for I/O to complete)
    //        7     time servicing interrupts
    //        8     time servicing softirqs
    private static final int CPU_JIFFY_PARSER_GROUP_ID = 1;
    private static final int CPU_JIFFY_PARSER_GROUP_USER = 2;
    private static final int CPU_JIFFY_PARSER_GROUP_USER_NICE = 3;
    private static final int CPU_JIFFY_PARSER_GROUP_SYSTEM = 4;
    private static final int CPU_JIFFY_PARSER_GROUP_IDLE = 5;
    private static final int CPU_JIFFY_PARSER_GROUP_IOWAIT = 6;
    private static final int CPU_JIFFY_PARSER_GROUP_IRQ = 7;
    private static final int CPU_JIFFY_PARSER_GROUP_SOFTIRQ = 8;
    /**
     * Only user spacing between "cpu" and the first number may be more than one whitespace; later
     * fields need exactly one. find() matches the first seven numbers and ignores any further
     * columns.
     */
    private static final Pattern CPU_JIFFY_PARSER =
        // Groups:        1       2        3        4        5        6        7        8
            Pattern.compile("cpu(\\d*)\\s+(\\d+)\\s+(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final File PROC_STAT = new File("/proc/stat");
    
    /** Usage values are expressed in units of 1/PRECISION and clamped to [0, PRECISION]. */
    private static final int PRECISION = 1000;
    
    /**
     * Larger than HISTORY_BUFFER_SIZE so that a single update writing up to this many entries
     * cannot lap the samples callers read.
     */
    private static final int HISTORY_BUFFER_SIZE_REAL = 80;
    
    /**
     * Milliseconds per history slot; a gap of 7000 ms between updates adds 3 copies of the latest
     * value.
     */
    private static final int HISTORY_INTERVAL = 2000;
    
    /**
     * Minimum time to wait before actually updating.  If two consecutive updates occur faster than
     * this, then return the same update to the caller without re-reading /proc/stat and processing
     * the data.
     */
    private static final int MINIMUM_UPDATE_INTERVAL = 500;
    
    
    
    /*===============================================================================================
     * Data
     *==============================================================================================*/

    public final Monitor combinedMonitor;
    
    /**
     * One monitor per present core, indexed by core ID; lines for IDs at or above cpuPresentCount
     * are ignored.
     */
    public final Monitor[] coreMonitor;
    
    private long lastUpdateTime = 0;
    

    /*===============================================================================================
     * Public Methods and Classes
     *==============================================================================================*/

    public static class State
    {
        public long cpuTime = 0;
        
        private long cpuUserJiffies = 0;
        private long cpuUserNiceJiffies = 0;
        public long cpuIdleJiffies = 0;
        private long cpuSystemJiffies = 0;
        private long cpuIOWaitJiffies = 0;
        private long cpuIrqJiffies = 0;
        private long cpuSoftIrqJiffies = 0;
        
        public long cpuTotalJiffies = 0;
        public long cpuNonIdleJiffies = 0;
        
        private void loadData(long timestamp, Matcher matcher)
        {
            this.cpuTime = timestamp;
            
            this.cpuUserJiffies = Long.parseLong(matcher.group(CPU_JIFFY_PARSER_GROUP_USER));
            this.cpuUserNiceJiffies = Long.parseLong(matcher.group(CPU_JIFFY_PARSER_GROUP_USER_NICE));
            this.cpuSystemJiffies = Long.parseLong(matcher.group(CPU_JIFFY_PARSER_GROUP_SYSTEM));
            this.cpuIdleJiffies = Long.parseLong(matcher.group(CPU_JIFFY_PARSER_GROUP_IDLE));
            this.cpuIOWaitJiffies = Long.parseLong(matcher.group(CPU_JIFFY_PARSER_GROUP_IOWAIT));
            this.cpuIrqJiffies = Long.parseLong(matcher.group(CPU_JIFFY_PARSER_GROUP_IRQ));
            this.cpuSoftIrqJiffies = Long.parseLong(matcher.group(CPU_JIFFY_PARSER_GROUP_SOFTIRQ));
            
            // iowait time is counted as non-idle time
            this.cpuNonIdleJiffies = cpuUserJiffies + cpuUserNiceJiffies + cpuSystemJiffies + cpuIOWaitJiffies
                + cpuIrqJiffies + cpuSoftIrqJiffies;
            
            // Total is kept for callers; the usage math below divides by wall-clock time instead.
            this.cpuTotalJiffies = this.cpuNonIdleJiffies + cpuIdleJiffies;
        }

        private void loadDataOffline(long timestamp)
        {
            this.cpuTime = timestamp;
        }
    }

    public static class Monitor
    {
        /** The most recently measured state */
        public final State state;
        
        /** Ring buffer of total utilization samples */
        private int[] history;

        /** The cursor index within "history" */
        private int historyCursor;
        
        private int coreFactor;
        private boolean trackHistory;
        private int coreId;

        public boolean online;
        
        /** CPU total usage */
        public int cpuTotalUsage;
        
        /** CPU user usage */
        public int cpuUserUsage;
        
        /** CPU user/nice usage */
        public int cpuUserNiceUsage;
        
        /** CPU system usage */
        public int cpuSystemUsage;
        
        public Monitor(int coreId, boolean trackHistory)
        {
            this.state = new State();
            this.history = new int[HISTORY_BUFFER_SIZE_REAL];
            this.historyCursor = 0;
            this.online = false;
            // The combined monitor spreads wall time over all present cores, since /proc/stat sums
            // jiffies across them.
            this.coreFactor = coreId < 0 ? Cpu.cpuPresentCount : 1;
            this.trackHistory = trackHistory;
            this.coreId = coreId;
        }
        
        /**
         * Casting to int before clamping can wrap very large values.
         */
        private static final int clampToRange(long val)
        {
            return Math.min(PRECISION, Math.max(0, (int)val));
        }
        
        public int getCoreId()
        {
            return this.coreId;
        }
        
        /**
         * idx 0 is the newest sample and idx 1 the one before; idx must lie in
         * 0..HISTORY_BUFFER_SIZE_REAL to avoid a negative index.
         */
        public int getHistory(int idx)
        {
            return this.history[(this.historyCursor + HISTORY_BUFFER_SIZE_REAL - idx) % HISTORY_BUFFER_SIZE_REAL];
        }
        
        public void update(long timestamp, Matcher matcher)
        {
            boolean wasOnline = this.online;
            this.online = true;
            
            // Cache the current values so that they can be compared to the updated values
            long oldCpuTime = state.cpuTime;
            long oldCpuNonIdleJiffies = state.cpuNonIdleJiffies;
            long oldCpuUserJiffies = state.cpuUserJiffies;
            long oldCpuUserNiceJiffies = state.cpuUserNiceJiffies;
            long oldCpuSystemJiffies = state.cpuSystemJiffies;
            
            this.state.loadData(timestamp, matcher);
            
            // Only calculate changes as long as this is not the first update, nor the first since
            // the core was offline (its old jiffy counters are not from the previous read)
            if (oldCpuTime != 0 && wasOnline) {
                long cpuNonIdleJiffies = state.cpuNonIdleJiffies;
                long cpuUserJiffies = state.cpuUserJiffies;
                long cpuUserNiceJiffies = state.cpuUserNiceJiffies;
                long cpuSystemJiffies = state.cpuSystemJiffies;

                // Wall milliseconds times the core factor, for example 2000 ms on 4 cores gives
                // 8000.
                long cpuDeltaJiffies = coreFactor*(state.cpuTime - oldCpuTime);
                if (cpuDeltaJiffies != 0)
                {
                    // Jiffies are turned into milliseconds and divided by elapsed milliseconds:
                    // 400 jiffies * 10 ms over 8000 gives 500, that is 50.0%.
                    this.cpuTotalUsage = clampToRange(
                        PRECISION*(cpuNonIdleJiffies - oldCpuNonIdleJiffies)*CPU_MS_PER_USER_HZ/cpuDeltaJiffies);
    
                    this.cpuUserUsage = clampToRange(
                        PRECISION*(cpuUserJiffies - oldCpuUserJiffies)*CPU_MS_PER_USER_HZ/cpuDeltaJiffies);
                    
                    this.cpuUserNiceUsage = clampToRange(
                        PRECISION*(cpuUserNiceJiffies - oldCpuUserNiceJiffies)*CPU_MS_PER_USER_HZ/cpuDeltaJiffies);
                    
                    this.cpuSystemUsage = clampToRange(
                        PRECISION*(cpuSystemJiffies - oldCpuSystemJiffies)*CPU_MS_PER_USER_HZ/cpuDeltaJiffies);
                    
                    if (this.trackHistory)
                    {
                        // Determine the number of new history entries to add based on how long it was since the last
                        // update.
                        int numEntries = Math.max(1, (int)Math.min(HISTORY_BUFFER_SIZE_REAL, (timestamp - oldCpuTime)/HISTORY_INTERVAL));
                        
                        // Duplicate the most recent calculation across all of the gaps in the history
                        for (int i = 0; i < numEntries; i++)
                        {
                            // The cursor only grows; getHistory and the modulo keep indexes in
                            // range until it overflows.
                            ++this.historyCursor;
                            this.history[this.historyCursor % HISTORY_BUFFER_SIZE_REAL] = this.cpuTotalUsage;
                        }
                    }
                }
            }
        }

        public void updateOffline(long timestamp)
        {
            this.online = false;
            
            this.state.loadDataOffline(timestamp);
            
            this.cpuTotalUsage = 0;
            this.cpuUserUsage = 0;
            this.cpuUserNiceUsage = 0;
            this.cpuSystemUsage = 0;
        }
    }
    
    
    /** Constructor */
    public CpuUtilization()
    {
        this.combinedMonitor = new Monitor(-1, true);
        this.coreMonitor = new Monitor[Cpu.cpuPresentCount];
        for (int i = 0; i < Cpu.cpuPresentCount; i++)
        {
            this.coreMonitor[i] = new Monitor(i, false);
        }
    }

    public boolean update(boolean monitorCores)
    {
        synchronized(this)
        {
            long currentTime = System.currentTimeMillis();
            // Calls closer than MINIMUM_UPDATE_INTERVAL return true with the previous values
            // untouched.
            if (currentTime < this.lastUpdateTime + MINIMUM_UPDATE_INTERVAL)
                return true;
            
            // Set before reading so a failed read still throttles the next attempt.
            this.lastUpdateTime = currentTime;
            
            boolean success = true;
            BufferedReader in = null;
            try
            {
                // Query the stats data
                in = new BufferedReader(new FileReader(PROC_STAT), 132);
                String line;
                while ((line = in.readLine()) != null)
                {
                    Matcher matcher = CPU_JIFFY_PARSER.matcher(line);
                    if (matcher.find())
                    {
                        String coreIdStr = matcher.group(CPU_JIFFY_PARSER_GROUP_ID);
                        if (coreIdStr == null || coreIdStr.length() == 0)
                        {
                            // System-wide stats
                            this.combinedMonitor.update(currentTime, matcher);
                        }
                        else if (monitorCores)
                        {
                            // Core-specific stats
                            int coreId = Integer.parseInt(coreIdStr);
                            if (coreId >= 0 && coreId < this.coreMonitor.length)
                                this.coreMonitor[coreId].update(currentTime, matcher);
                        }
                    }
                }
                if (monitorCores)
                {
                    for (int i = 0; i < this.coreMonitor.length; i++)
                    {
                        // A core absent from this read (offline) still holds an older timestamp
                        // and is zeroed here; this relies on lastUpdateTime equalling currentTime.
                        if (this.coreMonitor[i].state.cpuTime != this.lastUpdateTime)
                            this.coreMonitor[i].updateOffline(currentTime);
                    }
                }
            }
            catch (IOException e)
            {
                Log.w("SystemPanel", "Error querying /proc/stat.", e);
                success = false;
            }
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        Log.w("SystemPanel", "Error querying /proc/stat.", e);
                        // A close failure also reports failure even though the data was already
                        // read.
                        success = false;
                    }
                }
            }
            return success;
        }
    }

}
