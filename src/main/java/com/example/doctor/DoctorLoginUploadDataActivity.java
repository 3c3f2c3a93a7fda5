/*
 * Collects a doctor's profile (name, introduction, mobile, email, hospital and photo) and submits
 * it after logging in again. onCreate takes the username, password and token from the Intent
 * extras and prefills the name and mobile fields from shared app values. For the photo, the popup
 * menu starts the camera (request 2) or the gallery picker (request 1); onActivityResult sends
 * both results to the system crop activity (request 3), and setPicToView saves the cropped bitmap
 * and points imgFile at it. The hospital picker answers under CodeUtil.request_code_hospital_id.
 * On submit, login() refreshes rememberToken, then uploadData() posts the fields with imgFile, and
 * on success the patients screen opens.
 */
package com.example.doctor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.ui.HospitalSearchActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.FileUtils;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.ImageUtils;
import com.example.doctor.util.MediaUtils;
import com.example.doctor.util.MyToast;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.UIHelper;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: DoctorLoginUploadDataActivity
 * @Description: 提交个人资料页面
 */
public class DoctorLoginUploadDataActivity extends BaseActivity implements View.OnTouchListener{
	
	private ImageView patientUploadDataPhotoImageView;
	
	/**
	 * Empty until the hospital picker returns; uploadData() refuses to submit while it is null or
	 * empty.
	 */
	private String hospital_id= "";	//医院ID
	
	private PopupMenu popup = null;
	
	private String username, password;
	private EditText nName,pProfile,uphone, uEmail;
	private TextView doctorLoginUploaddata_hospid;
	/**
	 * Starts as the token from the extras, passed through AppClient.remember_token_content.
	 * login() overwrites it with the server's token, and it is then sent on to the patients
	 * screen.
	 */
	private String rememberToken;
	
	/**
	 * Set to true only by the upload body in uploadData() and never reset to false afterward.
	 */
	private boolean profileSupplemented = false;	//个人 资料补充成功与否
		private String doctor_name = null;
		private String doctor_mobile = null;

		SharedPreferences.Editor  ed;
		SharedPreferences sp ;
		
	/*****相机start****/
			private String theLarge;
			private String theThumbnail; 
			
			/**
			 * The file sent under "photo" in uploadData(); it is set by saveBitmap() or by the
			 * thumbnail step in onActivityResult, and stays null until one of them runs.
			 */
			private File imgFile;
			
	/****相机end*****/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_login_upload_data);
		SysApplication.getInstance().addActivity(this);
		
		Bundle bundle = getIntent().getExtras();
		
		sp = getSharedPreferences("users", MODE_PRIVATE);
		ed = sp.edit();
		doctor_mobile = AppClient.USERNAME;
		doctor_name = AppContext.doctor_name;
		rememberToken = bundle.getString("remembertoken");
		//更新rememberToken为最新的
		rememberToken =  AppClient.remember_token_content(DoctorLoginUploadDataActivity.this, rememberToken);
		username = bundle.getString("username");
		password = bundle.getString("password");
		
		//头像
		patientUploadDataPhotoImageView = (ImageView) findViewById(R.id.patientUploadDataPhotoImageView);
		
		doctorLoginUploaddata_hospid = (TextView) findViewById(R.id.doctorLoginUploaddata_hospid);
		doctorLoginUploaddata_hospid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("titles", "新增检查");
				intent.setClass(DoctorLoginUploadDataActivity.this, HospitalSearchActivity.class);
				// The answer comes back in onActivityResult under this request code, carrying
				// "hospital_id" and "hospital_name".
				startActivityForResult(intent, CodeUtil.request_code_hospital_id);
			}
		});
		
		//绑定返回按钮
		findViewById(R.id.doctorLoginUploaddataReturnTextView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		nName = (EditText) findViewById(R.id.doctorLoginUploaddataEditText1);
		nName.setText(doctor_name);
		pProfile = (EditText) findViewById(R.id.doctorLoginUploaddataEditText2);
		
		uphone = (EditText) findViewById(R.id.doctorLoginUploaddataEditText3);
		uphone.setText(doctor_mobile);
		uEmail = (EditText) findViewById(R.id.doctorLoginUploaddataEditText4);
		
		Button returnButton = (Button) findViewById(R.id.doctorLoginUploaddataReturnButton);
		returnButton.setOnClickListener(new ReturnButtonListener());
		
		Button uploadPhotoButton = (Button) findViewById(R.id.doctorLoginUploaddataUploadphotoButton);
		uploadPhotoButton.setOnClickListener(new UploadPhotoButtonListener());
		
		Button loginButton = (Button) findViewById(R.id.doctorLoginUploaddataLoginButton);
		loginButton.setOnClickListener(new LoginButtonListener());
		
	}
	/****相机start*****/
	
			//打开照相机
	private void openCamare() {
		String savePath = "";
		//sd卡是否存在
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TongXin/Camera/";
			File savedir = new File(savePath);
			if(!savedir.exists()){
				savedir.mkdirs();
			}
		}
		if (StringUtils.isBlank(savePath)) {
			UIHelper.ToastMessage(this,"无法保存照片，请检查SD卡是否挂载");
			return;
		}
		//照片命名 
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String fileName = "tingxin_"+ timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		theLarge = savePath + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}
	
			//选择照片
	private void openSelect() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"),0);
	}
	
	//处理返回	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			/*--------------相机----------------*/
		if (requestCode == 1 && data != null) {
			startPhotoZoom(data.getData());
		}
		// Request 2 is the camera capture, which wrote its image to xiaoma.jpg at the external
		// storage root; that file is sent for cropping.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			//调用相机拍照时
			File temp = new File(Environment.getExternalStorageDirectory() +  "/xiaoma.jpg");
			startPhotoZoom(Uri.fromFile(temp));
		}
		// Request 3 is the crop result; the cropped bitmap arrives inside the Intent's extras.
		if (requestCode == 3) {// 取得裁剪后的图片
			if (data != null) {
				setPicToView(data);
			}
		}
		/*------------相机----------------------*/
		if (resultCode == RESULT_OK) {
		Bitmap bitmap = null;
	
		//从相册中选择
		if (requestCode == 0) {
			if (data == null)
				return;

			Uri thisUri = data.getData();
			// A non-standard Uri resolves to a path directly; a blank result falls back to
			// getAbsoluteImagePath for a standard Uri.
			String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
			// 如果是标准Uri
			if (StringUtils.isBlank(thePath)) {
				theLarge = ImageUtils.getAbsoluteImagePath(this, thisUri);
			} else {
				theLarge = thePath;
			}
			String end = FileUtils.getFileFormat(theLarge);
			// Only files whose extension MediaUtils maps to "photo" are accepted; anything else
			// shows a toast and leaves the current photo unchanged.
			if (!"photo".equals(MediaUtils.getContentType(end))) { 
				Toast.makeText(this, getString(R.string.choose_image), Toast.LENGTH_SHORT).show();
				return;
			}
			// 读取图片
			if (AppContext.isMethodsCompat(7))
			{
				String imgName = FileUtils.getFileName(theLarge);
				bitmap = ImageUtils.loadImgThumbnail(this, imgName, 3);
			}

			if (bitmap == null && !StringUtils.isBlank(theLarge))
				bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
			
		} else if (requestCode == 1) {
			if (!StringUtils.isBlank(theLarge)) {
				bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
			}
		}
		
		//照片处理完毕
		if (bitmap != null) {
			
			String savePath;
			
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tongxin/Camera/";
			File savedir = new File(savePath);
			if(!savedir.exists()) {
				savedir.mkdirs();
			}
			
			//处理大图
			String largeFileName = FileUtils.getFileName(theLarge);
			String largeFilePath = savePath + largeFileName;
			//判断大图是否存在
			if(largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
				theThumbnail = largeFilePath;
				
				imgFile = new File(theThumbnail);
				
			} else {
				//生成上传的800X800的缩略图
				String thumbFileName = "thumb_" + largeFileName;
				theThumbnail = savePath + thumbFileName;
				
				if(new File(theThumbnail).exists()) {
					
					imgFile = new File(theThumbnail);
					
				} else {
					try {
						ImageUtils.createImageThumbnail(this, theLarge, theThumbnail, 800, 80);
						
						imgFile = new File(theThumbnail);
						
					} catch (IOException e) {
						// If thumbnail creation fails, imgFile keeps whatever value it held
						// before.
						e.printStackTrace();
					}
				}
				
			}
			ImageView photo = (ImageView) findViewById(R.id.patientUploadDataPhotoImageView);
			photo.setImageBitmap(bitmap);
		}
		}
			
		// Checked regardless of resultCode. The picker's reply always sets hospital_id, but the
		// label changes only when a non-empty hospital name comes back.
		if(requestCode == CodeUtil.request_code_hospital_id) {
			hospital_id = data.getStringExtra("hospital_id");
			if (null != data.getStringExtra("hospital_name")
					&& !"".equals(data.getStringExtra("hospital_name"))) {
				doctorLoginUploaddata_hospid.setText(data
						.getStringExtra("hospital_name"));
			}
		}
	}
	
	/**
	 * 验证输入信息
	 * @return
	 */
	private boolean validateLoginInfo() {
		
		boolean valid = false;
		
		// Returns false with no message when either extra is empty, and the submit tap then does
		// nothing.
		if(username.equals("") || password.equals("")) {
			
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * 向服务器发送请求
	 * @param username
	 * @param password
	 * @return
	 * @throws Exception
	 */
	private JSONObject loginQuery(String username, String password) throws Exception {
		
		Map<String ,String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		
		String url = "https://doctor-api.example/doctor_login.json";
		String webContent = HttpUtil.postRequest(url, map);
		
		return new JSONObject(webContent);
	}
	
	/**
	 * 登录
	 * @return
	 */
	private boolean login() {

		
		boolean flag = false;
		try {
			JSONObject jsonObj = loginQuery(username, password);
			
			// On success, the token inside "data" replaces rememberToken so that uploadData()
			// sends the fresh token. A false flag or any exception returns false silently.
			if(jsonObj.getBoolean("success") == true) {
				JSONObject jsonTokenObj = jsonObj.getJSONObject("data");
				rememberToken = jsonTokenObj.getString("remember_token");
				flag = true;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 上传个人资料
	 * @return
	 */
	private boolean uploadData() {
		
		boolean flag = false;
		// Declared final because the anonymous Thread body reads it. remember_token is always
		// added, but each profile field is added only when its trimmed text is non-empty, so a
		// blank field is left out of the request rather than sent as "".
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("remember_token", rememberToken);
		
		String newName = nName.getText().toString().trim();
		if (!newName.equals("")) {
			map.put("name", newName);
		} 
		String personelProfile = pProfile.getText().toString().trim();
		if (!personelProfile.equals("")) {
			map.put("introduction", personelProfile);
		}
		String userphone= uphone.getText().toString().trim();
		if (!userphone.equals("")) {
			map.put("mobile_phone", userphone);
		}	
		String userEmail = uEmail.getText().toString().trim();
		if (!userEmail.equals("")) {
			map.put("email", userEmail);
		}
		if (hospital_id != null && !hospital_id.equals("")) {
			map.put("hospital_id", hospital_id);
			// Runs on this thread, as login() does, so the result is known before the screen
			// moves on.
			try {
				new Thread(){

					@Override
					public void run() {
						
						String result;
				
						Map<String ,File> files = new HashMap<String ,File>();
						// Maps the "photo" part to imgFile, the file last set by saveBitmap() or
						// by the thumbnail step.
						files.put("photo", imgFile);
						
						String url = "https://doctor-api.example/modify_doc_info.json";
						
						Log.i("TAG", url);
						
						try {
							result = AppClient.http_post(url, map,files);
							JSONObject jsonObj = new JSONObject(result);
							Log.i("TAG", result.toString());
							// Success sets the flag and shows the upload toast; a false flag, or
							// any parse or network exception, leaves profileSupplemented
							// unchanged.
							if(jsonObj.getBoolean("success") == true) {
								
								profileSupplemented= true;	//个人 资料补充成功
								MyToast.initUpLoadBitmap(DoctorLoginUploadDataActivity.this);
								Log.e("TAG", "result="+result);
								
							}
						} catch (Exception e) {
							Log.e("==============", e.getMessage()+" ");
							e.printStackTrace();
						}
						
					}
					
				}.run();
						
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Reads the flag the body above has just set. A false result shows the upload-error
			// toast here, and the click listener then shows its own toast as well.
			flag = profileSupplemented;
			if (!flag) {
				MyToast.initUpLoadBitmaperror(DoctorLoginUploadDataActivity.this);
			}
			
		} else {
			// No request is made without a hospital, and the method returns false.
			Toast.makeText(DoctorLoginUploadDataActivity.this, "请选择医疗机构", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
	
	/**
	 * The empty body swallows the back key, so the screen can only be left through the return
	 * controls or by a successful submit.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 100x100 and returned inline in the
	 * result extras through "return-data"; the answer arrives under request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		// Returns quietly when there are no extras or no "data" bitmap.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			 Bitmap photos = (Bitmap) extras.getParcelable("data");
			 if (photos == null) {
				 return;
			 }
			 new BitmapDrawable(photos);
			 ByteArrayOutputStream stream = new ByteArrayOutputStream();
			 photos.compress(Bitmap.CompressFormat.JPEG, 60, stream);		 
			 // 图片保存到本地目录
			 saveBitmap(photos);
		     patientUploadDataPhotoImageView.setImageBitmap(photos);
		}

	}
	
	 
	
	public void saveBitmap(Bitmap bitmap) {  
        Log.e("TAG", "保存图片");  
        // The file name never changes, so each new crop replaces the previous one; an existing
        // file is deleted first. The bitmap is written with PNG encoding at quality 90.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TongXin/Camera/", "youjin.jpg");  
        f.getParentFile().mkdirs();
        if (f.exists()) {  
            f.delete();  
        }  
        try {  
            FileOutputStream out = new FileOutputStream(f);  
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);  
            imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TongXin/Camera/"  + "youjin.jpg");
            out.flush();  
            out.close();  
            Log.i("TAG", "已经保存");  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }  
	/**
	 * 提交资料按钮监听器
	 * @ClassName DoctorLoginUploadDataActivity
	 */
	class LoginButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// Logs in again with the username and password from the extras before uploading, so
			// that uploadData() uses a newly issued token; a failed login shows nothing.
			if(validateLoginInfo() && login()) {
				if (uploadData()) {
					// The token is passed through remember_token_content once more before it is
					// handed to the patients screen.
					rememberToken= AppClient.remember_token_content(DoctorLoginUploadDataActivity.this, rememberToken);
					Intent intent = new Intent(DoctorLoginUploadDataActivity.this, DoctorPatientsActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing patients activity in the task
					// forward and drops the activities above it instead of stacking a new copy;
					// this screen then finishes.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("remembertoken", rememberToken);
					startActivity(intent);
					DoctorLoginUploadDataActivity.this.finish();
				} else {
					// Shown whenever uploadData() returns false, on top of any toast that
					// uploadData() already showed.
					Toast.makeText(DoctorLoginUploadDataActivity.this, "请输入医疗机构", Toast.LENGTH_SHORT).show();
				}
			}
		}	
	}
	/**
	 * 返回按钮监听器
	 * @ClassName DoctorLoginUploadDataActivity
	 */
	class ReturnButtonListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			DoctorLoginUploadDataActivity.this.finish();
		}
	}
	

	/**
	 * 上传照片监听器
	 * @ClassName DoctorLoginUploadDataActivity
	 */
	
	class UploadPhotoButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// A new popup is built on each tap and stored in popup.
			popup = new PopupMenu(DoctorLoginUploadDataActivity.this, v);
			getMenuInflater().inflate(R.menu.menu_upload_photo, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.doctorUploadPhotoCamera:
						 // The camera writes its full image to xiaoma.jpg at the external storage
						 // root, the same file that request 2 in onActivityResult reads back for
						 // cropping.
						 Intent intents = new Intent("android.media.action.IMAGE_CAPTURE");
						 intents.putExtra(MediaStore.EXTRA_OUTPUT,
						 Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						 "xiaoma.jpg")));
						 startActivityForResult(intents, 2);// 采用ForResult打开
						break;
					case R.id.doctorUploadPhotoSelect:
						// The gallery pick uses request code 1, which onActivityResult forwards to
						// the crop activity.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
			
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 1);// 调用android的图库
						
						break;

					default:
						break;
					
					}
					// Returns true for every item, marking the click as handled.
					return true;
				}
			});
			
			popup.show();
		}
		
	}
	
	
}
