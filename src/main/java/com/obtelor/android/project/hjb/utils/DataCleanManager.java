/*
 * Empties the app's cache directory recursively while leaving the directory itself in place.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

	/**
	 * 清除本应用内部缓存（/data/data/<包名>/cache）
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are removed first because File.delete only deletes empty directories.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
