// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves: no
// device is ever registered, so there is no registration id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
