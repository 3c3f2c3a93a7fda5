/*
 * Lets a user view, edit and delete one stored record item whose data arrives in the intent
 * extras. On launch, initData reads the record's item list, or its remark, to pick the item type.
 * It then inflates that type's form into a single container and fills it from the stored content.
 * The type label is fixed, so the save button only edits the value: it checks date and time,
 * builds one itemtype/content map and posts it with the record id, but only when k was set to 1
 * during loading. The delete button asks for confirmation in a custom dialog, then posts the
 * record id to the destroy endpoint. Either request finishes the activity with
 * CodeUtil.request_code_flush when the server reports success.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.adapter.SpinnerAdapter;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.PhyInfoBean;
import com.example.doctor.util.AdapterUtil;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so the date and time EditTexts can open picker dialogs from onTouch
 * instead of taking typed text.
 */
public class PatientPhyInfoModifyActivity extends BaseActivity implements
		OnTouchListener {

	private Button activity_patient_health_record_add_return;
	private TextView activity_patient_health_record_title_name;
	private TextView activity_patient_health_record_add_project;
	/**
	 * The record date and time fields are filled in initData and joined with a space into
	 * record_time on save. The two value EditTexts are found only when initTiwen or initXueTang
	 * inflates its form.
	 */
	private EditText activity_patient_health_record_add_record_time, et_time,editText1_tiwen_value,editText1_xuetang_value;
	/**
	 * Holds at most one item form, because every init method calls removeAllViews before it adds
	 * its own inflated view.
	 */
	private LinearLayout activity_patient_health_record_add_context;

	/**
	 * Kept in a field so a dialog that is still showing can be dismissed before the date handler
	 * opens a new one.
	 */
	private DatePickerDialog datePickerDialog;
	private TextView activity_patient_health_record_add_project_value_textview;
	/**
	 * date_handler is created at the end of onCreate; handler_save and handler_cancel are created
	 * in initView.
	 */
	private Handler date_handler, handler_cancel, handler_save;
	private static final int TIME_DIALOG_ID = 2;
	private Button doctor_patient_treat_add_save,doctor_patient_treat_add_cancel;

	private static final int DELETE = 3;
	private PhyInfoBean phyInfoBean;
	/**
	 * Overwritten for each element of the item array in initData, so it ends up holding the last
	 * element's basic_phy_info_id.
	 */
	private String basicPhyInfoId;

	private static String TAG = "PatientPhyInfoModifyActivity";
	
	private Spinner activity_patient_health_record_add_project_value;
	/**
	 * The save button reads this label's text to pick its branch, so it must hold exactly one of
	 * the type literals the branches compare against.
	 */
	private TextView activity_patient_health_record_add_project_value_tv;// 项目名称
	private PatientBean patientBean;
	private Spinner health_record_add_yao_unit, health_record_add_yao_value,
			health_record_add_yundong_shi, health_record_add_yundong_qiang,
			health_record_add_shuimian_shi, health_record_add_shuimian_zhi,
			health_record_add_yinshi_name, health_record_add_xuetang1,
			health_record_add_xuetang2, health_record_add_tiwen1,
			health_record_add_tiwen2;

	// 修改后接口返回数据
	private Handler handler_saves = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 9 counts as success; any other value shows the failure toast, and both
			// paths finish the activity.
			if (msg.what == 9) {
				Toast.makeText(PatientPhyInfoModifyActivity.this, "成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {

				Toast.makeText(PatientPhyInfoModifyActivity.this, "失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
	/**
	 * Whole-number part of the tiwen spinner, paired with ten for the decimal digit: positions 9
	 * and 5 give "36" and "5".
	 */
	private final String[] tiwen = { "27", "28", "29", "30", "31", "32",
			"33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43" };
	private final String[] ten = { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9" };
	private final String[] projectArray = { "体温", "体重", "血压", "心率", "空腹血糖",
			"用药", "饮食", "运动", "睡眠", "自我评估" };
	/**
	 * Whole-number part of the xuetang spinner, 0 to 30; xuetang2 uses ten for the single decimal
	 * digit.
	 */
	private final String[] thirty = { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30" };
	/**
	 * One adapter over these four levels is shared by all five spinners in initMySelf.
	 */
	private final String[] mysqlArray = { "无", "轻微", "一般", "严重" };
	private final String[] shiArray = { "10 分钟", "15 分钟", "30 分钟", "40 分钟",
			"45 分钟", "50 分钟", "1 小时", "1.5 小时", "2 小时", "2.5 小时", "3 小时",
			"3.5 小时", "4 小时", "4.5 小时", "5 小时", "5.5 小时", "6 小时", "6.5 小时",
			"7 小时", "7.5 小时", "8 小时", "8.5 小时", "9 小时", "9.5 小时", "10 小时",
			"10.5 小时", "11 小时", "11.5 小时", "12 小时" };
	private final String[] zhiArray = { "睡眠较沉", "睡眠较浅", "经常苏醒" };
	private final String[] qiangArray = { "弱（心率120次/分以下的运动量）", "中等（120～150次/分的运动量）",
			"强（超过150次/分的运动量）" };
	private final String[] shiArray2 = { "10 分钟", "15 分钟", "30 分钟", "40 分钟",
			"45 分钟", "50 分钟", "1 小时", "1.5 小时", "2 小时", "3 小时", "4 小时" };
	private final String[] yinNameArray = { "大黄米（黍）", "大麦（元麦）", "稻谷（早籼）",
			"稻米（大米）", "稻米（粳，特级）", "稻米（粳，标一）" };
	/**
	 * liangArray feeds the amount spinner and liangUnitArray the unit spinner in initYao; the last
	 * amount entry is not numeric.
	 */
	private String[] liangArray = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "长期" };
	private String[] liangUnitArray = { "片", "粒", "包", "滴", "喷", "支", "贴",
			"mg 毫克", "ug 微克", "g 克", "ml 毫升", "IU 单位", "U 单位", "万U 单位" };

	/**
	 * Stays 0 unless initData recognises one of the five handled item types; the save button posts
	 * nothing while it is 0.
	 */
	private int k = 0;
	/**
	 * Reused across saves; the save handler clears it first so each request carries only the
	 * current item.
	 */
	final List<Map<String, String>> listmap = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_doctor_patient_phy_info_add);
		SysApplication.getInstance().addActivity(this);
		activity_patient_health_record_add_project_value_textview = (TextView) this
				.findViewById(R.id.activity_patient_health_record_add_project_value_textview);
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
		// This handler is only reached through onTouch, after onCreate has returned, so creating
		// it last still leaves it set before the first touch.
		date_handler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 日期点击
				case 1:
					String strtime = activity_patient_health_record_add_record_time
							.getText() + "";
					// Expects "year-month-day" text. Fewer than three parts, or a part that is not
					// numeric, throws here and no dialog opens.
					String[] time = strtime.split("-");
					int year = Integer.parseInt(time[0]);
					// DatePickerDialog counts months from zero, so a stored "03" becomes index 2.
					int month = Integer.parseInt(time[1]) - 1;
					int day = Integer.parseInt(time[2]);
					if (datePickerDialog != null && datePickerDialog.isShowing())
						datePickerDialog.dismiss();
					// Uses dateSetListener, which writes the picked date back without zero
					// padding.
					datePickerDialog = new DatePickerDialog(
							PatientPhyInfoModifyActivity.this, dateSetListener,
							year, month, day);
					datePickerDialog.show();
					break;
				default:
					break;
				}
			}
		};
	}

	int hour;
	int min;
	private static final int DATE_DIALOG_ID = 1;

	/**
	 * Same pattern as the other init methods: inflate with no parent, clear the container, bind
	 * the form's fields, then add the view so it becomes the only form shown.
	 */
	private void initYao() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_yao, null);
		activity_patient_health_record_add_context.removeAllViews();

		// 药品名称
		health_record_add_yao_name = (TextView) view
				.findViewById(R.id.health_record_add_yao_name);
		// Opens PinYinSearchActivity with the "names" and "title" extras; the chosen name comes
		// back through onActivityResult under request_code_pinyin.
		health_record_add_yao_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("names", "data_dic_medicines");
				intent.putExtra("title", "药品名称");
				intent.setClass(PatientPhyInfoModifyActivity.this,
						PinYinSearchActivity.class);
				PatientPhyInfoModifyActivity.this.startActivityForResult(intent,
						PinYinSearchActivity.request_code_pinyin);
			}
		});

		// 用量
		health_record_add_yao_value = (Spinner) view
				.findViewById(R.id.health_record_add_yao_value);
		SpinnerAdapter zhiAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, liangArray);
		health_record_add_yao_value.setAdapter(zhiAdapter);

		// 用量单位
		health_record_add_yao_unit = (Spinner) view
				.findViewById(R.id.health_record_add_yao_unit);
		SpinnerAdapter zhiAdapter2 = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, liangUnitArray);
		health_record_add_yao_unit.setAdapter(zhiAdapter2);
		activity_patient_health_record_add_context.addView(view);
	}

	/**
	 * Builds the form with a type spinner over yinNameArray and a free-text note field.
	 */
	private void initYinshi() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_yinshi, null);
		activity_patient_health_record_add_context.removeAllViews();
		// 饮食种类
		health_record_add_yinshi_name = (Spinner) view
				.findViewById(R.id.health_record_add_yinshi_name);
		SpinnerAdapter shiAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, yinNameArray);
		health_record_add_yinshi_name.setAdapter(shiAdapter);

		// 饮食说明
		health_record_add_yinshi_note = (EditText) view
				.findViewById(R.id.health_record_add_yinshi_note);
		activity_patient_health_record_add_context.addView(view);
	}

	/**
	 * Builds the form with an intensity spinner over qiangArray, a duration spinner over shiArray2
	 * and a note field.
	 */
	private void initYundong() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_yundong, null);
		activity_patient_health_record_add_context.removeAllViews();

		// 运动强度
		health_record_add_yundong_qiang = (Spinner) view
				.findViewById(R.id.health_record_add_yundong_qiang);
		SpinnerAdapter shiAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, qiangArray);
		health_record_add_yundong_qiang.setAdapter(shiAdapter);
		// 运动时长
		health_record_add_yundong_shi = (Spinner) view
				.findViewById(R.id.health_record_add_yundong_shi);
		SpinnerAdapter zhiAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, shiArray2);
		health_record_add_yundong_shi.setAdapter(zhiAdapter);
		// 运动形式
		health_record_add_yundong_note = (EditText) view
				.findViewById(R.id.health_record_add_yundong_note);
		activity_patient_health_record_add_context.addView(view);
	}

	/**
	 * Builds the form with a duration spinner over shiArray, a quality spinner over zhiArray and a
	 * note field.
	 */
	private void initShuimian() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_shuimian, null);
		activity_patient_health_record_add_context.removeAllViews();

		// 睡眠时长
		health_record_add_shuimian_shi = (Spinner) view
				.findViewById(R.id.health_record_add_shuimian_shi);
		SpinnerAdapter shiAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, shiArray);
		health_record_add_shuimian_shi.setAdapter(shiAdapter);

		// 睡眠质量
		health_record_add_shuimian_zhi = (Spinner) view
				.findViewById(R.id.health_record_add_shuimian_zhi);
		SpinnerAdapter zhiAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, zhiArray);
		health_record_add_shuimian_zhi.setAdapter(zhiAdapter);

		// 睡眠说明
		health_record_add_shuimian_note = (EditText) view
				.findViewById(R.id.health_record_add_shuimian_note);
		activity_patient_health_record_add_context.addView(view);
	}

	/**
	 * Builds a form of five spinners that all take their values from mysqlArray.
	 */
	private void initMySelf() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_myself, null);
		activity_patient_health_record_add_context.removeAllViews();

		// 疼痛
		health_record_add_myself_tengt = (Spinner) view
				.findViewById(R.id.health_record_add_myself_tengt);
		SpinnerAdapter myAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, mysqlArray);
		health_record_add_myself_tengt.setAdapter(myAdapter);
		// 交错
		health_record_add_myself_jiaocao = (Spinner) view
				.findViewById(R.id.health_record_add_myself_jiaocao);
		health_record_add_myself_jiaocao.setAdapter(myAdapter);

		// 抑郁
		health_record_add_myself_yiyu = (Spinner) view
				.findViewById(R.id.health_record_add_myself_yiyu);
		health_record_add_myself_yiyu.setAdapter(myAdapter);

		// 疲劳
		health_record_add_myself_pilao = (Spinner) view
				.findViewById(R.id.health_record_add_myself_pilao);
		health_record_add_myself_pilao.setAdapter(myAdapter);

		// 失眠
		health_record_add_myself_shimian = (Spinner) view
				.findViewById(R.id.health_record_add_myself_shimian);
		health_record_add_myself_shimian.setAdapter(myAdapter);

		activity_patient_health_record_add_context.addView(view);
	}

	/**
	 * Builds the form with two spinners, whole part and decimal digit, plus a free-text value
	 * field.
	 */
	private void initXueTang() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_xuetang, null);
		activity_patient_health_record_add_context.removeAllViews();

		// 血糖1
		health_record_add_xuetang1 = (Spinner) view
				.findViewById(R.id.health_record_add_xuetang1);
		SpinnerAdapter thirtyAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, thirty);
		health_record_add_xuetang1.setAdapter(thirtyAdapter);
		// The save handler sends this field's trimmed text as the content; the two spinners are
		// only set when the form is filled.
		editText1_xuetang_value=(EditText) view
				.findViewById(R.id.editText1_xuetang_value);
		// 血糖2
		health_record_add_xuetang2 = (Spinner) view
				.findViewById(R.id.health_record_add_xuetang2);
		SpinnerAdapter tenAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, ten);
		health_record_add_xuetang2.setAdapter(tenAdapter);
		activity_patient_health_record_add_context.addView(view);

	}

	// 脉搏
	private EditText health_record_add_maibo1;

	/**
	 * Builds the form with one free-text field, which the save handler sends unchanged.
	 */
	private void initMaibo() {
		// 布局
		View view = LayoutInflater.from(this).inflate(R.layout.health_record_add_maibo, null);
		activity_patient_health_record_add_context.removeAllViews();
		health_record_add_maibo1 = (EditText) view.findViewById(R.id.health_record_add_maibo1);
		activity_patient_health_record_add_context.addView(view);

	}

	private EditText health_record_add_shousuo;// 收缩压
	private EditText health_record_add_shuzhang;// 舒张压

	/**
	 * Builds the form with two free-text fields that the save handler joins with "-".
	 */
	private void initXUeya() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_xueya, null);
		activity_patient_health_record_add_context.removeAllViews();
		health_record_add_shousuo = (EditText) view
				.findViewById(R.id.health_record_add_shousuo);
		health_record_add_shuzhang = (EditText) view
				.findViewById(R.id.health_record_add_shuzhang);

		activity_patient_health_record_add_context.addView(view);

	}

	private EditText health_record_add_tizhong1;

	/**
	 * Builds the form with one free-text field, which initData fills with the stored content up to
	 * its first space.
	 */
	private void initTizhong() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_tizhong, null);
		activity_patient_health_record_add_context.removeAllViews();
		health_record_add_tizhong1 = (EditText) view
				.findViewById(R.id.health_record_add_tizhong1);
		activity_patient_health_record_add_context.addView(view);
	}

	/**
	 * Builds the form with whole-part and decimal spinners and a free-text field; only the
	 * free-text field is sent on save.
	 */
	private void initTiwen() {
		// 布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.health_record_add_tiwen, null);
		activity_patient_health_record_add_context.removeAllViews();
		// 体温正数
		health_record_add_tiwen1 = (Spinner) view
				.findViewById(R.id.health_record_add_tiwen1);
		// The save handler refuses to send while this field is empty.
		editText1_tiwen_value=(EditText) view
				.findViewById(R.id.editText1_tiwen_value);
		SpinnerAdapter tiwenAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, tiwen);
		health_record_add_tiwen1.setAdapter(tiwenAdapter);
		// 体温后缀
		SpinnerAdapter tiwenAdapter2 = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, ten);
		health_record_add_tiwen2 = (Spinner) view
				.findViewById(R.id.health_record_add_tiwen2);
		health_record_add_tiwen2.setAdapter(tiwenAdapter2);

		activity_patient_health_record_add_context.addView(view);

	}

	/** 初始化控件 */
	private void initView() {

		// Both back controls finish without setting a result, so the caller gets no refresh
		// signal.
		findViewById(R.id.doctorpatientinfoTextView).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		activity_patient_health_record_title_name = (TextView) findViewById(R.id.activity_patient_health_record_title_name);
		activity_patient_health_record_title_name.setText("修改基础生理信息");

		activity_patient_health_record_add_project = (TextView) findViewById(R.id.activity_patient_health_record_add_project);
		activity_patient_health_record_add_project.setText("项目　　");

		activity_patient_health_record_add_return = (Button) findViewById(R.id.doctorpatientinfo);
		activity_patient_health_record_add_return
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		activity_patient_health_record_add_record_time = (EditText) findViewById(R.id.activity_patient_health_record_add_record_time);
		// Touches on the date and time fields go to onTouch, which opens the matching picker.
		activity_patient_health_record_add_record_time.setOnTouchListener(this);

		et_time = (EditText) this
				.findViewById(R.id.activity_patient_health_record_add_record_hourmin);

		et_time.setOnTouchListener(this);
		// 项目选择
		activity_patient_health_record_add_project_value_tv = (TextView) findViewById(R.id.activity_patient_health_record_add_project_value_tv);
		// The label is shown and the type spinner hidden, so the item type stays the one loaded
		// and cannot be changed here.
		activity_patient_health_record_add_project_value_tv.setVisibility(View.VISIBLE);
		activity_patient_health_record_add_project_value = (Spinner) findViewById(R.id.activity_patient_health_record_add_project_value);
		activity_patient_health_record_add_project_value.setVisibility(View.GONE);
		activity_patient_health_record_add_context = (LinearLayout) findViewById(R.id.activity_patient_health_record_add_context);

		doctor_patient_treat_add_cancel = (Button) findViewById(R.id.doctor_patient_treat_add_cancel);
		// The cancel button is relabelled for deleting and opens the confirmation dialog in
		// initdlog.
		doctor_patient_treat_add_cancel.setText("删除");
		doctor_patient_treat_add_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				initdlog();

			}
		});
		handler_save = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Acts only when arg1 is 1, and then expects msg.obj to be a String for the toast.
				if (msg.arg1 == 1) {
					Toast.makeText(PatientPhyInfoModifyActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};

		handler_cancel = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// what 0 reports failure and keeps the screen open; what 1 reports success and
				// finishes.
				switch (msg.what) {
				case 0:
					Toast.makeText(PatientPhyInfoModifyActivity.this, "删除失败,请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(PatientPhyInfoModifyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
				}
			}
		};
		// 基础生理信息界面保存按钮实现功能
		doctor_patient_treat_add_save = (Button) findViewById(R.id.doctor_patient_treat_add_save);
		// Relabelled for the modify action; the listener below validates the input and posts the
		// change.
		doctor_patient_treat_add_save.setText("修改");
		doctor_patient_treat_add_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断日期
				String strtime = activity_patient_health_record_add_record_time
						.getText() + "";
				
				// Runs on every tap, before any validation.
				AppClient.remember_token_content(PatientPhyInfoModifyActivity.this,
						AppClient.remember_token);
				
				// Both the date and the time must be non-blank; either one missing shows the same
				// prompt and sends nothing.
				if (StringUtils.isBlank(strtime)) {
					Toast.makeText(PatientPhyInfoModifyActivity.this, "请填写时间", Toast.LENGTH_SHORT).show();
					return;
				} else {
					String hourmin = et_time.getText() + "";

					if (StringUtils.isBlank(hourmin)) {
						Toast.makeText(PatientPhyInfoModifyActivity.this, "请填写时间", Toast.LENGTH_SHORT).show();
						return;

					} else {
						// Joins the two fields with a single space, for example a date part
						// followed by "09:05:00".
						String record_time = strtime + " " + hourmin;
						// 判断项目类型
						String value = activity_patient_health_record_add_project_value_tv
								.getText().toString().trim();

						Map<String, String> map = new HashMap<String, String>();
						// A fresh map is built on each tap, and the cleared list receives at most
						// one map from the branch that matches the label.
						listmap.clear();// 每次保存只发本次的一项

						// A whole.decimal string is built from the spinners, but the content put
						// in the map is the free-text field.
						if ("体温".equals(value)) {
							String tiwen_value = tiwen[health_record_add_tiwen1.getSelectedItemPosition()];
							if (!StringUtils.isBlank(tiwen_value)) {
								tiwen_value += "."
										+ ten[health_record_add_tiwen2
												.getSelectedItemPosition()];
							}
							if (StringUtils.isBlank(tiwen_value)) {

							}
							// The empty-string check is what stops the save; toString on the
							// field's text gives a string, not null.
							if (editText1_tiwen_value.getText().toString()==null||
									"".equals(editText1_tiwen_value.getText().toString())) {
								Toast.makeText(PatientPhyInfoModifyActivity.this, "请输入体温", Toast.LENGTH_SHORT).show();
								return;
							}
							map.put("itemtype", "体温");
							map.put("content",editText1_tiwen_value.getText().toString());
							listmap.add(map);
						} else if ("体重".equals(value)) {
							// The weight text is sent as typed; the only check is that it is not
							// blank.
							String tizhong_value = health_record_add_tizhong1
									.getText().toString();
							if (StringUtils.isBlank(tizhong_value)) {
								Toast.makeText(PatientPhyInfoModifyActivity.this, "请填写体重", Toast.LENGTH_SHORT).show();
								return;
							}
							map.put("itemtype", "体重");
							map.put("content", tizhong_value);

							listmap.add(map);
						} else if ("血压".equals(value)) {
							Log.i("TAG", "这是血压");

							// 收缩压
							String shousuo_value = health_record_add_shousuo
									.getText().toString();
							if (StringUtils.isBlank(shousuo_value)) {
								Toast.makeText(PatientPhyInfoModifyActivity.this, "请填写收缩压",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// 舒张压
							String shuzhang_value = health_record_add_shuzhang
									.getText().toString();

							if (StringUtils.isBlank(shuzhang_value)) {
								Toast.makeText(PatientPhyInfoModifyActivity.this, "请填写舒张压",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// Builds "systolic-diastolic", for example "120" and "80" give
							// "120-80", the same form initData splits on "-".
							String xueya_value = shousuo_value + "-"
									+ shuzhang_value;
							map.put("itemtype", "血压");
							map.put("content", xueya_value);

							listmap.add(map);
						} else if ("心率".equals(value)) {
							String maibo_value = health_record_add_maibo1
									.getText().toString();
							if (StringUtils.isBlank(maibo_value)) {
								Toast.makeText(PatientPhyInfoModifyActivity.this, "请填写心率", Toast.LENGTH_SHORT).show();
								return;
							}
							map.put("itemtype", "心率");
							map.put("content", maibo_value);
							listmap.add(map);
						} else if ("空腹血糖".equals(value)) {
							// Positions 5 and 6 would give "5.6", but the content sent is the
							// trimmed free-text field.
							String xuetang_value = thirty[health_record_add_xuetang1
									.getSelectedItemPosition()]
									+ "."
									+ ten[health_record_add_xuetang2
											.getSelectedItemPosition()];

							if (StringUtils.isBlank(xuetang_value)) {

							}
							if (editText1_xuetang_value.getText().toString().trim()==null||
									"".equals(editText1_xuetang_value.getText().toString().trim())) {
								Toast.makeText(PatientPhyInfoModifyActivity.this, "请输入血糖值",
										Toast.LENGTH_SHORT).show();
								return;
							}
							else {
								map.put("itemtype", "空腹血糖");
								map.put("content",editText1_xuetang_value.getText().toString().trim());
								listmap.add(map);
							}
							
						}
						// k is 1 only when initData matched one of these same five types, so when
						// it is 0 the tap ends silently with no request.
						if(k==1){
						
						String urlString="https://service.example/modify_basic_phy_info.json?";
						Map<String, Object> params=new HashMap<String, Object>();
						params.put("remember_token", AppClient.remember_token);
						params.put("record_time", record_time);
						
						// fastjson turns the one-item list into a JSON array holding a single
						// object with itemtype and content.
						params.put("bpiitems", JSON.toJSONString(listmap));
						// The record is identified by the id of the bean passed in the intent, not
						// by basicPhyInfoId.
						params.put("id", phyInfoBean.getId());
						Log.i("TAG", "params++++++"+params.toString());
						HttpUtil.post(PatientPhyInfoModifyActivity.this, urlString, params, null, new DialogTextListener(PatientPhyInfoModifyActivity.this){

							@Override
							public void onSuccess(String responseString) {
								// Unparsable text shows the failure toast and returns. A missing
								// or non-boolean "success" throws in the second try, which only
								// prints the stack trace.
								String context = responseString;
								JSONObject jsonObj = null;
								try {
									jsonObj = new JSONObject(context);
								} catch (JSONException e) {									
									e.printStackTrace();
									Toast.makeText(PatientPhyInfoModifyActivity.this, "修改失败",Toast.LENGTH_SHORT).show();
									return;
								}
								try {
									if(jsonObj.getBoolean("success")){
										Log.i("TAG", "jsonm======"+jsonObj.toString());
										Toast.makeText(PatientPhyInfoModifyActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										// The request_code_flush result tells the calling screen
										// that the record changed.
										PatientPhyInfoModifyActivity.this.setResult(CodeUtil.request_code_flush, intent);
										PatientPhyInfoModifyActivity.this.finish();
									}
									else {
										Toast.makeText(PatientPhyInfoModifyActivity.this, "修改失败",Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									
									e.printStackTrace();
								}
							}
							
						});
					
					}
					}
				}

			}
		});

	}
	private void initData(){
		// Both beans come from the launching intent; phyInfoBean supplies the id, time, remark and
		// items used below.
		patientBean = (PatientBean) getIntent()
				.getSerializableExtra("patientBean");
		phyInfoBean = (PhyInfoBean) getIntent().getSerializableExtra(
				"phyInfoBean");
		// The formatted time must have at least 19 characters: 0 to 10 give the date and 11 to 19
		// the time, for example "…-03-05 09:05:00" splits into its date part and "09:05:00".
		activity_patient_health_record_add_record_time.setText(DateUtils
				.DateToString(phyInfoBean.getRecord_time()).subSequence(0, 10));
		et_time.setText(DateUtils.DateToString(phyInfoBean.getRecord_time())
				.subSequence(11, 19));

		String value = null;
		String str1 = phyInfoBean.getRemark();

		// The item list is read only when the remark is blank; otherwise value stays null and the
		// parsing block below is skipped.
		if (StringUtils.isBlank(str1)) {
			value = phyInfoBean.getBasic_phy_info_items().toString();
		}

		Log.e("===============", phyInfoBean.toString());

		if (!StringUtils.isBlank(value)) {
			String str = value;
			try {
				// The list is parsed with org.json. Each element overwrites the label, the form
				// and basicPhyInfoId, so the last element decides what is shown.
				JSONArray list = new JSONArray(str);
				String str2 = "";
				for (int l = 0; l < list.length(); l++) {
					JSONObject jsonObject1 = list.getJSONObject(l);

					String str_standard1 = jsonObject1.optString("content");
					 str2 = jsonObject1.optString("itemtype");
					 basicPhyInfoId=jsonObject1.optString("basic_phy_info_id");

					Log.i("TAG", "str2===" + str2.toString());
					activity_patient_health_record_add_project_value_tv
							.setText(str2);
					activity_patient_health_record_add_project_value_textview
							.setText(str2);
					// The label text is also mirrored into a second TextView found in onCreate,
					// which is given an input-style background.
					activity_patient_health_record_add_project_value_textview
							.setBackgroundResource(R.drawable.patient_login_input_background);
					
					// Each recognised type sets k to 1 and inflates its form before filling it,
					// since the fields it writes exist only after inflation.
					if ("体温".equals(str2)) {
						k=1;
						 initTiwen();
						String temp_value = null;

						// Uses the text before the first space and splits it on "."; for "36.5"
						// the whole-part spinner is asked to select "36" and the decimal spinner
						// "5".
						String str_standard_splits[] = str_standard1.split(" ");

						if (str_standard_splits.length > 0) {
							temp_value = str_standard_splits[0];
							String temp_value_split[] = temp_value
									.split("\\.");
							if (temp_value_split.length > 0) {
								AdapterUtil
										.setSpinnerItemSelectedByValue(
												health_record_add_tiwen1,
												temp_value_split[0]);
							}
							if (temp_value_split.length > 1) {
								AdapterUtil
										.setSpinnerItemSelectedByValue(
												health_record_add_tiwen2,
												temp_value_split[1]);
							}
						}
						// The free-text field gets the full stored content, including anything
						// after a space.
						editText1_tiwen_value.setText(str_standard1);

					} else if ("体重".equals(str2)) {
						k=1;
						initTizhong();

						// Only the part before the first space is shown; "70 kg" would show "70".
						String str_standard_splits[] = str_standard1.split(" ");
						if (str_standard_splits.length > 0) {
							health_record_add_tizhong1
									.setText(str_standard_splits[0]);
						}

					} else if ("血压".equals(str2)) {
						k=1;
						initXUeya();
						// Splits on "-"; "120-80" fills the two fields with "120" and "80", and a
						// value with no "-" fills only the first.
						String str_standard_splits[] = str_standard1.split("-");
						if (str_standard_splits.length > 0) {
							if (str_standard_splits.length > 0) {
								health_record_add_shousuo
										.setText(str_standard_splits[0]);
							}
							if (str_standard_splits.length > 1) {
								health_record_add_shuzhang
										.setText(str_standard_splits[1]);
							}
						}
					} else if ("心率".equals(str2)) {
						k=1;
						initMaibo();
						// The whole content is copied unchanged into the single field.
						health_record_add_maibo1.setText(str_standard1);

					} else if ("空腹血糖".equals(str2)) {
						k=1;
						initXueTang();
						String temp_value = null;
						// Same split as the tiwen branch; the free-text field is set only when the
						// split gives at least one part.
						String str_standard_splits[] = str_standard1.split(" ");
						if (str_standard_splits.length > 0) {
							temp_value = str_standard_splits[0];
							String temp_value_split[] = temp_value
									.split("\\.");
							if (temp_value_split.length > 0) {
								AdapterUtil
										.setSpinnerItemSelectedByValue(
												health_record_add_xuetang1,
												temp_value_split[0]);
							}
							if (temp_value_split.length > 1) {
								AdapterUtil
										.setSpinnerItemSelectedByValue(
												health_record_add_xuetang2,
												temp_value_split[1]);
							}
							editText1_xuetang_value.setText(str_standard1);
						}

					}
				}
			} catch (Exception e) {
				// Any failure, such as invalid JSON or a missing array element, stops the loop.
				// Forms and labels already set by earlier elements stay.
				e.printStackTrace();
			}
		}
		
		// Remark path: parsed with fastjson, and each element's "name" overwrites the label. No
		// form is inflated and k is not changed, so saving sends nothing.
		if(!StringUtils.isBlank(str1)){
			com.alibaba.fastjson.JSONArray ar = com.alibaba.fastjson.JSON.parseObject(str1, com.alibaba.fastjson.JSONArray.class);
			if(!ar.isEmpty()){
			for(int i = 0; i < ar.size(); i++){
				com.alibaba.fastjson.JSONObject jo = ar.getJSONObject(i);
				Map map=com.alibaba.fastjson.JSON.parseObject(jo.getString("content"),Map.class);
				String itemName = jo.getString("name");
				activity_patient_health_record_add_project_value_tv
				.setText(itemName);
			}
			}
		}
		
	}

	/*
	 * 日期选择回调（月、日补零）
	 */
	private OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Moves the month from zero-based to one-based, then zero-pads month and day: index 2
			// and day 5 give "-03-05".
			monthOfYear++;
			int day = dayOfMonth;
			activity_patient_health_record_add_record_time.setText(year + "-"
					+ (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)
					+ "-" + (day < 10 ? "0" + day : day));
		}
	};
	private OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker timePicker, int mHour, int mMinute) {
			// Pads hour and minute and appends ":00", so 9 and 5 give "09:05:00". That is the same
			// 8-character form initData takes from the stored time.
			et_time.setText(new StringBuilder()
					.append(mHour < 10 ? "0" + mHour : mHour).append(":")
					.append(mMinute < 10 ? "0" + mMinute : mMinute)
					.append(":00"));
		}
	};
	private OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// No padding: index 2 and day 5 give "-3-5". The date handler parses this back with
			// parseInt, so it still reopens correctly.
			String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			activity_patient_health_record_add_record_time.setText(time);
		}
	};
	private TextView health_record_add_yao_name;
	private EditText health_record_add_yundong_note,
			health_record_add_yinshi_note, health_record_add_shuimian_note;
	private Spinner health_record_add_myself_tengt,
			health_record_add_myself_pilao, health_record_add_myself_shimian,
			health_record_add_myself_yiyu, health_record_add_myself_jiaocao;

	/*
	 * 药品名称搜索返回后填入名称
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the pinyin search request is handled; its "name" extra replaces the text of the
		// inflated name field.
		if (requestCode == PinYinSearchActivity.request_code_pinyin) {
			String name = data.getStringExtra("name");
			health_record_add_yao_name.setText(name);
		}
	}

	/**
	 * The date field posts message 1 to open the date picker; the time field opens the time picker.
	 * Returning false leaves the touch to the EditText's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN, so one touch opens one dialog rather than one per move or
		// release event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.activity_patient_health_record_add_record_time) {
				date_handler.sendEmptyMessage(1);
			} else if (v.getId() == R.id.activity_patient_health_record_add_record_hourmin) {
				// Expects "HH:mm…" text; the first two ":"-separated parts seed the picker, which
				// is opened in 24-hour mode.
				String[] hourmin = (et_time.getText() + "").split(":");
				new TimePickerDialog(PatientPhyInfoModifyActivity.this, onTimeSetListener,
						Integer.parseInt(hourmin[0]), Integer.parseInt(hourmin[1]), true).show();
			}
		}
		return false;
	}

	public void initdlog() {

		// Builds a cancelable dialog from a custom layout; its two TextViews act as the cancel and
		// confirm buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(PatientPhyInfoModifyActivity.this);
		builder.setCancelable(true);
		final View view = LayoutInflater.from(this).inflate(R.layout.builderdialog, null);
		builder.setView(view);
		final AlertDialog adg = builder.create();
		adg.show();
		TextView button2_tiixing = (TextView) view.findViewById(R.id.button2_tiixing);
		button2_tiixing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the dialog; nothing is sent.
				adg.dismiss();

			}
		});
		TextView button3_tiixing = (TextView) view.findViewById(R.id.button3_tiixing);
		button3_tiixing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog, then posts the token and the record id to the destroy
				// endpoint.
				adg.dismiss();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("remember_token", AppClient.remember_token);
				Log.i("TAG", "medicalRecordBean======" + phyInfoBean.getId().toString());
				params.put("id", phyInfoBean.getId());
				String urlString = "https://service.example/destroy_basic_phy_info.json?";
				HttpUtil.post(PatientPhyInfoModifyActivity.this, urlString, params, null,
						new DialogTextListener(PatientPhyInfoModifyActivity.this) {

					@Override
					public void onSuccess(String responseString) {
						// Same response handling as the modify request: parse errors show the
						// failure toast, and success sets request_code_flush and finishes.
						String context = responseString;
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(context);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(PatientPhyInfoModifyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							if (jsonObj.getBoolean("success")) {
								Log.i("TAG", "jsonm======" + jsonObj.toString());
								Toast.makeText(PatientPhyInfoModifyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

								Intent intent = new Intent();
								PatientPhyInfoModifyActivity.this.setResult(CodeUtil.request_code_flush, intent);
								PatientPhyInfoModifyActivity.this.finish();
							} else {
								Toast.makeText(PatientPhyInfoModifyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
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
