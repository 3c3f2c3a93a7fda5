// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no package registry serves:
// it keeps the content and platforms it is given and sends nothing; the share board reports
// that no share app is present.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

	public static class Config {

		private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
		private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

		public void setPlatforms(SHARE_MEDIA... platforms) {
			this.platforms = platforms;
		}

		public void setSsoHandler(UMSsoHandler handler) {
			ssoHandlers.add(handler);
		}

		/** The handler that started an authorization with this request code, or null. */
		public UMSsoHandler getSsoHandler(int requestCode) {
			for (UMSsoHandler handler : ssoHandlers) {
				if (handler.getRequestCode() == requestCode) {
					return handler;
				}
			}
			return null;
		}
	}

	private final Config config = new Config();
	private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();
	private String shareContent;

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(BaseShareContent media) {
		shareMedia.add(media);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Toast.makeText(activity, "未安装可分享的应用", Toast.LENGTH_SHORT).show();
	}
}
