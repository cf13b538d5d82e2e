package com.jalrator.lib.util;

import android.content.Context;

import java.io.File;

/**
 * Sizes and clears the app's cache folders (app cache, code cache, external cache) and any folder by path.
 */
public class CacheCleaner {

	public static void clearAppCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	public static void clearInternalCache(Context context) {
		deleteContents(context.getCodeCacheDir());
	}

	public static void clearExternalCache(Context context) {
		deleteContents(context.getExternalCacheDir());
	}

	public static void deleteFolder(String path) {
		File folder = new File(path);
		deleteContents(folder);
		folder.delete();
	}

	/** Clears the folder's contents and keeps the folder. */
	public static void clearDirectory(String path) {
		deleteContents(new File(path));
	}

	public static long getAppCacheSize(Context context) {
		return sizeOf(context.getCacheDir());
	}

	public static long getInternalCacheSize(Context context) {
		return sizeOf(context.getCodeCacheDir());
	}

	public static long getExternalCacheSize(Context context) {
		return sizeOf(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			child.delete();
		}
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
