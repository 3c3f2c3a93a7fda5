/*
 * Full-screen image viewer with zoom and pan through PhotoViewAttacher. The image comes from PNG
 * bytes in the "bitmap" extra, or else from the "url" extra through ImageCache with bg_image as a
 * placeholder, or else from the yulan drawable when there is no intent. The screen closes on a tap
 * of tv_current_matrix, or from onTouchEvent on a finger lift or on a second press within two
 * seconds of the last lift. The attacher is created after the image is set and is released in
 * onDestroy.
 */
package com.example.doctor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotosActivity extends BaseActivity {

	private PhotoViewAttacher mAttacher;

	private ImageView mImageView;

	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";

	private TextView mCurrMatrixTv;
	private ImageCache imageCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);
		SysApplication.getInstance().addActivity(this);

		mImageView = (ImageView) findViewById(R.id.iv_photo);
        mCurrMatrixTv = (TextView) findViewById(R.id.tv_current_matrix);
		imageCache = ImageCache.getInstance(this);

		Intent intent = getIntent();

		/*点击返回*/

		this.findViewById(R.id.tv_current_matrix).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}});


		// 列表的报告图片以 PNG 字节放在 "bitmap" 里，其余调用方给 "url"
		byte[] bitmap = intent == null ? null : intent.getByteArrayExtra("bitmap");
		if(bitmap!=null){
			mImageView.setImageBitmap(BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length));
		}else if(intent!=null){
			imageCache.displayImage(mImageView, intent.getStringExtra("url"), R.drawable.bg_image);
		}else{
			mImageView.setImageResource(R.drawable.yulan);
		}
		// Attached after the drawable is set, so it starts with the image actually shown.
		mAttacher = new PhotoViewAttacher(mImageView);
		// Lets attach some listeners, not required though!
		mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());

	}


	@Override
	protected void onDestroy() {
		// The attacher is released before super.onDestroy tears down the activity.
		mAttacher.cleanup();
		super.onDestroy();
	}

	class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// x and y arrive as fractions of the image, so 0.25 becomes 25.
			float xPercentage = x * 100f;
			float yPercentage = y * 100f;
		}
	}

	class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
		}
	}

	/**
	 * time holds the moment of the last ACTION_UP; it starts at 0, so the first press is never
	 * within two seconds.
	 */
	long time = 0;
	long times = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//抬起时退出；两秒内再次按下也退出
		switch (event.getAction()&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Example: with a lift at 1000 ms and a press at 2500 ms, the gap of 1500 is under
			// 2000, so the screen finishes.
			if (System.currentTimeMillis() - time < 2000) {
				finish();
			}
		break;
		case MotionEvent.ACTION_UP:
			finish();
			// The time is recorded after finish(), since finish only schedules the close.
			time = System.currentTimeMillis();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
