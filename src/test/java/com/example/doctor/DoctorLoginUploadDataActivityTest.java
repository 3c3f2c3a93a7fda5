/*
 * Fills the post-registration profile screen for a fresh doctor and checks that it moves on to the
 * main tabs and that the profile reached the server. The hospital comes from a simulated search
 * result, the photo from a gallery pick followed by a crop, and the department is typed in.
 * Results are fed back with receiveResult using the intents the activity started, as if those
 * screens had returned. The test then polls doctor_info until the department appears.
 */
package com.example.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.example.doctor.util.CodeUtil;
import com.jaldeno.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorLoginUploadDataActivityTest {

	@Test
	public void profileWithHospitalAndCroppedPhotoIsUploaded() throws Exception {
		String phone = Accounts.newPhone();
		Accounts.register(phone, "secret1");
		final String token = Accounts.signIn(phone, "secret1");
		// AppContext's name is set from the sign-in before the screen is created.
		AppContext.doctor_name = AppClient.doctor_name;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorLoginUploadDataActivity.class);
		intent.putExtra("remembertoken", token);
		intent.putExtra("username", phone);
		intent.putExtra("password", "secret1");
		DoctorLoginUploadDataActivity a = Robolectric.buildActivity(DoctorLoginUploadDataActivity.class, intent).setup().get();
		// The username extra is pre-filled into the third field.
		assertEquals(phone, ((EditText) a.findViewById(R.id.doctorLoginUploaddataEditText3)).getText().toString());
		// Submitting before a hospital is chosen is refused, and nothing starts.
		a.findViewById(R.id.doctorLoginUploaddataLoginButton).performClick();
		assertEquals("请输入医疗机构", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.doctorLoginUploaddata_hospid).performClick();
		Intent toSearch = shadowOf(a).getNextStartedActivity();
		// The hospital search result arrives with request_code_hospital_id as its result code, not
		// RESULT_OK.
		shadowOf(a).receiveResult(toSearch, CodeUtil.request_code_hospital_id,
				new Intent().putExtra("hospital_id", "2").putExtra("hospital_name", "北京肿瘤医院"));
		// 取消拍照时不裁剪（Robolectric 启动不了带文件地址的相机，直接交回取消的结果）
		a.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(a).getNextStartedActivity());
		// 相册选图，再裁剪；裁剪没带回图片时什么也不变
		a.findViewById(R.id.doctorLoginUploaddataUploadphotoButton).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's listener is invoked directly with the gallery item, as a tap on that menu
		// entry would do.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.doctorUploadPhotoSelect));
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A picked image URI makes the activity start the crop action on it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// This first crop result carries no "data" bitmap. Only the second one supplies the
		// 100×100 image.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("return-data", true));
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		((EditText) a.findViewById(R.id.doctorLoginUploaddataEditText2)).setText("呼吸内科");
		a.findViewById(R.id.doctorLoginUploaddataLoginButton).performClick();
		// A complete form starts the tabs screen.
		assertEquals(DoctorPatientsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// 资料上传的结果在换页前就已知道
		assertEquals("信息和图片上传成功", ShadowToast.getTextOfLatestToast());
		// The login request in the server log used https.
		Accounts.assertSentOverHttps("doctor-api.example/doctor_login.json");

		final String info = "http://api.example/doctor_info.json?remember_token=";
		// The upload finishes asynchronously, so the profile is polled for up to about 10 seconds.
		Accounts.until(() -> AppClient.http_get(info + AppClient.remember_token).contains("呼吸内科"));
		String doctor = AppClient.http_get(info + AppClient.remember_token);
		// The hospital id must be the "2" returned from the simulated search.
		assertTrue(doctor.contains("呼吸内科") && doctor.contains("\"hospital_id\":\"2\"") && doctor.contains("youjin"));
	}
}
