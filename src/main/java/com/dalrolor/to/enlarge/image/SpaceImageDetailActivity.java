package com.dalrolor.to.enlarge.image;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图：extras url（图片地址）、image_index（列表位置）、locationX/locationY、width、height
 * （缩略图在屏幕上的位置和大小）。图片从缩略图处放大到全屏，点击后缩回原处并关闭。
 */
public class SpaceImageDetailActivity extends Activity {

	private static final long DURATION = 300;

	private FrameLayout layout;
	private ImageView imageView;
	private int locationX, locationY, width, height;
	private long startTime;
	private Runnable animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);

		layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animate(false);
			}
		});
		// 布局完成后再从缩略图位置放大
		imageView.post(new Runnable() {
			@Override
			public void run() {
				animate(true);
			}
		});
	}

	@Override
	public void onBackPressed() {
		animate(false);
	}

	/** enlarge 为 true 时从缩略图放大到全屏，否则缩回缩略图并关闭 */
	private void animate(final boolean enlarge) {
		startTime = SystemClock.uptimeMillis();
		animation = new Runnable() {
			@Override
			public void run() {
				if (animation != this) {
					return;
				}
				float p = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
				setProgress(enlarge ? p : 1f - p);
				if (p < 1f) {
					SDK16.postOnAnimation(imageView, this);
				} else if (!enlarge) {
					finish();
					overridePendingTransition(0, 0);
				}
			}
		};
		SDK16.postOnAnimation(imageView, animation);
	}

	/** progress 0 为缩略图的位置和大小，1 为全屏 */
	private void setProgress(float progress) {
		int[] origin = new int[2];
		layout.getLocationOnScreen(origin);
		float fullW = Math.max(1, layout.getWidth());
		float fullH = Math.max(1, layout.getHeight());
		imageView.setPivotX(0);
		imageView.setPivotY(0);
		imageView.setScaleX(width / fullW + (1 - width / fullW) * progress);
		imageView.setScaleY(height / fullH + (1 - height / fullH) * progress);
		imageView.setTranslationX((locationX - origin[0]) * (1 - progress));
		imageView.setTranslationY((locationY - origin[1]) * (1 - progress));
		layout.getBackground().setAlpha((int) (255 * progress));
	}
}
