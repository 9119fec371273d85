package com.github.belvilio.af.storage;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The user-visible storage volumes: the primary external storage first, then the secondary volumes
 * the system names in SECONDARY_STORAGE (colon-separated) that exist.
 */
public class Storage {

	private static final Storage INSTANCE = new Storage();

	public static Storage get() {
		return INSTANCE;
	}

	public StorageBase getDefaultUserStorage() {
		return new StorageBase(Environment.getExternalStorageDirectory().getPath());
	}

	public Iterable<StorageBase> getUserFileStorage() {
		List<StorageBase> result = new ArrayList<StorageBase>();
		result.add(getDefaultUserStorage());
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (!TextUtils.isEmpty(secondary)) {
			for (String path : secondary.split(":")) {
				if (new File(path).isDirectory()) {
					result.add(new StorageBase(path));
				}
			}
		}
		return result;
	}
}
