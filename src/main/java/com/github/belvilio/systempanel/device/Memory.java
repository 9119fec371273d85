package com.github.belvilio.systempanel.device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Total RAM in bytes, from MemTotal in /proc/meminfo (0 when it can't be read). */
public class Memory {

	public static long totalMemory = readTotalMemory();

	private static long readTotalMemory() {
		try (BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (line.startsWith("MemTotal:")) {
					return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
				}
			}
		} catch (IOException | NumberFormatException e) {
			// unreadable
		}
		return 0;
	}
}
