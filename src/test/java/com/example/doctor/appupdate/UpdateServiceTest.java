/*
 * Follows an app update from the version check to the finished download. After sign-in the test
 * waits for MyApplication.serverVersion, reports a connected Wi-Fi network, opens
 * LoginDoctorGuideActivity and accepts the update dialog, which must start UpdateService. Running
 * the service posts a progress notification that opens DoctorPatientsActivity. Once that
 * notification is marked auto-cancel, its intent is an ACTION_VIEW and FileUtil.updateFile must
 * hold the same bytes as MyApplication.downloadUrl. A second test checks that a restart with a
 * null intent makes the service stop itself.
 */
package com.example.doctor.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.doctor.Accounts;
import com.example.doctor.DoctorPatientsActivity;
import com.example.doctor.LoginDoctorGuideActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	@Test
	public void newerServerVersionOffersTheUpdateAndTheServiceDownloadsIt() throws Exception {
		Accounts.signIn("13800138000", "abc123");
		// The update dialog can only be checked after the version check has set serverVersion
		// above zero.
		Accounts.until(() -> MyApplication.serverVersion > 0);
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is reported as connected Wi-Fi before the guide screen opens, so the update
		// check there sees a connection.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		LoginDoctorGuideActivity guide = Robolectric.buildActivity(LoginDoctorGuideActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MyApplication.updatecontent, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's work runs on the main looper; idling it lets the service start before the
		// started-service check.
		ShadowLooper.idleMainLooper();
		Intent start = shadowOf(guide).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

		// startCommand with flags 0 and start id 1 runs onStartCommand with the intent the dialog
		// produced.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 下载中的通知点开主页面，带着主页面要读的 remembertoken
		Intent content = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(DoctorPatientsActivity.class.getName(), content.getComponent().getClassName());
		// Building the activity from that intent checks that the screen accepts it as sent.
		Robolectric.buildActivity(DoctorPatientsActivity.class, content).setup();

		// The wait polls the same notification id 0 until its flags equal exactly
		// FLAG_AUTO_CANCEL, which marks the finished download.
		Accounts.until(() -> shadowOf(nm).getNotification(0).flags == Notification.FLAG_AUTO_CANCEL);
		Notification done = shadowOf(nm).getNotification(0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(done.contentIntent).getSavedIntent().getAction());
		// The downloaded file is compared byte for byte with a fresh read of the same URL.
		assertArrayEquals(readAll(new URL(MyApplication.downloadUrl).openStream()), Files.readAllBytes(FileUtil.updateFile.toPath()));
	}

	@Test
	public void aRestartWithoutItsIntentStopsTheService() {
		// 进程被杀后系统重启 sticky 服务，不带 Intent
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// A null intent with START_FLAG_RETRY imitates a system restart; the service must answer
		// START_NOT_STICKY.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/**
	 * Reads in 4096-byte chunks until read returns a count that is not positive, then closes the
	 * stream.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}
}
