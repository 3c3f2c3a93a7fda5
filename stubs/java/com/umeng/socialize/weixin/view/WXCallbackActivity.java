// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no package registry serves:
// the WeChat callback screen. No WeChat result ever arrives, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
