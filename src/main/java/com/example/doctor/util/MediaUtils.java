/*
 * Classifies a bare extension case-insensitively into photo, audio, video or file; null and
 * unknown extensions give file.
 */
package com.example.doctor.util;

/**
 * 由扩展名判断文件类型。
 */
public class MediaUtils {

	/** 图片为 "photo"，声音为 "audio"，视频为 "video"，其他为 "file" */
	public static String getContentType(String ext) {
		// The extension is expected without a dot: "JPG" gives photo, but ".jpg" gives file.
		String e = ext == null ? "" : ext.toLowerCase();
		if (e.equals("jpg") || e.equals("jpeg") || e.equals("png") || e.equals("gif") || e.equals("bmp"))
			return "photo";
		if (e.equals("amr") || e.equals("mp3") || e.equals("wav") || e.equals("aac"))
			return "audio";
		if (e.equals("mp4") || e.equals("3gp"))
			return "video";
		return "file";
	}
}
