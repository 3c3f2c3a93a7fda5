/*
 * Tests for MyselfActivityMain, the doctor's "me" screen. Each test signs in and builds the
 * screen, then clicks a row, sends a broadcast or presses back, and checks the started Intent, the
 * shown texts or the latest toast. The account summary is filled only after a request returns, so
 * any test that reads summary texts must trigger the load and then call awaitSummary. Before each
 * test, setUp rebuilds both controller and me.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.doctor.register.DoctorAttestationActivity;
import com.jaldeno.doctor.R;

/** “我”标签：账号概要、客服电话、关于、反馈、名医认证、两次返回退出，访问服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class MyselfActivityMainTest {

	/**
	 * Kept as a field so a test can drive the lifecycle itself, as the hospital-id test does when
	 * it builds a second screen and pauses it.
	 */
	private ActivityController<MyselfActivityMain> controller;
	private MyselfActivityMain me;

	@Before
	public void setUp() throws Exception {
		// Sign-in happens before the screen is built, so the screen starts with the token that
		// later tests read back from AppClient.remember_token.
		Accounts.signIn(MeTestSupport.DOCTOR, MeTestSupport.PASSWORD);
		controller = Robolectric.buildActivity(MyselfActivityMain.class).setup();
		me = controller.get();
	}

	/**
	 * The name view is looked up once, and the condition reads its text on each call; a non-empty
	 * name is taken as the sign that the summary has arrived.
	 */
	private void awaitSummary() throws Exception {
		final TextView name = (TextView) me.findViewById(R.id.myselfmainnameTextView);
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().length() > 0;
			}
		});
	}

	@Test
	public void fourthTabBroadcastLoadsTheAccountSummary() throws Exception {
		// The home screen gets the signed-in token as its "remembertoken" extra, as the tab
		// screens receive it after login.
		DoctorPatientsActivity home = Robolectric.buildActivity(DoctorPatientsActivity.class,
				new Intent().putExtra("remembertoken", AppClient.remember_token)).setup().get();
		// Robolectric 不在标签页里运行 Activity：上面单独启动了第四个标签的 Activity，这里切到该标签发出刷新广播
		home.getTabHost().setCurrentTabByTag("tab4");
		// Switching tabs only starts the load, so the name must be awaited before any summary text
		// is read.
		awaitSummary();
		assertEquals("李医生", ((TextView) me.findViewById(R.id.myselfmainnameTextView)).getText().toString());
		// The account summary must have been fetched from doctor_info.json over HTTPS, not plain
		// HTTP.
		Accounts.assertSentOverHttps("service.clinic.example/doctor_info.json");
		assertEquals("账号/手机号:13700137000", ((TextView) me.findViewById(R.id.myselfmainphoneTextView)).getText().toString());
		// "未认证" means not verified; the verification test further down also relies on this doctor
		// being unverified.
		assertEquals("未认证", ((TextView) me.findViewById(R.id.myself_authentication_start)).getText().toString());
	}

	@Test
	public void storedHospitalIdSurvivesLeavingBeforeTheReply() {
		// The value is committed before a second screen is built, and that screen is paused before
		// its reply can arrive; the stored id must still read "1" afterwards.
		me.getSharedPreferences("users", Context.MODE_PRIVATE).edit().putString("hospital_id", "1").commit();
		controller = Robolectric.buildActivity(MyselfActivityMain.class).setup();
		controller.pause();
		assertEquals("1", me.getSharedPreferences("users", Context.MODE_PRIVATE).getString("hospital_id", null));
	}

	@Test
	public void customerServiceOpensTheDialerAfterConfirming() {
		me.findViewById(R.id.myselfmaincontactservice).performClick();
		// Only the positive button of the confirmation dialog leads to the dialer; idling the main
		// looper runs the work the click posted before the started Intent is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent dial = shadowOf(me).getNextStartedActivity();
		// ACTION_DIAL only opens the dialer with the number filled in, and the data is a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01055501234", dial.getDataString());
	}

	@Test
	public void aboutOpensTheWebPage() {
		me.findViewById(R.id.myselfmainabouttx).performClick();
		Intent about = shadowOf(me).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals("http://www.clinic-info.example", about.getDataString());
	}

	@Test
	public void feedbackGoesToTheFeedbackServiceButNotInDemoMode() {
		me.findViewById(R.id.myselfmain_user_feedback).performClick();
		// In normal mode the feedback row shows "反馈服务不可用" (feedback service unavailable).
		assertEquals("反馈服务不可用", ShadowToast.getTextOfLatestToast());
		// AppClient.isExcMode is a static flag; once it is true, the same row shows the demo-mode
		// refusal instead.
		AppClient.isExcMode = true;
		me.findViewById(R.id.myselfmain_user_feedback).performClick();
		assertEquals("对不起，体验模式暂不支持此功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unverifiedDoctorGoesToTheVerificationForm() throws Exception {
		// Sending the refresh action directly is another way to start the summary load, in place
		// of switching tabs.
		me.sendBroadcast(new Intent("cn.etzmico.broadcastreceiverregister.MySelfActivityMain"));
		awaitSummary();
		// The click is made only after the summary is loaded, because the verification state it
		// passes on comes from that summary.
		me.findViewById(R.id.myself_authentication).performClick();
		Intent next = shadowOf(me).getNextStartedActivity();
		assertEquals(DoctorAttestationActivity.class.getName(), next.getComponent().getClassName());
		// "no_authenticate" in is_auth tells the form the doctor is unverified; the token travels
		// with it as "remembertoken".
		assertEquals("no_authenticate", next.getStringExtra("is_auth"));
		assertEquals(AppClient.remember_token, next.getStringExtra("remembertoken"));
	}

	@Test
	public void backTwiceLeavesTheApp() {
		// The first back press only shows "再按一次退出程序" (press again to exit) and keeps the screen
		// open; the second press finishes it.
		me.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!me.isFinishing());
		me.onBackPressed();
		assertTrue(me.isFinishing());
	}
}
