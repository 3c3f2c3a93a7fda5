/*
 * Tests the profile screen MyselfActivityMainInfo against the server: the shown profile, changing
 * the photo through the pick and crop results, choosing a hospital, and editing the introduction
 * in NewMySelfActivity. setUp signs in, opens the screen from MyselfActivityMain the way a tap on
 * the photo row does, and waits until the name has loaded. Tests that change server data read it
 * back through MeTestSupport.doctor, and the hospital test posts a hospital id back after it is
 * done.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.ui.HospitalSearchActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.HttpUtil;
import com.jaldeno.doctor.R;

/** 个人信息：资料显示、换头像、换医院、改个人简介，访问服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class MyselfActivityMainInfoTest {

	/**
	 * Kept so tests can drive the lifecycle: the hospital test pauses before reading preferences,
	 * and the introduction test stops and restarts the screen.
	 */
	private ActivityController<MyselfActivityMainInfo> controller;
	private MyselfActivityMainInfo info;

	@Before
	public void setUp() throws Exception {
		Accounts.signIn(MeTestSupport.DOCTOR, MeTestSupport.PASSWORD);
		// 从“我”页点头像栏进入
		MyselfActivityMain me = Robolectric.buildActivity(MyselfActivityMain.class).setup().get();
		me.findViewById(R.id.myselfmainphoto).performClick();
		// Built from the intent the Me screen started, so the screen gets whatever extras that
		// click supplied.
		controller = Robolectric.buildActivity(MyselfActivityMainInfo.class, shadowOf(me).getNextStartedActivity()).setup();
		info = controller.get();
		final TextView name = (TextView) info.findViewById(R.id.myselfmainnameTextView);
		// Tests start only once the name field is non-empty, meaning the profile has arrived.
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().length() > 0;
			}
		});
	}

	private String text(int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileFromTheServer() throws Exception {
		assertEquals("李医生", text(R.id.myselfmainnameTextView));
		assertEquals("13700137000", text(R.id.myselfmainphoneTextView));
		// The profile request must have gone over HTTPS.
		Accounts.assertSentOverHttps("api.clinic.example/doctor_info.json");
		// Introduction and hospital name are compared with what the server holds now, because
		// other tests change them.
		assertEquals(MeTestSupport.doctor().getString("introduction"), text(R.id.myselfmainprofileTextView));
		assertEquals(MeTestSupport.doctor().getString("hospital_name"), text(R.id.myselfmainemailTextView_hospid));
	}

	/** 从相册选图、裁剪，返回的图显示出来并上传；第二次换的头像上传的是第二张图 */
	private byte[] changePhoto(int size) throws Exception {
		// Keeps the current thumbnail path so the wait below can tell when the upload has replaced
		// it.
		final String before = MeTestSupport.doctor().getString("photo_thumb_path");
		info.findViewById(R.id.myselfmainphotoImageView).performClick();
		ListView choices = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertdialogselect_listView);
		// Picks entry 1 of the choice dialog, which must lead to an ACTION_PICK request.
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick with an image uri, after which the screen must ask for a crop.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A square bitmap with the given side; the two calls use 100 and 60 so the two uploads
		// differ.
		Bitmap cropped = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// assertSame requires the image view to show the very bitmap returned by the crop.
		assertSame(cropped, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.myselfmainphotoImageView)).getDrawable()).getBitmap());
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !before.equals(MeTestSupport.doctor().getString("photo_thumb_path"));
			}
		});
		// The cropped image saved on external storage gives the bytes the upload is expected to
		// match in length.
		byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "TongXin/Camera/youjin.jpg").toPath());
		InputStream in = new URL(MeTestSupport.doctor().getString("photo_thumb_path")).openStream();
		// The buffer is one byte longer than the saved file, so a longer upload shows up: n
		// reaches saved.length + 1 and the length check fails.
		byte[] uploaded = new byte[saved.length + 1];
		int n = 0, r;
		// Stops at end of stream (-1) or when the buffer is full, since a zero-length read returns
		// 0.
		while ((r = in.read(uploaded, n, uploaded.length - n)) > 0)
			n += r;
		in.close();
		assertEquals(saved.length, n);
		return Arrays.copyOf(uploaded, n);
	}

	@Test
	public void changedPhotoShowsAndEachChangeUploadsItsOwnPicture() throws Exception {
		byte[] first = changePhoto(100);
		byte[] second = changePhoto(60);
		// Compared as strings because assertNotEquals on two arrays would only compare references.
		assertNotEquals(Arrays.toString(first), Arrays.toString(second));
	}

	@Test
	public void chosenHospitalIsSavedAndStored() throws Exception {
		info.findViewById(R.id.myselfmainemailIcon).performClick();
		Intent search = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(HospitalSearchActivity.class.getName(), search.getComponent().getClassName());
		// Passes CodeUtil.request_code_hospital_id as the result code, with the chosen hospital id
		// and name as extras.
		shadowOf(info).receiveResult(search, CodeUtil.request_code_hospital_id,
				new Intent().putExtra("hospital_id", "3").putExtra("hospital_name", "朝阳社区医院"));
		assertEquals("朝阳社区医院", text(R.id.myselfmainemailTextView_hospid));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", MeTestSupport.doctor().getString("hospital_id"));
		// The stored hospital_id is read only after pause, when the test expects it to be in the
		// "users" preferences.
		controller.pause();
		assertEquals("3", info.getSharedPreferences("users", Context.MODE_PRIVATE).getString("hospital_id", null));
		// Posts hospital_id "1" back to the server, so later tests do not see hospital 3.
		Map<String, String> back = new HashMap<String, String>();
		back.put("hospital_id", "1");
		HttpUtil.postRequest("http://api.clinic.example/modify_doc_info.json?remember_token=" + AppClient.remember_token, back);
	}

	@Test
	public void editedIntroductionIsSavedAndShownOnReturn() throws Exception {
		info.findViewById(R.id.myselfmainprofile).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		// The editor gets the key "introduction" in title_name and must start with the
		// introduction currently shown.
		assertEquals("introduction", edit.getStringExtra("title_name"));
		NewMySelfActivity editor = Robolectric.buildActivity(NewMySelfActivity.class, edit).setup().get();
		EditText field = (EditText) editor.findViewById(R.id.unite_remark);
		assertEquals(text(R.id.myselfmainprofileTextView), field.getText().toString());
		field.setText("");// 空的简介不保存
		editor.findViewById(R.id.activity_new_my_self_tv_save).performClick();
		assertEquals("请输入个人简介", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		// nanoTime makes the text unique, so the wait below cannot be satisfied by a value left
		// from an earlier run.
		String intro = "胸外科 " + System.nanoTime();
		field.setText(intro);
		editor.findViewById(R.id.activity_new_my_self_tv_save).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		// Takes the screen through stop and restart; the new introduction must appear after it
		// resumes, so the screen has to reload it on return.
		controller.pause().stop().restart().start().resume();
		Accounts.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.myselfmainprofileTextView).equals(intro);
			}
		});
		assertEquals(intro, text(R.id.myselfmainprofileTextView));
	}
}
