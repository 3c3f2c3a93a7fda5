// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no package registry serves:
// a platform handler that is accepted and starts no authorization.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	private String targetUrl;

	/** Request code of the authorization this handler starts; it never starts one. */
	public int getRequestCode() {
		return -1;
	}

	public void addToSocialSDK() {
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
