/*
 * Edits or deletes one saved treatment-history entry for a patient. onCreate resolves the hospital
 * from preferences and the local database, then calls initView and initData in that order.
 * initData reads the TreateBean passed in the intent, maps its short code (SS, CY, ZCY, FL, HL,
 * QTZL, JRZL, SWMYZL, KSZLS) to a display label, swaps the matching sub-form into the shared
 * container, and fills it from the bean's JSON remark. Picker screens, the camera, the gallery and
 * the recorder hand values back through onActivityResult and fields. The save button rebuilds the
 * remark JSON and posts it with an optional photo or audio file, while the cancel button confirms
 * and posts a delete; on success either one broadcasts "refersh" and finishes.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.example.doctor.SearchMainActivity;
import com.example.doctor.adapter.SpinnerAdapter;
import com.example.doctor.adapter.SpinnerPinyincodeAdapter;
import com.example.doctor.bean.FileBean;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.PinyincodeBean;
import com.example.doctor.bean.TreateBean;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.electronichealthrecord.AsyncBitmapLoader;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.service.ImportDataService;
import com.example.doctor.util.AdapterUtil;
import com.example.doctor.util.AudioRecordUtils;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.FileUtils;
import com.example.doctor.util.ImageUtils;
import com.example.doctor.util.MediaUtils;
import com.example.doctor.util.NewDataTime;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.UIHelper;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.wheelview.MedicalWheel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen whose container holds one treatment sub-form at a time. Field values, pickers,
 * recordings and chosen images live in instance fields, and the save listener reads them back. It
 * also acts as the touch listener for the date field and the wheel-driven fields, so onTouch
 * dispatches on view id.
 */
@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" }) public class PatientTreatModifyActivity extends
		BaseActivity implements OnTouchListener {
	// Log tag, used by show_handler to log every message code it receives.
	private static String TAG=PatientTreatModifyActivity.class.getSimpleName();
	// 病历保存-----疗程------处方单
	private LinearLayout  imageAdd;
	// Prescription image view. It is looked up by whichever of the herb or patent-medicine forms
	// was inflated last, and onActivityResult draws a newly picked or captured bitmap into it.
	private ImageView imageView1_chufangdang;
	// Set only when the oral-history form is inflated; onActivityResult also draws a chosen bitmap
	// here when it is non-null.
	private ImageView imageView1_medical_history;
	private ImageView imageDelete;
	private FrameLayout imageContainer;
	private Button treate_modify_return;
	// Filled from the pathurl of the first "prescriptions" element when a chemotherapy remark is
	// loaded.
	private String url_imageview = "";
	// "users" preferences; only hospital_id is read from them in this class.
	private SharedPreferences sp;
	private Editor ed;
	// One player shared by every playback tap. reset() is called before each new source, and
	// onDestroy releases the player.
	private MediaPlayer mediaPlayer = new MediaPlayer();
	// 当前保存的治疗类型
	private int treatmentType = 0;
	// Compared to 0 before playback starts; no shown code assigns it, so the check passes on every
	// tap.
	int playbackStarted = 0;
	// Local database helper, used once in onCreate to resolve the hospital's name and id.
	private MySQLiteDatabaseHelper db = null;
	private AsyncBitmapLoader asyncBitmapLoader;
	// Holds at most one image file, because onActivityResult drops index 0 before adding. Save
	// sends that file as the "photo" part.
	List<File> listPath = new ArrayList<File>();
	// Holds at most one recording, because stopRecorder drops index 0 before adding. Save sends it
	// as "audio" and the play button reads it.
	List<File> listPaths = new ArrayList<File>();
	// Set to 1 by the image delete buttons. For CY and ZCY, a value of 1 with an empty listPath
	// blocks saving until a new image is picked.
	private int imageDeleted = 0;
	// Immunotherapy label; hidden except for the SWMYZL kind, which initViewShengwuzhiliao shows.
	private TextView textView1_medical_treat;
	// Immunotherapy value; tapping it opens the dictionary picker, and its text becomes remark
	// "name" on save.
	private TextView textView2_medical_treat;
	private ImageCache imageCache;
	// Starts as the preference value and is replaced by the database id in onCreate. It is written
	// into the remark "hospital" key, while the top-level hospital_id parameter comes from
	// treateBean.
	private String hospital_id;
	// Database name for hospital_id. initView shows it, and initData overwrites it with the bean's
	// hospital name.
	private String hospital_name;
	// Message codes 1 to 9 for show_handler. They are boxed Integers, so a comparison with ==
	// against msg.what unboxes them to int, while equals() boxes msg.what.
	private static Integer show_handler_structure = 1;// 科室
	private static Integer show_handler_showshu = 2;
	private static Integer show_handler_save = 3;
	// Operation and medicine lists share one branch in show_handler that does nothing.
	private static Integer show_handler_operations = 4;
	private static Integer show_handler_medicines = 5;
	// Herb list arrives with this code and fills both herb spinners.
	private static Integer show_handler_herbs = 6;// 草药
	// Radiotherapy list arrives with this code and fills the technique spinner.
	private static Integer show_handler_radiotherapies = 7;// 放疗
	// Interventional list arrives with this code; the handler compares it with equals().
	private static Integer show_handler_interventional_therapies = 8;// 介入
	// Chemotherapy list arrives with this code and replaces the regimen spinner's adapter.
	private static Integer show_handler_chemotherapies = 9;// 化疗

	/****************************** 病历保存常量 ******************************/
	private PatientBean patientBean;
	// Opens the managed date dialog through showDialog(DATE_DIALOG_ID).
	private Button doctor_patient_treat_modify_date2;
	// Holds the label from initData. The save listener picks its branch by matching this text.
	private TextView doctor_patient_treat_modify_name_value;
	// Record being edited, taken from the intent. It supplies id, hospital_id, remark, photo path
	// and record time; the hospital picker can change its hospital_id.
	private TreateBean treateBean;
	// Display label mapped from treateBean's code; it stays null for an unknown code.
	private String namesss;
	// Free-text note. Loaded from remark "remark" and written back under the same key when it is
	// not blank.
	private EditText doctor_patient_treat_modify_note_value;
	// Record date as text split on "-" by date_handler, so it must keep a year-month-day shape
	// with numeric parts.
	private EditText doctor_patient_treat_modify_date_value;
	// Hospital name display; tapping it opens the hospital search screen.
	private TextView doctor_patient_treat_modify_structure_value;

	// Shared container. Each initView* method clears it and adds its own inflated layout, so only
	// the last inflated form's views are live.
	private LinearLayout doctor_patient_treat_modify_context;
	private Button treat_modify_save;
	private Button treat_modify_cancel;
	// Receives dictionary lists from ImportDataService and voice-upload results. It is created in
	// initView, before initData passes it to the loaders.
	private Handler show_handler;
	// 疗程手术
	private TextView treat_shoushu_perationname_value;
	// 疗程口述
	private ImageView button1_bofang;
	// Marks the recording deleted through isdeletes without touching listPaths.
	private Button button1_delete_koushu;
	private ImageView doctor_patient_koushu_microphone;
	private ImageView doctor_patient_koushu_camera;
	// Last recording file, built from savePath and fileName in stopRecorder.
	private File amrFile;
	// Recorder helper, recreated each time the oral-history form is inflated.
	private AudioRecordUtils recordUtils;
	// Status line showing whether recording is running or has ended.
	private TextView mvTimeMess;
	// True after the delete-recording tap. Oral-history save then refuses unless a new recording
	// exists.
	private boolean isdeletes;
	// 介入：
	private Spinner treat_jieru_type_value;
	private TextView treat_jieru_type_value_textview;
	// Adapter for the interventional spinner, kept in a field when show_handler builds it.
	private SpinnerPinyincodeAdapter pinyincodeAdapter;
	// 放疗：
	private TextView treat_fangliao_num_value_textView;
	// Radiotherapy technique spinner, filled by show_handler; save reads its selection but sends
	// the text view's value.
	private Spinner treat_fangliao_jishu_value;
	private TextView treat_fangliao_jishu_value_textview;
	// Treatment count spinner backed by twyArray (1 to 20).
	private Spinner treat_fangliao_num_value;
	// Typed median dose, required on save and sent as remark "dosage".
	private EditText treat_fangliao_jiliang_value;
	// 草药：
	private Button button1_chufangdang_delete;
	// First herb spinner; both herb spinners share the adapter built in show_handler.
	private Spinner treat_caoyao_tangji_type;
	private TextView treat_caoyao_tangji_type_textview;
	private Spinner treat_caoyao_tangji_type1;
	private TextView treat_caoyao_tangji_type1_textview;
	// Dosage of the first herb item, sent inside herbitems.
	private EditText treat_caoyao_tangji_value;
	// Dosage of the second herb item, sent inside herbitems.
	private EditText treat_caoyao_tangji_value1;
	private Spinner treat_caoyao_pin_value;
	private TextView treat_caoyao_pin_value_textView;
	private Spinner treat_caoyao_liang_value;
	private TextView treat_caoyao_liang_value_textView;
	private Spinner treat_caoyao_pin_value_liaocheng1;
	// Course text filled by the wheel as count-unit, for example "3-" plus a unit; save splits it
	// on "-" into period and periodunit.
	private TextView treat_caoyao_pin_value_liaocheng1_textview;
	private Spinner treat_caoyao_pin_value_liaocheng2;
	// Opens the camera/gallery popup for the herb prescription image.
	private Button button1_chufangdang;
	// 化疗
	private EditText treat_hualiao_high_value;
	// Weight input, required for chemotherapy and sent as remark "weight".
	private EditText treat_hualiao_weight_value;
	private Spinner treat_hualiao_fangan_value;
	// Regimen text from the dictionary picker; the regimen sent on save comes from here, not from
	// the spinner.
	private TextView treat_hualiao_fangan_value_textview;
	private Spinner treat_hualiao_liaocheng_value;
	private TextView treat_hualiao_liaocheng_value_textView;
	private Spinner treat_hualiao_cf_value;
	// Repeat-cycle text written by the wheel as count-unit and split on "-" on save.
	private TextView treat_hualiao_cf_value_textview;
	private Spinner treat_hualiao_cf_unit;
	// Time-of-use field; the wheel writes it with ":" as the separator.
	private EditText treat_hualiao_date_value;
	// First chemitems entry's name.
	private EditText treat_hualiao_yaowu_value;
	// Second chemitems entry; it is saved and loaded under "name" as well.
	private EditText treat_hualiao_yaowu_value_unit;
	// The nine labels that initData can put in the name view and that the save listener matches,
	// one per treatment code.
	private String[] nameArray = { "手术", "成药", "中草药", "放疗", "化疗", "其他治疗", "介入治疗", "生物免疫治疗", "口述治疗史" };
	// Course counts 1 to 12 plus a long-term entry. They back course spinners and are searched
	// with indexOfArray when remark values are loaded.
	private String[] liaochengArray = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "长期" };
	// Course units day, week, month and long-term, used with liaochengArray.
	private String[] lcUnitArray = { "日", "周", "月", "长期" };
	// Dosing frequencies backing both frequency spinners; a loaded "frequency" value is looked up
	// here to set the selection.
	private String[] pinArray = { "每日一次", "每日两次", "每日三次", "每日四次", "每日3次餐前", "每早一次",
			"每中一次", "每晚一次", "每周一次", "隔周一次", "必要时重复", "必要时一次", "四小时一次", "六小时一次",
			"八小时一次", "12小时一次", "一小时一次", "二小时一次", "三小时一次", "每30分钟一次", "每小时一次",
			"每3小时1次", "每72小时一次", "每日5次", "隔日一次", "每3天一次", "每周3次", "每周2次", "每2周1次",
			"每3周1次", "每4周1次", "每月2次", "每月1次", "一次", "立即" };
	// Per-dose counts 1 to 10 plus long-term, for the patent-medicine dose spinner.
	private String[] liangArray = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "长期" };
	// Dose units, from tablets and capsules to mass, volume and unit measures, for the
	// patent-medicine unit spinner.
	private String[] liangUnitArray = { "片", "粒", "包", "滴", "喷", "支", "贴",
			"mg 毫克", "ug 微克", "g 克", "ml 毫升", "IU 单位", "U 单位", "万U 单位" };
	// Result handler keyed by msg.what. Code 8 reports a deletion, broadcasts "refersh" and
	// closes; code 9 sets the CodeUtil.request_code_flush result and closes.
	private Handler handler_saves = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 8) {
				Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"删除成功",Toast.LENGTH_SHORT);
				toast.show();
				// Broadcast action that listening list screens use to reload; every success path
				// in this class sends the same action.
				Intent _intent = new Intent("refersh");
				sendBroadcast(_intent);
				finish();
			} else {
				Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"失败",Toast.LENGTH_SHORT);
				toast.show();
			}
			if(msg.what==9){
				Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"成功",Toast.LENGTH_SHORT);
				toast.show();
				Intent intent = new Intent();
				setResult(CodeUtil.request_code_flush,intent);
				finish();
			}
		};
	};

	// Values 1 to 10, backing the herb per-dose spinner.
	private String[] tenArray = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10" };
	// Values 1 to 20, backing the radiotherapy count spinner.
	private String[] twyArray = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20" };
	// Last photo-source popup; each camera or add tap replaces it.
	private PopupMenu popup = null;

	// Restores the camera path, binds the views, then loads the record. initView must run before
	// initData because initData writes into views and into the container that initView looks up,
	// and it hands show_handler, created in initView, to the list loaders.
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// theLarge survives recreation so that a camera result (request code 1) can still find the
		// file written to EXTRA_OUTPUT.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		setContentView(R.layout.activity_doctor_patient_treat_modify);
		// Registers with the app-wide activity list held by SysApplication.
		SysApplication.getInstance().addActivity(this);
		this.imageCache = ImageCache.getInstance(this);
		this.db = new MySQLiteDatabaseHelper();
		sp = this.getSharedPreferences("users", Context.MODE_PRIVATE);
		ed = sp.edit();
		asyncBitmapLoader = new AsyncBitmapLoader();
		// Empty string when the key is absent, which skips the database lookup below.
		this.hospital_id = sp.getString("hospital_id", "");

		this.textView1_medical_treat = (TextView) findViewById(R.id.textView1_medical_treat);
		textView2_medical_treat = (TextView) findViewById(R.id.textView2_medical_treat);
		textView1_medical_treat.setVisibility(View.GONE);
		textView2_medical_treat.setVisibility(View.GONE);
		// Picks an immunotherapy from the data_dic_immunization_therapies dictionary;
		// onActivityResult puts the returned name into this same view.
		textView2_medical_treat.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this,
						PinYinSearchActivity.class);
				intent.putExtra("title", "免疫治疗");
				intent.putExtra("titles", "修改治疗");
				intent.putExtra("names",
						"data_dic_immunization_therapies");
				startActivityForResult(intent,
						CodeUtil.request_code_data_dic_immunization_therapies);
			}
		});
		// Takes the first row of the hospital query, so this relies on the stored id having a
		// matching row in the local table.
		if (hospital_id != null && !"".equals(hospital_id)) {
			List<Map<String, Object>> list = db
					.selectHospitals_id_name(hospital_id);
			hospital_name = (String) list.get(0).get("name");
			hospital_id  = (String) list.get(0).get("id");
		}
		this.initView();
		this.initData();
		
		// Opens a native DatePickerDialog preset from the date field's current text. The text is
		// split on "-" and the month is reduced by one because the dialog counts months from 0, so
		// a middle part of "3" presets month index 2.
		date_handler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					String string = doctor_patient_treat_modify_date_value
							.getText() + "";
					String[] str = string.split("-");
					// Integer.parseInt throws on a non-numeric part, so this relies on the field
					// holding only digits and dashes.
					int year = Integer.parseInt(str[0]);
					int month = Integer.parseInt(str[1]) - 1;
					int date = Integer.parseInt(str[2]);

					// A new dialog is built on every message, so it always starts from the current
					// text; dateSetListener writes the picked date back.
					datePickerDialog = new DatePickerDialog(PatientTreatModifyActivity.this,
							dateSetListener, year, month,date);
					if (null != datePickerDialog
							&& datePickerDialog.isShowing()) {
						datePickerDialog.dismiss();
					}
					datePickerDialog.show();

					break;

				}
			}
		};
	}

	/**
	 * 显示界面化疗
	 */
	private void initViewHualiao() {
		// Inflates the chemotherapy form. Course count, regimen, repeat cycle and time are chosen
		// through pickers or wheels into text views, and the save listener reads those text views
		// rather than the local spinners.
		View view = LayoutInflater.from(this).inflate(R.layout.treat_hualiao,
				null);
		treat_hualiao_liaocheng_value_textView = (TextView) view
				.findViewById(R.id.treat_hualiao_liaocheng_value_textView);
		treat_hualiao_cf_value_textview = (TextView) view
				.findViewById(R.id.treat_hualiao_cf_value_textview);
		// Touches on the repeat-cycle text go to onTouch, which opens a wheel with "-" as the
		// separator.
		treat_hualiao_cf_value_textview.setOnTouchListener(this);
		// Course count comes back under request_code_liaochengcishu and is written into this text
		// view.
		treat_hualiao_liaocheng_value_textView
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(PatientTreatModifyActivity.this,
								SearchMainActivity.class);
						intent.putExtra("title", "疗程次数");
						intent.putExtra("titles",
								"修改治疗");
						intent.putExtra("names", "string");
						startActivityForResult(intent,
								CodeUtil.request_code_liaochengcishu);

					}
				});
		treat_hualiao_fangan_value_textview = (TextView) view
				.findViewById(R.id.treat_hualiao_fangan_value_textview);
		// Regimen comes from the data_dic_chemotherapies dictionary via
		// request_code_data_dic_chemotherapies.
		treat_hualiao_fangan_value_textview
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(PatientTreatModifyActivity.this,
								PinYinSearchActivity.class);
						intent.putExtra("title", "化疗方案");
						intent.putExtra("titles",
								"修改治疗");
						intent.putExtra("names",
								"data_dic_chemotherapies");
						startActivityForResult(intent,
								CodeUtil.request_code_data_dic_chemotherapies);

					}
				});
		// Immunotherapy views belong to a different kind, so every sub-form hides them.
		textView2_medical_treat.setVisibility(View.GONE);
		textView1_medical_treat.setVisibility(View.GONE);
		treat_hualiao_high_value = (EditText) view
				.findViewById(R.id.treat_hualiao_high_value);
		treat_hualiao_weight_value = (EditText) view
				.findViewById(R.id.treat_hualiao_weight_value);
		treat_hualiao_fangan_value = (Spinner) view
				.findViewById(R.id.treat_hualiao_fangan_value);
		// Local regimen list; show_handler swaps in a server list if a chemotherapy-list message
		// arrives.
		SpinnerAdapter fangangAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, fanganArray);
		treat_hualiao_fangan_value.setAdapter(fangangAdapter);
		treat_hualiao_liaocheng_value = (Spinner) view
				.findViewById(R.id.treat_hualiao_liaocheng_value);
		SpinnerAdapter liaochengAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, liaochengArray);
		treat_hualiao_liaocheng_value.setAdapter(liaochengAdapter);
		treat_hualiao_cf_value = (Spinner) view
				.findViewById(R.id.treat_hualiao_cf_value);
		SpinnerAdapter cfAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, senArray);
		treat_hualiao_cf_value.setAdapter(cfAdapter);
		treat_hualiao_cf_unit = (Spinner) view
				.findViewById(R.id.treat_hualiao_cf_unit);
		SpinnerAdapter cfUnitAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, cfArray);
		treat_hualiao_cf_unit.setAdapter(cfUnitAdapter);
		treat_hualiao_date_value = (EditText) view
				.findViewById(R.id.treat_hualiao_date_value);
		// Touches on the time field open a titled wheel that joins its values with ":".
		treat_hualiao_date_value.setOnTouchListener(this);

		treat_hualiao_yaowu_value = (EditText) view
				.findViewById(R.id.treat_hualiao_yaowu_value);
		treat_hualiao_yaowu_value_unit = (EditText) view
				.findViewById(R.id.treat_hualiao_yaowu_value_unit);
		// Replaces whatever form is in the container with the chemotherapy layout.
		doctor_patient_treat_modify_context.removeAllViews();
		doctor_patient_treat_modify_context.addView(view);
	}

	/**
	 * 口述治疗史
	 */
	private void initViewKoushu() {
		// Inflates the oral-history form with playback, recording, delete and photo controls. The
		// note row is hidden because this kind's save branch writes an empty remark and returns
		// before the shared note step.
		textView2_medical_treat.setVisibility(View.GONE);
		textView1_medical_treat.setVisibility(View.GONE);
		doctor_patient_treat_modify_note_value.setVisibility(View.GONE);
		findViewById(R.id.doctor_patient_treat_modify_note).setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.treat_koushu,
				null);
		button1_bofang = (ImageView) view.findViewById(R.id.button1_bofang);
		imageView1_medical_history = (ImageView) view
				.findViewById(R.id.imageView1_medical_history_koushu);

		// Plays the newest recording from listPaths; with none yet, it asks the user to record
		// first.
		button1_bofang.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				if (PatientTreatModifyActivity.this.listPaths.size() > 0) {
					if (playbackStarted == 0) {
						// reset() returns the shared player to its idle state so that
						// setDataSource is accepted on later taps.
						mediaPlayer.reset();
						try {
							mediaPlayer.setDataSource(
									listPaths.get(0).getAbsolutePath());
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							// prepare() runs synchronously on the UI thread before start().
							// Failures are only printed, and start() is still called.
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mediaPlayer.start();
						mediaPlayer
								.setOnCompletionListener(
										new MediaPlayer.OnCompletionListener() {

											// Runs when playback ends and sets the activity title.
											@Override public void onCompletion(
													MediaPlayer mp) {
												setTitle("播放中");
											}
										});

					}
				} else {
					Toast toast = Toast.makeText(PatientTreatModifyActivity.this,
							"请先录音", Toast.LENGTH_SHORT);
					toast.show();
				}

			}
		});
		button1_delete_koushu = (Button) view
				.findViewById(R.id.button1_delete_koushu);
		mvTimeMess = (TextView) view
				.findViewById(R.id.doctor_patient_koushu_mvTimeMess);
		// Delete is shown, but it only raises isdeletes; the recorded file stays in listPaths.
		button1_delete_koushu.setVisibility(View.VISIBLE);
		button1_delete_koushu.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				isdeletes = true;
			}
		});

		doctor_patient_koushu_microphone = (ImageView) view
				.findViewById(R.id.doctor_patient_koushu_microphone);
		doctor_patient_koushu_camera = (ImageView) view
				.findViewById(R.id.doctor_patient_koushu_camera);
		recordUtils = new AudioRecordUtils();
		// Toggles recording on autoing. The first tap picks the voice cache directory, plays the
		// notification sound and starts recording once the sound completes; the next tap plays the
		// sound and stops.
		doctor_patient_koushu_microphone.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				if (!PatientTreatModifyActivity.this.autoing) {
					PatientTreatModifyActivity.this.autoing = true;
					savePath = PatientTreatModifyActivity.this.getRecorderPath();
					MediaPlayer md = MediaPlayer.create(
							PatientTreatModifyActivity.this,
							R.raw.notificationsound);
					md.start();
					md.setOnCompletionListener(new OnCompletionListener() {
						public void onCompletion(MediaPlayer md) {
							// The completion callback runs later on the main thread, after
							// fileName below has been assigned, so startRecorder gets the new
							// name.
							startRecorder(fileName);
							md.release();
						}
					});
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String timeStamp = dateFormat
							.format(new Date());
					// The name is "_", then a yyyyMMddHHmmss timestamp, then ".amr"; stopRecorder
					// joins it with savePath to find the file.
					fileName = "_" + timeStamp + ".amr";
				} else {
					PatientTreatModifyActivity.this.autoing = false;
					MediaPlayer md = MediaPlayer.create(
							PatientTreatModifyActivity.this,
							R.raw.notificationsound);
					md.start();
					md.setOnCompletionListener(new OnCompletionListener() {
						public void onCompletion(MediaPlayer md) {
							// Stopping also pushes the new file into listPaths, replacing any
							// earlier recording.
							stopRecorder();
							md.release();
						}
					});

				}
			}
		});

		// Offers camera capture (request code 1) or gallery pick (request code 0);
		// onActivityResult draws the image into imageView1_medical_history.
		doctor_patient_koushu_camera.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				popup = new PopupMenu(PatientTreatModifyActivity.this, v);
				getMenuInflater().inflate(R.menu.menu_upload_photo,
						popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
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
		// Puts the oral-history layout into the container.
		doctor_patient_treat_modify_context.removeAllViews();
		doctor_patient_treat_modify_context.addView(view);
	}

	// Empties the shared container without inflating a replacement.
	private void removeView() {
		doctor_patient_treat_modify_context.removeAllViews();
	}

	/**
	 * 显示界面介入和其他
	 */
	private void initViewJieRu(String nameing) {
		// Builds the interventional form or the other-treatment form from the same layout. Any
		// other argument inflates the layout but never attaches it and loads nothing.
		textView2_medical_treat.setVisibility(View.GONE);
		textView1_medical_treat.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.treat_jieru,
				null);
		if ("介入治疗".equals(nameing)) {
			// The spinner gets its adapter later, when the interventional list reaches
			// show_handler with code 8.
			treat_jieru_type_value = (Spinner) view.findViewById(R.id.treat_jieru_type_value);
			treat_jieru_type_value_textview = (TextView) view.findViewById(R.id.treat_jieru_type_value_textview);
			// The chosen procedure comes back under request_code_data_dic_interventional_therapies
			// into this text view, which save sends as remark "name".
			treat_jieru_type_value_textview.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(PatientTreatModifyActivity.this, PinYinSearchActivity.class);
					intent.putExtra("title", "介入疗法");
					intent.putExtra("titles", "修改治疗");
					intent.putExtra("names", "data_dic_interventional_therapies");
					startActivityForResult(intent, CodeUtil.request_code_data_dic_interventional_therapies);

				}
			});
			doctor_patient_treat_modify_context.removeAllViews();
			doctor_patient_treat_modify_context.addView(view);

			// Asynchronous load; the list is posted to show_handler, which sets the adapter on
			// treat_jieru_type_value.
			ImportDataService.loadDataInterventionalTherapie(show_handler,
					show_handler_interventional_therapies);
		}
		if ("其他治疗".equals(nameing)) {
			treat_jieru_type_value = (Spinner) view
					.findViewById(R.id.treat_jieru_type_value);
			treat_jieru_type_value_textview = (TextView) view
					.findViewById(R.id.treat_jieru_type_value_textview);
			// The other-treatment form hides the type picker and its label, leaving only the
			// shared date, hospital and note.
			treat_jieru_type_value_textview.setVisibility(View.GONE);
			TextView treat_jieru_type = (TextView) view
					.findViewById(R.id.treat_jieru_type);
			treat_jieru_type.setVisibility(View.GONE);
			treat_jieru_type_value_textview.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(PatientTreatModifyActivity.this,
							PinYinSearchActivity.class);
					intent.putExtra("title", "介入疗法");
					intent.putExtra("titles",
							"修改治疗");
					intent.putExtra("names",
							"data_dic_interventional_therapies");
					startActivityForResult(intent,
							CodeUtil.request_code_data_dic_interventional_therapies);

				}
			});
			doctor_patient_treat_modify_context.removeAllViews();
			doctor_patient_treat_modify_context.addView(view);
			// The interventional list is still requested for this form, so show_handler can set an
			// adapter on the hidden spinner.
			ImportDataService.loadDataInterventionalTherapie(show_handler,
					show_handler_interventional_therapies);

		}
	}

	// Repeat-cycle units for the chemotherapy unit spinner, also searched when "repeatunit" is
	// loaded.
	private String[] cfArray = { "日", "周" };
	// Repeat counts 1 to 10 for the chemotherapy cycle spinner, also searched when "repeatcount"
	// is loaded.
	private String[] senArray = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10" };

	/**
	 * 显示界面 放疗
	 */
	private void initViewFangLiao() {
		// Inflates the radiotherapy form. The count comes from the generic search screen, the
		// technique from the radiotherapy dictionary, and the dose is typed; the spinners are
		// filled locally or by show_handler.
		textView2_medical_treat.setVisibility(View.GONE);
		textView1_medical_treat.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.treat_fangliao,
				null);
		treat_fangliao_num_value_textView = (TextView) view
				.findViewById(R.id.treat_fangliao_num_value_textView);
		// Count returns under request_code_zhiliaocishu into this text view, which save requires
		// and sends as "count".
		treat_fangliao_num_value_textView.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this,
						SearchMainActivity.class);
				intent.putExtra("title", "治疗次数");
				intent.putExtra("titles",
						"修改治疗");
				intent.putExtra("names", "string");
				startActivityForResult(intent,
						CodeUtil.request_code_zhiliaocishu);

			}
		});
		treat_fangliao_jishu_value_textview = (TextView) view
				.findViewById(R.id.treat_fangliao_jishu_value_textview);
		// Technique returns under request_code_data_dic_radiotherapies; save requires this text
		// and sends it as remark "name".
		treat_fangliao_jishu_value_textview.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this, PinYinSearchActivity.class);
				intent.putExtra("title", "放疗技术");
				intent.putExtra("titles",
						"修改治疗");
				intent.putExtra("names",
						"data_dic_radiotherapies");
				startActivityForResult(intent,
						CodeUtil.request_code_data_dic_radiotherapies);

			}
		});
		treat_fangliao_jiliang_value = (EditText) view
				.findViewById(R.id.treat_fangliao_jiliang_value);
		treat_fangliao_jishu_value = (Spinner) view
				.findViewById(R.id.treat_fangliao_jishu_value);
		treat_fangliao_num_value = (Spinner) view
				.findViewById(R.id.treat_fangliao_num_value);
		SpinnerAdapter twyAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, twyArray);
		treat_fangliao_num_value.setAdapter(twyAdapter);

		doctor_patient_treat_modify_context.removeAllViews();
		doctor_patient_treat_modify_context.addView(view);
		// Asks for the radiotherapy list, which show_handler uses to fill
		// treat_fangliao_jishu_value.
		ImportDataService.loadDataRadiotherapies(show_handler,
				show_handler_radiotherapies);
	}

	/**
	 * 显示界面草药
	 */
	@SuppressLint("ClickableViewAccessibility") private void initViewCaoYao() {
		// Inflates the herbal form with two herb items (name picker plus typed dosage), frequency
		// and per-dose pickers, a course wheel and a prescription image that can be added or
		// removed.
		textView2_medical_treat.setVisibility(View.GONE);
		textView1_medical_treat.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.treat_zcaoyao,
				null);
		treat_caoyao_pin_value_liaocheng1_textview = (TextView) view.findViewById(R.id.treat_caoyao_pin_value_liaocheng1_textview);
		// Course text is set through the wheel in onTouch, joined with "-".
		treat_caoyao_pin_value_liaocheng1_textview.setOnTouchListener(this);

		treat_caoyao_liang_value_textView = (TextView) view.findViewById(R.id.treat_caoyao_liang_value_textView);
		// Per-dose amount returns under request_code_meiciyonglian and is sent as remark "dosage".
		treat_caoyao_liang_value_textView.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this, SearchMainActivity.class);
				intent.putExtra("title", "每次用量");
				intent.putExtra("titles", "修改治疗");
				intent.putExtra("names", "string");
				startActivityForResult(intent, CodeUtil.request_code_meiciyonglian);
			}
		});
		treat_caoyao_pin_value_textView = (TextView) view.findViewById(R.id.treat_caoyao_pin_value_textView);
		// Frequency returns under request_code_yongyaopingcis, distinct from the patent-medicine
		// code, so each goes to its own view.
		treat_caoyao_pin_value_textView.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this, SearchMainActivity.class);
				intent.putExtra("title", "用药频次");
				intent.putExtra("titles", "修改治疗");
				intent.putExtra("names", "string");
				startActivityForResult(intent, CodeUtil.request_code_yongyaopingcis);
			}
		});
		imageView1_chufangdang = (ImageView) view.findViewById(R.id.imageView1_chufangdang);
		button1_chufangdang_delete = (Button) view.findViewById(R.id.button1_chufangdang_delete);
		// Hides the image and sets imageDeleted; listPath is left as it is, so a previously picked
		// image is still sent.
		button1_chufangdang_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				imageDeleted = 1;
				imageView1_chufangdang.setVisibility(View.GONE);
			}
		});
		treat_caoyao_tangji_type1_textview = (TextView) view.findViewById(R.id.treat_caoyao_tangji_type1_textview);
		// Second herb name, returned under request_code_data_dic_herbs2.
		treat_caoyao_tangji_type1_textview.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this, PinYinSearchActivity.class);
				intent.putExtra("title", "过敏史");
				intent.putExtra("titles", "修改治疗");
				intent.putExtra("names", "data_dic_herbs");
				startActivityForResult(intent, CodeUtil.request_code_data_dic_herbs2);

			}
		});
		treat_caoyao_tangji_type_textview = (TextView) view.findViewById(R.id.treat_caoyao_tangji_type_textview);
		// First herb name, returned under request_code_data_dic_herbs1.
		treat_caoyao_tangji_type_textview.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this, PinYinSearchActivity.class);
				intent.putExtra("title", "过敏史");
				intent.putExtra("titles", "修改治疗");
				intent.putExtra("names", "data_dic_herbs");
				startActivityForResult(intent, CodeUtil.request_code_data_dic_herbs1);
			}
		});
		button1_chufangdang = (Button) view.findViewById(R.id.button1_chufangdang);
		treat_caoyao_pin_value_liaocheng1 = (Spinner) view.findViewById(R.id.treat_caoyao_pin_value_liaocheng1);
		// Course spinners use the form's own spinner_add_patient row layout rather than the
		// platform one.
		SpinnerAdapter adapters = new SpinnerAdapter(PatientTreatModifyActivity.this, R.layout.spinner_add_patient, liaochengArray);
		SpinnerAdapter adapterss = new SpinnerAdapter(PatientTreatModifyActivity.this, R.layout.spinner_add_patient, lcUnitArray);
		treat_caoyao_pin_value_liaocheng2 = (Spinner) view.findViewById(R.id.treat_caoyao_pin_value_liaocheng2);
		treat_caoyao_pin_value_liaocheng1.setAdapter(adapters);
		treat_caoyao_pin_value_liaocheng2.setAdapter(adapterss);
		// Photo-source popup; the result lands in imageView1_chufangdang, which this form just
		// rebound.
		button1_chufangdang.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup = new PopupMenu(PatientTreatModifyActivity.this, v);
				getMenuInflater().inflate(R.menu.menu_upload_photo,
						popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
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
		treat_caoyao_tangji_value = (EditText) view
				.findViewById(R.id.treat_caoyao_tangji_value);
		treat_caoyao_tangji_type = (Spinner) view
				.findViewById(R.id.treat_caoyao_tangji_type);
		treat_caoyao_tangji_type1 = (Spinner) view
				.findViewById(R.id.treat_caoyao_tangji_type1);
		treat_caoyao_tangji_value1 = (EditText) view
				.findViewById(R.id.treat_caoyao_tangji_value1);
		treat_caoyao_pin_value = (Spinner) view
				.findViewById(R.id.treat_caoyao_pin_value);
		SpinnerAdapter pinAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, pinArray);
		treat_caoyao_pin_value.setAdapter(pinAdapter);
		treat_caoyao_liang_value = (Spinner) view
				.findViewById(R.id.treat_caoyao_liang_value);
		SpinnerAdapter liangAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, tenArray);
		treat_caoyao_liang_value.setAdapter(liangAdapter);
		doctor_patient_treat_modify_context.removeAllViews();
		doctor_patient_treat_modify_context.addView(view);
		// Asks for the herb list; show_handler gives the same adapter to both herb spinners.
		ImportDataService.loadDataHerbs(show_handler, show_handler_herbs);
	}

	/**
	 * 显示界面生物治疗
	 */

	private void initViewShengwuzhiliao() {
		// No sub-form is inflated; the two immunotherapy views on the main layout are shown, and
		// the container is left as it is.
		textView2_medical_treat.setVisibility(View.VISIBLE);
		textView1_medical_treat.setVisibility(View.VISIBLE);
	}

	// Initial backing list for the chemotherapy regimen spinner.
	private String[] fanganArray = { "AC方案", "ACT方案", "AC→P→T方案", "AC→FEC→T方案",
			"AE方案", "AT方案", "AC→T方案", "AC→P方案", "A→CP方案", "A→CMF方案", "AP方案",
			"AC方案", "ABV方案", "ABVD方案", "AP方案", "AEP+甲地孕酮方案", "AP方案", "ABVD",
			"ET方案" };

	/**
	 * 显示界面成药
	 */
	private void initViewChengYao() {
		// Inflates the patent-medicine form: a collapsible detail section, a removable
		// prescription image, wheel-driven course and dose, a searched frequency and a
		// dictionary-picked drug name.
		textView2_medical_treat.setVisibility(View.GONE);
		textView1_medical_treat.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.treat_chengyao,
				null);

		// 显示隐藏后的详细内容
		final TextView tvShowHideContent = (TextView) view.findViewById(R.id.treat_chengyao_tv_show_hide_content);
		final LinearLayout llHideContent = (LinearLayout) view.findViewById(R.id.treat_chengyao_ll_hide_content);
		tvShowHideContent.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {
				// The toggle reads its own label to decide the direction, so changing either label
				// string breaks the switch.
				if (tvShowHideContent.getText().toString().equals("显示详细")) {
					llHideContent.setVisibility(View.VISIBLE);
					tvShowHideContent.setText("隐藏详细");
				} else {
					llHideContent.setVisibility(View.GONE);
					tvShowHideContent.setText("显示详细");
				}
			}
		});
		// 初始化图片添加删除一起的
		imageAdd = (LinearLayout) view.findViewById(R.id.treat_chengyao_image_add);// 添加
		imageContainer = (FrameLayout) view.findViewById(R.id.treat_chengyao_image_container); // 容器
		imageView1_chufangdang = (ImageView) view.findViewById(R.id.treat_chengyao_image_view);// 显示
		imageDelete = (ImageView) view.findViewById(R.id.treat_chengyao_image_delete);// 删除
		// 添加
		imageAdd.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {
				popup = new PopupMenu(PatientTreatModifyActivity.this, view);
				getMenuInflater().inflate(R.menu.menu_upload_photo,popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override public boolean onMenuItemClick(MenuItem item) {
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
		// 删除
		imageDelete.setOnClickListener(new OnClickListener() {
			// Hides the whole image container and sets imageDeleted, which blocks saving until a
			// new image is picked.
			@Override public void onClick(View view) {
				imageDeleted = 1;
				imageContainer.setVisibility(View.GONE);
			}
		});
		// Shown at the start so the image from the stored photo path (drawn in initData) is
		// visible.
		imageContainer.setVisibility(View.VISIBLE);

		treat_chengyao_liang_value_textview = (TextView) view.findViewById(R.id.treat_chengyao_liang_value_textview);
		// Dose wheel opens titled, joined with "-", and save splits the text into dosage and
		// dosageunit.
		treat_chengyao_liang_value_textview.setOnTouchListener(this);

		treat_chengyao_liaocheng_value_textview = (TextView) view
				.findViewById(R.id.treat_chengyao_liaocheng_value_textview);
		// Course wheel joined with "-"; save splits it into period and periodunit.
		treat_chengyao_liaocheng_value_textview.setOnTouchListener(this);

		treat_chengyao_pin_value_textview = (TextView) view.findViewById(R.id.treat_chengyao_pin_value_textview);
		// Frequency returns under request_code_yongyaopingci and is sent as remark "frequency".
		treat_chengyao_pin_value_textview.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this, SearchMainActivity.class);
				intent.putExtra("title", "用药频次");
				intent.putExtra("titles", "修改治疗");
				intent.putExtra("names", "string");
				startActivityForResult(intent, CodeUtil.request_code_yongyaopingci);

			}
		});
		treat_chengyao_yaoname_value = (TextView) view
				.findViewById(R.id.treat_chengyao_yaoname_value);
		// Drug name returns under request_code_data_dic_medicines and is sent as remark "name".
		treat_chengyao_yaoname_value.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this,
						PinYinSearchActivity.class);
				intent.putExtra("title", "选择药品");
				intent.putExtra("titles",
						"修改治疗");
				intent.putExtra("names",
						"data_dic_medicines");
				startActivityForResult(intent,
						CodeUtil.request_code_data_dic_medicines);

			}
		});
		treat_chengyao_liaocheng_value = (Spinner) view
				.findViewById(R.id.treat_chengyao_liaocheng_value);
		SpinnerAdapter liaochengAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, liaochengArray);
		treat_chengyao_liaocheng_value.setAdapter(liaochengAdapter);
		treat_caoyao_tangji_value1 = (EditText) view
				.findViewById(R.id.treat_caoyao_tangji_value1);
		treat_caoyao_tangji_type1 = (Spinner) view
				.findViewById(R.id.treat_caoyao_tangji_type1);
		treat_chengyao_liaocheng_unit = (Spinner) view
				.findViewById(R.id.treat_chengyao_liaocheng_unit);
		SpinnerAdapter lcUnitAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, lcUnitArray);
		treat_chengyao_liaocheng_unit.setAdapter(lcUnitAdapter);
		treat_chengyao_pin_value = (Spinner) view
				.findViewById(R.id.treat_chengyao_pin_value);
		SpinnerAdapter pinAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, pinArray);
		treat_chengyao_pin_value.setAdapter(pinAdapter);
		treat_chengyao_liang_value = (Spinner) view
				.findViewById(R.id.treat_chengyao_liang_value);
		SpinnerAdapter liangAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, liangArray);
		treat_chengyao_liang_value.setAdapter(liangAdapter);
		treat_chengyao_liang_unit = (Spinner) view
				.findViewById(R.id.treat_chengyao_liang_unit);
		SpinnerAdapter liangUnitAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, liangUnitArray);
		treat_chengyao_liang_unit.setAdapter(liangUnitAdapter);

		// Puts the patent-medicine layout into the container.
		doctor_patient_treat_modify_context.removeAllViews();
		doctor_patient_treat_modify_context.addView(view);
	}

	/**
	 * 显示界面手术
	 */
	private void initViewShouShu() {
		// Inflates the surgery form, which has a single operation-name picker; save requires that
		// name.
		textView2_medical_treat.setVisibility(View.GONE);
		textView1_medical_treat.setVisibility(View.GONE);
		View view = LayoutInflater.from(this).inflate(R.layout.treat_shoushu,null);
		treat_shoushu_perationname_value = (TextView) view.findViewById(R.id.treat_shoushu_perationname_value);
		// Operation name returns under request_code_data_dic_operations.
		treat_shoushu_perationname_value.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PatientTreatModifyActivity.this, PinYinSearchActivity.class);
				intent.putExtra("title", "选择手术名称");
				intent.putExtra("titles", "修改治疗");
				intent.putExtra("names", "data_dic_operations");
				startActivityForResult(intent, CodeUtil.request_code_data_dic_operations);
			}
		});

		doctor_patient_treat_modify_context.removeAllViews();
		doctor_patient_treat_modify_context.addView(view);
	}

	// Binds the shared header, date, hospital, save and cancel controls, and creates show_handler.
	// It must run before initData, which depends on these references.
	private void initView() {
		// Both back controls close the screen without saving.
		findViewById(R.id.doctor_patient_treat_modify_returnTextView)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});
		treate_modify_return = (Button) findViewById(R.id.doctor_patient_treat_modify_return);
		treate_modify_return.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		doctor_patient_treat_modify_note_value = (EditText) findViewById(R.id.doctor_patient_treat_modify_note_value);
		doctor_patient_treat_modify_date_value = (EditText) findViewById(R.id.doctor_patient_treat_modify_date_value);
		doctor_patient_treat_modify_date_value.setOnTouchListener(this);
		// Starts the date field with NewDataTime's date; initData then replaces it with the
		// record's own date.
		NewDataTime dataTime = new NewDataTime();
		doctor_patient_treat_modify_date_value
				.setText(dataTime.date);
		doctor_patient_treat_modify_date2 = (Button) findViewById(R.id.doctor_patient_treat_modify_date2);
		// The legacy managed-dialog call; the activity calls onCreateDialog for DATE_DIALOG_ID on
		// first use.
		doctor_patient_treat_modify_date2.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		doctor_patient_treat_modify_name_value = (TextView) findViewById(R.id.doctor_patient_treat_modify_name_value);
		doctor_patient_treat_modify_structure_value = (TextView) findViewById(R.id.doctor_patient_treat_modify_structure_value);
		// Shows the local database name until initData puts in the bean's hospital name.
		if (hospital_name != null && !"".equals(hospital_name)) {
			doctor_patient_treat_modify_structure_value.setText(hospital_name);
		}
		// The chosen hospital returns under request_code_hospital_id and updates treateBean, so
		// the posted hospital_id follows the pick.
		doctor_patient_treat_modify_structure_value.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("titles", "修改治疗");
				intent.setClass(PatientTreatModifyActivity.this, HospitalSearchActivity.class);
				startActivityForResult(intent, CodeUtil.request_code_hospital_id);
			}
		});
		doctor_patient_treat_modify_context = (LinearLayout) findViewById(R.id.doctor_patient_treat_modify_context);
		treat_modify_save = (Button) findViewById(R.id.doctor_patient_treat_modify_save);
		// Builds the update request from the current form. It always sends id, hospital_id,
		// remember_token and record_time, and the label selects a branch that sets the "name" code
		// and fills remark_map. ZCY and KSZLS post and return inside their own branches; the
		// others fall through to the shared note step and a post chosen by treatmentType.
		treat_modify_save.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {
				Map<String, Object> params = new HashMap<String, Object>();
				Map<String, File> fileParams = new HashMap<String, File>();
				// Runs before remember_token is read below, so params carries the value this call
				// leaves.
				AppClient.remember_token_content(PatientTreatModifyActivity.this,AppClient.remember_token);
				params.put("id",treateBean.getId());
				params.put("hospital_id",treateBean.getHospital_id());// 医院ID

				/**
				 * 通用参数设置
				 */
				params.put("remember_token",AppClient.remember_token);

				String record_time = doctor_patient_treat_modify_date_value.getText().toString();
				
				// A blank date stops the save with a toast, and nothing else in the listener runs.
				if (StringUtils.isBlank(record_time)) {
					showToast("请填写时间");
				}else{
				String name = doctor_patient_treat_modify_name_value.getText().toString();
				Log.i("TAG", name);
				params.put("record_time", record_time);

				Map<String, Object> remark_map = new HashMap<String, Object>();
				// Every kind starts with remark "date" equal to record_time; ZCY removes it again.
				remark_map.put("date", record_time);
				Log.i("TAG", "=");
				// Surgery requires an operation name and sends it with the hospital id under
				// remark "name" and "hospital".
				if ("手术".equals(name)) {
					Log.i("TAG", "手术");
					treatmentType = 0;
					String shouName = treat_shoushu_perationname_value.getText().toString();
					if (StringUtils.isBlank(shouName)) {
						showToast("请选择手术");
						return;
					}
					params.put("name", "SS");
					remark_map.put("hospital",hospital_id);
					remark_map.put("name", shouName);
					// *****************成药*****************
				}else if ("成药".equals(name)) {
					String liaochegCy = treat_chengyao_liaocheng_value_textview.getText().toString();
					String pinCy = treat_chengyao_pin_value_textview.getText().toString();
					String liangCy = treat_chengyao_liang_value_textview
							.getText().toString();
					Log.i("TAG", "成药");
					treatmentType = 1;
					params.put("name", "CY");
					String Cyname = treat_chengyao_yaoname_value.getText()
							.toString();
					remark_map.put("date", record_time);
					remark_map.put("name", Cyname);
					String selectedItem = (String) treat_chengyao_pin_value
							.getSelectedItem();
					remark_map.put("frequency", treat_chengyao_pin_value_textview.getText().toString());
					String laicheng = (String) treat_chengyao_liaocheng_value.getSelectedItem();
					String laichen1 = laicheng+" "+treat_chengyao_liaocheng_unit.getSelectedItem();
					 if(treat_chengyao_liaocheng_value_textview.getText().toString()==null||"".equals(treat_chengyao_liaocheng_value_textview.getText().toString())){
					 }else{
						 String liaICh=treat_chengyao_liaocheng_value_textview.getText().toString();
						 String[] parts = liaICh.split("-");
						 if(parts.length>0&&parts!=null){
						 remark_map.put("period", parts[0]);
						 }
						 if(parts.length>1&&parts!=null){
							 remark_map.put("periodunit", parts[1]);
						 }
					 }
					 String yongliang = (String) treat_chengyao_liang_value
								.getSelectedItem();
					 String yonglian1 = yongliang+" "+treat_chengyao_liang_unit.getSelectedItem();
						 if(treat_chengyao_liang_value_textview.getText().toString()==null||"".equals(treat_chengyao_liang_value_textview.getText().toString())){
						 }else{
							 String liaIch=treat_chengyao_liang_value_textview.getText().toString();
							 String[] parts = liaIch.split("-");
							 if(parts.length>0&&parts!=null){
							 remark_map.put("dosage", parts[0]);
							 }
							 if(parts.length>1&&parts!=null){
								 remark_map.put("dosageunit", parts[1]);
							 }
						 }
					remark_map.put("hospital",hospital_id);

					// After the image was deleted, a replacement is required; if none was deleted,
					// the old server image is kept by sending no photo part.
					if (imageDeleted == 1 & listPath.size() < 1) {
					 showToast("请先上传图片");
					 return;
					 }
		    		// Only a newly picked or captured thumbnail is uploaded, as the "photo" part.
		    		if (listPath.size() > 0) {
					 fileParams.put("photo", listPath.get(0));
					 }
				}else if ("中草药".equals(name)) {
					 remark_map.remove("date");
					Log.i("TAG", "=========是草药");
					if (imageDeleted == 1 & listPath.size() < 1) {
						showToast("请先上传图片");
						return;
					}
		    		if (listPath.size() > 0) {
					fileParams.put("photo", listPath.get(0));
		    		}
					String tangjitype = treat_caoyao_tangji_type_textview
							.getText().toString();
					 String tangjiType1 = treat_caoyao_tangji_type1_textview
					 .getText().toString();
					String tangjiValue = treat_caoyao_tangji_value.getText().toString();
					 String tangjiValue1 = treat_caoyao_tangji_value1.getText().toString();
					 String caopingcis=treat_caoyao_pin_value_textView.getText().toString();
					 String liaochenzg1=treat_caoyao_pin_value_liaocheng1_textview.getText().toString();
					 String moncilianyos=treat_caoyao_liang_value_textView.getText().toString();
					 params.put("name",
					 "ZCY");
					 try {
					 // The array is stored as a string, so the outer remark JSON holds a
					 // JSON-encoded string that initData parses again with JSONArray.
					 JSONArray jsonArray = new JSONArray();
					 JSONObject jsonObject = new JSONObject();
					 jsonObject.put("name", treat_caoyao_tangji_type_textview.getText().toString());
					 jsonObject.put("dosage", treat_caoyao_tangji_value.getText().toString());
					 jsonArray.put(jsonObject);
					 JSONObject jsonObjects = new JSONObject();
					 jsonObjects.put("name", treat_caoyao_tangji_type1_textview.getText().toString());
					 jsonObjects.put("dosage", treat_caoyao_tangji_value1.getText().toString());
					 jsonArray.put(jsonObjects);
					 remark_map.put("herbitems", jsonArray.toString());
					 } catch (JSONException e1) {
					 e1.printStackTrace();
					 }
					 String selectedItem = (String)
					 treat_caoyao_pin_value.getSelectedItem();
					 remark_map.put("frequency",
					 treat_caoyao_pin_value_textView.getText().toString());
					 String selectedItem1 = (String)
					 treat_caoyao_liang_value.getSelectedItem();
					 remark_map.put("dosage",
					 treat_caoyao_liang_value_textView.getText().toString());
					 // Same count-unit split as patent medicine; for example, course text "2-"
					 // plus a unit gives period "2" and periodunit set to that unit.
					 if(treat_caoyao_pin_value_liaocheng1_textview.getText().toString()==null||"".equals(treat_caoyao_pin_value_liaocheng1_textview.getText().toString())){
					 }else{
						 String liaICh=treat_caoyao_pin_value_liaocheng1_textview.getText().toString();
						 String[] parts = liaICh.split("-");
						 if(parts.length>0&&parts!=null){
						 remark_map.put("period", parts[0]);
						 }
						 if(parts.length>1&&parts!=null){
							 remark_map.put("periodunit", parts[1]);
						 }
					}
					 // The note is stored even when blank, unlike the shared step, which skips
					 // blank notes.
					 remark_map.put("remark",
					 doctor_patient_treat_modify_note_value.getText().toString());
				 params.put("remark", JSON.toJSONString(remark_map));
				 Log.i("TAG", "中草药=====remark_map====="+remark_map.toString());
				 String url =
				 "https://service.example/modify_treatment_history.json?";
				 // Multipart post of params plus any photo. The listener parses the reply as JSON;
				 // "success" true shows a toast, broadcasts "refersh" and finishes. A reply that
				 // is not JSON shows a failure toast, and a missing "success" key is only printed.
				 HttpUtil.post(PatientTreatModifyActivity.this, url, params,
				 fileParams,
				 new DialogTextListener(PatientTreatModifyActivity.this) {
				 @Override public
				 void onSuccess(String responseString) {
				 String context = responseString;
				 JSONObject jsonObj = null;
				 try{
				 jsonObj = new JSONObject(context);
				 }catch (JSONException e) {
				 e.printStackTrace();
				 Toast.makeText(PatientTreatModifyActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
				 return;}
				 try {
				 if(jsonObj.getBoolean("success")){
				 Log.i("TAG", "jsonm======"+jsonObj.toString());
				 Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"修改成功",Toast.LENGTH_SHORT);
				 toast.show();
				 Intent _intent = new Intent("refersh");
				 sendBroadcast(_intent);
				 finish();
				 }else{
				 Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"修改失败",Toast.LENGTH_SHORT);
				 toast.show();
				 }
				 }catch (JSONException e1) {
				 e1.printStackTrace(); }}});
				 return;
				 }else
				 if ("放疗".equals(name)) {
					Log.i("TAG", "翻料");
					treatmentType = 3;
					String zwjl = treat_fangliao_jiliang_value.getText()
							.toString();
					String fljs = treat_fangliao_jishu_value_textview.getText()
							.toString();
					String zljs = treat_fangliao_num_value_textView.getText()
							.toString();
					if (StringUtils.isBlank(zwjl)) {
						showToast("请输入中位剂量");
						return;
					}
					if (StringUtils.isBlank(fljs)) {
						showToast("请输入放疗技术");
						return;
					}
					if (StringUtils.isBlank(zljs)) {
						showToast("治疗次数");
						return;
					}

					params.put("name", "FL");
					String jiliang = treat_fangliao_jiliang_value.getText()
							.toString();
					remark_map.put("dosage", jiliang);
					PinyincodeBean selectedItem = (PinyincodeBean) treat_fangliao_jishu_value
							.getSelectedItem();
					remark_map.put("name", treat_fangliao_jishu_value_textview.getText().toString());
					String selectedItem1 = (String) treat_fangliao_num_value
							.getSelectedItem();
					remark_map.put("count", treat_fangliao_num_value_textView.getText().toString());
					remark_map.put("date", record_time);
					remark_map.put("hospital", hospital_id);
				} else if ("介入治疗".equals(name)) {
					treatmentType = 4;
					params.put("name", "JRZL");
					PinyincodeBean selectedItem = (PinyincodeBean) treat_jieru_type_value.getSelectedItem();
					remark_map.put("name", treat_jieru_type_value_textview.getText().toString());
					remark_map.put("hospital", hospital_id);
					remark_map.put("date", record_time);
				} else
				if ("口述治疗史".equals(name)) {
					Log.i("TAG", "口述治疗师");
					treatmentType = 5;
					params.put("name", "KSZLS");
					String koushuText = doctor_patient_treat_modify_note_value
							.getText().toString();
					remark_map.put("remark", "");
					if (listPaths.size() > 0) {
						fileParams.put("audio", listPaths.get(0));
					}
					if (listPath.size() > 0) {
						fileParams.put("photo", listPath.get(0));
					}
					if (isdeletes && listPaths.size() < 1) {
						Toast toast = Toast.makeText(PatientTreatModifyActivity.this, "请先录音", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					params.put("remark", JSON.toJSONString(remark_map));
					String url="https://service.example/modify_treatment_history.json?";
					HttpUtil.post(PatientTreatModifyActivity.this, url, params, fileParams,
							new DialogTextListener(PatientTreatModifyActivity.this) {
								@Override public
								void onSuccess(String responseString) {
									String context = responseString;
									JSONObject jsonObj = null;
									try{
										jsonObj = new JSONObject(context);
									}catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(PatientTreatModifyActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
										return;
									}
									try {
										if(jsonObj.getBoolean("success")){
											Log.i("TAG", "jsonm======"+jsonObj.toString());
											Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"修改成功",Toast.LENGTH_SHORT);
											toast.show();
											Intent _intent = new Intent("refersh");
											sendBroadcast(_intent);
											finish();
										}else{
											Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"修改失败",Toast.LENGTH_SHORT);
											toast.show();
										}
									}catch (JSONException e1) {
										e1.printStackTrace();
									}
								}
							});
					return;
				} else
				if ("化疗".equals(name)) {
					Log.i("TAG", "化疗");
					treatmentType = 6;
					params.put("name", "HL");

					String high = treat_hualiao_high_value.getText().toString();
					remark_map.put("height", high);
					String weight = treat_hualiao_weight_value.getText().toString();
					remark_map.put("weight", weight);
					String selectedItem = (String) treat_hualiao_fangan_value.getSelectedItem();
					String sg = treat_hualiao_high_value.getText().toString();
					String tz = treat_hualiao_weight_value.getText().toString();
					String hlfa = treat_hualiao_fangan_value_textview.getText().toString();
					String lccs = treat_hualiao_liaocheng_value_textView.getText().toString();
					String cfzq = treat_hualiao_cf_value_textview.getText().toString();
					String hlyw1 = treat_hualiao_yaowu_value.getText().toString();
					String hlyw2 = treat_hualiao_yaowu_value_unit.getText().toString();
					String yysj = treat_hualiao_date_value.getText().toString();
					if (StringUtils.isBlank(treat_hualiao_fangan_value_textview.getText().toString())) {
						showToast("请选择化疗方案");
						return;
					}
					if (StringUtils.isBlank(sg)) {
						showToast("请输入身高");
						return;
					}
					if (StringUtils.isBlank(tz)) {
						showToast("请输入体重");
						return;
					}
					if (StringUtils.isBlank(hlfa)) {
						showToast("请输入化疗方案");
						return;
					}
					if (StringUtils.isBlank(lccs)) {
						showToast("请输入疗程次数");
						return;
					}
					if (StringUtils.isBlank(cfzq)) {
						showToast("请输入重复周期");
						return;
					}
					if (StringUtils.isBlank(hlyw1)) {
						showToast("请输入化疗药物");
						return;
					}
					if (StringUtils.isBlank(hlyw2)) {
						showToast("请输入化疗药物");
						return;
					}
					if (StringUtils.isBlank(yysj)) {
						showToast("请输入用药时间");
						return;
					}
					String fangfa = treat_hualiao_fangan_value_textview.getText().toString();
					remark_map.put("name", fangfa);
					String selectedItem1 = (String) treat_hualiao_liaocheng_value.getSelectedItem();
					// The course count text is sent unsplit as remark "count".
					if(treat_hualiao_liaocheng_value_textView.getText().toString()==null||"".equals(treat_hualiao_liaocheng_value_textView.getText().toString())){
					}else{
						remark_map.put("count", treat_hualiao_liaocheng_value_textView.getText().toString());
					}
					String selectedItem2 = (String) treat_hualiao_cf_value.getSelectedItem();
					String selectedItem3 = (String) treat_hualiao_cf_unit.getSelectedItem();
					// The repeat cycle is split on "-" like the course text; "2-" plus a unit
					// gives repeatcount "2" and repeatunit set to that unit.
					if(treat_hualiao_cf_value_textview.getText().toString()==null||"".equals(treat_hualiao_cf_value_textview.getText().toString())){
					}else{
						String repeatcount=treat_hualiao_cf_value_textview.getText().toString();
						String[] parts = repeatcount.split("-");
						if(parts.length>0&&parts!=null){
						remark_map.put("repeatcount", parts[0]);
						}
						if(parts.length>1&&parts!=null){
							remark_map.put("repeatunit", parts[1]);
						}
					}
					if (StringUtils.isBlank(treat_hualiao_yaowu_value.getText().toString())) {
						showToast("请输入药物");
						return;
					}
					if (StringUtils.isBlank(treat_hualiao_yaowu_value_unit.getText().toString())) {
						showToast("请输入药物");
						return;
					}
					String yaowu = treat_hualiao_yaowu_value.getText().toString();
					String yaowu_v = treat_hualiao_yaowu_value_unit.getText().toString();
					// chemitems is a JSON array string of two {name} objects: the drug field
					// first, then its second field. initData reads them back by position.
					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject = new JSONObject();
					JSONObject jsonObject2 = new JSONObject();
					try {
						jsonObject.put("name", yaowu);
						jsonArray.put(jsonObject);
						jsonObject2.put("name", yaowu_v);
						jsonArray.put(jsonObject2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					remark_map.put("chemitems", jsonArray.toString());
					String date = treat_hualiao_date_value.getText().toString();
					remark_map.put("time", date);
					remark_map.put("hospital",hospital_id);
					remark_map.put("date",record_time);
					Log.i("TAG", "remark_map_put==" + remark_map.toString());
				} else if ("生物免疫治疗".equals(name)) {
					treatmentType = 7;
					params.put("name", "SWMYZL");
					String immunization = textView2_medical_treat.getText().toString();

					remark_map.put("name", textView2_medical_treat.getText().toString());
					remark_map.put("hospital",hospital_id);
					remark_map.put("date", record_time);
				} else if ("其他治疗".equals(name)) {
					treatmentType = 2;
					params.put("name", "QTZL");
				}
				// Shared note step for kinds that reach here; a blank note leaves any earlier
				// "remark" key in place.
				String note = doctor_patient_treat_modify_note_value.getText().toString();
				if (!StringUtils.isBlank(note)) {
				 remark_map.put("remark", note);
				 }
				params.put("remark", JSON.toJSONString(remark_map));
				// treatmentType is a field and is not reset on each tap, so a label matching none
				// of the branches posts under the value the last save left, starting at 0.
				if (treatmentType == 0 || treatmentType == 1 || treatmentType == 3 || treatmentType == 4 || treatmentType == 6	|| treatmentType == 7) {

					String url="https://service.example/modify_treatment_history.json?";
					HttpUtil.post(PatientTreatModifyActivity.this, url, params,fileParams, new DialogTextListener(PatientTreatModifyActivity.this) {

											@Override public void onSuccess(String responseString) {
												String context = responseString;
												JSONObject jsonObj = null;
												try {jsonObj = new JSONObject(context);
												} catch (JSONException e) {
													e.printStackTrace();
													Toast.makeText(PatientTreatModifyActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
													return;
												}
												try {
													if (jsonObj.getBoolean("success")) {
														Log.i("TAG","jsonm======"+ jsonObj.toString());
														Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"修改成功",Toast.LENGTH_SHORT);
														toast.show();
														Intent _intent = new Intent("refersh");
														sendBroadcast(_intent);
														finish();
														
													} else {
														Toast toast = Toast.makeText(PatientTreatModifyActivity.this,	"修改失败",Toast.LENGTH_SHORT);
														toast.show();
													}
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											}
								});
				}
				

				// Code 2 (other treatment) posts through this second, identical request; code 5
				// returns earlier, inside its own branch.
				if (treatmentType == 5 || treatmentType == 2) {
					String url="https://service.example/modify_treatment_history.json?";
					HttpUtil.post(PatientTreatModifyActivity.this, url, params,
							fileParams, new DialogTextListener(PatientTreatModifyActivity.this) {
								
								@Override public void onSuccess(String responseString) {
									String context = responseString;
									JSONObject jsonObj = null;
									try {jsonObj = new JSONObject(context);
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(PatientTreatModifyActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
										return;
									}
									try {
										if (jsonObj.getBoolean("success")) {
											Log.i("TAG","jsonm======"+ jsonObj.toString());
											Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"修改成功",Toast.LENGTH_SHORT);
											toast.show();
											Intent _intent = new Intent("refersh");
											sendBroadcast(_intent);
											finish();
											
										} else {
											Toast toast = Toast.makeText(
													PatientTreatModifyActivity.this,
													"修改失败",
													Toast.LENGTH_SHORT);
											toast.show();
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}
							});
				}
				}
			}
		});
		treat_modify_cancel = (Button) findViewById(R.id.doctor_patient_treat_modify_cancel);
		// Opens the delete confirmation; nothing is sent until its confirm button is pressed.
		treat_modify_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				initdlog();
			}
		});
		// Routes background results by msg.what: dictionary lists become spinner adapters for the
		// form in place, code 3 sets the flush result and closes, and 100 handles voice-upload
		// results. A list for a form that is not inflated would hit a null spinner.
		show_handler = new Handler() {

			public void handleMessage(Message msg) {

				Log.e(TAG, "msg.what=" + msg.what);
				if (show_handler_showshu == msg.what) {
					Object object = msg.obj;
				} else if (show_handler_save == msg.what) {
					Intent intent = new Intent();
					setResult(
							CodeUtil.request_code_flush,
							intent);
					finish();
				} else if (show_handler_operations == msg.what
						|| show_handler_medicines == msg.what) {
					// ****手术、成药不处理******
				}
				// ********草药********
				else if (show_handler_herbs == msg.what) {
					// Both herb spinners share one adapter instance built from the posted list.
					List<PinyincodeBean> list = (List<PinyincodeBean>) msg.obj;
					String[] ss = new String[list.size()];
					SpinnerPinyincodeAdapter pinyincodeAdapter = new SpinnerPinyincodeAdapter(
							PatientTreatModifyActivity.this, list,
							android.R.layout.simple_spinner_item);
					treat_caoyao_tangji_type.setAdapter(pinyincodeAdapter);
					treat_caoyao_tangji_type1.setAdapter(pinyincodeAdapter);
				}
				// **********放疗**********
				else if (show_handler_radiotherapies == msg.what) {
					List<PinyincodeBean> list = (List<PinyincodeBean>) msg.obj;
					SpinnerPinyincodeAdapter pinyincodeAdapter = new SpinnerPinyincodeAdapter(
							PatientTreatModifyActivity.this, list,
							android.R.layout.simple_spinner_item);
					treat_fangliao_jishu_value.setAdapter(pinyincodeAdapter);
					// *******介入*********
				} else if (show_handler_interventional_therapies.equals(msg.what)) {
					List<PinyincodeBean> list = (List<PinyincodeBean>) msg.obj;
					pinyincodeAdapter = new SpinnerPinyincodeAdapter(
							PatientTreatModifyActivity.this, list,
							android.R.layout.simple_spinner_item);
					treat_jieru_type_value.setAdapter(pinyincodeAdapter);
				}
				// A separate chain from the one above. arg1 of 1 deletes the local recording
				// before the success toast, -1 shows the same toast, and any FileBean list in obj
				// is appended to list22.
				if (msg.what == 100) {// 语音上传
					if (1 == msg.arg1) {
						deleteVoiceFile();
						showToast("文件上传成功");
					} else if (-1 == msg.arg1) {
						showToast("文件上传成功");
					}
					if (msg.obj != null) {
						list22.addAll((List<FileBean>) msg.obj);
					}
					// *******化疗*******
				} else if (show_handler_chemotherapies.intValue() == msg.what) {
					List<PinyincodeBean> list = (List<PinyincodeBean>) msg.obj;
					SpinnerPinyincodeAdapter pinyincodeAdapter = new SpinnerPinyincodeAdapter(
							PatientTreatModifyActivity.this, list,
							android.R.layout.simple_spinner_item);
					treat_hualiao_fangan_value.setAdapter(pinyincodeAdapter);
				}
			}
		};
	}

	// Id passed to showDialog and matched in onCreateDialog.
	@SuppressLint("SimpleDateFormat") private static final int DATE_DIALOG_ID = 1;
	// Patent-medicine views, bound only after initViewChengYao runs.
	private TextView treat_chengyao_yaoname_value;
	private Spinner treat_chengyao_liaocheng_value;
	private TextView treat_chengyao_liaocheng_value_textview;
	private Spinner treat_chengyao_pin_value;
	private TextView treat_chengyao_pin_value_textview;
	private Spinner treat_chengyao_liang_value;
	private TextView treat_chengyao_liang_value_textview;
	private Spinner treat_chengyao_liaocheng_unit;
	private Spinner treat_chengyao_liang_unit;

	// Loads the record passed in the intent and builds the form for its code. treateBean must be
	// present, because it is dereferenced at once. The record date is cut to its first 10
	// characters, and each remark key the form knows is copied into its view; unknown keys are
	// ignored.
	@SuppressLint("SimpleDateFormat") private void initData() {
		patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean");
		treateBean = (TreateBean) getIntent().getSerializableExtra("treateBean");
		Log.i("TAG", "treateBean===========" + treateBean.toString());
		String name = treateBean.getName();
		// An unknown code leaves namesss null, so no form is inflated and the save listener
		// matches no branch.
		if (name.equals("SS")) {
			namesss = "手术";
		} else if (name.equals("CY")) {
			namesss = "成药";
		} else if (name.equals("ZCY")) {
			namesss = "中草药";
		} else if (name.equals("FL")) {
			namesss = "放疗";
		} else if (name.equals("HL")) {
			namesss = "化疗";
		} else if (name.equals("QTZL")) {
			namesss = "其他治疗";
		} else if (name.equals("JRZL")) {
			namesss = "介入治疗";
		} else if (name.equals("SWMYZL")) {
			namesss = "生物免疫治疗";
		} else if (name.equals("KSZLS")) {
			namesss = "口述治疗史";
		}
		doctor_patient_treat_modify_name_value.setText(namesss);
		// Keeps only the first 10 characters of the formatted time, the date part that
		// date_handler later splits on "-".
		doctor_patient_treat_modify_date_value.setText(DateUtils
				.DateToString(treateBean.getRecord_time()).subSequence(
						0, 10));

		doctor_patient_treat_modify_structure_value.setText(treateBean.getHospital_name());

		if ("SS".equals(name)) {
			initViewShouShu();
			if (treateBean.getRemark() != null) {
				// fastjson parses the remark into a raw Map. Values are read as String here, so
				// this relies on the stored values being strings.
				Map<String, String> map = JSON.parseObject(treateBean.getRemark(), Map.class);
				for (String key : map.keySet()) {
					String content = map.get(key);
					if ("name".equals(key)) {
						treat_shoushu_perationname_value.setText(content);
					} else if ("remark".equals(key)) {
						doctor_patient_treat_modify_note_value.setText(content);
					}
				}
			}
		} else if ("CY".equals(name)) {
			// The stored image loads through ImageCache with a placeholder; only a newly picked
			// image goes into listPath.
			initViewChengYao();
			String selectedItem = (String) treat_chengyao_pin_value.getSelectedItem();
			String laicheng = (String) treat_chengyao_liaocheng_value.getSelectedItem();
			String laichen1 = laicheng+" "+treat_chengyao_liaocheng_unit.getSelectedItem();
			String yongliang = (String) treat_chengyao_liang_value.getSelectedItem();
			String yonglian1 = yongliang+" "+treat_chengyao_liang_unit.getSelectedItem();
			imageCache.displayImage(imageView1_chufangdang, treateBean.getPhoto_path(), R.drawable.doctor_photos);
			if (treateBean.getRemark() != null) {
				Map<String, Object> map = JSON.parseObject(treateBean.getRemark(), Map.class);
				String strs="";
                String strs1="";
                String strs2="";
                String strs4="";
				// Map order is not fixed, so each half of a pair rewrites the text with both
				// halves known so far. If period "3" arrives first, the text goes "3-" and then
				// "3-" plus the unit; if the unit arrives first, it goes "-" plus the unit and
				// then the same final text.
				for (String key : map.keySet()) {
					// toString() on each value means a JSON null value in the remark would throw
					// here.
					String content = map.get(key).toString();
					if ("period".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							strs=content;
							treat_chengyao_liaocheng_value_textview.setText(strs+"-"+strs1);
						}
					} else if ("periodunit".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							strs1=content;
							treat_chengyao_liaocheng_value_textview.setText(strs+"-"+strs1);
						}
					}else if ("用药疗程".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							// Older "用药疗程" values are "count unit" joined by a space; both parts
							// select spinner entries.
							String[] liaocheng2 = content.split(" ");
							treat_chengyao_liaocheng_value.setSelection(StringUtils.indexOfArray(liaocheng2[0], liaochengArray));
							treat_chengyao_liaocheng_unit.setSelection(StringUtils.indexOfArray(liaocheng2[1], lcUnitArray));
						}
					} 
					else if ("frequency".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							 treat_chengyao_pin_value.setSelection(StringUtils.indexOfArray(content,
							 pinArray));
							treat_chengyao_pin_value_textview.setText(content);
						}
					} else if ("dosage".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							treat_chengyao_liang_value.setSelection(StringUtils.indexOfArray(content, liaochengArray));
							strs2=content;
							treat_chengyao_liang_value_textview.setText(strs2+"-"+strs4);
						}
					}else if ("dosageunit".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							treat_chengyao_liang_unit.setSelection(StringUtils.indexOfArray(content,liangUnitArray));
							strs4=content;
							treat_chengyao_liang_value_textview.setText(strs2+"-"+strs4);
						}
					} else if ("remark".equals(key)) {
						doctor_patient_treat_modify_note_value.setText(content);
					} else if ("name".equals(key)) {
						treat_chengyao_yaoname_value.setText(content);
					}
				}
			}
		} else if ("ZCY".equals(name)) {
			// Herbal: frequency, dosage, note, course pair and herb items are restored. Course
			// halves use the same both-halves rewrite as patent medicine.
			initViewCaoYao();
			if (treateBean.getRemark() != null) {
				Map<String, Object> map = JSON.parseObject(treateBean.getRemark(), Map.class);
				String strs33="";
				String strs44="";
				imageCache.displayImage(imageView1_chufangdang, treateBean.getPhoto_path(), R.drawable.doctor_photos);
				for (String key : map.keySet()) {
					Log.i("TAG", map.toString());
					String content = map.get(key).toString();
					if ("frequency".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							treat_caoyao_pin_value.setSelection(StringUtils
									.indexOfArray(content, pinArray));
							treat_caoyao_pin_value_textView.setText(content);
						}
					} else if ("dosage".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							String[] liaocheng2 = content.split(" ");
							treat_caoyao_liang_value
									.setSelection(StringUtils
											.indexOfArray(liaocheng2[0],
													liaochengArray));
							treat_caoyao_liang_value_textView.setText(content);
						}
	
					} else if ("remark".equals(key)) {
						doctor_patient_treat_modify_note_value.setText(content);
					} else if ("period".equals(key)) {
						Log.i("TAG", "strs33=="+content);
						strs33=content;
						treat_caoyao_pin_value_liaocheng1_textview.setText(strs33+"-"+strs44);
						treat_caoyao_pin_value_liaocheng1.setSelection(StringUtils.indexOfArray(content, liaochengArray));
						Log.i("TAG", "content=====treat_caoyao_pin_value_liaocheng1"+content.toString());
					} else if ("periodunit".equals(key)) {
						 Log.i("TAG", "strs44=="+content);
						 strs44=content;
						 treat_caoyao_pin_value_liaocheng1_textview.setText(strs33+"-"+strs44);
						 Log.i("TAG", "content=====treat_caoyao_pin_value_liaocheng2"+content.toString());
						 treat_caoyao_pin_value_liaocheng2.setSelection(StringUtils.indexOfArray(
						 content, lcUnitArray));
					} else if ("herbitems".equals(key)) {
						// herbitems is parsed again as a JSON array; only elements 0 and 1 are
						// read, matching the two slots that save writes.
						String strs1="";
						String strs2="";
						String strs11="";
						String strs22="";
						if (!StringUtils.isBlank(content)) {
							try {
								JSONArray jsonArray = new JSONArray(content);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if(i==0){
										strs1=jsonObject.optString("name");
										strs2=jsonObject.optString("dosage");
									}
									if(i==1){
										strs11=jsonObject.optString("name");
										strs22=jsonObject.optString("dosage");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							content.split(" ");
							// The first slot is filled when its name is present.
							if(strs1==null||"".equals(strs1)){
							}else{
								AdapterUtil.setSpinnerItemSelectedByValue(treat_caoyao_tangji_type, strs1);
								treat_caoyao_tangji_value.setText(strs2);
								treat_caoyao_tangji_type_textview.setText(strs1);
							}
							// The second slot is filled only when its dosage text is non-empty.
							if(strs11==null||"".equals(strs22)){
							}else{
							AdapterUtil.setSpinnerItemSelectedByValue(treat_caoyao_tangji_type1, strs11);
							treat_caoyao_tangji_type1_textview.setText(strs11);
							treat_caoyao_tangji_value1.setText(strs22);
							}
						}
					}
				}
			}
		} else if ("FL".equals(name)) {
			// Radiotherapy: "dosage" keeps only the text before the first space, and count and
			// technique set both the spinner and the text view.
			initViewFangLiao();
			if (treateBean.getRemark() != null) {
				Map<String, String> map = JSON.parseObject(
						treateBean.getRemark(), Map.class);
				for (String key : map.keySet()) {
					String content = map.get(key);
					if ("dosage".equals(key)) {
						if (!StringUtils.isBlank(content)) {
							String[] consStrings = content.split(" ");
							treat_fangliao_jiliang_value.setText(consStrings[0]);
						}
					} else if ("count".equals(key)) {
						AdapterUtil.setSpinnerItemSelectedByValue(
								treat_fangliao_num_value, content);
						treat_fangliao_num_value_textView.setText(content);
					} else if ("remark".equals(key)) {
						doctor_patient_treat_modify_note_value.setText(content);
					} else if ("name".equals(key)) {
						AdapterUtil.setSpinnerItemSelectedByValue(
								treat_fangliao_jishu_value, content);
						treat_fangliao_jishu_value_textview.setText(content);
					}
				}

			}

		} else if ("JRZL".equals(name)) {
			// Interventional: only the procedure name and the note are restored.
			initViewJieRu("介入治疗");
			if (treateBean.getRemark() != null) {
				Map<String, String> map = JSON.parseObject(
						treateBean.getRemark(), Map.class);
				for (String key : map.keySet()) {
					String content = map.get(key);
					if ("name".equals(key)) {
						treat_jieru_type_value_textview.setText(content);
					} else if ("remark".equals(key)) {
						doctor_patient_treat_modify_note_value.setText(content);
					}
				}
			}
		} else
		if ("KSZLS".equals(name)) {
			// Oral history: only the stored photo is shown. The stored recording is not loaded, so
			// listPaths stays empty until a new recording is made.
			initViewKoushu();
			imageCache.displayImage(imageView1_medical_history, treateBean.getPhoto_path(), R.drawable.doctor_photos);
		} else
		if ("HL".equals(name)) {
			// Pieces of the repeat cycle; as with the course pair, each half rewrites the text
			// with both halves known so far.
			String strs="";
			String strr="";
			initViewHualiao();
			Log.i("TAG", "来到化疗");
			if (treateBean.getRemark() != null) {
				Map<String, String> map = JSON.parseObject(
						treateBean.getRemark(), Map.class);
				if (map.size() >= 0) {
					for (String key : map.keySet()) {
						String content = map.get(key);
						if ("height".equals(key)) {
							treat_hualiao_high_value.setText(content);
						} else if ("weight".equals(key)) {
							treat_hualiao_weight_value.setText(content);
						} else if ("time".equals(key)) {
							treat_hualiao_date_value.setText(content);
						} else if ("remark".equals(key)) {
							doctor_patient_treat_modify_note_value
									.setText(content);
						} else if ("count".equals(key)) {
							treat_hualiao_liaocheng_value
									.setSelection(StringUtils.indexOfArray(
											content, liaochengArray));
							treat_hualiao_liaocheng_value_textView.setText(content);
						} else if ("prescriptions".equals(key)) {
							JSONArray jsonArray;
							try {
								jsonArray = new JSONArray(content.toString());
								if (jsonArray != null && jsonArray.length() > 0) {
									JSONObject  jsonObject = jsonArray.optJSONObject(0);
									if (jsonObject != null) {
										// Reads pathurl only when the first prescriptions element
										// has a non-null "path".
										if (!jsonObject.isNull("path")) {
											url_imageview = jsonObject.optString("pathurl");
										}
										continue;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if ("repeatcount".equals(key)) {
							strs=content;
							treat_hualiao_cf_value.setSelection(StringUtils.indexOfArray(content.toString(), senArray));
							treat_hualiao_cf_value_textview.setText(strs+"-"+strr);
						} else if ("repeatunit".equals(key)) {
							strr=content;
							treat_hualiao_cf_value_textview.setText(strs+"-"+strr);
							treat_hualiao_cf_unit.setSelection(StringUtils.indexOfArray(content.toString(), cfArray));
						} else if ("name".equals(key)) {
							treat_hualiao_fangan_value_textview.setText(content.toString());
						} else if ("chemitems".equals(key)) {
	 						// The first chemitems name goes to the drug field and the second to
	 						// the unit field, mirroring the order that save writes.
	 						if (!StringUtils.isBlank(content)) {
								JSONObject jsonObject;
								try {
									JSONArray jsonArray2=new JSONArray(content);
									for (int i = 0; i <jsonArray2.length(); i++) {
										jsonObject = jsonArray2.getJSONObject(i);
										if(i==0){
											treat_hualiao_yaowu_value.setText(jsonObject.optString("name"));
										}
										if(i==1){
											treat_hualiao_yaowu_value_unit.setText(jsonObject.optString("name"));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}else if ("SWMYZL".equals(name)) {
			// 初始化生物免疫治疗
			initViewShengwuzhiliao();
			// The null check on the parsed map guards the loop; only "name" and "remark" are
			// restored.
			Map<String, String> map = JSON.parseObject(treateBean.getRemark(), Map.class);
			if (map != null) {
			for (String key : map.keySet()) {
				String content = map.get(key);
				if (key.equals("name")) {
					textView2_medical_treat.setText(content);
				}
				if (key.equals("remark")) {
					doctor_patient_treat_modify_note_value.setText(content);
				}
			}
			}
		}else if ("QTZL".equals(name)) {
			//************其他治疗******************
			initViewJieRu("其他治疗");
			// Other treatment restores only the note.
			Map<String, String> map = JSON.parseObject(treateBean.getRemark(), Map.class);
			if (map != null) {
			for (String key : map.keySet()) {
				String content = map.get(key);
				if(key.equals("remark")){
					doctor_patient_treat_modify_note_value.setText(content);
				}
			}
			}
		}

	}

	// Legacy managed-dialog factory. The platform calls it once per id and then reuses the dialog,
	// so the first opening starts on today's date and later openings keep the last pick. Other ids
	// get null.
	@SuppressWarnings("deprecation") protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			Calendar c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, mDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	// Writes year-month-day without zero padding; monthOfYear 2 becomes "3" because the picker
	// counts months from 0.
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			doctor_patient_treat_modify_date_value.setText(new StringBuilder()
					.append(year).append("-").append(monthOfYear + 1)
					.append("-").append(dayOfMonth));
		}
	};

	// Gallery pick with request code 0; onActivityResult resolves the returned Uri to a file path.
	private void openSelect() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(
				intent, "选择图片"), 0);
	}

	// Path of the full-size picked or captured image; onSaveInstanceState keeps it so a camera
	// result still finds it.
	private String theLarge;
	// Path of the thumbnail that is actually uploaded.
	private String theThumbnail;
	// 语音文件名
	private String fileName;
	// Voice cache directory chosen at the start of recording; startRecorder, stopRecorder and
	// deleteVoiceFile build the file from it.
	private String savePath;
	// True while recording; the microphone tap flips it.
	private boolean autoing;
	// FileBeans collected from voice-upload messages in show_handler.
	List<FileBean> list22 = new ArrayList<FileBean>();

	// Starts the camera writing to a timestamped "mediapp_" JPEG in the external MediApp/Camera
	// directory. theLarge is set before launch because the result (request code 1) carries no
	// path. With no mounted storage it only shows a toast.
	private void openCamare() {
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/MediApp/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		if (StringUtils.isBlank(savePath)) {
			UIHelper.ToastMessage(PatientTreatModifyActivity.this,
					"无法保存照片，请检查SD卡是否挂载");
		} else {
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String fileName = "mediapp_" + timeStamp + ".jpg";
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);
			theLarge = savePath + fileName;
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 1);
		}
	}

	private File imgFile;
	// Shows the recording status and starts the recorder; with a blank savePath the status still
	// changes, but nothing is recorded.
	@SuppressLint("SimpleDateFormat") private void startRecorder(
			String name) {
		mvTimeMess.setText("录用中... 再次点击录音键结束录音，并上传录音文件");
		if (StringUtils.isBlank(savePath)) {
		} else {
			recordUtils.start(savePath, name);
		}
	}

	// Stops the recorder and keeps only this newest file in listPaths, so play and save use it.
	private void stopRecorder() {
		mvTimeMess.setText("结束");
		recordUtils.stop();
		amrFile = new File(savePath, fileName);
		if (listPaths.size() > 0) {
			listPaths.remove(0);
		}
		listPaths.add(amrFile);
	}

	// Removes the local recording, called when show_handler gets a voice upload with arg1 of 1.
	private void deleteVoiceFile() {
		File newPath = new File(savePath + fileName);
		if (newPath != null && newPath.exists() && newPath.isFile()) {
			newPath.delete();
		}
	}

	// Voice cache directory from FileUtils; the microphone tap stores it in savePath.
	private String getRecorderPath() {
		String cachePath = FileUtils.getAppCache(
				PatientTreatModifyActivity.this, "voice");
		return cachePath;
	}

	
	// Saves theLarge for onCreate to restore.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}

	// Two stages. With RESULT_OK and request code 0 or 1, the image is turned into a 100x100
	// preview and an upload thumbnail kept as the single listPath entry. Then, if data is
	// non-null, each picker request code copies the returned non-empty "name" extra into its
	// field.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmap = null;
			// Gallery Uris are resolved through the non-standard resolver first, falling back to
			// the content resolver.
			if (requestCode == 0) {// 本地相册
				if (data == null) {
					return;
				}
				Uri thisUri = data.getData();
				String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
				// 如果是标准Uri
				if (StringUtils.isBlank(thePath)) {
					theLarge = ImageUtils.getAbsoluteImagePath(PatientTreatModifyActivity.this, thisUri);
				} else {
					theLarge = thePath;
				}
				String ext = FileUtils.getFileFormat(theLarge);
				// 照片
				if ("photo".equals(MediaUtils.getContentType(ext))) {
					// On newer platforms it first tries the media-store thumbnail by file name,
					// then decodes the file directly.
					if (AppContext.isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {
						String imgName = FileUtils.getFileName(theLarge);
						bitmap = ImageUtils.loadImgThumbnail(
								PatientTreatModifyActivity.this, imgName, 3);
					}
					if (bitmap == null && !StringUtils.isBlank(theLarge)) {
						bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
					}
				} else {
					// A non-image file shows the choose-image message and ends the whole callback,
					// picker branches included.
					Toast.makeText(PatientTreatModifyActivity.this, getString(R.string.choose_image), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			} else if (requestCode == 1) {// 拍照
				if (!StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			}

			
			if (bitmap != null) {
				String savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Mediapp/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}

				// Draws into whichever image views the inflated forms left set; both can be set if
				// several forms were inflated earlier.
				if (imageView1_chufangdang!= null) {
					imageView1_chufangdang .setImageBitmap(bitmap);
					imageView1_chufangdang.setVisibility(View.VISIBLE);
					if(imageContainer!=null)
					imageContainer.setVisibility(View.VISIBLE);
				}

				if (imageView1_medical_history!= null) {
					imageView1_medical_history.setImageBitmap(bitmap);
					imageView1_medical_history.setVisibility(View.VISIBLE);
				}
				// Reuses a thumbnail when possible: a file already named "thumb_..." that exists
				// in the Mediapp directory, or an existing "thumb_" plus the name, so
				// "mediapp_X.jpg" maps to "thumb_mediapp_X.jpg". Otherwise createImageThumbnail is
				// called with 800 and 80 to write one.
				String largeFileName = FileUtils.getFileName(theLarge);//大图名字
				String largeFilePath = savePath + largeFileName;//大图路径
				if (largeFileName.startsWith("thumb_")
						&& new File(largeFilePath).exists()) {
					theThumbnail = largeFilePath;//小图保存路径
					imgFile = new File(theThumbnail);//小图文件
				} else {
					// 压缩上传的缩略图
					String thumbFileName = "thumb_" + largeFileName;
					theThumbnail = savePath + thumbFileName;//小图保存路径
					if (new File(theThumbnail).exists()) {
						imgFile = new File(theThumbnail);//小图文件
					} else {
						try {
							ImageUtils.createImageThumbnail(
									PatientTreatModifyActivity.this,
									theLarge, theThumbnail, 800, 80);
							imgFile = new File(theThumbnail);//小图文件
						} catch (IOException e) {
							e.printStackTrace();
							// On a write failure imgFile is null and listPath keeps its previous
							// entry.
							imgFile = null;
						}
					}
				}
				if (imgFile != null) {
					if (listPath.size() > 0) {
						listPath.remove(0);
					}
					listPath.add(imgFile);
				}
			}
		}
		// 取消选择时没有返回数据
		if (data == null) {
			return;
		}
		if (requestCode == CodeUtil.request_code_hospital_id) {
			String hospital_id = data.getStringExtra("hospital_id");
			if (!StringUtils.isBlank(hospital_id)) {
				// parseInt throws on a non-numeric id; the visible name changes only when a
				// non-empty name comes back.
				treateBean.setHospital_id(Integer.parseInt(hospital_id));
				if (data.getStringExtra("hospital_name") != null
						&& !"".equals(data.getStringExtra("hospital_name"))) {
					doctor_patient_treat_modify_structure_value
							.setText(data.getStringExtra("hospital_name"));
				}
			}
		}
		// Each dictionary or search request code writes into its own view, and those views exist
		// only if the matching form is inflated.
		if (requestCode == CodeUtil.request_code_data_dic_operations) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_shoushu_perationname_value.setText(name);
			}
		}else if (requestCode == CodeUtil.request_code_data_dic_medicines) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_chengyao_yaoname_value.setText(name);
			}
		} else if (requestCode == CodeUtil.request_code_data_dic_immunization_therapies) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				textView2_medical_treat.setText(name);
			}
		} else if (requestCode == CodeUtil.request_code_data_dic_chemotherapies) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_hualiao_fangan_value_textview.setText(name);
			}

		} else if (requestCode == CodeUtil.request_code_data_dic_herbs1) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_caoyao_tangji_type_textview.setText(name);
			}
		} else if (requestCode == CodeUtil.request_code_data_dic_herbs2) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_caoyao_tangji_type1_textview.setText(name);
			}
		} else if (requestCode == CodeUtil.request_code_data_dic_radiotherapies) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_fangliao_jishu_value_textview.setText(name);
			}

		}else if (requestCode == CodeUtil.request_code_yongyaopingci) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_chengyao_pin_value_textview.setText(name);
			}
		}else if (requestCode == CodeUtil.request_code_yongyaopingcis) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_caoyao_pin_value_textView.setText(name);
			}
		}else if (requestCode == CodeUtil.request_code_meiciyonglian) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_caoyao_liang_value_textView.setText(name);
			}
		}else if (requestCode == CodeUtil.request_code_liaochengcishu) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_hualiao_liaocheng_value_textView.setText(name);
			}
		}else if (requestCode == CodeUtil.request_code_zhiliaocishu) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_fangliao_num_value_textView.setText(name);
			}
		}else if (requestCode == CodeUtil.request_code_data_dic_interventional_therapies) {
			String name = data.getStringExtra("name");
			if (name != null && !"".equals(name)) {
				treat_jieru_type_value_textview.setText(name);
			}
		}
	}

	// Dialog most recently built by date_handler.
	private DatePickerDialog datePickerDialog;

	// Writes the native picker's date as year-month-day, adding 1 to the 0-based month.
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String time = "";
			time = year+"-"+(monthOfYear + 1)+"-"+dayOfMonth;
			doctor_patient_treat_modify_date_value.setText(time);
		};
	};
	// Created at the end of onCreate; onTouch sends it message 1 to open the date picker.
	private Handler date_handler;

	// Acts only on ACTION_DOWN and returns false, so the view's own touch handling still runs. The
	// record date opens a DatePickerDialog through date_handler, and the other fields open wheels
	// with "-" or ":" as the separator.
	@SuppressLint("Recycle") public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.doctor_patient_treat_modify_date_value) {
				date_handler.sendEmptyMessage(1);
			}else if (v.getId() == R.id.treat_hualiao_date_value) {
				showWheel((TextView) v, "时间", ":");
			}else if (v.getId() == R.id.treat_hualiao_cf_value_textview) {
				showWheel((TextView) v, null, "-");
			}else if (v.getId() == R.id.treat_caoyao_pin_value_liaocheng1_textview) {
				showWheel((TextView) v, null, "-");
			}else if (v.getId() == R.id.treat_chengyao_liaocheng_value_textview) {
				showWheel((TextView) v, null, "-");
			}else if (v.getId() == R.id.treat_chengyao_liang_value_textview) {
				showWheel((TextView) v, "用量", "-");
			}

			break;
		}
		return false;
	}

	// 疗程、用量、重复周期（数量-单位）和用药时间（时:分）用 MedicalWheel 选择，确定后写回
	private void showWheel(final TextView field, String str, final String sep) {
		// Shows a MedicalWheel with an optional title. On confirm it writes its two values joined
		// by sep; "-" gives the count-unit text that save splits, and ":" gives the chemotherapy
		// time.
		final MedicalWheel wheel = new MedicalWheel(this, str);
		wheel.show();
		wheel.findViewById(R.id.wheelviewDiagDateConfirmButton_medical).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				field.setText(wheel.getYear() + sep + wheel.getMonth());
				wheel.dismiss();
			}
		});
	}

	
	// Frees the shared playback player before the activity is torn down.
	@Override protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	// Shows the delete confirmation. The dismiss button only closes it, and the confirm button
	// closes it and posts the token and the record id, with no files, to the destroy endpoint.
	// Success shows a toast, broadcasts "refersh" and finishes; a failure or a reply that is not
	// JSON shows a failure toast.
	public void initdlog(){
		Builder builder = new Builder(PatientTreatModifyActivity.this);
		builder.setCancelable(true);
		View view = LayoutInflater.from(PatientTreatModifyActivity.this).inflate(R.layout.builderdialog, null);
		builder.setView(view);
		final AlertDialog adg = builder.create();
		adg.show();
		TextView button2_tiixing=(TextView) view.findViewById(R.id.button2_tiixing);
		button2_tiixing.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				adg.dismiss();
			}
		});
		TextView button3_tiixing=(TextView) view.findViewById(R.id.button3_tiixing);
		button3_tiixing.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				adg.dismiss();
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("remember_token", AppClient.remember_token);
				Log.i("TAG", "medicalRecordBean======"+treateBean.toString());
				params.put("id", treateBean.getId());
				String url="https://service.example/destroy_treatment_history.json?";
				HttpUtil.post(PatientTreatModifyActivity.this, url, params, null, new DialogTextListener(PatientTreatModifyActivity.this) {
							@Override public void onSuccess(String responseString) {
								String context = responseString;
								JSONObject jsonObj = null;
								try{
									jsonObj = new JSONObject(context);
								}catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(PatientTreatModifyActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
									return;
								}
								try {
									if(jsonObj.getBoolean("success")){
										Log.i("TAG", "jsonm======"+jsonObj.toString());
										Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"删除成功",Toast.LENGTH_SHORT);
										toast.show();
										Intent _intent = new Intent("refersh");
										sendBroadcast(_intent);
										finish();
									}else{
										Toast toast = Toast.makeText(PatientTreatModifyActivity.this,"删除失败",Toast.LENGTH_SHORT);
										toast.show();
									}
								}catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						});
				}
			});
	}
}
