package com.github.belvilio.systempanel.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A running process found under /proc by its command name. */
public class ProcessState {

	private final int pid;
	private final String commandLine;

	private ProcessState(int pid, String commandLine) {
		this.pid = pid;
		this.commandLine = commandLine;
	}

	/** The process whose command (the first part of /proc/<pid>/cmdline) is name, or null. */
	public static ProcessState forCommand(String name) {
		File[] entries = new File("/proc").listFiles();
		if (entries == null) {
			return null;
		}
		for (File entry : entries) {
			if (!entry.getName().matches("\\d+")) {
				continue;
			}
			String commandLine = readCommandLine(new File(entry, "cmdline"));
			if (commandLine != null && commandLine.split(" ", 2)[0].equals(name)) {
				return new ProcessState(Integer.parseInt(entry.getName()), commandLine);
			}
		}
		return null;
	}

	/** The arguments, NUL-separated in the file, joined with spaces; null when unreadable. */
	private static String readCommandLine(File file) {
		byte[] buffer = new byte[1024];
		try (InputStream in = new FileInputStream(file)) {
			int length = Math.max(0, in.read(buffer));
			return new String(buffer, 0, length, "UTF-8").replace('\0', ' ').trim();
		} catch (IOException e) {
			return null;
		}
	}

	public int getPid() {
		return pid;
	}

	public String getCommandLine() {
		return commandLine;
	}
}
