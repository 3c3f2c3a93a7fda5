/*
 * Captures the display's pixel width, pixel height and density once, in the constructor; the
 * public fields are not updated afterwards, for example after a rotation.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息：创建时读出屏幕的宽、高（像素）和密度
 */
public class ScreenInfo {

	public int width;
	public int height;
	public float density;

	public ScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
	}
}
