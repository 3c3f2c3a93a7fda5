/*
 * Lets a doctor choose a practice-certificate photo, from the camera or the gallery, preview it
 * and upload it with the remember token for authentication. The chosen path lives in theLarge,
 * which is kept across activity recreation through the saved-instance bundle. onActivityResult
 * turns that path into imgFile only once the file exists, and submit refuses to post until then. A
 * success response stores authenticate_again both in AppClient.is_auth and in the "users"
 * preferences, then opens DoctorAuditActivity and closes this screen.
 */
package com.example.doctor.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.ImageUtils;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 医生认证页面：上传执业证书照片，提交后账号进入审核中（authenticate_again）。
 * extras: is_auth（no_authenticate / freeze ...），remembertoken。
 */
public class DoctorAttestationActivity extends BaseActivity {

	private static final String URL_AUTHENTICATE = "https://service.example/users/authenticate.json";

	private ImageView img_doctor_photos;
	private String is_auth;
	private String rememberToken;
	/**
	 * Set by openCamare before the capture starts, or by onActivityResult for a gallery pick;
	 * imgFile is only assigned after a file at this path has been seen to exist.
	 */
	private String theLarge;// 所选照片路径
	private File imgFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored first because the camera app may run while this activity is recreated, and
		// onActivityResult then still needs the target path chosen in openCamare.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		setContentView(R.layout.activity_doctor_attestation);
		SysApplication.getInstance().addActivity(this);

		is_auth = getIntent().getStringExtra("is_auth");
		rememberToken = AppClient.remember_token_content(this, getIntent().getStringExtra("remembertoken"));

		TextView tv_hint = (TextView) findViewById(R.id.text_doctor_attestation_hint);
		// Only the freeze status replaces the hint text; every other is_auth value keeps the
		// layout's default hint.
		if (AppClient.freeze.equals(is_auth)) {
			tv_hint.setText("您的账号已被冻结，请重新上传执业证书照片");
		}
		findViewById(R.id.text_doctor_attestation_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_doctor_photos = (ImageView) findViewById(R.id.img_doctor_photos);
		// 选择照片：拍照或相册
		findViewById(R.id.linear_attestation_click).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(DoctorAttestationActivity.this, v);
				getMenuInflater().inflate(R.menu.menu_upload_photo, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The camera uses request code 1 and the gallery uses 0; onActivityResult
						// tells them apart by these codes.
						if (item.getItemId() == R.id.doctorUploadPhotoCamera) {
							openCamare();
						} else if (item.getItemId() == R.id.doctorUploadPhotoSelect) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
						}
						return true;
					}
				});
				popup.show();
			}
		});
		findViewById(R.id.text_doctor_attestation_affirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	// 打开照相机
	private void openCamare() {
		// The file name carries the current time to the second in yyyyMMddHHmmss form, under a
		// folder created on external storage.
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TongXin/Camera/";
		new File(savePath).mkdirs();
		String fileName = "tingxin_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		// The path is stored before the intent starts because EXTRA_OUTPUT makes the camera write
		// to this file, and onActivityResult reads it back from theLarge.
		theLarge = savePath + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(theLarge)));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the earlier preview and imgFile untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 0 && data != null) {
			Uri thisUri = data.getData();
			String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
			theLarge = StringUtils.isBlank(thePath) ? ImageUtils.getAbsoluteImagePath(this, thisUri) : thePath;
		}
		// An empty lookup or a path with no file skips the preview, so imgFile keeps its previous
		// value; the preview is decoded to fit within 100×100.
		if (!StringUtils.isBlank(theLarge) && new File(theLarge).exists()) {
			Bitmap bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
			img_doctor_photos.setImageBitmap(bitmap);
			imgFile = new File(theLarge);
		}
	}

	// 提交认证资料
	private void submit() {
		if (imgFile == null) {
			Toast.makeText(this, "请先上传执业证书照片", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("remember_token", rememberToken);
		Map<String, File> fileParams = new HashMap<String, File>();
		fileParams.put("photo", imgFile);
		// Sends the token as a form field and the photo as a file part named "photo".
		HttpUtil.post(this, URL_AUTHENTICATE, params, fileParams, new DialogTextListener(this) {

			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					// A false success flag, a missing key or an unparsable body all fall through
					// to the failure toast below.
					if (jsonObj.getBoolean("success")) {
						// 提交成功，进入审核中
						AppClient.is_auth = AppClient.authenticate_again;
						// commit writes synchronously, so the new status is stored before the
						// audit screen starts.
						getSharedPreferences("users", MODE_PRIVATE).edit()
								.putString("is_auth", AppClient.authenticate_again).commit();
						Toast.makeText(DoctorAttestationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(DoctorAttestationActivity.this, DoctorAuditActivity.class);
						intent.putExtra("remembertoken", rememberToken);
						startActivity(intent);
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(DoctorAttestationActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
