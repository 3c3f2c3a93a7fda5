/*
 * Edits an existing examination record of a patient, filling the screen from a StudyBean passed in
 * the launching intent. The user can change the date, the medical institution, the examination
 * item and the report images, and the save button posts those changes to the modify endpoint with
 * at most one new image file. Institution and item are chosen in other activities started for
 * result and applied in onActivityResult, which also turns a gallery or camera picture into a
 * thumbnail file kept in listPath. Pressing delete hides the current report images and marks all
 * of their ids for removal, which is sent with the next save. The cancel button opens a
 * confirmation dialog that posts a destroy request, and both successful requests finish with the
 * request_code_flush result.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.AppContext;
import com.example.doctor.bean.FileForm;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.StudyBean;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.electronichealthrecord.AsyncBitmapLoader;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.DateUtils;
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
 * 修改检查
 *
 */
public class PatientStudyModifyActivity extends BaseActivity implements OnTouchListener {
	/**
	 * Holds the record date text: filled from the bean in initData, rewritten by both date
	 * listeners and read when saving.
	 */
	private EditText study_modify_date_value;
	private Button study_modify_return;
	private Button study_modify_save;
	private Button study_modify_cancel;
	public static String TAG = "PatientStudyAddActivity";
	private Button study_calendar;
	private DatePickerDialog datePickerDialog;
	/**
	 * Identifier for the managed dialog built in onCreateDialog; the camera request code is also
	 * 1, but dialog ids and request codes are separate numbering spaces.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private int k=0;
	private AsyncBitmapLoader asyncBitmapLoader;
	/**
	 * Receives message 1 from onTouch and opens a date picker seeded from the current date text.
	 */
	private Handler date_handler;
	private String studyname;
	private Handler handler_save;
	private Handler handler_saves;
	private String hospital_id;
	private String hospital_name;
	private ImageView study_show_upload;
	/**
	 * Absolute path of the full-size image last picked or being captured; it is saved in
	 * onSaveInstanceState so it survives recreation while the camera app is in front.
	 */
	private String theLarge;
	/**
	 * Path of the thumbnail derived from theLarge in onActivityResult; imgFile points at the same
	 * file.
	 */
	private String theThumbnail;
	private File imgFile;
	private String url_imageview="";
	private  SharedPreferences sp;
	private   Editor ed;
	private TextView textView2_study_modify;
	private TextView study_modify_structure_value;
	private PopupMenu popup=null;
	private FileForm fileform=null;
	private Button doctor_patient_study_modify_delete;
	
	private Button study_upload;
	private MySQLiteDatabaseHelper db = null;
	/**
	 * One map per existing report, each holding only its "id"; it is filled in initData and sent
	 * whole as JSON when isDelete is set, so a deletion covers every old report at once.
	 */
	List<Map<String,String>> listDeleteFile = new ArrayList<Map<String,String>>();
	private PatientBean patientBean;
	private StudyBean studyBean;
	/**
	 * Set only by the delete button; while it is true, saving requires a new file in listPath.
	 */
	private boolean isDelete =false;
	
	/**
	 * Container of the existing report thumbnails, looked up only when the bean has reports; it
	 * stays null otherwise, which the delete handler checks for.
	 */
	LinearLayout listitem_patient_study_report = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// theLarge is restored here so that a camera result arriving after recreation still knows
		// the output path.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		setContentView(R.layout.activity_doctor_patient_study_modify);
		 SysApplication.getInstance().addActivity(this); 
		db = new MySQLiteDatabaseHelper();
		asyncBitmapLoader = new AsyncBitmapLoader();
		// The "users" preferences supply the default hospital_id.
		sp=getSharedPreferences("users",Context.MODE_PRIVATE);
		ed=sp.edit();
		textView2_study_modify = (TextView) findViewById(R.id.textView2_study_modify);
			//检查
			textView2_study_modify.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The search screen returns the chosen item under "name", which is applied
						// in onActivityResult for request_code_data_dic_studies.
						Intent intent = new Intent();
						intent.setClass(PatientStudyModifyActivity.this,PinYinSearchActivity.class);
						intent.putExtra("title", "检查报告");  
						intent.putExtra("titles", "修改检查");  
						intent.putExtra("names", "data_dic_studies");  
						startActivityForResult(intent, CodeUtil.request_code_data_dic_studies);  
				}
				});

			// When a hospital id is stored, the first row of the local hospital lookup replaces
			// both id and name; an empty result list would throw on get(0).
			hospital_id = sp.getString("hospital_id", "");
			if (hospital_id != null
						&& !"".equals(hospital_id)) {
					List<Map<String, Object>> list = db
							.selectHospitals_id_name(hospital_id);
					hospital_name = (String) list.get(0).get("name");
					hospital_id = (String) list.get(0).get("id");
				}
				// initView runs first because initData writes into the views it looks up; initData
				// then overwrites the institution text taken from preferences with the bean's own
				// hospital name.
				initView();
				initData();
				// This handler is created after initView registered the touch listener, but touch
				// events only arrive once onCreate has returned.
				date_handler = new Handler() {//时间
				@SuppressLint("HandlerLeak")
				public void handleMessage(android.os.Message msg) {
						switch (msg.what) {
						case 1:
							// The picker starts at the date parsed from the field, and any picker
							// still showing is dismissed first so that repeated touches don't
							// stack dialogs.
							int[] date = DateUtils.pickerDate(study_modify_date_value.getText());
							if (datePickerDialog != null
									&& datePickerDialog.isShowing()) {
								datePickerDialog.dismiss();
							}
							datePickerDialog = new DatePickerDialog(
									PatientStudyModifyActivity.this, dateSetListener, date[0], date[1], date[2]);
							datePickerDialog.show();
							break;
						default:
							break;
						}
					}
				};
							
							}
		
	
private void initView() {
			findViewById(R.id.doctor_patient_study_modify_returnTextView).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			study_modify_return = (Button) findViewById(R.id.doctor_patient_study_modify_return);
			study_modify_return.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			study_modify_date_value = (EditText) findViewById(R.id.doctor_patient_study_modify_record_time);
			study_modify_date_value.setOnTouchListener(PatientStudyModifyActivity.this);
			// Today's date is shown as a placeholder until initData replaces it with the stored
			// record time.
			NewDataTime newDataTime=new NewDataTime(); 
			study_modify_date_value.setText(newDataTime.date);
			
			study_calendar=(Button) findViewById(R.id.doctor_patient_study_modify_date2);
			study_calendar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// showDialog goes through onCreateDialog only on first use; later calls reuse
					// the same dialog, which keeps whatever date it showed before.
					PatientStudyModifyActivity.this.showDialog(DATE_DIALOG_ID);
				}
			});
			study_modify_structure_value = (TextView) findViewById(R.id.doctor_patient_study_modify_structure_value);
			if(hospital_name!=null&&"".equals(hospital_name)){
				study_modify_structure_value.setText(hospital_name);
			}
			if(hospital_name!=null&&!"".equals(hospital_name)){
				study_modify_structure_value.setText(hospital_name);
			}
			study_modify_structure_value.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					// The chosen hospital comes back as hospital_id and hospital_name and is
					// handled in onActivityResult.
					Intent intent =new Intent();
					intent.putExtra("titles", "修改检查");  
					intent.setClass(PatientStudyModifyActivity.this,
							HospitalSearchActivity.class);
					startActivityForResult(intent,
							CodeUtil.request_code_hospital_id);
					
				}
			});
			study_modify_save = (Button) findViewById(R.id.doctor_patient_study_modify_save);
			study_modify_save.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
						// Checks run in order and stop at the first failure: blank date, missing
						// institution, deletion without a replacement file, then an empty item
						// name.
						final String record_time = study_modify_date_value.getText().toString();
						if (StringUtils.isBlank(record_time)) {
							showToast("请填写时间");
							} 
						else if (StringUtils.isBlank(studyBean.getHospital_id()+"") || "null".equals(studyBean.getHospital_id()+"")) {
							showToast("请选择医疗机构");
							}
						else if (isDelete && listPath.size() ==0) {
								showToast("请上传新的文件");
								}
						else if (textView2_study_modify.getText().toString() == null
							|| "".equals(textView2_study_modify.getText()
									.toString())) {
							Toast.makeText(PatientStudyModifyActivity.this,
									"检查报告不能为空", Toast.LENGTH_SHORT).show();
				        } else {
				        	// Only the last file in listPath is attached under "sreports[]"; after
				        	// picking a first and then a second image, only the second is
				        	// uploaded.
				        	Map<String, File> fileParams = new HashMap<String, File>();
							if (listPath.size() > 0) {
									fileParams.put("sreports[]",listPath.get(listPath.size() - 1));
					        }
							if (StringUtils.isBlank(textView2_study_modify.getText()
									.toString())) {
								Toast.makeText(PatientStudyModifyActivity.this,
										"请选择检查报告", Toast.LENGTH_SHORT).show();
							} else {
								AppClient.remember_token_content(PatientStudyModifyActivity.this, AppClient.remember_token);
								String url = "https://api.example/modify_study.json?";
								Map<String, Object> params = new HashMap<String, Object>();
								//token
								params.put("remember_token", AppClient.remember_token);
								//检查ID
								params.put("id", studyBean.getId());
								//机构ID
								params.put("hospital_id", studyBean.getHospital_id());
								//时间
								params.put("record_time", record_time);
								//检查项
								params.put("name", textView2_study_modify.getText()
										.toString());
								//删除的旧报告
								if (isDelete) {
									// Every old report id is serialized here; for example, two
									// reports give a JSON array of two objects, each holding an
									// "id" string.
									params.put("sreports_delete", com.alibaba.fastjson.JSON.toJSONString(listDeleteFile));
								}
								// The response is parsed as JSON. Unparseable text or a false
								// success shows a failure toast and keeps the screen open, while
								// success sets request_code_flush and finishes so the caller can
								// reload.
								HttpUtil.post(PatientStudyModifyActivity.this, url, params,fileParams, new DialogTextListener(
										PatientStudyModifyActivity.this) {
									@Override
									public void onSuccess(String responseString) {
										JSONObject jsonObj = null;
										try {
											jsonObj = new JSONObject(
													responseString);
										} catch (JSONException e1) {
											e1.printStackTrace();
											Toast.makeText(PatientStudyModifyActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
											return;
										}

										try {
											if (jsonObj.getBoolean("success")) {
												Log.i("TAG", "jsonm======" + jsonObj.toString());
												Toast.makeText(PatientStudyModifyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
												Intent intent = new Intent();
												PatientStudyModifyActivity.this.setResult(
														CodeUtil.request_code_flush, intent);
												PatientStudyModifyActivity.this.finish();
											} else {
												Toast.makeText(PatientStudyModifyActivity.this, "修改失败", Toast.LENGTH_SHORT)
														.show();
											}
										} catch (JSONException e) {
											// A missing or non-boolean "success" field lands here
											// and only prints the stack trace, with no toast.
											e.printStackTrace();
										}

									}
								});

							}

						}
					
				}
			});
			study_modify_cancel = (Button) findViewById(R.id.doctor_patient_study_modify_cancel);
			study_modify_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					initdlog();
				}
			});
			// Shows msg.obj as text and, when arg1 is 1, returns request_code_flush and closes the
			// screen like a successful save.
			handler_save = new Handler(){
				public void handleMessage(android.os.Message msg) {
					showToast((String)msg.obj);
					if (1 == msg.arg1) {
						Intent intent = new Intent();
						PatientStudyModifyActivity.this.setResult(
								CodeUtil.request_code_flush, intent);
						PatientStudyModifyActivity.this.finish();
					}
				};
			};
			// A message with what 9 shows a success toast and finishes without setting a result;
			// any other value shows a failure toast.
			handler_saves = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if(msg.what == 9){
						Toast.makeText(PatientStudyModifyActivity.this, "成功", Toast.LENGTH_SHORT).show();
						PatientStudyModifyActivity.this.finish();
					}else{
						Toast.makeText(PatientStudyModifyActivity.this, "失败", Toast.LENGTH_SHORT).show();
					}
				};
			};
			
			//上传图片
			study_show_upload = (ImageView) findViewById(R.id.doctor_patient_study_modify_show_upload);
			study_upload = (Button) findViewById(R.id.doctor_patient_study_modify_upload);
			study_upload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh popup is built on each click; its two items lead to the camera or
					// the gallery, whose results come back in onActivityResult.
					popup = new PopupMenu(PatientStudyModifyActivity.this, v);
					getMenuInflater().inflate(R.menu.menu_upload_photo,
							popup.getMenu());
					popup.setOnMenuItemClickListener(new OnMenuItemClickListener(){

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
					popup.show();
					
				}
			});
			doctor_patient_study_modify_delete = (Button) findViewById(R.id.doctor_patient_study_modify_delete);
			//删除
			doctor_patient_study_modify_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Hides all old report thumbnails at once, and nothing is sent until save,
					// where listDeleteFile goes with the request.
					isDelete =true;
					if(listitem_patient_study_report!=null){
						 listitem_patient_study_report.setVisibility(View.GONE);
					}
					
					k++;
				}
			});
};
	//初始化页面数据
	private void initData() {
			// Both extras are expected; studyBean is dereferenced right away, so a missing bean
			// throws.
			patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean"); 
			studyBean = (StudyBean) getIntent().getSerializableExtra("studyBean"); 
			Log.i("TAG", "study=========" + studyBean.toString());
		// Only the first ten characters of the formatted record time are kept, so a shorter string
		// would throw StringIndexOutOfBoundsException.
		study_modify_date_value.setText(DateUtils.DateToString(studyBean.getRecord_time()).substring(0,10));
		textView2_study_modify.setText(studyBean.getName());
		study_modify_structure_value.setText(studyBean.getHospital_name());
		
		try {
			if(studyBean.getStudy_reports()!=null){
				listitem_patient_study_report = (LinearLayout) findViewById (R.id.listitem_patient_study_modify_report_list);
				// Each report entry is cast to a fastjson JSONObject carrying "photo_path" and
				// "id"; an exception such as a failed cast ends the whole loop, and thumbnails
				// added before it stay on screen.
				for (Object object : studyBean.getStudy_reports()) {
					com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) object;
					String path = jsonObject.getString("photo_path");
					String id = jsonObject.getString("id");
					ImageView iv = new ImageView(this);
					iv.setBackgroundResource(R.drawable.yulan);
					// The image cache loads photo_path into the view with doctor_photos as
					// placeholder; the minimum size of 100 keeps the view visible before the image
					// arrives.
					ImageCache.getInstance(this).displayImage(iv, path,R.drawable.doctor_photos);
					iv.setMinimumHeight(100);		
					iv.setMinimumWidth(100);	
					listitem_patient_study_report.addView(iv);
					Map<String,String> map = new HashMap<String, String>();
					map.put("id", id);
					listDeleteFile.add(map);
					
					
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// Seeded with today's date rather than the field's text, unlike the picker opened by
			// touching the field.
			final Calendar c = Calendar.getInstance();
			dialog = new DatePickerDialog(PatientStudyModifyActivity.this, mDateSetListener, c.get(Calendar.YEAR), c
					.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;

	}
	
	/** 上传图片 */
	private void openSelect() {
		// Request code 0 marks this gallery result in onActivityResult.
		Intent intent = new Intent(
				Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}
	private void openCamare() {
		String savePath="";
		// Without mounted external storage, savePath stays empty and the method returns after a
		// toast without starting the camera.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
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
		// The file name carries a time stamp with one-second resolution, "tingxin_" followed by
		// fourteen digits and ".jpg", so two photos taken in the same second share a name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		String timeStamp = formatter.format(date);
		String fileName = "tingxin_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		// theLarge is set before the camera starts because the capture result carries no path;
		// onActivityResult reads it from here.
		theLarge = savePath + fileName;// 该照片的绝对路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		
		startActivityForResult(intent, CAMERA_CROP_DATA);
		
	}
	private static final int CAMERA_CROP_DATA = 1;
	private Bitmap _bitmap =null;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Picture handling runs only on RESULT_OK, while the institution and item branches below
		// run whatever the result code.
		if (resultCode == RESULT_OK) {
			int k = 0;
			Bitmap bitmap = null;
			if (requestCode == 0) {// 选择图片库
				if (data == null) {
					return;
				}
				Uri thisUri = data.getData();
				// Some providers give a URI that maps to a direct path; when that lookup is blank,
				// the path is resolved through the content-based helper instead.
				String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
				// 如果是标准Uri
				if (StringUtils.isBlank(thePath)) {
					theLarge = ImageUtils.getAbsoluteImagePath(this, thisUri);
				} else {
					theLarge = thePath;
				}
				// 判断文件是否是图片
				String end = FileUtils.getFileFormat(theLarge);
				// The file extension decides the media type, and anything other than "photo" shows
				// a toast and is dropped.
				if (!("photo".equals(MediaUtils.getContentType(end)))) {
					Toast.makeText(PatientStudyModifyActivity.this,getString(R.string.choose_image), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// On ECLAIR_MR1 and later, the system micro thumbnail is tried first by file name;
				// if it is absent, the file itself is decoded at 100 by 100.
				if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.ECLAIR_MR1)) {
					String filename = FileUtils.getFileName(theLarge);
					bitmap = ImageUtils.loadImgThumbnail(this, filename,MediaStore.Images.Thumbnails.MICRO_KIND);
				}
				if (bitmap == null && !StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			} else if (requestCode == CAMERA_CROP_DATA) {
				// 拍摄图片
				if (k == 0 && !StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			}
			
			if (bitmap != null) {
				// Thumbnails are written under this directory, which is created if missing.
				String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tongxin/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();//创建文件夹
				}
				String largeFileName = FileUtils.getFileName(theLarge);
				String largeFilePath = savePath + largeFileName;
				
				
				// A picked file already named "thumb_" inside this directory is reused as is;
				// otherwise "thumb_" plus the name is reused when present or created, so
				// "photo.jpg" becomes "thumb_photo.jpg".
				if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
					theThumbnail = largeFilePath;
					imgFile = new File(theThumbnail);
				} else {
					String thumbFileName = "thumb_" + largeFileName;
					theThumbnail = savePath + thumbFileName;
					if (new File(theThumbnail).exists()) {
						imgFile = new File(theThumbnail);
					} else {
						try {
							ImageUtils.createImageThumbnail(this, theLarge,theThumbnail, 800, 80);
							imgFile = new File(theThumbnail);
						} catch (IOException e) {
							e.printStackTrace();
							// When writing the thumbnail fails, the method returns before adding
							// to listPath, so the preview keeps the previous picture.
							return;
						}
					}
				}
				// Each successful pick is appended here, but save sends only the last one.
				listPath.add(imgFile);
				
				study_show_upload.setImageBitmap(bitmap);
				_bitmap = bitmap;
			}

		}
		
		if(requestCode==CodeUtil.request_code_hospital_id){
			final String hospital_id=data.getStringExtra("hospital_id");
			if (!StringUtils.isBlank(hospital_id)) {
					// The id goes through Integer.parseInt, so a non-numeric string throws
					// NumberFormatException; the shown name changes only when a non-empty name
					// came back.
					studyBean.setHospital_id(Integer.parseInt(hospital_id));
					if (data.getStringExtra("hospital_name") != null
							&& !"".equals(data.getStringExtra("hospital_name"))) {
						study_modify_structure_value.setText(data
								.getStringExtra("hospital_name"));
					}
			}
			
		}else if(requestCode==CodeUtil.request_code_data_dic_studies){
			data.getStringExtra("id");
			// Only a non-empty name replaces the item text, and this text is what save sends as
			// "name".
			if (data.getStringExtra("name") != null
					&& !"".equals(data.getStringExtra("name"))) {
				textView2_study_modify.setText(data.getStringExtra("name"));
				
			}
			
		}
	}
	/**
	 * Files waiting for upload, in the order they were picked.
	 */
	List<File> listPath = new ArrayList<File>();
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		// monthOfYear is zero-based, so the third month arrives as 2 and is written as 3; month
		// and day are not zero-padded.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			study_modify_date_value.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-")
					.append(dayOfMonth));
		}
	};
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String picker_date = new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-")
					.append(dayOfMonth).toString();
			study_modify_date_value.setText(picker_date);
			
		}
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on the date field triggers the picker, through date_handler; returning
		// false lets the field handle the touch as well.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.doctor_patient_study_modify_record_time) {
				date_handler.sendEmptyMessage(1);
			}
			break;
		}
		return false;
	}

	
	
	public void initdlog(){
		// Builds a custom confirmation dialog from builderdialog: button2 only closes it, while
		// button3 closes it and posts the destroy request for this study's id.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setCancelable(true);
         View view = LayoutInflater.from(this).inflate(R.layout.builderdialog, null);
        builder.setView(view);
        final AlertDialog adg=builder.create();
        adg.show();
        TextView button2_tiixing = (TextView) view.findViewById(R.id.button2_tiixing);
        button2_tiixing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adg.dismiss();
			}
		});
         TextView button3_tiixing = (TextView) view.findViewById(R.id.button3_tiixing);
         button3_tiixing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adg.dismiss();
				Map<String,Object> params = new HashMap<String,Object>();
			    params.put("remember_token", AppClient.remember_token);
			    Log.i("TAG", "medicalRecordBean======" +studyBean.toString());
			    params.put("id", studyBean.getId());
				String url = "https://api.example/destroy_study.json?";		
				// On a true "success" the screen returns request_code_flush and finishes; bad JSON
				// or a false value shows a delete-failure toast, and a missing field only prints
				// the stack trace.
				HttpUtil.post(PatientStudyModifyActivity.this, url, params,
						null, new DialogTextListener(PatientStudyModifyActivity.this){
							@Override
							public void onSuccess(String responseString) {
								JSONObject jsonObj = null;
								try {
									jsonObj = new JSONObject(responseString);
								} catch (JSONException e1) {
									e1.printStackTrace();
									Toast.makeText(PatientStudyModifyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
									return;
								}
								
								try {
									if (jsonObj
											.getBoolean("success")) {
										Log.i("TAG", "jsonm======"+jsonObj.toString());
										Toast.makeText(PatientStudyModifyActivity.this, "删除成功", Toast.LENGTH_SHORT)
												.show();
										Intent intent = new Intent();
										PatientStudyModifyActivity.this.setResult(
												CodeUtil.request_code_flush, intent);
										PatientStudyModifyActivity.this.finish();
									} else {
										Toast.makeText(PatientStudyModifyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
				
			}
		});
		
	}
}
