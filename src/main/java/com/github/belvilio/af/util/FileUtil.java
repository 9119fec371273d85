package com.github.belvilio.af.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * Deletes a file or a folder with everything in it. Returns false when there was nothing to
	 * delete; throws when something could not be deleted.
	 */
	public static boolean remove(File file) throws IOException {
		if (!file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				remove(child);
			}
		}
		if (!file.delete()) {
			throw new IOException("Cannot delete: " + file.getAbsolutePath());
		}
		return true;
	}
}
