/*
 * Helpers for walking a chain of screens under Robolectric. touch presses a row, next builds the
 * screen the caller just started, and back delivers that screen's result to its caller and runs
 * pending main-thread work. For each started screen, call next before back: next only peeks at the
 * started Intent, while back removes it.
 */
package com.example.doctor.workmanagement.chemotherapy;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** 化疗测试共用：按下一行（这些行在触摸时打开下一页）、打开下一页、把它的结果交回上一页。 */
final class ChemoSteps {

	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN at (1,1) is sent and no UP follows; the press alone opens the next
		// screen.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** from 刚打开的下一页（类 cls），按 from 打开它时的 Intent 启动 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		if (!cls.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("next screen is " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** child 结束后把它的结果交回 parent 的 onActivityResult */
	static void back(Activity parent, Activity child) {
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		ShadowLooper.idleMainLooper();
	}
}
