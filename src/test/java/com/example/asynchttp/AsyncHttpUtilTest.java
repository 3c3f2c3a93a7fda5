/*
 * Exercises HttpUtil's post and get against live endpoints, recording each listener callback into
 * three fields that the test methods then assert on. The listener helper builds either a
 * DialogTextListener or a plain TextListener, and both store the response text, the error, and
 * whether onSuccess ran on the main looper. After starting a request, each test calls await and
 * only then reads the fields.
 */
package com.example.asynchttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.example.doctor.AppClient;

/** 异步请求，访问服务器替身；回调在主线程。 */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpUtilTest {

	/**
	 * Written only by the listeners' callbacks. JUnit creates a fresh instance for each test, so
	 * success and failure both start as null.
	 */
	private String success;
	private Throwable failure;
	/**
	 * Set only in onSuccess, so it stays false when the request ends in onFailure.
	 */
	private boolean onMainThread;

	/**
	 * Polls at most 200 times with a 50 ms sleep each, about 10 seconds, and stops early once
	 * either callback has stored a value. Idling the main looper after each sleep delivers the
	 * messages posted to it, so callbacks dispatched to the main thread can run. On timeout it
	 * returns quietly and the test's assertions report the failure.
	 */
	private void await() throws InterruptedException {
		for (int i = 0; i < 200 && success == null && failure == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The dialog flag picks DialogTextListener, whose progress dialog the post test checks.
	 * Otherwise the callbacks are the same.
	 */
	private TextListener listener(Activity activity, boolean dialog) {
		if (dialog) {
			return new DialogTextListener(activity) {
				@Override
				public void onSuccess(String responseString) {
					onMainThread = Looper.myLooper() == Looper.getMainLooper();
					success = responseString;
				}

				@Override
				public void onFailure(Throwable error) {
					failure = error;
				}
			};
		}
		return new TextListener(activity) {
			@Override
			public void onSuccess(String responseString) {
				onMainThread = Looper.myLooper() == Looper.getMainLooper();
				success = responseString;
			}

			@Override
			public void onFailure(Throwable error) {
				failure = error;
			}
		};
	}

	@Test
	public void postSignsInAndAnswersOnTheMainThreadWhileTheDialogShows() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", AppClient.test_doctor_name);
		params.put("password", AppClient.test_doctor_passwrd);
		// The login parameters come from AppClient's test account constants.
		HttpUtil.post(activity, "http://service.clinic.example/doctor_login.json", params, listener(activity, true));
		// The dialog is checked before await, so it must already be showing when post returns.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgersssDialog);
		assertTrue(dialog.isShowing());
		await();
		assertNull(failure);
		assertTrue(onMainThread);
		assertTrue(new JSONObject(success).getBoolean("success"));
		// By the time onSuccess has run, the dialog has been dismissed.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aRejectedTokenGivesTheServersFailureAnswer() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Map<String, String> params = new HashMap<String, String>();
		params.put("remember_token", "not-a-token");
		HttpUtil.get(activity, "http://api.clinic.example/doctor_info.json", params, listener(activity, false));
		await();
		assertNull(failure);
		// A body whose success is false still arrives through onSuccess, with failure left null.
		assertFalse(new JSONObject(success).getBoolean("success"));
	}

	@Test
	public void anHttpErrorGoesToOnFailure() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HttpUtil.get(activity, "http://api.example/no_such_endpoint.json", listener(activity, false));
		await();
		assertNull(success);
		assertNotNull(failure);
		// The error class is compared exactly, so a subclass of AppException would fail.
		assertEquals(com.example.doctor.AppException.class, failure.getClass());
	}
}
