/*
 * Shows one research item's image at full width, loaded over the network with Volley. onCreate
 * takes the first entry of the li_single_research list extra, computes a target height from the
 * screen width, and calls initView, which starts the load or hides the image when there is no URL.
 * A background thread waits 500 ms and then, through a Handler on the main thread, widens the
 * image to the root view's width. The bitmap field gates loading: once it is set, further taps do
 * nothing, and onBackPressed recycles it after detaching it from the view.
 */
package com.example.doctor.researchs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.localization.entity.Researchs;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.litesuits.android.log.Log;
import com.jaldeno.doctor.R;

import java.util.ArrayList;

/**
 * 名称：科研文章详情Activity；
 * 作用：文献资料，播放图片详情；
 * 方法：1、初始数据，Intent；2、初始图片；3、线程载入；
 */
@SuppressLint("NewApi")
public class ResearchParticularsActivity extends BaseActivity {
	int width;
	private int Research_Status = 0;
	private TextView tv_particulars_research_back;
	private ImageView ivg_1;
	private ArrayList<Researchs> li_single_researchArrayList = new ArrayList<Researchs>();
	private Researchs researchs = new Researchs();
	private Bitmap bitmap;
	private RequestQueue requestQueue;
	// 缓存
	final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
	Handler handler;
	private Context context;
	int height = 0;
	private View view;
	private View view_gone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = this;
		}
		Bundle bundle = getIntent().getExtras();
		// Only the first entry of the list is shown; the default Researchs set in the field is
		// kept when the extra is absent.
		if ((ArrayList) bundle.getParcelableArrayList("li_single_research") != null) {
			li_single_researchArrayList = ((ArrayList) bundle.getSerializable("li_single_research"));
			Log.e("TAG", li_single_researchArrayList.toString());
			researchs = li_single_researchArrayList.get(0);
		}

		LayoutInflater mLInflater = LayoutInflater.from(context);
		View view = mLInflater.inflate(R.layout.activity_research_particulars, null);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);
		//获取手机屏幕；
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		//适应图片；
		double widthProportion = width / 640.000;
		height = (int) (2455 * widthProportion);
		initView();
		// 延时调整图片宽度；
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ViewGroup.LayoutParams params = ivg_1.getLayoutParams();
				params.width = view.getWidth() + 1;
				ivg_1.setLayoutParams(params);
			}
		};
		new Thread() {
			public void run() {
				try {
					// The wait gives layout a chance to run, because a view's width is 0 until it
					// has been measured.
					Thread.sleep(500);
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		System.gc();
	}

	/**
	 * 功能：初始图片，标题；
	 * */
	@SuppressLint("SimpleDateFormat")
	public void initView() {
		view = findViewById(R.id.research_particulars_view);
		tv_particulars_research_back = (TextView) findViewById(R.id.tv_particulars_research_back);
		tv_particulars_research_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		ivg_1 = (ImageView) findViewById(R.id.ivg_1);
		String img_urlString = researchs.getImage_url();
		// With no URL, the image is hidden and a network message is shown, but the tap listener
		// below is still attached.
		if (img_urlString != null && !"".equals(img_urlString)) {
			loadImageByVolley(ivg_1, img_urlString);
		} else {
			Toast.makeText(getApplicationContext(), "网络不给力，请稍后重试。", Toast.LENGTH_SHORT).show();
			ivg_1.setVisibility(View.GONE);
		}
		ivg_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap retries the load, which only does work while bitmap is still null.
				loadImageByVolley(ivg_1, img_urlString);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Loads only while bitmap is null. The queue is created once and reused, and lruCache is shared
	 * across calls.
	 */
	private synchronized void loadImageByVolley(final ImageView img, final String url) {

		if (bitmap == null) {
			String imageUrl = url;
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(this);
			}
			ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
				@Override
				public void putBitmap(String key, Bitmap value) {
					lruCache.put(key, value);
				}

				@Override
				public Bitmap getBitmap(String key) {
					return lruCache.get(key);
				}
			};
			ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(img, 0, R.drawable.loading_error);
			// Volley's container holds a bitmap at once only when imageCache already has it;
			// otherwise the listener sets the image later and bitmap stays null, so the next tap
			// calls get again.
			ImageLoader.ImageContainer imageContainer = imageLoader.get(imageUrl, listener);
			bitmap = imageContainer.getBitmap();
			// 把获取到的图片设置为背景图；
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			// The bitmap becomes the background and the foreground is cleared, so it stretches to
			// the size set below: the width of research_particulars_view plus one, and the
			// computed height plus one.
			ivg_1.setBackground(bd);
			ivg_1.setImageBitmap(null);
			ViewGroup.LayoutParams params = ivg_1.getLayoutParams();
			params.width = view.getWidth() + 1;
			params.height = height + 1;
			ivg_1.setLayoutParams(params);
		}
	}

	/**
	 * 回收图片；
	 */
	@Override
	public void onBackPressed() {
		if (bitmap != null) {
			// The background is cleared before recycling so the view never draws a recycled
			// bitmap.
			ivg_1.setBackground(null);
			bitmap.recycle();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// requestQueue is still null when no load ever started, e.g. when the URL was empty.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

}
