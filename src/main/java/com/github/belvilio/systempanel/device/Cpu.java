package com.github.belvilio.systempanel.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** The CPU: present cores (/sys/devices/system/cpu/present), usage (/proc/stat) and a thermal sensor. */
public class Cpu {

	// Must be set before utilization is made: the monitors are sized by it.
	public static int cpuPresentCount = readPresentCount();

	public static CpuUtilization utilization = new CpuUtilization();

	public static boolean calculateUsage(boolean monitorCores) {
		return utilization.update(monitorCores);
	}

	/** The raw reading of the first thermal zone that gives a positive one (its own scale), else 0. */
	public static int getTemperature() {
		File[] zones = new File("/sys/class/thermal").listFiles();
		if (zones != null) {
			for (File zone : zones) {
				try {
					int value = Integer.parseInt(readLine(new File(zone, "temp")));
					if (value > 0) {
						return value;
					}
				} catch (IOException | RuntimeException e) {
					// not a readable sensor
				}
			}
		}
		return 0;
	}

	/** "0-7" gives 8, "0" gives 1; falls back to the processors the VM sees. */
	private static int readPresentCount() {
		try {
			String present = readLine(new File("/sys/devices/system/cpu/present"));
			int count = 0;
			for (String range : present.split(",")) {
				String[] ends = range.split("-");
				count += ends.length == 1 ? 1 : Integer.parseInt(ends[1]) - Integer.parseInt(ends[0]) + 1;
			}
			return count;
		} catch (IOException | RuntimeException e) {
			return Runtime.getRuntime().availableProcessors();
		}
	}

	private static String readLine(File file) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			return String.valueOf(in.readLine()).trim();
		}
	}
}
