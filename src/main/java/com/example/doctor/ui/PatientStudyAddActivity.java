/*
 * Collects a new examination record for one patient and uploads it with a single image as a
 * multipart POST. onCreate loads the stored hospital, binds the views and fills the date field.
 * The date can then be changed through either of two pickers, and the hospital and report name
 * come back from search screens through onActivityResult. Camera or gallery results also arrive
 * there: a thumbnail file is made and kept as the only entry in listFile. The save button checks
 * the fields in order, then posts patient, hospital, time, report name and that file, finishing
 * with request_code_flush when the server's JSON reports success.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.AppContext;
import com.example.doctor.adapter.ListViewFileAdapter;
import com.example.doctor.bean.FileForm;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.FileUtils;
import com.example.doctor.util.ImageUtils;
import com.example.doctor.util.MediaUtils;
import com.example.doctor.util.NewDataTime;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.UIHelper;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that a touch on the date field can open the picker; see onTouch.
 */
public class PatientStudyAddActivity extends BaseActivity implements View.OnTouchListener{
	public static String TAG = "PatientStudyAddActivity";
	private MySQLiteDatabaseHelper db= null;
	private DatePickerDialog datePickerDialog;
	private Bitmap _bitmap;
	private File imgFile;
	/**
	 * Absolute path of the full-size image, read in onActivityResult to build the thumbnail. It is
	 * set before the camera starts or taken from the gallery result.
	 */
	private String theLarge;
	private String theThumbnail;
	private Button study_add_return;
	private Button study_add_cancel;
	private EditText study_add_date_value;
	private Button study_calendar;
	private TextView study_add_structure_value;
	private TextView study_sreport_value;
	private static final int DATE_DIALOG_ID = 1;
	private Handler handler;
	private Handler handler_save;
	private PopupMenu popup = null;
	private ListViewFileAdapter fileAdapter;
	private ImageView study_show_upload;
	private Button study_upload;
	private Button study_add_save;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private PatientBean patientBean;
	private FileForm fileform=null;
	/**
	 * Holds at most one file after any successful pick, because onActivityResult clears it first;
	 * save requires it to be non-empty and sends element 0.
	 */
	private List<File> listFile=new ArrayList<File>();
	/**
	 * Starts from the "hospital_id" preference and is then replaced by the id from the database
	 * row, and later by the id returned from HospitalSearchActivity; save refuses to run while it
	 * is blank.
	 */
	private String hospital_id;
	private String hospital_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path, since the activity can be recreated while the camera
		// app is in front and the result handler still needs it.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		setContentView(R.layout.activity_doctor_patient_study_add);
		SysApplication.getInstance().addActivity(this);
		db = new MySQLiteDatabaseHelper();
		sp = this.getSharedPreferences("users", Context.MODE_PRIVATE);
		ed = sp.edit();
		hospital_id=sp.getString("hospital_id", "");
		// The lookup runs only when a hospital was stored, and name and id come from the first row
		// the helper returns. This must run before initView, which reads hospital_name to fill the
		// hospital field.
		if(hospital_id!=null&&!"".equals(hospital_id)){
			//获取名称
			List<Map<String,Object>> list =db.selectHospitals_id_name(hospital_id);
			hospital_name=(String) list.get(0).get("name");
			hospital_id=(String) list.get(0).get("id");
		}
		initView();
		initData();
		// Runs after initView, so this text replaces the NewDataTime value set there; three y's
		// still print the full year, followed by a two-digit month and day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");
		Date date = new Date();
		String datetime = dateFormat.format(date);
		study_add_date_value.setText(datetime);
		
		// Message 1, sent from onTouch, opens a picker seeded with the date currently in the
		// field. Any picker this handler opened earlier is closed first, so repeated touches don't
		// stack dialogs.
		handler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The returned array is passed to the dialog constructor as year, month and
					// day, in that order.
					int[] date = DateUtils.pickerDate(study_add_date_value.getText());
					if (datePickerDialog != null && datePickerDialog.isShowing()) {
						datePickerDialog.dismiss();
					}
					datePickerDialog = new DatePickerDialog(PatientStudyAddActivity.this,
							dateSetListener, date[0], date[1], date[2]);
					datePickerDialog.show();
					break;
				}
			}
		};
	}
	
	/**
	 * Binds each view and its listener. The two return controls report request_code_addpatient_no,
	 * while cancel finishes without setting a result, so the caller gets RESULT_CANCELED.
	 */
	private void initView(){
		findViewById(R.id.doctor_patient_study_add_returnTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				setResult(CodeUtil.request_code_addpatient_no, intent);
				finish();
			}
		});
		study_add_return=(Button) findViewById(R.id.doctor_patient_study_add_return);
		study_add_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				setResult(CodeUtil.request_code_addpatient_no, intent);
				finish();
			}
		});
		study_add_date_value=(EditText) findViewById(R.id.doctor_patient_study_add_record_time);
		study_add_date_value.setOnTouchListener(this);
		NewDataTime newDataTime=new NewDataTime();
		study_add_date_value.setText(NewDataTime.date);
		study_calendar=(Button) findViewById(R.id.doctor_patient_study_add_date2);
		study_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Goes through onCreateDialog, which seeds this picker with the current date when
				// it is first built, instead of with the field's text.
				showDialog(DATE_DIALOG_ID);
			}
		});
		study_add_structure_value=(TextView) findViewById(R.id.doctor_patient_study_add_structure_value);
		if ((hospital_name != null && "".equals(hospital_name))) {
			study_add_structure_value.setText(hospital_name);
		}
		if(hospital_name!=null&&!"".equals(hospital_name)){
			study_add_structure_value.setText(hospital_name);
		}
		study_add_structure_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen hospital comes back under request_code_hospital_id in the extras
				// hospital_id and hospital_name.
				Intent intent = new Intent();
				intent.putExtra("titles", "新增检查");
				intent.setClass(PatientStudyAddActivity.this,HospitalSearchActivity.class);
				startActivityForResult(intent, CodeUtil.request_code_hospital_id);
			}
		});
		study_sreport_value=(TextView) findViewById(R.id.doctor_patient_study_sreport_value);
		study_sreport_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(PatientStudyAddActivity.this, PinYinSearchActivity.class);
				intent.putExtra("title", "检查报告");
				intent.putExtra("titles", "新增检查");
				// names selects the dictionary the search screen lists; the chosen entry comes
				// back as name under request_code_data_dic_studies.
				intent.putExtra("names", "data_dic_studies");
				startActivityForResult(intent, CodeUtil.request_code_data_dic_studies);
			}
		});
		study_add_save=(Button) findViewById(R.id.doctor_patient_study_add_save);
		study_add_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//新增检查 上传检查图片
				final String record_time=study_add_date_value.getText().toString();
				// The checks run in this order and stop at the first failure, so only one toast is
				// shown: time, then file, then hospital, then report name.
				if(StringUtils.isBlank(record_time)){
					showToast("请填写时间");
				}else if(listFile.size()==0){
					showToast("请上传文件");
				}else if(StringUtils.isBlank(hospital_id)){
					showToast("请选择医院");
				}else if(study_sreport_value.getText().toString()==null||"".equals(study_sreport_value.getText().toString())){
					Toast.makeText(PatientStudyAddActivity.this, "请输入检查报告", Toast.LENGTH_SHORT).show();
				}else{
					// Called before AppClient.remember_token is copied into the request
					// parameters.
					AppClient.remember_token_content(PatientStudyAddActivity.this, AppClient.remember_token);
					//请求地址
					final String url="https://service.app.example/create_study.json?";
					// 基本参数
					final Map<String, Object> params = new HashMap<String, Object>();
					params.put("remember_token", AppClient.remember_token);
					// Precondition: the starting intent supplied patientBean in initData.
					params.put("patient_id", patientBean.getId());
					params.put("hospital_id", hospital_id);
					params.put("record_time", record_time);
					params.put("name", study_sreport_value.getText().toString());
					// 文件参数
					final Map<String, File> fileParam = new HashMap<String, File>();
					//判断集合中是否有文件
					if(!StringUtils.isBlank(listFile)){
						// Only the first entry is sent, under the array-style field name
						// sreports[]; onActivityResult keeps the list at one entry anyway.
						fileParam.put("sreports[]", listFile.get(0));
						HttpUtil.post(PatientStudyAddActivity.this, url, params,fileParam,new DialogTextListener(PatientStudyAddActivity.this){
							@Override
							public void onSuccess(String content) {
								// A body that is not JSON shows the failure toast and leaves the
								// form open for another try. A success flag of true finishes with
								// request_code_flush so the caller can reload, while false keeps
								// the form.
								JSONObject jsonm = null;
								try {
									jsonm = new JSONObject(content);
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(PatientStudyAddActivity.this, "新增失败", Toast.LENGTH_SHORT).show();
									return;
								}
								
								try {
									boolean bool= jsonm.getBoolean("success");
									if(bool){
										Log.i("TAG", "jsonm======"+jsonm.toString());
										Toast.makeText(PatientStudyAddActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										setResult(CodeUtil.request_code_flush, intent);
										finish();
									}else{
										Toast.makeText(PatientStudyAddActivity.this, "新增失败", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}else{
						showToast("请上传图片");
					}
				}
			}
		});
		study_add_cancel=(Button) findViewById(R.id.doctor_patient_study_add_cancel);
		study_add_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PatientStudyAddActivity.this.finish();
			}
		});

		// Shows msg.obj as the toast text; when arg1 is 1 it finishes with the same
		// request_code_flush result as a successful upload.
		handler_save = new Handler() {
			public void handleMessage(Message msg) {
				showToast((String)msg.obj);
				if(1==msg.arg1){
					Intent intent = new Intent();
					setResult(CodeUtil.request_code_flush, intent);
					finish();
				}
			}
		};
		study_show_upload=(ImageView) findViewById(R.id.doctor_patient_study_add_show_upload);
		study_upload=(Button) findViewById(R.id.doctor_patient_study_add_upload);
		study_upload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// A fresh popup is built on each tap. Its two items start the camera with request
				// code 1 or the gallery chooser with request code 0, and onActivityResult tells
				// the two apart by these codes.
				PatientStudyAddActivity.this.popup = new PopupMenu(PatientStudyAddActivity.this, v);
				PatientStudyAddActivity.this.getMenuInflater().inflate(R.menu.menu_upload_photo, PatientStudyAddActivity.this.popup.getMenu());
				PatientStudyAddActivity.this.popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							case R.id.doctorUploadPhotoCamera:
								openCamare();
								break;
							case R.id.doctorUploadPhotoSelect:
								openSelect();
								break;
							default:
								break;
						}
						return true;
					}
				});
				PatientStudyAddActivity.this.popup.show();
			}
		});
	}

	private  void initData(){
		// The starting intent must carry a serialized PatientBean under "patientBean"; its id goes
		// into the save request.
		patientBean=(PatientBean) getIntent().getSerializableExtra("patientBean");
		changeListFile();
	}

	private void changeListFile() {
	}

	/**
	 * Called by showDialog for DATE_DIALOG_ID. The framework keeps the built dialog for that id,
	 * so later opens reuse it with the date last chosen.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			final Calendar c = Calendar.getInstance();
			dialog = new DatePickerDialog(PatientStudyAddActivity.this, mDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

			break;
		}
		return dialog;
	}

	/**
	 * monthOfYear is zero-based, so 1 is added: picking the third month writes year-3-day, without
	 * the zero padding used for the initial text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			study_add_date_value.setText(new StringBuilder().append(year)
					.append("-").append(monthOfYear + 1).append("-")
					.append(dayOfMonth));
		}
	};

	private void openSelect(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Request code 0 marks a gallery pick in onActivityResult.
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}
	private void openCamare() {
		// Without mounted external storage, savePath stays empty and the method stops with a toast
		// instead of starting the camera.
		String storageState = Environment.getExternalStorageState();
		String savePath = "";
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TongXin/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		if (StringUtils.isBlank(savePath)) {
			UIHelper.ToastMessage(this, "无法保存照片，请检查SD卡是否挂载");
			return;
		}
		// A timestamp down to the second gives each capture a distinct name unless two are taken
		// within the same second.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String fileName = "tingxin_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		// Stored before launch because the camera writes to EXTRA_OUTPUT and returns no path;
		// onActivityResult reads the photo back from here.
		theLarge = savePath + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Image handling runs only for RESULT_OK; the hospital and report branches further down
		// run for any result code.
		if (resultCode == RESULT_OK) {
			boolean isCamera = false;
			Bitmap bitmap = null;
			if (requestCode == 0) {
				if (data == null) {
					return;
				}
				Uri thisUri = data.getData();
				// When the first helper gives a blank path, the Context-taking helper is used to
				// resolve the URI instead.
				String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
				if (StringUtils.isBlank(thePath)) {
					theLarge = ImageUtils.getAbsoluteImagePath(this, thisUri);
				} else {
					theLarge = thePath;
				}
				String p = FileUtils.getFileFormat(theLarge);
				String imgFormat = MediaUtils.getContentType(p);
				// Only files whose extension MediaUtils maps to "photo" are accepted; anything
				// else shows a toast and leaves the previous selection in place.
				if (!"photo".equals(imgFormat)) {
					Toast.makeText(this, getString(R.string.choose_image), Toast.LENGTH_SHORT).show();
					return;
				}
				// On systems at ECLAIR_MR1 or later, the preview comes from MediaStore's micro
				// thumbnail, found by file name; if that yields nothing, the file itself is
				// decoded at 100 by 100.
				if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.ECLAIR_MR1)) {
					String imgName = FileUtils.getFileName(theLarge);
					bitmap = ImageUtils.loadImgThumbnail(this, imgName, MediaStore.Images.Thumbnails.MICRO_KIND);
				}
				if (bitmap == null && !StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			} else if (requestCode == 1) {
				isCamera = true;
			}
			// For the camera the photo exists only at theLarge, so a blank path leaves bitmap null
			// and nothing is added.
			if (isCamera) {
				if (StringUtils.isBlank(theLarge)) {
				} else {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			}
			if (bitmap != null) {
				String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tongxin/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				// A source already named thumb_ that sits in the thumbnail folder is reused as is,
				// so picking a thumbnail again does not create thumb_thumb_ copies. Otherwise an
				// existing thumb_ file with the same name is reused before a new one is written.
				String largeFileName = FileUtils.getFileName(theLarge);
				String largeFilePath = savePath + largeFileName;
				if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
					theThumbnail = largeFilePath;
					imgFile=new File(theThumbnail);
				} else {
					String thumbFileName = "thumb_" + largeFileName;
					theThumbnail = savePath + thumbFileName;
					if (new File(theThumbnail).exists()) {
						imgFile=new File(theThumbnail);
					} else {
						// If writing the thumbnail fails, the method returns before touching
						// listFile, so the previous file and preview stay.
						try {
							ImageUtils.createImageThumbnail(this, theLarge, theThumbnail, 800, 80);//第5个参数int quality=80表示保存图片的质量
							imgFile=new File(theThumbnail);
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
					}
				}
				_bitmap=bitmap;
				// Each successful pick replaces the previous one, so the preview and the file that
				// save sends as listFile.get(0) match.
				listFile.clear();
				listFile.add(imgFile);
				study_show_upload.setImageBitmap(_bitmap);
			}
		}

		// hospital_id is replaced even when hospital_name comes back empty; in that case the label
		// keeps its old text.
		if(requestCode==CodeUtil.request_code_hospital_id){
			hospital_id=data.getStringExtra("hospital_id");
			if(data.getStringExtra("hospital_name")!=null&&!"".equals(data.getStringExtra("hospital_name"))){
				study_add_structure_value.setText(data.getStringExtra("hospital_name"));
			}
		}else if(requestCode==CodeUtil.request_code_data_dic_studies){
			data.getStringExtra("id");
			if(data.getStringExtra("name")!=null&&!"".equals(data.getStringExtra("name"))){
				study_sreport_value.setText(data.getStringExtra("name"));
			}
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN posts the message, so one tap opens one picker; returning false lets
		// the EditText handle the touch as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.doctor_patient_study_add_record_time:
				handler.sendEmptyMessage(1);
				break;
			}
		}
		return false;
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int year, int month, int dayOfMonth) {
			// The picker's month is zero-based; for the first month this writes 1.
			month += 1;
			String time = new StringBuilder().append(year).append("-").append(month)
					.append("-").append(dayOfMonth).toString();
			study_add_date_value.setText(time);
		}
	};

	@Override
	public void onBackPressed() {
		// Uses the same result code as the return controls, so the caller treats the back key as
		// leaving without adding.
		Intent intent=new Intent();
		setResult(CodeUtil.request_code_addpatient_no, intent);
		finish();
	}
}
