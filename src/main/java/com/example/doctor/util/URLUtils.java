/*
 * Re-encodes a bitmap as JPEG at falling quality until it fits a size limit, then decodes the
 * bytes back into a bitmap.
 */
package com.example.doctor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩（列表里显示的网络图片）。
 */
public class URLUtils {

	/** 质量压缩到 100KB 以内；没有图片时返回 null */
	public static Bitmap compressImage(Bitmap image) {
		if (image == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Sizes are compared in whole kilobytes, so anything under 103424 bytes passes. Quality
		// drops in steps of 10 and stops at 10, even if the output is still above the limit.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}
}
