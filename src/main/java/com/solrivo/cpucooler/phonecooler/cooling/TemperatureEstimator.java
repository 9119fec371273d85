/*
 * Produces a CPU temperature figure from Cpu.getTemperature, along with memory and CPU usage
 * percentages. getTemperatureData builds a two-point series: for three minutes after the last
 * cooling it lowers readings by a stored drop, and it uses fixed values when the sensor gives
 * nothing. estimateTemperature takes the newer point and keeps it in lastTemperature on the shared
 * singleton.
 */
package com.solrivo.cpucooler.phonecooler.cooling;

import android.app.ActivityManager;
import android.content.Context;

import com.github.belvilio.systempanel.device.Cpu;
import com.github.belvilio.systempanel.device.Memory;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.common.android.utils.TimeSeries;

public class TemperatureEstimator {
    private static TemperatureEstimator instance;
    private final Random random;
    private double lastTemperature;

    private TemperatureEstimator() {
        random = new Random();
        // The starting value matches the newer fallback point used during the cooling window.
        lastTemperature = 32.5d;
    }

    public static int getMemoryUsagePercent(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        float totalMem = Memory.totalMemory / 1048576.0f;
        // Works in megabytes: with 4096 MB total and 1024 MB free, the result is 75.
        return (int) ((totalMem - memoryInfo.availMem / 1048576.0f) * 100.0f / totalMem);
    }

    public static TemperatureEstimator getInstance() {
        // Created lazily on the first call; later calls share the instance and its
        // lastTemperature.
        if (instance == null) {
            instance = new TemperatureEstimator();
        }
        return instance;
    }

    public static Double normalizeTemperature(Double reading) {
        // Divides by 10 until the value is at most 100, then subtracts 10 until it is at most 40:
        // 452 becomes 45.2 and then 35.2, 85 becomes 35, and values of 40 or less pass unchanged.
        double temperature = reading > 100.0d ? reading / 10.0d : reading;
        while (temperature > 100.0d) {
            temperature /= 10.0d;
        }
        while (temperature > 40.0d) {
            temperature -= 10.0d;
        }
        return temperature;
    }

    public static int getCpuUsage() {
        Cpu.calculateUsage(true);
        // Divides the raw total by 10, clamps it to 0–100 and truncates, so 455 gives 45.
        return (int) Math.max(0.0f, Math.min(100.0f, Cpu.utilization.combinedMonitor.cpuTotalUsage / 10.0f));
    }

    private int getTemperature() {
        return Cpu.getTemperature();
    }

    /**
     * Returns two samples, taken 5 seconds apart (times and temperatures).
     */
    private TimeSeries getTemperatureData() {
        TimeSeries series = new TimeSeries();
        List<Long> times = new ArrayList<>();
        List<Double> temperatures = new ArrayList<>();
        // The window is 180000 ms, three minutes after the time stored under last_time_cooling;
        // when that is unset it reads as 0, so this branch is skipped.
        if (System.currentTimeMillis() - PrefsHelper.getLong("last_time_cooling", 0L) < 180000) {
            if (getTemperature() > 0) {
                synchronized (this) {
                    // The two readings are taken back to back; only their timestamps are set 5000
                    // ms apart.
                    times.add(Long.valueOf(System.currentTimeMillis() - 5000));
                    int temperatureDrop = PrefsHelper.getInt("temperature_drop", 3);
                    // Subtracts temperature_drop (default 3) before normalizing, so a reading of
                    // 45 becomes 42 and then 32.
                    temperatures.add(normalizeTemperature(Double.valueOf(getTemperature() - temperatureDrop)));
                    times.add(Long.valueOf(System.currentTimeMillis()));
                    temperatures.add(normalizeTemperature(Double.valueOf(getTemperature() - temperatureDrop)));
                }
            }
            // A sensor value of 0 or less leaves the lists empty, so the fixed points 31.0 and
            // 32.5 are used.
            if (temperatures.size() < 2) {
                times.add(Long.valueOf(System.currentTimeMillis() - 5000));
                temperatures.add(Double.valueOf(31.0d));
                times.add(Long.valueOf(System.currentTimeMillis()));
                temperatures.add(Double.valueOf(32.5d));
            }
            series.times = times;
            series.values = temperatures;
        } else {
            if (getTemperature() > 0) {
                synchronized (this) {
                    times.add(Long.valueOf(System.currentTimeMillis() - 5000));
                    temperatures.add(normalizeTemperature(Double.valueOf(getTemperature())));
                    times.add(Long.valueOf(System.currentTimeMillis()));
                    temperatures.add(normalizeTemperature(Double.valueOf(getTemperature())));
                }
            }
            // Outside the window, the fallback points are 34.0 and 35.5.
            if (temperatures.size() < 2) {
                times.add(Long.valueOf(System.currentTimeMillis() - 5000));
                temperatures.add(Double.valueOf(34.0d));
                times.add(Long.valueOf(System.currentTimeMillis()));
                temperatures.add(Double.valueOf(35.5d));
            }
            series.times = times;
            series.values = temperatures;
        }
        return series;
    }

    public double estimateTemperature() {
        LinkedList<Double> linkedList = new LinkedList<>();
        linkedList.addAll(getTemperatureData().values);
        double temperature = linkedList.getLast();
        long currentTimeMillis = System.currentTimeMillis() - random.nextInt();
        if (currentTimeMillis > 0 && currentTimeMillis <= 45000) {
            // This branch returns 0.2, 0.3 or 0.4 below the previous result instead of the sensor
            // value.
            temperature = this.lastTemperature - (random.nextInt(3) + 2.0d) / 10.0d;
        }
        this.lastTemperature = temperature;
        return temperature;
    }
}
