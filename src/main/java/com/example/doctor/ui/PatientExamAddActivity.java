/*
 * Collects a new lab or pathology exam record for one patient and posts it to a web service,
 * together with an optional picked photo. onCreate resolves the default hospital from the "users"
 * preferences and the local database before initView, because initView displays hospital_name.
 * initData must run after initView, since it hands show_handler, created in initView, to the
 * exam-list loader. Exam rows come from one fixed row of four fields plus rows added at runtime,
 * which are gathered into JSON on save. Photos from the camera or gallery, hospital choices and
 * exam-name choices all arrive through onActivityResult and update fields that the save click
 * reads.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.AppContext;
import com.example.doctor.adapter.SpinnerPinyincodeAdapter;
import com.example.doctor.bean.FileBean;
import com.example.doctor.bean.FileForm;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.PinyincodeBean;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.service.ImportDataService;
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
 * Implements OnTouchListener so that pressing the date field opens a date picker through handler.
 */
public class PatientExamAddActivity extends BaseActivity implements
		View.OnTouchListener {

	/**
	 * Used as the log tag when each added row is dumped during save.
	 */
	public static String TAG = PatientExamAddActivity.class.getSimpleName();

	private DatePickerDialog datePickerDialog;
	private PopupMenu popup = null;
	private Button exam_add_return;
	private Button doctor_patient_medical_exam_add_upload;
	private LinearLayout doctor_patient_medical_exam_add_peitem, doctor_patient_medical_exam_add_title;
	private Button exam_add_save, exam_add_cancel, exam_calendar;
	private TextView doctor_patient_exam_add_path_exam_textview;
	private EditText doctor_patient_exam_add_date_value, doctor_patient_medical_exam_add_peitem1, doctor_patient_medical_exam_add_peitem2,
			doctor_patient_medical_exam_add_peitem3, doctor_patient_medical_exam_add_peitem4;
	/**
	 * Set only from show_handler upload messages; its file list is appended to listFileBean.
	 */
	private FileForm fileform = null;
	private TextView exam_add_structure_value;
	private List<FileBean> listFileBean = new ArrayList<FileBean>();
	private  SharedPreferences sp;
	private  SharedPreferences.Editor ed;

	/**
	 * Rebuilt on every save click from the fixed row plus every added row, then serialized as the
	 * "peitems" parameter.
	 */
	List<Map<String,Object>> listMap = new ArrayList<Map<String,Object>>();
	/**
	 * One map per added row; its keys editText1 to editText4 become name, result,
	 * reference_interval and unit at save time, in that order.
	 */
	List<Map<String,EditText>> listNewEditView = new ArrayList<Map<String,EditText>>();

	/**
	 * Taken first from preferences, then replaced by the database row's id, then by
	 * HospitalSearchActivity's result; a blank value stops the save.
	 */
	private String hospital_id;
	private String hospital_name;
	private Spinner doctor_patient_exam_add_path_exam;
	/**
	 * Passed to showDialog by the calendar button and matched in onCreateDialog.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private PatientBean patientBean;
	private ImageView doctor_patient_exam_add_show_upload;
	private Bitmap _bitmap;

	/**
	 * Message codes for show_handler; each is unboxed when compared with msg.what.
	 */
	static private Integer show_handler_exam = 0x001;
	static private Integer show_handler_upload = 0x002;
	static private Integer show_handler_save = 0x003;

	/**
	 * show_handler receives the exam list and upload results; handler only opens the date picker
	 * requested from onTouch.
	 */
	private Handler show_handler;
	private Handler handler;
	private MySQLiteDatabaseHelper _helper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera photo path so that a capture result still finds its file if the
		// activity was recreated while the camera ran.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		setContentView(R.layout.activity_doctor_patient_exam_add);
		SysApplication.getInstance().addActivity(this);

		// 加载本地数据库中的医院信息
		_helper = new MySQLiteDatabaseHelper();
		
		sp = getSharedPreferences("users",Context.MODE_PRIVATE);
		ed = sp.edit();
		
		hospital_id = sp.getString("hospital_id", "");
		// When a hospital id is stored, the first row the local database returns for it supplies
		// both the display name and the id.
		if (hospital_id != null && !"".equals(hospital_id)) {
			List<Map<String, Object>> list = _helper.selectHospitals_id_name(hospital_id);
			hospital_name = (String) list.get(0).get("name");
			hospital_id = (String) list.get(0).get("id");
		}

		// Goes through onBackPressed, so the caller receives request_code_addpatient_no.
		findViewById(R.id.doctor_patient_exam_add_returnTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PatientExamAddActivity.this.onBackPressed();
			}
		});

		initView();
		initData();
		initAuto();
		// Overwrites the NewDataTime value that initView put in the date field with today's date.
		SimpleDateFormat ft = new SimpleDateFormat("yyy-MM-dd");
		doctor_patient_exam_add_date_value.setText(ft.format(new Date()));
		// Message 1 comes from onTouch. It seeds the picker with the date already in the field,
		// parsed by DateUtils.pickerDate, and dismisses any picker still showing so repeated
		// touches do not stack dialogs.
		handler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					int[] date = DateUtils.pickerDate(doctor_patient_exam_add_date_value.getText());
					if (null != datePickerDialog && datePickerDialog.isShowing()) {
						datePickerDialog.dismiss();
					}
					datePickerDialog = new DatePickerDialog(PatientExamAddActivity.this,
							dateSetListener, date[0], date[1], date[2]);
					datePickerDialog.show();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initAuto() {
	}

	
	// 初始化界面元素
	private void initView() {
		// Returns request_code_addpatient_no and closes the screen, the same as the back key.
		exam_add_return = (Button ) findViewById(R.id.doctor_patient_exam_add_return);
		exam_add_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				PatientExamAddActivity.this.setResult(CodeUtil.request_code_addpatient_no, intent);
				PatientExamAddActivity.this.finish();
			}
		});
		
		
		doctor_patient_exam_add_date_value = (EditText) findViewById(R.id.doctor_patient_exam_add_date_value);
		doctor_patient_exam_add_date_value.setOnTouchListener(this);
		new NewDataTime();
		doctor_patient_exam_add_date_value
				.setText(NewDataTime.date);
		
		

		// Uses the managed-dialog API, so onCreateDialog builds this picker once with today's date
		// and later taps reopen that same instance.
		exam_calendar = (Button) findViewById(R.id.doctor_patient_exam_add_date2);
		exam_calendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID); // 跳到创建日期时创建的对话框
			}
		});
		
		
		// Opens the pinyin search over the "data_dic_path_exams" dictionary; onActivityResult
		// writes the returned "name" into this text view, which supplies the saved exam name.
		doctor_patient_exam_add_path_exam_textview = (TextView) findViewById(R.id.doctor_patient_exam_add_path_exam_textview);
		doctor_patient_exam_add_path_exam_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientExamAddActivity.this, PinYinSearchActivity.class);
				intent.putExtra("title", "检验报告");
				intent.putExtra("titles", "新增检验病理");
				intent.putExtra("names", "data_dic_path_exams");
				startActivityForResult(intent,CodeUtil.request_code_data_dic_path_exams);
			}
		});
		
		

		// Shows the hospital resolved in onCreate; tapping it opens the hospital search, which
		// replaces hospital_id.
		exam_add_structure_value = (TextView) findViewById(R.id.doctor_patient_exam_add_structure_value);
		exam_add_structure_value.setText(hospital_name);
		exam_add_structure_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("titles", "新增检验病理");
				intent.setClass(PatientExamAddActivity.this, HospitalSearchActivity.class);
				startActivityForResult(intent, CodeUtil.request_code_hospital_id);
			}
		});
		
		
		


		// The spinner's adapter is filled later by show_handler when the exam list arrives.
		doctor_patient_exam_add_path_exam = (Spinner) findViewById(R.id.doctor_patient_exam_add_path_exam);
		doctor_patient_exam_add_show_upload = (ImageView) findViewById(R.id.doctor_patient_exam_add_show_upload);
		doctor_patient_medical_exam_add_upload = (Button) findViewById(R.id.doctor_patient_medical_exam_add_upload);
		// The popup starts either the camera (request code 1) or the gallery chooser (request code
		// 0), and both are handled in onActivityResult.
		doctor_patient_medical_exam_add_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup = new PopupMenu(PatientExamAddActivity.this, v);
				getMenuInflater().inflate(R.menu.menu_upload_photo, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem menuItem) {
						switch (menuItem.getItemId()) {
						case R.id.doctorUploadPhotoCamera:
							openCamare();
							break;
						case R.id.doctorUploadPhotoSelect:
							openSelect();
							break;
						}
						return true;
					}
				});
				popup.show();
			}
		});
		
		doctor_patient_medical_exam_add_peitem = (LinearLayout) findViewById(R.id.doctor_patient_medical_exam_add_peitem);
		doctor_patient_medical_exam_add_title = (LinearLayout) findViewById(R.id.doctor_patient_medical_exam_add_title);
		// Each tap appends one horizontal row of four inputs. Weight 1 with WRAP_CONTENT width
		// splits the spare width evenly among them. Rows are never removed, so every row added
		// stays part of the saved data.
		doctor_patient_medical_exam_add_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				//添加一个线行布局
				LinearLayout layout = new LinearLayout(PatientExamAddActivity.this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);//x轴方向占据整个
				params.setMargins(5, 5, 5, 5);// 设置外边距
				layout.setLayoutParams(params);
				
				LinearLayout.LayoutParams edit_params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				
				
				EditText editText1 = new EditText(PatientExamAddActivity.this);
				editText1.setHint("输入...");
				editText1.setLayoutParams(edit_params);
				editText1.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
				
				EditText editText2 = new EditText(PatientExamAddActivity.this);
				editText2.setHint("输入...");
				editText2.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
				editText2.setLayoutParams(edit_params);
				
				EditText editText3 = new EditText(PatientExamAddActivity.this);
				editText3.setHint("输入...");
				editText3.setLayoutParams(edit_params);
				editText3.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
				
				
				EditText editText4 = new EditText(PatientExamAddActivity.this);
				editText4.setHint("输入...");
				editText4.setLayoutParams(edit_params);
				editText4.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
				
				layout.addView(editText1);
				layout.addView(editText2);
				layout.addView(editText3);
				layout.addView(editText4);
				
				// The keys fix the column order that the save loop reads back.
				Map<String,EditText> map = new HashMap<String,EditText>();
				map.put("editText1", editText1);
				map.put("editText2", editText2);
				map.put("editText3", editText3);
				map.put("editText4", editText4);
				
				listNewEditView.add(map);
				
				doctor_patient_medical_exam_add_peitem.addView(layout);
			}
			
		});

// 保存检验病理
		exam_add_save = (Button) findViewById(R.id.doctor_patient_exam_add_save);
		exam_add_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The date text is checked first; a blank date shows the "fill in time" toast from
				// the else branch and nothing is sent.
				final String record_time = doctor_patient_exam_add_date_value.getText().toString();
				
				if (!StringUtils.isBlank(record_time)) {
					
					//获取第一个布局的相关的值
					String name = doctor_patient_medical_exam_add_peitem1.getText().toString();
					String result = doctor_patient_medical_exam_add_peitem2.getText().toString();
					String reference_interval = doctor_patient_medical_exam_add_peitem3.getText().toString();
					String unit = doctor_patient_medical_exam_add_peitem4.getText().toString();
					
					
					// The fixed row's fields become the first element of peitems.
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("name", name);
					map.put("result", result);
					map.put("reference_interval", reference_interval);
					map.put("unit", unit);
					// The first row is always included, even when all four fields are empty.
					listMap.clear();
					listMap.add(map);
					//获取其余布局的相关的值
					for (Map<String,EditText> map2 : listNewEditView) {
						Log.e(TAG, "map2="+ map2.toString());
						Map<String,Object> map1 = new HashMap<String,Object>();
						map1.put("name", map2.get("editText1").getText().toString());
						map1.put("result", map2.get("editText2").getText().toString());
						map1.put("reference_interval", map2.get("editText3").getText().toString());
						map1.put("unit", map2.get("editText4").getText().toString());
						listMap.add(map1);
					}
					
					// Rows are collected before this check, but nothing is sent until a hospital
					// is set.
					if (StringUtils.isBlank(hospital_id)) {
						Toast.makeText(PatientExamAddActivity.this, "请选择医疗机构", Toast.LENGTH_SHORT).show();
						return;
					}
					if (StringUtils.isBlank(record_time)) {
						Toast.makeText(PatientExamAddActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
						return;
					}
					String url = "https://service.clinic-app.example/create_path_exam.json?";
					Map<String, Object> params = new HashMap<String, Object>();
					// Refreshes AppClient.remember_token before it is read into the request.
					AppClient.remember_token_content(PatientExamAddActivity.this, AppClient.remember_token);
					params.put("remember_token", AppClient.remember_token);
					// patientBean comes from the launching intent in initData; the exam name is
					// read from the text view, not from the spinner.
					params.put("patient_id", patientBean.getId());
					params.put("name", doctor_patient_exam_add_path_exam_textview.getText().toString());
					params.put("hospital_id", hospital_id);
					params.put("record_time", record_time);
					params.put("peitems", JSON.toJSONString(listMap));
					Map<String, File> fileParam = new HashMap<String, File>();
					// Only the most recently picked image is sent, under the key "pereports[]",
					// though each pick appends to listFile.
					if (!StringUtils.isBlank(listFile)) {
						fileParam.put("pereports[]", listFile.get(listFile.size() - 1));
					}
					// On a reply that is not JSON, a failure toast is shown. When "success" is
					// true, the caller receives request_code_flush and the screen closes. When it
					// is false, only a toast appears. A reply without "success" only prints the
					// stack trace.
					HttpUtil.post(PatientExamAddActivity.this, url, params, fileParam, new DialogTextListener(PatientExamAddActivity.this) {
								@Override
								public void onSuccess(String responseString) {
									JSONObject jsonObj = null;
									try {
										jsonObj = new JSONObject(responseString);
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(PatientExamAddActivity.this, "新增失败", Toast.LENGTH_SHORT).show();
										return;
									}
									try {
										if (jsonObj.getBoolean("success")) {

											Log.i("TAG", "jsonm======"+ jsonObj.toString());
											Toast.makeText(PatientExamAddActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
											Intent intent = new Intent();
											PatientExamAddActivity.this.setResult(CodeUtil.request_code_flush, intent);
											PatientExamAddActivity.this.finish();
										} else {
											Toast.makeText(PatientExamAddActivity.this, "新增失败", Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				} else {
					PatientExamAddActivity.this.showToast("请填写时间");
				}
			}
		});

		// Closes without setting a result, so the caller gets RESULT_CANCELED.
		exam_add_cancel = (Button) findViewById(R.id.doctor_patient_exam_add_cancel);
		exam_add_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				finish();
				
			}
		});

		// Runs on the main thread. It either fills the spinner with the loaded exam list, applies
		// an upload result's bitmap and file list, or closes the screen.
		show_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == show_handler_exam) {
					List<PinyincodeBean> list_alergic = (List<PinyincodeBean>) msg.obj;
					SpinnerPinyincodeAdapter aboAdapter = new SpinnerPinyincodeAdapter(
							PatientExamAddActivity.this, list_alergic, android.R.layout.simple_spinner_item);
					doctor_patient_exam_add_path_exam.setAdapter(aboAdapter);
				} else if (msg.what == show_handler_upload) {
					if (1 == msg.arg1) {
						PatientExamAddActivity.this.showToast("文件上传成功");
					} else if (-1 == msg.arg1) {
						PatientExamAddActivity.this.showToast("文件上传成功");
					}
					fileform = (FileForm) msg.obj;
					if (fileform != null && fileform.getBitmap() != null) {
						doctor_patient_exam_add_show_upload.setImageBitmap(fileform.getBitmap());

					}
					if (fileform != null && fileform.getList() != null) {
						listFileBean.addAll(fileform.getList());

					}
				} else if (msg.what == show_handler_save) {
					finish();
				}

			}
		};
		
		//添加布局1的控件
		doctor_patient_medical_exam_add_peitem1 = (EditText) findViewById(R.id.doctor_patient_medical_exam_add_peitem1);
		doctor_patient_medical_exam_add_peitem2 = (EditText) findViewById(R.id.doctor_patient_medical_exam_add_peitem2);
		doctor_patient_medical_exam_add_peitem3 = (EditText) findViewById(R.id.doctor_patient_medical_exam_add_peitem3);
		doctor_patient_medical_exam_add_peitem4 = (EditText) findViewById(R.id.doctor_patient_medical_exam_add_peitem4);
		
	}

	// 初始化数据
	private void initData() {
		// The patient must be passed as the serializable extra "patientBean", because save reads
		// its id.
		patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean");
		ImportDataService.loadDataPathExam(show_handler, show_handler_exam);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			Calendar c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}


	/**
	 * DatePicker months start at 0, hence the +1, and nothing is zero-padded: monthOfYear 2 and
	 * dayOfMonth 5 give "year-3-5".
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =  new DatePickerDialog.OnDateSetListener() {	
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			doctor_patient_exam_add_date_value.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth));
		} 
	};

	/**
	 * Used by the picker that handler opens, with the same unpadded year-month-day format as
	 * mDateSetListener.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			doctor_patient_exam_add_date_value.setText(time);
		}
	};
	
	
	/**
	 * Absolute path of the full-size image, set before the camera starts or when a gallery result
	 * is resolved.
	 */
	private String theLarge;
	/**
	 * Path of the compressed copy that is added to listFile and uploaded.
	 */
	private String theThumbnail;
	private File imgFile;



	// 打开相册
	private void openSelect() {
		Intent intent;
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}

	// 打开相机
	private void openCamare() {
		String savePath = "";
		// 判断是否挂载了存储卡
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TongXin/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		// 没有挂载SD卡，无法保存文件
		if (StringUtils.isBlank(savePath)) {
			UIHelper.ToastMessage(PatientExamAddActivity.this, "无法保存照片，请检查SD卡是否挂载");
			return;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String fileName = "tingxin_" + timeStamp + ".jpg";// 照片命名
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		theLarge = savePath + fileName;// 该照片的绝对路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}

	/**
	 * Grows by one file per successful pick; save uploads only the last entry.
	 */
	private List<File> listFile = new ArrayList<File>();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			Bitmap bitmap = null;
			// 选择图片
			if (requestCode == 0) {
				if (data == null) {
					return;
				}
				Uri thisUri = data.getData();
				// Tries a non-standard Uri path first and falls back to the media-store lookup
				// when that yields a blank path.
				String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
				// 如果是标准Uri
				if (StringUtils.isBlank(thePath)) {
					theLarge = ImageUtils.getAbsoluteImagePath(this, thisUri);
				} else {
					theLarge = thePath;
				}
				String end = FileUtils.getFileFormat(theLarge);
				// Rejects picks whose extension MediaUtils does not classify as "photo".
				if (!"photo".equals(MediaUtils.getContentType(end))) {
					Toast.makeText(this, getString(R.string.choose_image), Toast.LENGTH_SHORT).show();
					return;
				}
				// 获得的图片，可能很大，进行适当压缩
				if (AppContext.isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {
					String imgName = FileUtils.getFileName(theLarge);
					bitmap = ImageUtils.loadImgThumbnail(this, imgName, MediaStore.Images.Thumbnails.MICRO_KIND);
				}
				if (bitmap == null && !StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
				// 照相获取图片
			} else if (requestCode == 1) {
				// 有可能点击舍弃
				if (!StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			}
			// Without a decoded preview, no upload file is prepared.
			if (bitmap != null) {
				// 存放照片的文件夹
				String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tongxin/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				// 判断文件是否已经存在，缩略图
				String largeFileName = FileUtils.getFileName(theLarge);
				String largeFilePath = savePath + largeFileName;
				// 如果文件存在,或者文件路径带有thumb_,显示图片
				if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
					theThumbnail = largeFilePath;
					imgFile = new File(theThumbnail);
				} else {// 生成上传的800宽度图片
					String thumbFileName = "thumb_" + largeFileName;
					theThumbnail = savePath + thumbFileName;
					if (new File(theThumbnail).exists()) {
						imgFile = new File(theThumbnail);
					} else {
						try {
							ImageUtils.createImageThumbnail(this, theLarge, theThumbnail, 800, 80);// 压缩上传的图片
							imgFile = new File(theThumbnail);
						} catch (IOException e) {
							// If compression fails, the pick is dropped and listFile is unchanged.
							e.printStackTrace();
							return;
						}
					}
				}
				this._bitmap = bitmap;
				
				// The preview is shown only after the upload file exists.
				listFile.add(imgFile);
				doctor_patient_exam_add_show_upload.setImageBitmap(_bitmap);
			}
		}
		
		// hospital_id is replaced by whatever the search returns, while the label changes only
		// when a non-empty name comes back.
		if (requestCode == CodeUtil.request_code_hospital_id) {
			hospital_id = data.getStringExtra("hospital_id");
			if (data.getStringExtra("hospital_name") != null && !"".equals(data.getStringExtra("hospital_name"))) {
				exam_add_structure_value.setText(data.getStringExtra("hospital_name"));
			}
		}else if (requestCode == CodeUtil.request_code_data_dic_path_exams) {
			// The exam label keeps its old text unless a non-empty name is returned.
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				doctor_patient_exam_add_path_exam_textview.setText(name);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on the date field posts message 1. Returning false leaves the touch to
		// the EditText's normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.doctor_patient_exam_add_date_value:
				handler.sendEmptyMessage(1);
				break;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		this.setResult(CodeUtil.request_code_addpatient_no, intent);
		this.finish();
	}
}
