/*
 * Resolves an image reference to a full URL, looks it up in an in-memory cache of soft references,
 * can download the image, and can clip a bitmap to a rounded rectangle. getDrawable must run
 * before getImage, because getImage opens the urlString field that getDrawable sets. Callers put
 * images into the cache themselves.
 */
package com.example.doctor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PicDownloadUtil {
	/**
	 * Soft references let the garbage collector reclaim cached images under memory pressure, so a
	 * key that is present can still yield null.
	 */
	private Map<String,SoftReference<Drawable>> imageCache=new HashMap<String,SoftReference<Drawable>>();
	int outerRadiusRat = 10;
	String urlString="";
	Drawable drawable;
private MySession mySession= MySession.getMySession();
	
	
	public Map<String, SoftReference<Drawable>> getImageCache() {
	
		return imageCache;
	}

	public void setImageCache(Map<String, SoftReference<Drawable>> imageCache) {
	
		this.imageCache = imageCache;
	}

	public static PicDownloadUtil downloadUtil;

	public static PicDownloadUtil getPicDownloadUtil(){
		if(downloadUtil==null ){
			downloadUtil = new PicDownloadUtil();
			return downloadUtil;
		}else {
			return downloadUtil;
		}
	}
	public Drawable getDrawable(String url){

		Drawable drawable=null;
		
		// Stores null under this session key on every call, whether or not the lookup below
		// succeeds.
		mySession.put("PicDownloadUtil", null);
		if(url!=null){
			// Full image URLs are used as they are, anything else is a path on the file server
			if(url.indexOf("http://media.example/") >= 0){
				urlString=url;
			}else{
				urlString="https://storage.example/files/"+url;
			}
			if(imageCache.containsKey(urlString)){
				SoftReference<Drawable> sr=imageCache.get(urlString);
				if(sr!=null){
					drawable=sr.get();
					this.drawable=drawable;
				}
			}
		}
		// Null when url is null, when the URL is not cached, or when its image was reclaimed.
		return drawable;
	}

	public void setImageCache(String urlStrings,Drawable drawables) {
		imageCache.put(urlStrings, new SoftReference<Drawable>(drawables));

	}
	/**
	 * On a bad URL or a read failure, prints the stack trace and returns null. The finally block
	 * closes the stream on both paths.
	 */
	public synchronized Drawable getImage() {
		
		InputStream is = null;
		try {
			 is = new URL(urlString).openStream();
			 drawable=Drawable.createFromStream(is,"image.png");
			
			return drawable;
		} catch (MalformedURLException e) {
	
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

	public Bitmap createFramedPhoto(int x, int y, Bitmap image,float outerRadiusRats){
			Drawable imageDrawable = new BitmapDrawable(image);  
	         Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);  
	         Canvas canvas = new Canvas(output);  
	         RectF outerRect = new RectF(0, 0, x, y);  
	         Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	         paint.setColor(Color.RED);  
	         // This rounded rectangle acts as a mask. With SRC_IN on the saved layer, restoring
	         // keeps only image pixels inside it, so the cut corners become transparent.
	         canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);
	         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	         imageDrawable.setBounds(0, 0, x, y);
	         canvas.saveLayer(outerRect, paint, Canvas.ALL_SAVE_FLAG);  
	         imageDrawable.draw(canvas); 
	         canvas.restore();

			return output;
	} 
}
