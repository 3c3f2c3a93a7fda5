/*
 * Builds camera and gallery intents and loads images from disk, downsampled for display. One
 * shared instance keeps the latest context and the path the camera was last told to write to, so
 * getmCurrentPhotoPath has a value only after openImageCaptuer, and each capture replaces it.
 * getRealPathFromURI turns a gallery result into a file path that getimage can then decode.
 */
package com.example.doctor.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 拍照、从相册选图，以及读取压缩后的图片。
 */
public class PictureUtil {

	private static PictureUtil instance;
	private Context context;
	private String mCurrentPhotoPath;

	private PictureUtil() {
	}

	public static PictureUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PictureUtil();
		}
		// The context is replaced on every call, so getRealPathFromURI queries through whichever
		// caller asked last.
		instance.context = context;
		return instance;
	}

	/** 拍照的 Intent，照片存到 TongXin/Camera 下 */
	public Intent openImageCaptuer() {
		File dir = new File(Environment.getExternalStorageDirectory(), "TongXin/Camera");
		dir.mkdirs();
		// The file name uses a timestamp to the second: IMG_ followed by 14 digits.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		File file = new File(dir, "IMG_" + timeStamp + ".jpg");
		mCurrentPhotoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/** 从相册选图的 Intent */
	public Intent openPictures() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	/** 最近一次拍照的文件路径 */
	public String getmCurrentPhotoPath() {
		return mCurrentPhotoPath;
	}

	/** 相册 Uri 对应的文件路径 */
	public String getRealPathFromURI(Uri contentUri) {
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor != null) {
			// An empty cursor leaves path null, and so does a null cursor.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** 读取图片，按比例缩小到 480×800 左右 */
	public Bitmap getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size, without pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		// The larger ratio wins: 1920×1080 gives max(4, 1) = 4. Images smaller than 480×800 give
		// 0, which the next step turns into 1.
		int be = Math.max(opts.outWidth / 480, opts.outHeight / 800);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = be <= 0 ? 1 : be;
		return BitmapFactory.decodeFile(srcPath, opts);
	}
}
