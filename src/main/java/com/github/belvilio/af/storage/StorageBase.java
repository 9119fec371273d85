package com.github.belvilio.af.storage;

/** One storage root the user can see files in. */
public class StorageBase {

	private final String path;

	StorageBase(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
