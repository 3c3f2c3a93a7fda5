// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves: it
// accepts the calls, registers nowhere and receives nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}
