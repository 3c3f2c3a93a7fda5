/*
 * Extracts the file name or extension from a path, and returns a subdirectory of the app cache,
 * creating it when needed.
 */
package com.example.doctor.util;

import java.io.File;

import android.content.Context;

/**
 * 文件名与目录工具。
 */
public class FileUtils {

	/** 路径中的文件名 */
	public static String getFileName(String filePath) {
		if (StringUtils.isBlank(filePath))
			return "";
		// With no separator in the path, lastIndexOf gives -1 and the whole string is returned.
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/** 文件扩展名（不含点） */
	public static String getFileFormat(String fileName) {
		if (StringUtils.isBlank(fileName))
			return "";
		// With no dot, the whole name is returned as the extension; a trailing dot gives an empty
		// string.
		int point = fileName.lastIndexOf('.');
		return fileName.substring(point + 1);
	}

	/** 应用缓存下的子目录，以 / 结尾 */
	public static String getAppCache(Context context, String dir) {
		// The external cache is preferred, and the internal cache directory is used when it is
		// unavailable.
		File cache = context.getExternalCacheDir();
		if (cache == null)
			cache = context.getCacheDir();
		File file = new File(cache, dir);
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath() + File.separator;
	}
}
