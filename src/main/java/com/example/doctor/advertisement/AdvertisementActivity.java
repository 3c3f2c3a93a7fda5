/*
 * Shows a shareable web page and lets the user share it through social platforms via the Umeng
 * social SDK. onCreate loads the page into a WebView, then initData registers the platform
 * handlers and fetches the share title, text, link and image from the server with Volley. A
 * successful response fills the share fields, reloads the page and calls setShareContent, which
 * builds one share payload per platform. The share button opens the platform picker only after
 * shareContentString has been filled; until then it shows a toast. onActivityResult forwards SSO
 * results to the SDK, and onDestroy stops the request queue.
 */
package com.example.doctor.advertisement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.doctor.AppClient;
import com.example.doctor.interfaces.ListInterfaces;
import com.jaldeno.doctor.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class AdvertisementActivity extends Activity {

	WebView wv_showView;
	TextView tv_back;
	LinearLayout ll_share;
	/**
	 * One SDK controller keyed by the app package name; the platform config, share text and
	 * per-platform media all accumulate on it.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService(AppClient.PACKAGE_NAME);

	/**
	 * The share fields start empty and are filled only by a successful server response; the share
	 * button uses an empty content string as its "not loaded yet" signal.
	 */
	private String link_urlString = "";
	private String shareContentString = "";
	private String shareTitleString = "";
	private String shareImageString = "";
	private String shareTargetUrlString = "";

	private int shareLoaclImageString = R.drawable.ic_launcher;
	/**
	 * Chooses whether the bundled drawable or the server's img_url is used as the share image in
	 * setShareContent.
	 */
	private boolean isLocalImage = true;

	String QQ_appId = "YOUR_QQ_APP_ID";
	String QQ_appKey = "YOUR_QQ_APP_KEY";

	String appId = "YOUR_WEIXIN_APP_ID";
	String appSecret = "YOUR_WEIXIN_APP_SECRET";
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		AppClient.isStrictMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisment);
		initView();
		initData();
	}

	private void initView() {

		wv_showView = (WebView) findViewById(R.id.advertisement_wb_show);
		wv_showView.getSettings().setJavaScriptEnabled(true);
		wv_showView.setScrollBarStyle(0);// 滚动条
		wv_showView.getSettings().setSupportZoom(true);
		wv_showView.getSettings().setBuiltInZoomControls(true);
		wv_showView.loadUrl(AppClient.share_urlString);
		wv_showView.setWebViewClient(new WebViewClient() {
			// Loads every followed link inside this WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 使用当前WebView加载新的url
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		tv_back = (TextView) findViewById(R.id.advertisement_title_left);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
			}
		});
		ll_share = (LinearLayout) findViewById(R.id.advertisement_ll_share);
		ll_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening the picker before the fetch succeeds would share empty text, so the user
				// is asked to wait instead.
				if (!"".equals(shareContentString)) {
					// 设置分享的平台
					mController.getConfig().setPlatforms(
							SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
							SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
							SHARE_MEDIA.SINA, SHARE_MEDIA.SMS);
					// 打开选择界面
					mController.openShare(AdvertisementActivity.this, false);
				} else {
					Toast.makeText(getApplicationContext(), "正在获取分享内容，请稍后分享",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void initData() {
		// Platform handlers are registered before the request is sent, so they exist by the time
		// setShareContent runs.
		configPlatforms();
		String urlString = ListInterfaces.getUrl("api/share_app/digest.json?");

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, urlString, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObj) {
						try {
							// Only a response with success true updates the fields; otherwise the
							// share button keeps showing the wait toast.
							boolean flag = jsonObj.getBoolean("success");

							if (flag) {
								shareTitleString = jsonObj.getString("title");
								shareTargetUrlString = jsonObj
										.getString("share_url");
								// The link is appended to the body text, so platforms that send
								// only text, such as SMS, still carry the URL.
								shareContentString = jsonObj.getString("content") + shareTargetUrlString;
								shareImageString = jsonObj
										.getString("img_url");

								wv_showView.loadUrl(AppClient.share_urlString);
								wv_showView.getSettings()
										.setJavaScriptEnabled(true);
								wv_showView.setScrollBarStyle(0);// 滚动条
								wv_showView.getSettings().setSupportZoom(true);
								wv_showView.getSettings()
										.setBuiltInZoomControls(true);
								// The same page is loaded again and reloaded once the share data
								// arrives.
								wv_showView.reload();

								setShareContent();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, which leaves shareContentString empty and the
					// share button showing the wait toast.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		// The queue is created once and reused, so repeated calls do not start extra dispatcher
		// threads.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		requestQueue.add(jsonObjectRequest);

	}

	public void save(String name, String pwd) {
	}

	private void showToast(String content) {
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Registers Sina and Tencent Weibo SSO, then QQ, QZone, WeChat, WeChat Moments and SMS with
	 * the shared controller.
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 添加QQ、QZone平台
		addQQQZonePlatform();
		// 添加微信、微信朋友圈平台
		addWXPlatform();

	}

	private void addQQQZonePlatform() {
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQ_appId,
				QQ_appKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, QQ_appId,
				QQ_appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		// A second WeChat handler flagged for Moments lets both WeChat targets be offered
		// separately.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * Must run after the response fields are set, because every payload built here copies the
	 * current title, text, link and image.
	 */
	private void setShareContent() {

		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		mController.setShareContent(shareContentString);

		// 设置QQ空间分享内容
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(AdvertisementActivity.this,
				QQ_appId, QQ_appKey);
		qZoneSsoHandler.setTargetUrl(shareTargetUrlString);
		qZoneSsoHandler.addToSocialSDK();

		UMImage urlImage;
		// The image is built once and reused for WeChat, Moments, QZone and QQ.
		if (isLocalImage) {
			urlImage = new UMImage(AdvertisementActivity.this,
					shareLoaclImageString);// 本地图片
		} else {
			urlImage = new UMImage(AdvertisementActivity.this,
					shareImageString);// 网络图片
		}

		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();

		weixinContent.setShareContent(shareContentString);
		weixinContent.setTitle(shareTitleString);
		weixinContent.setTargetUrl(shareTargetUrlString);
		weixinContent.setShareImage(urlImage);

		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();

		circleMedia.setShareContent(shareContentString);
		circleMedia.setTitle(shareTitleString);
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(shareTargetUrlString);
		mController.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();

		qzone.setShareContent(shareContentString);
		qzone.setTargetUrl(shareTargetUrlString);
		qzone.setTitle(shareTitleString);
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();

		qqShareContent.setShareContent(shareContentString);
		qqShareContent.setTitle(shareTitleString);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl(shareTargetUrlString);
		mController.setShareMedia(qqShareContent);

		SmsShareContent sms = new SmsShareContent();

		sms.setShareContent(shareContentString);
		// SMS and Sina receive only the combined text, with no title, link or image.
		mController.setShareMedia(sms);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareContentString);

		mController.setShareMedia(sinaContent);

	}

	/**
	 * @功能描述 : 有新浪sso，必须复写onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sina and other SSO logins report back through this activity's result, so the result is
		// passed to whichever handler is registered for the request code.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers so queued requests stop being processed once
		// the activity is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

}
