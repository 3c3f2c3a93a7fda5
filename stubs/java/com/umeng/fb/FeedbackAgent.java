// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no package registry serves: it syncs
// nothing, and the feedback screen reports that feedback is not available in this build.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {

	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "反馈服务不可用", Toast.LENGTH_SHORT).show();
	}
}
