package com.example.doctor;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric, the app's host here, has no package manager answer for the SDK sandbox, which Android 15
 * asks about when an ActivityGroup or TabActivity starts an embedded screen (LocalActivityManager). The
 * app has no sandbox activities, so none is one. Registered for all tests in robolectric.properties.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
