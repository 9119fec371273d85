/*
 * Keeps copies of installed APKs on the default user storage under AppArchive, with one folder per
 * package and a .nomedia file at the archive root. Each package folder holds archive.info,
 * icon.png and r<versionCode> subfolders, each containing <package>.apk. storeArchive has
 * storeArchiveInfo write the label and icon, then copies the installed APK into the folder for its
 * current versionCode. loadArchiveInfo reads the label back into an ArchiveInfo,
 * getArchiveVersions lists the stored versionCodes, and the erase methods delete a package or
 * version folder through FileUtil. A map of installed packages by name is also cached.
 */
package com.github.belvilio.systempanel.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.github.belvilio.af.storage.Storage;
import com.github.belvilio.af.util.DrawableUtil;
import com.github.belvilio.af.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackageHome {

	/**
	 * Holds the package name, the label read from archive.info (null when absent) and the
	 * package's archive folder. Only loadArchiveInfo constructs it.
	 */
	public static class ArchiveInfo {

		private File archiveFolder;
		private String label;
		private String packageName;

		private ArchiveInfo(String packageName, String label, File archiveFolder) {
			super();
			this.packageName = packageName;
			this.label = label;
			this.archiveFolder = archiveFolder;
		}

		public String getLabel() {
			return label;
		}

		public String getPackageName() {
			return packageName;
		}

		/**
		 * Returns null when icon.png is missing, because readDrawable then yields null, or when
		 * reading it fails.
		 */
		public Drawable loadIcon(Context context) {
			try {
				return readDrawable(context, new File(archiveFolder, ARCHIVE_ICON_FILE_NAME));
			} catch (IOException e) {
				return null;
			}
		}
	}

	/**
	 * The pattern is read only when accept runs, after all static fields are initialized, so it
	 * may be declared below this filter.
	 */
	private static final FilenameFilter VERSION_DIR_FILTER = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String filename) {
			return VERSION_DIR_MATCHER.matcher(filename).find();
		}
	};

	/**
	 * Matches folder names such as r42 or R42 and captures the digits as the versionCode.
	 */
	private static final Pattern VERSION_DIR_MATCHER = Pattern.compile("^r(\\d+)$", Pattern.CASE_INSENSITIVE);

	private static final String APK_SUFFIX = ".apk";

	private static final String ARCHIVE_DIR_NAME = "AppArchive";

	private static final String ARCHIVE_ICON_FILE_NAME = "icon.png";

	private static final String ARCHIVE_INFO_FILE_NAME = "archive.info";

	private static final String KEY_LABEL = "label";

	public static final int LATEST_VERSION = -1;

	private static final int[] NO_VERSIONS = new int[] {};

	private static final String NO_MEDIA = ".nomedia";

	private static Map<String, PackageInfo> installedPackageMap;

	public static boolean eraseAllArchiveVersions(String packageName) {
		try {
			return FileUtil.remove(getArchiveFolder(packageName));
		} catch (IOException e) {
			Log.e("SystemPanel", "eraseAllArchiveVersions() failed.", e);
			return false;
		}
	}

	public static boolean eraseArchiveVersion(String packageName, int versionCode) {
		try {
			return FileUtil.remove(getArchiveVersionFolder(packageName, versionCode));
		} catch (IOException e) {
			Log.e("SystemPanel", "eraseArchiveVersion() failed.", e);
			return false;
		}
	}

	public static File getArchiveFile(String packageName, int versionCode) {
		return new File(getArchiveVersionFolder(packageName, versionCode), packageName + APK_SUFFIX);
	}

	private static File getArchiveFolder(String packageName) {
		return new File(getArchiveRootFolder(), packageName);
	}

	protected static File getArchiveRootFolder() {
		return new File(Storage.get().getDefaultUserStorage().getPath(), ARCHIVE_DIR_NAME);
	}

	private static File getArchiveVersionFolder(String packageName, int versionCode) {
		return new File(getArchiveFolder(packageName), "r" + versionCode);
	}

	/**
	 * Each label starts as "(R<versionCode>)". When PackageManager can parse the archived APK, its
	 * versionName is put in front, e.g. "2.1 (R21)". The result runs parallel to versions.
	 */
	public static String[] getArchiveVersionNames(Context context, String packageName, int[] versions) {
		PackageManager pm = context.getPackageManager();
		String[] names = new String[versions.length];
		for (int index = 0; index < versions.length; index++) {
			File archive = getArchiveFile(packageName, versions[index]);
			names[index] = "(R" + versions[index] + ")";
			PackageInfo pi = pm.getPackageArchiveInfo(archive.getAbsolutePath(), 0);
			if (pi != null) {
				names[index] = pi.versionName + " " + names[index];
			}
		}
		return names;
	}

	/**
	 * Returns the shared empty array when the root or package folder is missing. Otherwise it
	 * parses each matching r<n> folder name and sorts ascending, so r10, r3 and r7 give {3, 7,
	 * 10}.
	 */
	public static int[] getArchiveVersions(String packageName) {
		File root = getArchiveRootFolder();
		if (!root.exists()) {
			return NO_VERSIONS;
		}
		File packageFolder = new File(root, packageName);
		if (!packageFolder.exists()) {
			return NO_VERSIONS;
		}
		File[] versionFolders = packageFolder.listFiles(VERSION_DIR_FILTER);
		int[] result = new int[versionFolders.length];
		for (int index = 0; index < versionFolders.length; index++) {
			Matcher matcher = VERSION_DIR_MATCHER.matcher(versionFolders[index].getName());
			// find() must run before group(1). It succeeds because the filter accepted this same
			// name with the same pattern.
			matcher.find();
			result[index] = Integer.parseInt(matcher.group(1));
		}
		Arrays.sort(result);
		return result;
	}

	/**
	 * With reload false, a cached map is returned when present. Otherwise the map is rebuilt from
	 * PackageManager, keyed by package name, wrapped read-only and stored as the new cache.
	 */
	public static Map<String, PackageInfo> getInstalledPackages(Context context, boolean reload) {
		long startTime = System.currentTimeMillis();

		if (!reload) {
			synchronized (PackageHome.class) {
				if (installedPackageMap != null) {
					return installedPackageMap;
				}
			}
		}

		Map<String, PackageInfo> packageMap = new HashMap<String, PackageInfo>();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			packageMap.put(pi.packageName, pi);
		}

		installedPackageMap = Collections.unmodifiableMap(packageMap);
		Log.d("SystemPanel", "load time:" + (System.currentTimeMillis() - startTime));

		return installedPackageMap;
	}

	/**
	 * Returns null only when the archive root is missing. Otherwise it returns an ArchiveInfo
	 * whose label stays null if archive.info or a label line is absent.
	 */
	public static ArchiveInfo loadArchiveInfo(Context context, String packageName) throws IOException {
		if (!getArchiveRootFolder().exists()) {
			return null;
		}

		File archiveFolder = getArchiveFolder(packageName);
		File archiveInfoFile = new File(archiveFolder, ARCHIVE_INFO_FILE_NAME);
		String packageLabel = null;
		if (archiveInfoFile.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(archiveInfoFile), 256);
				String line = null;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					// Blank lines, lines starting with # and lines without = are skipped. The
					// value is everything after the first =, so a label containing = stays whole.
					// A later label line overrides an earlier one.
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					int splitPosition = line.indexOf("=");
					if (splitPosition == -1) {
						continue;
					}
					String key = line.substring(0, splitPosition);
					String value = line.substring(splitPosition + 1);
					if (KEY_LABEL.equals(key)) {
						packageLabel = value;
					}
				}
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}

		return new ArchiveInfo(packageName, packageLabel, archiveFolder); 
	}

	/**
	 * Returns null when the file does not exist. The stream is closed even if decoding throws.
	 */
	private static Drawable readDrawable(Context context, File file) throws IOException {
		Drawable result = null;

		if (file.exists()) {
			InputStream stream = null;
			try {
				stream = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				result = DrawableUtil.newBitmapDrawable(context.getResources(), bitmap);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
		}

		return result;
	}

	/**
	 * Throws IOException when the package is not installed, or when the folder cannot be created
	 * or an old copy cannot be deleted. Throws FileNotFoundException when its source APK no longer
	 * exists. An existing copy for the same versionCode is replaced.
	 */
	public static int storeArchive(Context context, String packageName) throws IOException {

		PackageManager pm = context.getPackageManager();

		// query existing package
		PackageInfo publicSourceInfo;
		try {
			publicSourceInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException("Package not installed: " + packageName);
		}

		File sourceFile = new File(publicSourceInfo.applicationInfo.sourceDir);
		if (!sourceFile.exists()) {
			throw new FileNotFoundException(packageName);
		}

		// find archive output file
		final File destinationFile = getArchiveFile(packageName, publicSourceInfo.versionCode);

		// create parent folder
		File parentFolder = destinationFile.getParentFile();
		if (!parentFolder.exists()) {
			if (!parentFolder.mkdirs()) {
				throw new IOException("Cannot create storage directory: " + parentFolder.getAbsolutePath());
			}
		}

		// delete previous output file
		if (destinationFile.exists()) {
			if (!destinationFile.delete()) {
				throw new IOException("Cannot delete existing archive: " + destinationFile.getAbsolutePath());
			}
		}

		// write archive info file
		storeArchiveInfo(context, packageName);

		// copy data from source file to destination file
		InputStream source = null;
		OutputStream target = null;
		try {
			// allocate buffer
			byte[] buffer = new byte[4096];
			int read;
			source = new FileInputStream(sourceFile);
			target = new FileOutputStream(destinationFile);
			// Copies in 4096-byte chunks until read returns -1 at end of file. Close failures in
			// the finally block are swallowed, so they never mask an exception from the copy.
			while ((read = source.read(buffer)) != -1) {
				target.write(buffer, 0, read);
			}
		} finally {
			if (source != null) {
				try {
					source.close();
				} catch (IOException ioe) {
					// ignore
				}
			}
			if (target != null) {
				try {
					target.close();
				} catch (IOException ioe) {
					// ignore
				}
			}
		}

		return -1;
	}

	/**
	 * Writes package= and label= lines in the key=value form that loadArchiveInfo parses. It also
	 * creates .nomedia in the archive root so media scanners skip the folder, and saves the
	 * current icon as PNG when one loads.
	 */
	private static void storeArchiveInfo(Context context, String packageName) throws IOException {
		// query existing package
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException("Package not installed: " + packageName);
		}

		File folder = getArchiveFolder(packageName);
		if (!folder.exists()) {
			if (!folder.mkdirs()) {
				throw new IOException("Cannot create storage directory: " + folder.getAbsolutePath());
			}
		}
		File infoFile = new File(folder, ARCHIVE_INFO_FILE_NAME);

		FileWriter writer = null;
		try {
			writer = new FileWriter(infoFile);
			writer.write("package=" + packageName + "\n");
			writer.write(KEY_LABEL + "=" + pi.applicationInfo.loadLabel(pm) + "\n");
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

		new File(getArchiveRootFolder(), NO_MEDIA).createNewFile();

		Drawable drawable = pi.applicationInfo.loadIcon(pm);
		if (drawable != null) {
			writeDrawable(drawable, new File(folder, ARCHIVE_ICON_FILE_NAME));
		}
	}

	/**
	 * Bitmap drawables are saved directly; any other drawable is drawn onto a new ARGB_8888 bitmap
	 * at its intrinsic size. PNG is lossless, so the quality value 100 has no effect.
	 */
	private static void writeDrawable(Drawable drawable, File file) throws IOException {

		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		OutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
}
