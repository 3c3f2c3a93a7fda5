/*
 * Resolves picked image Uris to file paths, decodes down-sampled thumbnails, writes JPEG
 * thumbnails, and keeps a cache of images in the app's files directory, keyed by file name.
 * Decoding always goes through decode, which chooses a power-of-two sample size from the image
 * bounds, and then scale, which shrinks proportionally to fit. Both the file thumbnail loader and
 * createImageThumbnail use that pair. Cache reads and writes share cacheFile, which creates parent
 * directories so that names with subpaths work.
 */
package com.example.doctor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片工具：取图片路径、缩略图、图片缓存（应用 files 目录，以文件名为键）。
 */
public class ImageUtils {

	/** file:// 形式的 Uri 的文件路径，其他 Uri 返回 null */
	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		// Only the file scheme yields a path; content and other schemes return null, and callers
		// then fall back to the media-store lookup.
		if ("file".equals(mUri.getScheme())) {
			return mUri.getPath();
		}
		return null;
	}

	/** 从媒体库查询 Uri 对应的文件路径 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		// The result is an empty string, not null, when the query returns no cursor or no row.
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the provider's result lacks the DATA column.
				imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return imagePath;
	}

	/** 从媒体库取文件名为 imgName 的图片的缩略图，kind 为 MediaStore.Images.Thumbnails 的种类 */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		Bitmap bitmap = null;
		String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
				MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { imgName }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				// RGB_565 uses half the memory of ARGB_8888 and has no alpha channel.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getInt(0),
						kind, options);
			}
			cursor.close();
		}
		return bitmap;
	}

	/** 读取图片文件并缩小到 w×h 以内 */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		// The larger of w and h is the decode target, and scale then fits the result within both;
		// an undecodable file gives null.
		Bitmap bitmap = decode(filePath, Math.max(w, h));
		return bitmap == null ? null : scale(bitmap, w, h);
	}

	/** 把大图压缩成边长不超过 square_size 的 jpg 保存到 thumbfilePath */
	public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath,
			int square_size, int quality) throws IOException {
		Bitmap bitmap = decode(largeImagePath, square_size);
		// decode gives null for a file it cannot read, which is reported to the caller as an
		// IOException.
		if (bitmap == null)
			throw new IOException("cannot decode " + largeImagePath);
		bitmap = scale(bitmap, square_size, square_size);
		File file = new File(thumbfilePath);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/** 缓存中的图片，没有时返回 null */
	public static Bitmap getBitmap(Context context, String fileName) {
		File file = cacheFile(context, fileName);
		// Returns null both when the file is missing and when BitmapFactory cannot decode an
		// existing file.
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/** 图片存入缓存 */
	public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
		OutputStream out = new FileOutputStream(cacheFile(context, fileName));
		try {
			// Always written as JPEG at quality 100, so any transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	/** 图片文件复制到缓存 */
	public static void saveImage(Context context, String fileName, File file) throws IOException {
		InputStream in = new FileInputStream(file);
		OutputStream out;
		// If the output cannot be opened, the input stream is closed before the exception is
		// rethrown.
		try {
			out = new FileOutputStream(cacheFile(context, fileName));
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}

	private static File cacheFile(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		// The parent is the files directory itself, or a subdirectory when the name contains a
		// path such as "a/b.jpg".
		file.getParentFile().mkdirs();
		return file;
	}

	/** 按 2 的倍数采样读取，使长边不小于 size 的最小采样 */
	private static Bitmap decode(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read and no pixels are allocated.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles while the long side divided by twice the sample stays at or above
		// size. For a 4000-pixel long side and size 100 it stops at 32, because 4000/64 = 62 is
		// below 100, giving a long side of 125.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= size)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 等比缩小到 w×h 以内 */
	private static Bitmap scale(Bitmap bitmap, int w, int h) {
		float ratio = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		// A bitmap that already fits is returned unchanged, so images are never enlarged. Math.max
		// keeps each side at least 1 pixel: 1000×2 fitted into 100×100 has ratio 0.1, and 2 × 0.1
		// truncates to 0, which becomes 1.
		if (ratio >= 1)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
				Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
	}
}
