/*
 * Loads images by URL through a local cache. The text after "files/" in the URL names the cached
 * file. ImageUtils is checked first, and only on a miss is AppClient asked to download. A non-null
 * download is then saved back to the cache. The public methods differ only in threading and
 * delivery: blocking return, cache-only return with background fill, set prefetch, or a Handler
 * message.
 */
package com.example.doctor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.example.doctor.AppClient;

import java.util.Set;

/**
 * @description 功能：<br>
 *			    根据网络url地址获取Bitmap,首先检查本地缓存，无缓存向网络申请图片并在本地存储<br>
 */
public class HttpImageUtil {

	public static Bitmap getNetBitmap(String httpurl,Context context){
	
		Bitmap bitmap = null;
		try {

			if(!StringUtils.isBlank(httpurl)){

				// For "x/files/a/b.png" this gives "a/b.png"; a URL without "files/" yields one
				// element, so null is returned with no network access.
				String name[] = httpurl.split("files/");
				
				if (name.length > 1) {
					String saveFile = name[1];

					bitmap = ImageUtils.getBitmap(context,saveFile);
					if (bitmap==null) {
						bitmap = AppClient.getNetBitmap(httpurl);
						if(bitmap!=null) ImageUtils.saveImage(context,FileUtils.getFileName(saveFile),bitmap);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	
	
	
	public static Bitmap getNetBitmapThread(final String httpurl,final Context context){

		Bitmap bitmap = null;
		try {

			if(!StringUtils.isBlank(httpurl)){

				String name[] = httpurl.split("files/");
				
				if (name.length > 1) {
					final String saveFile = name[1];

					try {
						bitmap = ImageUtils.getBitmap(context,saveFile);	
					} catch (Exception e) {
						e.printStackTrace();
					}
					// On a miss this returns null at once; the background download only fills the
					// cache, so a later call for the same URL can find the image.
					if (bitmap==null) {
						new Thread(){
							
							@Override
							public void run() {
								try {
									Bitmap bm = AppClient.getNetBitmap(httpurl);
									if(bm!=null) ImageUtils.saveImage(context,FileUtils.getFileName(saveFile),bm);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							};
							
						}.start();
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	
	
	public static void getNetBitmap(final Set<String> httpurlSet,final Context context){
		try {
			if(httpurlSet!=null){

				new Thread(){
					@Override
					public void run() {
						// Downloads run one after another on this single thread, each through the
						// blocking getNetBitmap.
						for (String httpurl : httpurlSet) {
							getNetBitmap(httpurl, context);
						}
					};
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	public static void getNetBitmap(final String httpurl, final Context context,final Handler show_handler) {
		if (!StringUtils.isBlank(httpurl)) {
			new Thread(){
				public void run() {
					try {
						String name[] = httpurl.split("files/");
						if (name.length > 1) {
							String saveFile = name[1];
							
							Bitmap bitmap = ImageUtils.getBitmap(context,saveFile);
							Message msg = new Message();
							if (bitmap==null) {
								bitmap = AppClient.getNetBitmap(httpurl);
								if(bitmap!=null) ImageUtils.saveImage(context,FileUtils.getFileName(saveFile),bitmap);
							}
							// The message is sent even when the bitmap is null, but not at all
							// when the URL lacks "files/" or an exception is thrown, so the
							// handler may never hear back.
							msg.obj = bitmap;
							show_handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}				
				};
			}.start();

		}
	}
}
