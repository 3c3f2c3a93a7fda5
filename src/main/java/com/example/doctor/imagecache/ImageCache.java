/*
 * Process-wide singleton around the shared image loader. getInstance makes sure the loader is
 * initialised, falling back to default settings if nothing set it up yet. displayImage starts an
 * asynchronous load into the given view with placeholder images chosen per call.
 */
package com.example.doctor.imagecache;

import android.content.Context;
import android.widget.ImageView;

import com.example.doctor.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片缓存加载：交给 universal-image-loader（BaseActivity 里配置的缓存），
 * 加载中、地址为空或失败时显示默认图，默认图为 -1 时不显示
 */
public class ImageCache {

	private static ImageCache instance;

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		// Runs on every call, so if nothing configured the loader earlier, the first caller's
		// context decides the fallback configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return instance;
	}

	public void displayImage(ImageView imageView, String url, int defaultResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Copying the shared options first keeps their cache settings; the code below only
		// overrides the placeholder images.
		if (BaseActivity.mNormalImageOptions != null) {
			builder.cloneFrom(BaseActivity.mNormalImageOptions);
		}
		// -1 leaves the placeholders from the shared options untouched, or none if there are no
		// shared options.
		if (defaultResId != -1) {
			builder.showStubImage(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
		}
		ImageLoader.getInstance().displayImage(url, imageView, builder.build());
	}

	/**
	 * Stops the shared loader for every caller, not just for this instance.
	 */
	public void stop() {
		ImageLoader.getInstance().stop();
	}
}
