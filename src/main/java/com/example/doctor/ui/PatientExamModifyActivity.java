/*
 * Edits one existing exam record passed in by intent and then posts the edited form to a modify
 * endpoint, or removes the record through a destroy endpoint. initView wires every listener and
 * handler. initData then reads the PatientBean and ExamBean extras, builds editable rows for the
 * existing items and adds thumbnails for the existing report photos. A photo picked from the
 * gallery or taken with the camera goes through onActivityResult, which turns it into a thumb_
 * file and keeps it in listPath for the save click to upload. The search screens return a hospital
 * and a category name; the hospital id is written back into examBean, and the save click later
 * reads it from there. A successful save or delete sets result request_code_flush and finishes the
 * activity.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.AppContext;
import com.example.doctor.bean.ExamBean;
import com.example.doctor.bean.FileBean;
import com.example.doctor.bean.FileForm;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.FileUtils;
import com.example.doctor.util.HttpImageUtil;
import com.example.doctor.util.ImageUtils;
import com.example.doctor.util.MediaUtils;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.UIHelper;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * Implements OnTouchListener so that a touch on the date field opens a picker seeded from the
 * field's current text.
 */
public class PatientExamModifyActivity extends  BaseActivity  implements View.OnTouchListener {
	public static String TAG = "PatientExamModifyActivity";
	private Button exam_modify_return;
	private Button exam_modify_save;
	private Button exam_modify_cancel;
	private TextView exam_modify_structure_value;
	private PatientBean patientBean;
	private ExamBean examBean;
	private EditText doctor_patient_exam_modify_date_value;
	private Button exam_calendar;
	/**
	 * Request id for the dialog managed by showDialog and onCreateDialog. That dialog starts at
	 * today's date, unlike the one date_handler builds from the field text.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private DatePickerDialog datePickerDialog;
	private Handler date_handler;
	private Handler handler_saves;
	private ImageCache imageCache;
	// 图片地址
	private File imgFile;
	/**
	 * Absolute path of the full-size image that was chosen or captured. It is kept in the saved
	 * state so that a recreated activity can still find the file the camera wrote.
	 */
	private String theLarge;
	/**
	 * Path of the thumb_ copy made under the Medidoc/Camera directory; this is the file that
	 * actually gets uploaded.
	 */
	private String theThumbnail; 
	private List<File> listFile = new ArrayList<File>();
	/**
	 * Incremented on each delete click. While it is nonzero and no new image has been picked, the
	 * save click refuses to send.
	 */
	private int oldFileDeleteCount = 0;
	//显示更改
	private  ImageView doctor_patient_exam_modify_show_upload;

	private Button doctor_patient_medical_exam_modify_upload;
	private LinearLayout doctor_patient_medical_exam_modify_peitem;
	private LinearLayout doctor_patient_medical_exam_modify_title;
	private PopupMenu popup = null;
	/**
	 * Last FileForm received by show_handler; its bitmap is shown in the preview and its file list
	 * is appended to listFileBean.
	 */
	private FileForm fileform = null;
	private Handler show_handler;
	// 上传后生成文件绝对路径
	private List<FileBean> listFileBean = new ArrayList<FileBean>();
	/**
	 * Message what codes checked by show_handler: 2 for an upload result, 3 for finishing after a
	 * save.
	 */
	private static Integer show_handler_upload = 2;
	private static Integer show_handler_save = 3;
	// 检验类型
	private TextView doctor_patient_exam_add_path_exam_textviews;
	/**
	 * Holds zero or one file. onActivityResult replaces index 0 on each new image, and the save
	 * click uploads only index 0.
	 */
	List<File> listPath = new ArrayList<File>();
	/**
	 * One map per row added by a title click. Keys editText1 to editText4 hold the name, result,
	 * reference interval and unit fields, in that order.
	 */
	List<Map<String, EditText>> listNewEditView  = new ArrayList<Map<String,EditText>>();
	private Button doctor_patient_study_modify_delete;
	/**
	 * Once set, the save click sends the ids of every existing report in pereports_delete. Nothing
	 * in this class sets it back to false.
	 */
	private boolean isDelete = false;
	/**
	 * One map of the form {"id": id} per existing report, filled in initData and serialized as the
	 * delete list.
	 */
	private List<Map<String,Object>> oldFile = new ArrayList<Map<String,Object>>();
	private LinearLayout doctor_patient_exam_modify_old_file;
	/**
	 * Rows built from the existing items. They use the same four keys as listNewEditView, plus
	 * editText5, a hidden field that holds the item id.
	 */
	List<Map<String, EditText>> lisOldEditView  = new ArrayList<Map<String,EditText>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the layout is built so that a camera result delivered after recreation
		// can still resolve theLarge.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		setContentView(R.layout.activity_doctor_patient_exam_modify);
		SysApplication.getInstance().addActivity(this);
		imageCache = ImageCache.getInstance(this);
		findViewById(R.id.doctor_patient_exam_modify_returnTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PatientExamModifyActivity.this.finish();
				
			}
		});
		// Order matters: initData writes into views that initView looks up, and it adds rows to
		// the item layout found there.
		initView();
		initData();
	}
	
	private void initView() {
		exam_modify_return = (Button) findViewById(R.id.doctor_patient_exam_modify_return);
		exam_modify_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PatientExamModifyActivity.this.finish();
			}
		});
		// 检验分类
		doctor_patient_exam_add_path_exam_textviews = (TextView) findViewById(R.id.doctor_patient_exam_add_path_exam_textviews);
		// Opens the search screen with request code request_code_data_dic_path_exams. The name it
		// returns replaces this label's text in onActivityResult.
		doctor_patient_exam_add_path_exam_textviews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientExamModifyActivity.this, PinYinSearchActivity.class);
				intent.putExtra("title", "检验报告");
				intent.putExtra("titles",  "修改检验病理");
				intent.putExtra("names", "data_dic_path_exams");
				PatientExamModifyActivity.this.startActivityForResult(intent, CodeUtil.request_code_data_dic_path_exams);
			}
		});
		doctor_patient_exam_modify_date_value = (EditText) findViewById(R.id.doctor_patient_exam_modify_date_value);
		// Touches go to onTouch, which posts message 1 to date_handler instead of opening a picker
		// here.
		doctor_patient_exam_modify_date_value.setOnTouchListener(this);
		exam_calendar = (Button) findViewById(R.id.doctor_patient_exam_modify_date2);
		exam_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The framework creates this dialog once through onCreateDialog and reuses it. It
				// writes its result through mDateSetListener.
				showDialog(DATE_DIALOG_ID);
			}
		});
		// 检验机构
		exam_modify_structure_value = (TextView) findViewById(R.id.doctor_patient_exam_modify_structure_value);
		// Starts the hospital search with request_code_hospital_id; onActivityResult copies the
		// returned id into examBean and the name into this label.
		exam_modify_structure_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientExamModifyActivity.this, HospitalSearchActivity.class);
				intent.putExtra("titles", "修改检验病理");
				PatientExamModifyActivity.this.startActivityForResult(intent, CodeUtil.request_code_hospital_id);
			}
		});
		/**
		 * 显示更改的以前图片
		 */
		doctor_patient_exam_modify_old_file = (LinearLayout) findViewById(R.id.doctor_patient_exam_modify_old_file);
		doctor_patient_exam_modify_show_upload = (ImageView) findViewById(R.id.doctor_patient_exam_modify_show_upload);
		/**
		 * 上传
		 */
		doctor_patient_medical_exam_modify_upload = (Button) findViewById(R.id.doctor_patient_medical_exam_modify_upload);
		doctor_patient_medical_exam_modify_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every click. The camera entry ends in request code 1 and
				// the gallery entry in request code 0 in onActivityResult.
				popup = new PopupMenu(PatientExamModifyActivity.this, v);
				getMenuInflater().inflate(R.menu.menu_upload_photo, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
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
		doctor_patient_study_modify_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The whole strip of existing photos is hidden, not single images, so saving marks
				// all of them for deletion at once.
				isDelete = true;
				doctor_patient_exam_modify_old_file.setVisibility(View.GONE);
				oldFileDeleteCount	= oldFileDeleteCount+1;
			}
		});
		doctor_patient_medical_exam_modify_peitem = (LinearLayout) findViewById(R.id.doctor_patient_medical_exam_modify_peitem);
		doctor_patient_medical_exam_modify_title = (LinearLayout) findViewById(R.id.doctor_patient_medical_exam_modify_title);
		doctor_patient_medical_exam_modify_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click appends one row of four empty EditTexts with equal weight. The row is
				// also registered in listNewEditView so the save click can read it back.
				LinearLayout layout = new LinearLayout(PatientExamModifyActivity.this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				params.setMargins(5, 5, 5, 5);
				layout.setLayoutParams(params);
				LinearLayout.LayoutParams edit_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

				EditText editText1 = new EditText(PatientExamModifyActivity.this);
				editText1.setHint("输入...");
				editText1.setLayoutParams(edit_params);
				editText1.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
				EditText editText2 = new EditText(PatientExamModifyActivity.this);
				editText2.setHint("输入...");
				editText2.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);

				editText2.setLayoutParams(edit_params);
				EditText editText3 = new EditText(PatientExamModifyActivity.this);
				editText3.setHint("输入...");
				editText3.setLayoutParams(edit_params);
				editText3.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);

				EditText editText4 = new EditText(PatientExamModifyActivity.this);
				editText4.setHint("输入...");
				editText4.setLayoutParams(edit_params);
				editText4.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);

				layout.addView(editText1);
				layout.addView(editText2);
				layout.addView(editText3);
				layout.addView(editText4);
				// The save click reads these exact keys, so renaming any of them breaks the
				// payload it builds.
				Map<String, EditText> map = new HashMap<String, EditText>();
				map.put("editText1", editText1);
				map.put("editText2", editText2);
				map.put("editText3", editText3);
				map.put("editText4", editText4);
				listNewEditView.add(map);
				doctor_patient_medical_exam_modify_peitem.addView(layout);
			}
		});

		exam_modify_save = (Button) findViewById(R.id.doctor_patient_exam_modify_save);
		exam_modify_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The date text as typed or picked, for example year, then month without zero
				// padding, then day. It is sent unchanged as record_time.
				String record_time = doctor_patient_exam_modify_date_value.getText().toString();
				if(!StringUtils.isBlank(record_time)){
					// 指标	结果	参考区间	单位
					List<Map<String,Object>> listMap = new ArrayList<Map<String,Object>>();
					//新增的病理信息
					for(Map<String, EditText> map2 :listNewEditView){
						Map<String,Object> map = new HashMap<String, Object>();
						map.put("name", map2.get("editText1").getText().toString());
						map.put("result", map2.get("editText2").getText().toString());
						map.put("reference_interval", map2.get("editText3").getText().toString());
						map.put("unit", map2.get("editText4").getText().toString());
						listMap.add(map);
					}
					//以前的病理信息
					for(Map<String, EditText> map2 :lisOldEditView){
						Map<String,Object> map = new HashMap<String, Object>();
						map.put("name", map2.get("editText1").getText().toString());
						map.put("result", map2.get("editText2").getText().toString());
						map.put("reference_interval", map2.get("editText3").getText().toString());
						map.put("unit", map2.get("editText4").getText().toString());
						map.put("id", map2.get("editText5").getText().toString());
						listMap.add(map);
					}
					// If the old photos were deleted but no replacement has been picked yet, the
					// save stops here and nothing is sent.
					if(oldFileDeleteCount!=0&&listPath.size()==0){
						showToast("请上传图片");
						return;
					}
					// String concatenation turns a null hospital id into the text "null", and the
					// check below rejects that as well as a blank value.
					String hospital_id = examBean.getHospital_id()+"";
					if(StringUtils.isBlank(hospital_id)||"null".equals(hospital_id)){
						Toast.makeText(PatientExamModifyActivity.this,"请选择医疗机构",Toast.LENGTH_SHORT).show();
						return;
					}
					if(StringUtils.isBlank(record_time)){
						Toast.makeText(PatientExamModifyActivity.this,"请选择医疗机构",Toast.LENGTH_SHORT).show();
						return;
					}
					AppClient.remember_token_content(PatientExamModifyActivity.this,AppClient.remember_token);
					String url = "https://service.example/modify_path_exam.json?";
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("remember_token",AppClient.remember_token);
					params.put("id",examBean.getId());
					params.put("hospital_id", examBean.getHospital_id());
					params.put("record_time", record_time);
					// The rows are serialized with fastjson into one JSON array string, each
					// element having name, result, reference_interval and unit, plus id for
					// existing rows.
					params.put("peitems",JSON.toJSONString(listMap));
					params.put("name",doctor_patient_exam_add_path_exam_textviews.getText()+"");
					Map<String, File>	fileParams =	new	HashMap<String, File>();
					// Only the single file in listPath is attached, under the multipart field
					// pereports[]. With no new image, no file part is sent.
					if(listPath.size()>0){
						fileParams.put("pereports[]", listPath.get(0));
					}
					// The delete list holds every existing report id gathered in initData, since
					// the delete button hides all of them together.
					if(isDelete){
						params.put("pereports_delete",JSON.toJSONString(oldFile));
					}
					HttpUtil.post(PatientExamModifyActivity.this, url, params,fileParams, new DialogTextListener(PatientExamModifyActivity.this) {
						@Override
						public void onSuccess(String responseString) {
							String context = responseString;
							JSONObject jsonObj = null;
							try {
								jsonObj = new JSONObject(context);
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(PatientExamModifyActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
								return;
							}
							try {
								// getBoolean throws JSONException when "success" is missing. The
								// catch below only prints it, so no toast appears in that case.
								if(jsonObj.getBoolean("success")){
									Log.i("TAG", "jsonm======"+jsonObj.toString());
									Toast.makeText(PatientExamModifyActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									// The flush result code tells the caller to reload; finishing
									// right away returns to it.
									PatientExamModifyActivity.this.setResult(CodeUtil.request_code_flush, intent);
									PatientExamModifyActivity.this.finish();
								}else{
									Toast.makeText(PatientExamModifyActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					showToast("请填写时间");
				}
			}
		});

		exam_modify_cancel = (Button) findViewById(R.id.doctor_patient_exam_modify_cancel);
		exam_modify_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initdlog();
			}
		});
		
		// Message what 9 means success: the activity sets the flush result and finishes. Any other
		// value only shows a failure toast.
		handler_saves = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 9) {
					Toast.makeText(PatientExamModifyActivity.this, "成功", Toast.LENGTH_SHORT).show();;
					Intent intent = new Intent();
					PatientExamModifyActivity.this.setResult(CodeUtil.request_code_flush, intent);
					PatientExamModifyActivity.this.finish();
				} else {
					Toast.makeText(PatientExamModifyActivity.this, "失败", Toast.LENGTH_SHORT).show();;
				}
			}
		};
		// Upload messages carry a status in arg1 and a FileForm in obj. The save message only sets
		// the flush result and finishes.
		show_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == show_handler_upload) {
					if (1 == msg.arg1) {
						showToast( "文件上传成功");
					} else if (-1 == msg.arg1) {
						showToast( "文件上传成功");
					}
					fileform = (FileForm) msg.obj;
					if (fileform != null && fileform.getBitmap() != null) {
						doctor_patient_exam_modify_show_upload.setImageBitmap(fileform.getBitmap());
					}
					if (fileform != null && fileform.getList() != null) {
						// Appended rather than replaced, so file beans from earlier upload
						// messages are kept.
						listFileBean.addAll(fileform.getList());
					}
				} else if(msg.what == show_handler_save){
					// 保存点击
					Intent intent = new Intent();
					PatientExamModifyActivity.this.setResult(CodeUtil.request_code_flush, intent);
					PatientExamModifyActivity.this.finish();
				}
				
			}
		};
	}
	
	private void initData(){	
		// Handles message 1 from onTouch. DateUtils.pickerDate parses the field's current text
		// into a year, month and day, and the picker is built from those values.
		date_handler = new Handler() {
			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					int[] date = DateUtils.pickerDate(doctor_patient_exam_modify_date_value.getText());
					// Any picker still showing is dismissed first, so repeated touches never stack
					// dialogs.
					if (!(datePickerDialog == null)) {
						if (datePickerDialog.isShowing()) {
							datePickerDialog.dismiss();
						}
					}
					datePickerDialog = new DatePickerDialog(PatientExamModifyActivity.this, dateSetListener, date[0], date[1], date[2]);
					datePickerDialog.show();
					break;
				}
			}
		};
		// Everything below runs inside one try. An exception, such as a missing extra or a short
		// date string, is printed and leaves the form partly filled.
		try {
			patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean");
			examBean = (ExamBean) getIntent().getSerializableExtra("examBean");
			doctor_patient_exam_modify_show_upload = (ImageView) findViewById(R.id.doctor_patient_exam_modify_show_upload);
			String.valueOf(examBean.getPath_exam_reports());
			exam_modify_structure_value.setText(examBean.getHospital_name());
			doctor_patient_exam_add_path_exam_textviews.setText(examBean.getName());
			Log.i("TAG", patientBean.toString());
			Log.i("TAG", examBean.toString());
			// Keeps only the first ten characters of the formatted record time, which must be at
			// least that long or substring throws and the catch below is reached.
			doctor_patient_exam_modify_date_value.setText(DateUtils.DateToString(examBean.getRecord_time()).substring(0, 10));
			if(examBean.getPath_exam_reports()!=null){
				// Each report element must be a fastjson JSONObject; any other type throws
				// ClassCastException and ends the loop through the outer catch.
				for(Object object :examBean.getPath_exam_reports()){
					com.alibaba.fastjson.JSONObject	jsonObject = (com.alibaba.fastjson.JSONObject)	object;
					String id = jsonObject.getString("id");
					String path= jsonObject.getString("photo_path");
				
					ImageView imageView = new ImageView(this);
					Bitmap bitmap = null;
					// The image cache is given the view first, with a placeholder. A bitmap
					// fetched directly then replaces it when not null; otherwise a fallback
					// background is set.
					bitmap	=	HttpImageUtil.getNetBitmapThread(path,this);
					imageCache.displayImage(imageView, path, R.drawable.doctor_photos);
					 imageView.setMinimumHeight( 50);
					  imageView.setMinimumWidth(50);
					if(bitmap!=null){
						imageView.setImageBitmap(bitmap);
					}else{
						imageView.setBackgroundResource(R.drawable.yulan);
					}
					 doctor_patient_exam_modify_old_file.addView(imageView);
					 Map<String,Object> map =new HashMap<String, Object>();
					 map.put("id", id);
					 // Only the report id is stored; it is what pereports_delete sends when the
					 // strip is deleted.
					 oldFile.add(map);
				}
			}
			
			
			if(examBean.getPath_exam_items()!=null&&examBean.getPath_exam_items().size()>0){
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				// A quarter of the display width per column, so the four visible fields fill one
				// row. The hidden fifth field takes no space.
				int width = wm.getDefaultDisplay().getWidth() / 4;
				for(Object object :examBean.getPath_exam_items()){
					com.alibaba.fastjson.JSONObject	jsonObject = (com.alibaba.fastjson.JSONObject)	object;
					String name = jsonObject.getString("name");
					String result = jsonObject.getString("result");
					String reference_interval = jsonObject.getString("reference_interval");
					String unit= jsonObject.getString("unit");
					String id = jsonObject.getString("id");
					Log.i("TAG", "jsonObject++++======"+jsonObject.toString());
					LinearLayout layout = new LinearLayout(PatientExamModifyActivity.this);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams edit_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					EditText editText1 = new EditText(PatientExamModifyActivity.this);
					editText1.setText(name);
					editText1.setLayoutParams(edit_params);
					editText1.setWidth(width);
					editText1.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);

					EditText editText2 = new EditText(PatientExamModifyActivity.this);
					editText2.setText(result);
					editText2.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
					editText2.setLayoutParams(edit_params);
					editText2.setWidth(width);
					EditText editText3 = new EditText(PatientExamModifyActivity.this);
					editText3.setText(reference_interval);
					editText3.setLayoutParams(edit_params);
					editText3.setWidth(width);
					editText3.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
					EditText editText4 = new EditText(PatientExamModifyActivity.this);
					editText4.setText(unit);
					editText4.setLayoutParams(edit_params);
					editText4.setWidth(width);
					editText4.setBackgroundResource(R.drawable.doctor_patient_exam_edit_bg);
					EditText editText5 = new EditText(PatientExamModifyActivity.this);
					editText5.setText(id);
					// GONE removes this field from layout while keeping its text, so the item id
					// travels to the save click without being shown.
					editText5.setVisibility(View.GONE);

					layout.addView(editText1);
					layout.addView(editText2);
					layout.addView(editText3);
					layout.addView(editText4);
					layout.addView(editText5);
					Map<String, EditText> map = new HashMap<String, EditText>();
					map.put("editText1", editText1);
					map.put("editText2", editText2);
					map.put("editText3", editText3);
					map.put("editText4", editText4);
					map.put("editText5", editText5);
					lisOldEditView.add(map);
					doctor_patient_medical_exam_modify_peitem.addView(layout);
				}
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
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
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Calendar months start at 0, hence the +1. For example, monthOfYear 0 and dayOfMonth
			// 9 give a string ending in "-1-9", with no zero padding.
			doctor_patient_exam_modify_date_value.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth));
		}
	};
	
	/**
	 * Used by the picker from date_handler and produces the same unpadded year-month-day text as
	 * mDateSetListener.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String time = new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
			doctor_patient_exam_modify_date_value.setText(time);
		}
	};
	
	// 选择图片
	private void openSelect() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}
	// 照相机
	private void openCamare() {
		String savePath = "";
		// Only mounted external storage gives a save path. Otherwise savePath stays blank and the
		// check below shows a toast and stops.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MediDoc/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		if (StringUtils.isBlank(savePath)) {
			UIHelper.ToastMessage(this, "无法保存照片，请检查SD卡是否挂载");
			return;
		}
		// The name has second resolution, so two captures in the same second share one file name.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String fileName = "medidoc_" + timeStamp + ".jpg";// 照片命名
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		// The path is recorded before the camera starts because, with EXTRA_OUTPUT set, the
		// camera's result intent does not have to carry the image, and request code 1 is handled
		// from theLarge alone.
		theLarge = savePath + fileName;// 该照片的绝对路径
		Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent1, 1);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Both image request codes are handled only on RESULT_OK. The search-screen results
		// further down are checked whatever the result code, as long as data is present.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			if (requestCode == 0) {
				if (data == null) {
					return;
				}
				Uri thisUri = data.getData();
				// The path is resolved from a non-standard URI first; if that gives a blank path,
				// it is looked up through the content URI instead.
				String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);

				if (StringUtils.isBlank(thePath)) {
					theLarge = ImageUtils.getAbsoluteImagePath(PatientExamModifyActivity.this, thisUri);
				} else {
					theLarge = thePath;
				}
				Log.i("TAG", theLarge.toString());
				String attFormat = FileUtils.getFileFormat(theLarge);
				Log.i("TAG", "attforma==="+attFormat.toString());

				// Files whose extension MediaUtils does not classify as a photo are rejected with
				// a toast before any thumbnail work.
				if (!"photo".equals(MediaUtils.getContentType(attFormat))) {
					Log.i("TAG", "MediaUtils.getContentType(attFormat)==="+MediaUtils.getContentType(attFormat).toString());
					Toast.makeText(PatientExamModifyActivity.this, getString(R.string.choose_image), Toast.LENGTH_SHORT).show();
					;
					return;
				}
				// When this check holds, a thumbnail is first looked up by file name. The 100 by
				// 100 decode from the path runs only if that gives null.
				if (AppContext.isMethodsCompat(7)) {
					String imgName = FileUtils.getFileName(theLarge);
					bitmap = ImageUtils.loadImgThumbnail(PatientExamModifyActivity.this, imgName, 3);
				}
				if (bitmap == null && !StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			} else if (requestCode == 1) {
				if (!StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			}
			if (bitmap != null) {
				String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Medidoc/Camera/";// 默认缩略图的目录
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
				String largeFileName = FileUtils.getFileName(theLarge);
				String largeFilePath = savePath + largeFileName;
				// An already existing thumb_ file in this directory is reused as is. Otherwise
				// picking IMG_1.jpg leads to the path savePath + "thumb_IMG_1.jpg", which is
				// reused if it exists and created if not.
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
							ImageUtils.createImageThumbnail(PatientExamModifyActivity.this, theLarge, theThumbnail, 800, 80);
							imgFile = new File(theThumbnail);
						} catch (IOException e) {
							e.printStackTrace();
							// If the thumbnail cannot be written, listPath keeps its previous
							// image and the request-code checks below are skipped.
							return;
						}
					}
				}
				 Bitmap bitmap_ = bitmap;
				doctor_patient_exam_modify_show_upload.setImageBitmap(bitmap_);
				// Removing index 0 before adding keeps at most one pending image, so the newest
				// pick always replaces the earlier one.
				if(listPath.size()>0){
					listPath.remove(0);
				}
				listPath.add(imgFile);
			}

		}
		// a cancelled child activity returns no data
		if (data == null) {
			return;
		}
		// These codes come from the search screens started in initView. Their results arrive with
		// data and are read here.
		if (requestCode == CodeUtil.request_code_hospital_id) {
			String hospital_id  = data.getStringExtra("hospital_id");
			if(!StringUtils.isBlank(hospital_id))	{
				// parseInt throws NumberFormatException on a non-numeric id; nothing here catches
				// it.
				examBean.setHospital_id(Integer.parseInt(hospital_id));
				if(data.getStringExtra("hospital_name")!=null&&!"".equals(data.getStringExtra("hospital_name"))){
					exam_modify_structure_value.setText(data.getStringExtra("hospital_name"));
				}
			}	
		}else if(requestCode == CodeUtil.request_code_data_dic_path_exams){
			String name = data.getStringExtra("name");
			if(name!=null&&!"".equals(name)){
				doctor_patient_exam_add_path_exam_textviews.setText(name);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN posts to date_handler. Returning false in every case leaves the
		// EditText's normal touch handling, such as focus, in place.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		switch (v.getId()) {
		case R.id.doctor_patient_exam_modify_date_value:
			date_handler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Shows a confirmation dialog built from the builderdialog layout. button2_tiixing only
	 * dismisses it; button3_tiixing dismisses it and posts remember_token and the exam id to the
	 * destroy endpoint.
	 */
	public void initdlog() {

		AlertDialog.Builder	builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		View	view =	LayoutInflater.from(this).inflate(R.layout.builderdialog, null);
		builder.setView(view);
		final	AlertDialog	adg	=	builder.create();
		adg.show();
		TextView	button2_tiixing	=	(TextView)	view.findViewById(R.id.button2_tiixing);
		button2_tiixing.setOnClickListener(new View.OnClickListener()	{

			@Override
			public	void onClick(View	arg0)	{
				adg.dismiss();
			}
		}
				);
		TextView	button3_tiixing	=	(TextView)	view.findViewById(R.id.button3_tiixing);
		button3_tiixing.setOnClickListener(new View.OnClickListener()	{

			@Override
			public	void onClick(View	arg0)	{
				adg.dismiss();
				Map<String,Object>	params	=	new	HashMap<String,Object>();
				params.put("remember_token",AppClient.remember_token);
				Log.i("TAG", "medicalRecordBean======"+examBean.toString());
				params.put("id",examBean.getId());
				String url	=	"https://service.example/destroy_path_exam.json?";
				HttpUtil.post(PatientExamModifyActivity.this, url, params,null,	new DialogTextListener(PatientExamModifyActivity.this) {
					@Override
					public	void onSuccess(String	responseString)	{
						String context = responseString;
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(context);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(PatientExamModifyActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							// As in the save flow, a missing "success" key is printed without a
							// toast. True sets the flush result and finishes.
							if(jsonObj.getBoolean("success")){
								Log.i("TAG", "jsonm======"+jsonObj.toString());
								Toast.makeText(PatientExamModifyActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								PatientExamModifyActivity.this.setResult(CodeUtil.request_code_flush, intent);
								PatientExamModifyActivity.this.finish();
							}else{
								Toast.makeText(PatientExamModifyActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				});

			}
		});
	}

	/**
	 * Downloads the URL given as the first argument, decodes it and scales it to 70 by 70 pixels,
	 * then assigns it to the view passed to the constructor. The task always returns null.
	 */
	class MyAsynctask extends AsyncTask<String, Void, String>{
		private ImageView imageView;
		public MyAsynctask(ImageView imageView) {
			super();
			this.imageView = imageView;
		}
		@Override
		protected String doInBackground(String... arg0) {
			try{
				URL	url	=	new	URL(arg0[0]);
				HttpURLConnection	connection	=	(HttpURLConnection)	url.openConnection();
				InputStream	in	=	connection.getInputStream();
				// 对图片进行行处理，即对Bitmap进行处理
				Bitmap	btm2	=	Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in),	70,70,	false);
				imageView.setImageBitmap(btm2);
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}
}
