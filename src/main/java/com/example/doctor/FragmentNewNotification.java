/*
 * Builds a form that creates one patient reminder of a kind chosen by the constructor's int (1 to
 * 5), then posts it to a notification service. onCreateView inflates the layout for that kind, and
 * the matching inid method wires up its widgets. Spinner listeners, date dialogs opened from
 * onTouch, and search activities whose picks come back through onActivityResult all write into
 * shared fields. The submit button's handler reads the text fields and calls mapinid to fill
 * jsonObject001 with the kind's details. It then fills map with the request parameters and sends
 * it through query, showing a success or failure toast based on the reply's "success" value.
 */
package com.example.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.ui.HospitalSearchActivity;
import com.example.doctor.ui.JianChaSearchActivity;
import com.example.doctor.ui.MedicalSearchActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.DBManager;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.TestArrayAdapter;
import com.example.doctor.widget.DiagDatePicker;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression silences the check that wants fragments to have a public no-argument
 * constructor, since this one needs six constructor arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentNewNotification extends Fragment implements OnClickListener, OnTouchListener {

	/**
	 * Root view returned by onCreateView; it stays null when i is not 1 to 5.
	 */
	private View view = null;
	/**
	 * Reminder kind: 1 to 5 select both the layout in onCreateView and the branch of mapinid; 6
	 * has a mapinid branch but no layout.
	 */
	private int i = 0;
	private String string1;
	/**
	 * Special-instruction box of whichever layout was inflated; each inid method reassigns it, and
	 * each submit handler reads it at click time.
	 */
	private EditText editText;
	/**
	 * In every layout button4 submits the reminder; button3 ends up with either an empty listener
	 * or this.onClick, which does nothing.
	 */
	private Button button3_new_health_notification, button4_new_health_notification;
	private Context context;
	private EditText spinner1_fragment_notification1;
	private String starttime = "";
	private String endtime = "";
	private EditText spinner3_fragment_notification1;
	private EditText spinner4_fragment_notification1;
	/**
	 * Date fields that onTouch fills from a dialog; etEndTime is only assigned in kinds 4 and 5,
	 * so other kinds never read it.
	 */
	private EditText etStartTime, etEndTime;
	/**
	 * Index 0 is blank and indices 1 to 25 hold "0" to "24", so a spinner position p gives hour
	 * p-1.
	 */
	private String[] strHour = { "", "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24" };
	/**
	 * Filled in onCreateView so that position 0 is "" and position k holds k-1, for example
	 * position 31 gives "30".
	 */
	private String[] strMin = new String[61];
	/**
	 * Each array below is both a spinner's adapter data and the lookup table its listener indexes
	 * with the selected position, so an adapter and its listener must use the same array; position
	 * 0 is always "" for no choice.
	 */
	private String[] strCycle = { "", "1次", "2次", "3次", "4次", "5次", "6次", "7次" };
	private String[] strHeart = { "", "弱（心率120次/分以下）" };
	private String[] strDay = { "", "每天", "1天", "2天", "3天", "4天", "5天", "6天",
			"7天" };
	private String[] strTestItem = { "", "体重", "体温", "血压", "空腹血糖", "脉搏" };
	private String[] int_number = { "", "1", "2", "3", "4", "5", "6", "7", "8" };
	private String[] str_data_name = { "", "日", "月", "礼拜", "年" };
	private String[] str_medical_kg = { "", "片", "粒", "包", "滴", "喷", "支", "贴",
			"mg毫克", "ug微克", "g克", "mi毫克", "iu单位", "u单位", "万u单位" };
	private String[] pyongyang = { "", "1", "2", "3" };
	private String[] pyongyangs = { "", "次", "天" };
	/**
	 * The frequency sent for medicine reminders is the whole chosen label, not a code.
	 */
	private String[] medic_rate = { "", "每日一次 上午9点", "每日二次,早上8点一次,晚上8点一次",
			"每日三次 早上8点一次,下午4点一次,晚上11点一次",
			"每日四次 早上6点一次,下午12点一次,下午6点一次,晚上12点一次", "每晚一次 晚上8点一次",
			"每周一次 所选择第二天中午12点,以后每周相隔7天的中午12点" };

	private String[] strProject;

	private String[] strDrug;
	private String[] strDoctorName;
	// 医院

	private String[] strorganization;
	private String string2;
	private String string3;
	private String string4;
	private String string5;
	private String string6;
	/**
	 * Initialized again from string_notification in the constructor.
	 */
	private String examine = "";// 提醒名字
	private String medical_establishment = "";// 就诊医院
	private String inspection_item = "";// 要求检查项目
	private String date_of_exmination = "";// 要求检查日期
	private String date_of_survey = "";// 日期
	private String measuring_time_min = "";

	private String measuring_time_hour = "";
	private String test_item = "";// 检测项目
	private String atevery_turn_data1 = "";

	private String atevery_turn_data2 = "";
	// 服药提醒
	private String take_medicine = ""; // 要求用药名字
	private String pyong_yang = "";
	private String drug_name = "";// 药品名称
	private String phar_macy = "";// 药房名称
	private String notifaction_rate_day = "";
	private String notifaction_rate_item = "";
	private String pyong_yang_data1="";
	private String pyong_yang_data2="";
	
	private String ateveryturn="";
	// 特殊指导
	private String special_version = "";//特殊指导

	// 周随访循环

	private String start_time = "";
	private String stop_time = "";
	private String remindful_time = "";
	private String repetition_period = "";
	private String movement="";
	private String femind_start = "";
	private String remind_stop = "";
	private String remind_rate = "";
	private String notifaction_item = "";
	private String attention_matter = "";
	private String notifaction_time_hour = "";
	private String notifaction_time_min = "";
	private String notifaction_time = "";
	private String rememberToken;
	/**
	 * Request parameters, reused across submits; each submit overwrites the same keys rather than
	 * starting from an empty map.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private Map<String, String> inid1_map = new HashMap<String, String>();
	private Map<String, String> inid2_map = new HashMap<String, String>();
	private Map<String, String> inid3_map = new HashMap<String, String>();
	private Map<String, String> inid4_map = new HashMap<String, String>();
	private Map<String, String> inid5_map = new HashMap<String, String>();
	private Map<String, String> inid6_map = new HashMap<String, String>();
	private Map<String, Map<String, String>> map_maps = new HashMap<String, Map<String, String>>();
	/**
	 * Remark payload built by mapinid; it is never cleared, so keys from an earlier submit remain,
	 * and each put replaces a key's value.
	 */
	private JSONObject jsonObject001 = new JSONObject();
	private int selectedFruitIndex = 0;
	private String[] strName = { "", "A", "B", "C", "D" };
	/**
	 * Sent to the server as its decimal string.
	 */
	private int patient_id;
	private String string_notification;
	/**
	 * Stores the kind, patient and doctor for later use by mapinid and the submit handlers.
	 */
	public FragmentNewNotification(Context context, int i,
			String rememberToken, String string_notification, int patient_id,
			String doctor) {
		this.context = context;
		this.i = i;
		this.rememberToken = rememberToken;
		this.string_notification = string_notification;
        this.examine=string_notification;
		this.patient_id = patient_id;
		this.doctor = doctor;
		// Created from the supplied context rather than the fragment's own, which is not yet
		// attached here.
		dbManager = new DBManager(context);
		Log.i("TAG","FragmentNewNotification===patient_id="+patient_id+"i="+i+"string_notification="+string_notification+"names"+doctor);
		// The token passed in is replaced by whatever AppClient.remember_token_content returns for
		// it, and that value is the one sent with every request.
		this.rememberToken=AppClient.remember_token_content(context, this.rememberToken);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Fills the minute table, then inflates one of five layouts by i and lets the matching inid
	 * method look up widgets in it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Position 0 stays "" and positions 1 to 60 hold "0" to "59". Refilling on each
		// onCreateView produces the same contents.
		for (int i = 0; i < strMin.length; i++) {
			if (i == 0) {
				// 判断是否为第一个元素
				// 第一个元素是空的
				strMin[i] = "";
			} else {
				strMin[i] = (i - 1) + "";
			}
		}

		
		
		// Each case inflates with a null parent, so the layout's root layout parameters are not
		// applied against the container.
		switch (i) {
		case 1:
			// 就诊检查
			view = inflater.inflate(R.layout.fragment_notification1, null);
			inid1(view);
			break;
		case 2:
			// 体检测量
			view = inflater.inflate(R.layout.fragment_notification2, null);
			inid2(view);
			break;
		case 3:
			// 服药提醒
			view = inflater.inflate(R.layout.fragment_notification3, null);
			inid3(view);
			break;
		case 4:
			// 一日监护
			view = inflater.inflate(R.layout.fragment_notification4, null);
			inid4(view);
			break;
		case 5:
			// 周随访循环
			view = inflater.inflate(R.layout.fragment_notification5, null);
			inid5(view);
			break;
		// No layout exists for other kinds, so view is returned as it was, null on a first call.
		default:
			break;
		}

		return view;
	}

	// 就医检查

	private EditText spinner3_fragment_notification3;

	/**
	 * Wires the visit-and-examination form: touching the hospital search label or either
	 * examination field opens a search activity, and the submit button posts a reminder named
	 * "SF".
	 */
	public void inid1(View view) {

		TextView textView1fragment1 = (TextView) view
				.findViewById(R.id.textView6_fragment1_notifation1);// 搜索
		                
		// onTouch matches this id and starts the hospital search, whose result fills
		// spinner1_fragment_notification1 and hospital_id.
		textView1fragment1.setOnTouchListener(this);
		TextView textView6_fragment_notification1 = (TextView) view
				.findViewById(R.id.textView6_fragment_notification1);
		TextView textView7_fragment_notification1= (TextView) view
				.findViewById(R.id.textView7_fragment_notification1);
		editText = (EditText) view
				.findViewById(R.id.editText1_fragment_notification1);// 特殊指导

		button3_new_health_notification = (Button) view
				.findViewById(R.id.button1_fragment_notification1);
		button4_new_health_notification = (Button) view
				.findViewById(R.id.button2_fragment_notification1);

		AutoCompleteTextView autoCompleteTextView2_fragment_notification1 = (AutoCompleteTextView) view
				.findViewById(R.id.autoCompleteTextView2_fragment_notification1);
		// Both examination fields open the same search activity, told apart by the "id" extra that
		// onTouch adds ("1" here, "2" for the next one).
		spinner3_fragment_notification1 = (EditText) view
				.findViewById(R.id.spinner3_fragment_notification1);// 检查项目
		spinner3_fragment_notification1.setOnTouchListener(this);
		spinner4_fragment_notification1 = (EditText) view
				.findViewById((R.id.spinner4_fragment_notification1));
		spinner4_fragment_notification1.setOnTouchListener(this);
		spinner1_fragment_notification1 = (EditText) view
				.findViewById(R.id.spinner1_fragment_notification1);// 选择的医院

		spinner1_fragment_notification1.setOnTouchListener(this);

		etStartTime = (EditText) view
				.findViewById(R.id.editText2_fragment_notification1);
		etStartTime.setOnTouchListener(this);

		// Read right after inflation, so this is the field's initial text, not a date the user
		// later picks.
		date_of_survey = etStartTime.getText().toString(); // 得到日期开始位置

		// Same timing as above: the value is whatever the autocomplete field holds at setup.
		medical_establishment = string2 = autoCompleteTextView2_fragment_notification1
				.getText().toString();

		button4_new_health_notification
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

					// Joins the two labels' texts with a comma, for example "A" and "B" give
					// "A,B".
					inspection_item=textView6_fragment_notification1
							.getText().toString()+","
							+textView7_fragment_notification1.getText().toString() ;
						
						special_version = editText.getText().toString();
						try {

							starttime = etStartTime.getText().toString();

							// mapinid must run before the "remark" put, because that put
							// serializes jsonObject001 as mapinid left it.
							mapinid();
							map.put("name", "SF");
							map.put("patient_id", patient_id + "");
							// For this kind the start, end and next-recall times are all the one
							// picked date.
							map.put("start_time", "" + starttime.toString());
							map.put("end_time", "" + starttime.toString());
							map.put("next_reall_time", "" + starttime.toString());
							// The same fixed interval string is sent by every kind.
							map.put("recall_time_interval", "0-0-0 0:1:0");
							map.put("remark", jsonObject001.toString());
							Log.i("TAG",jsonObject001.toString());
							map.put("remember_token", rememberToken);
							JSONObject jsonObject = query(map);
							// getString throws if the reply has no "success" key, which lands in
							// the catch and shows the failure toast; a value other than "true" or
							// "false" shows no toast.
							String strsuccess = jsonObject.getString("success");
							if (strsuccess.equals("true"))

							{
								Toast.makeText(context, "成功", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "成gong" + jsonObject);
							} else if (strsuccess.equals("false")) {

								Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "失败" + jsonObject);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});

		// Replaces nothing else, so a tap on button3 in kind 1 does nothing.
		button3_new_health_notification
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}

				});
	}

	// 体检测量

	private String repeated_cycle;
	private String measureproject;

	private String medicinename;
	private String period;
	private String frequency;
	private String dosage;
	private String intensity;
	private String timespan;
	private String studyproject;
	/**
	 * Only the 102 branch of onActivityResult sets this; while it is null, mapinid's put of it
	 * adds no key, because org.json drops a key whose value is null.
	 */
	private String hospital_id;
	private String doctor;
	private DBManager dbManager;

	/**
	 * Wires the measurement form: cycle, hour, minute and test-item spinners plus a date field,
	 * and a submit button posting a reminder named "CLJK".
	 */
	public void inid2(View view) {
		editText = (EditText) view
				.findViewById(R.id.editText2_fragment_notification2);// 特殊指导

		// Initial text only; the click handler re-reads it when submitting.
		special_version = editText.getText().toString();

		button3_new_health_notification = (Button) view
				.findViewById(R.id.button1_fragment_notification2);
		button4_new_health_notification = (Button) view
				.findViewById(R.id.button2_fragment_notification2);

		button4_new_health_notification
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {

							special_version = editText.getText().toString();
							// etStartTime is assigned further down in this method, which is fine
							// because the handler only runs later, on a click.
							date_of_survey = etStartTime.getText().toString();
							starttime = etStartTime.getText().toString();
							mapinid();
							map.put("name", "CLJK");
							map.put("patient_id", patient_id + "");
							// Date, space, hour and minute: a date "D" with hour position 9 and
							// minute position 31 gives "D 8:30"; with neither spinner chosen the
							// fields are still "", giving "D :".
							map.put("start_time", starttime.toString() + " "
									+ measuring_time_hour + ":"
									+ measuring_time_min);
							Log.i("TAG", measuring_time_hour + ":"
									+ measuring_time_min);

							map.put("end_time", "" + starttime.toString());
							map.put("next_reall_time", "" + starttime.toString());
							map.put("recall_time_interval", "0-0-0 0:1:0");
							map.put("remark", jsonObject001.toString());
							map.put("remember_token", rememberToken);

							JSONObject jsonObject = query(map);
							String strsuccess = jsonObject.getString("success");
							if (strsuccess.equals("true")) {
								Toast.makeText(context, "成功", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "成gong" + jsonObject);
							} else if (strsuccess.equals("false")) {

								Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "失败" + jsonObject);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
		// Overrides nothing set earlier; onClick has only a default branch, so this button does
		// nothing.
		button3_new_health_notification.setOnClickListener(this);

		etStartTime = (EditText) view
				.findViewById(R.id.editText1_fragment_notification2);
		starttime = etStartTime.getText().toString();

		etStartTime.setOnTouchListener(this);
		Spinner spinner1_fragment_notification2 = (Spinner) view
				.findViewById(R.id.spinner1_fragment_notification2);
		// TestArrayAdapter receives the same strCycle array that the listener below indexes.
		TestArrayAdapter adapter = new TestArrayAdapter(context, strCycle);
		spinner1_fragment_notification2.setAdapter(adapter);

		spinner1_fragment_notification2
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Position arg2 indexes the same array the adapter shows, so the text
						// stored is the visible label.
						repeated_cycle = strCycle[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		Spinner spinner2_fragment_notification2 = (Spinner) view
				.findViewById(R.id.spinner2_fragment_notification2);
		spinner2_fragment_notification2
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						measuring_time_hour = strHour[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		Spinner spinner3_fragment_notification2 = (Spinner) view
				.findViewById(R.id.spinner3_fragment_notification2);
		spinner3_fragment_notification2
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						measuring_time_min = strMin[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		Spinner spinner4_fragment_notification2 = (Spinner) view
				.findViewById(R.id.spinner4_fragment_notification2);
		spinner4_fragment_notification2
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// measureproject is the copy that mapinid puts into the remark.
						test_item = strTestItem[arg2];
						measureproject = strTestItem[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Adapters are set after their listeners are attached; the listeners read the arrays
		// directly, so this order does not change the values stored.
		TestArrayAdapter adapter1 = new TestArrayAdapter(context, strHour);
		spinner2_fragment_notification2.setAdapter(adapter1);

		TestArrayAdapter adapter2 = new TestArrayAdapter(context, strMin);
		spinner3_fragment_notification2.setAdapter(adapter2);

		TestArrayAdapter adapter3 = new TestArrayAdapter(context, strTestItem);
		spinner4_fragment_notification2.setAdapter(adapter3);

	}

	/**
	 * Wires the medicine form: a medicine search field, period, period unit, frequency, dosage and
	 * dosage-unit spinners, a start date, and a submit button posting a reminder named "FY".
	 */
	public void inid3(View view) {

		editText = (EditText) view
				.findViewById(R.id.editText2_fragment_notification3);// 特殊指导

		special_version = editText.getText().toString();
		special_version = editText.getText().toString();
		button3_new_health_notification = (Button) view
				.findViewById(R.id.button1_fragment_notification3);
		button4_new_health_notification = (Button) view
				.findViewById(R.id.button2_fragment_notification3);

		button4_new_health_notification
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {

							special_version = editText.getText().toString();
							// etStartTime belongs to this layout only after the assignment further
							// down, which has run by the time a click arrives.
							date_of_survey = etStartTime.getText().toString();
							starttime = etStartTime.getText().toString();

							mapinid();
							map.put("name", "FY");
							map.put("patient_id", patient_id + "");
							map.put("start_time", "" + starttime.toString());
							map.put("end_time", "" + starttime.toString());
							map.put("next_reall_time", "" + starttime.toString());
							map.put("recall_time_interval", "0-0-0 0:1:0");
							map.put("remark", jsonObject001.toString());
							map.put("remember_token", rememberToken);
							JSONObject jsonObject = query(map);
							String strsuccess = jsonObject.getString("success");
							if (strsuccess.equals("true")) {
								Toast.makeText(context, "成功", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "成gong" + jsonObject);
							} else if (strsuccess.equals("false")) {

								Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "失败" + jsonObject);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});

		Spinner spinner2_fragment_notification3 = (Spinner) view
				.findViewById(R.id.spinner2_fragment_notification3);
		Spinner spinner1_fragment_notification3 = (Spinner) view
				.findViewById(R.id.spinner1_fragment_notification3);
		TextView view1 = (TextView) view
				.findViewById(R.id.textView7_fragment_notifation3);
		// Touching this field starts the medicine search; its result fills this field and
		// medicinename in onActivityResult.
		spinner3_fragment_notification3 = (EditText) view
				.findViewById(R.id.editText1_fragment_notifation3);// 选择的药品
		spinner3_fragment_notification3.setOnTouchListener(this);

		Spinner spinner5_fragment_notification3 = (Spinner) view
				.findViewById(R.id.spinner5_fragment_notification3);
		Spinner spinner4_fragment_notification3 = (Spinner) view
				.findViewById(R.id.spinner4_fragment_notification3);
		Spinner spinner6_fragment_notification3 = (Spinner) view
				.findViewById(R.id.spinner6_fragment_notification3);

		// One int_number adapter instance backs both the period spinner and the dosage spinner.
		TestArrayAdapter adapter2 = new TestArrayAdapter(context, int_number);

		TestArrayAdapter adapter3 = new TestArrayAdapter(context, str_data_name);

		TestArrayAdapter adapter4 = new TestArrayAdapter(context, int_number);

		TestArrayAdapter adapter5 = new TestArrayAdapter(context,
				str_medical_kg);

		TestArrayAdapter adapter6 = new TestArrayAdapter(context, medic_rate);

		// Spinner-to-table pairing: 1 is the period unit, 2 is the period count, 4 is the
		// frequency text, 5 is the dosage count and 6 is the dosage unit, each matching the array
		// its listener indexes.
		spinner1_fragment_notification3.setAdapter(adapter3);
		spinner2_fragment_notification3.setAdapter(adapter2);
		spinner4_fragment_notification3.setAdapter(adapter6);
		spinner5_fragment_notification3.setAdapter(adapter2);
		spinner6_fragment_notification3.setAdapter(adapter5);

		etStartTime = (EditText) view
				.findViewById(R.id.editText1_fragment_notification3);
		etStartTime.setOnTouchListener(this);

		starttime = etStartTime.getText().toString();
		spinner1_fragment_notification3
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Sent by mapinid as "periodunit".
						pyong_yang_data2 = str_data_name[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		spinner2_fragment_notification3
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Sent as "period"; for example position 3 gives "3".
						period = int_number[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		spinner4_fragment_notification3
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						frequency = medic_rate[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		spinner5_fragment_notification3
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						dosage = int_number[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		spinner6_fragment_notification3
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Sent by mapinid as "dosageunit".
						atevery_turn_data1 = str_medical_kg[arg2];

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

	}

	// 一日监护
	public void inid4(View view) {
		editText = (EditText) view
				.findViewById(R.id.editText3_fragment_notification4);// 特殊指导

		special_version = editText.getText().toString();
		button3_new_health_notification = (Button) view
				.findViewById(R.id.button1_fragment_notification4);
		button4_new_health_notification = (Button) view
				.findViewById(R.id.button2_fragment_notification4);

		button4_new_health_notification
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						special_version = editText.getText().toString();
						try {

							starttime = etStartTime.getText().toString();
							// Read at click time; etEndTime is set up below in this method.
							endtime = etEndTime.getText().toString();

							mapinid();
							map.put("name", "YD");
							map.put("patient_id", patient_id + "");
							// Built like the measurement start time: the date, a space, then
							// hour:minute from the two spinners.
							map.put("start_time", "" + starttime.toString()
									+ " " + notifaction_time_hour + ":"
									+ notifaction_time_min);
							map.put("end_time", "" + endtime.toString());
							map.put("next_reall_time", "" + starttime.toString());
							map.put("recall_time_interval", "0-0-0 0:1:0");
							map.put("remark", jsonObject001.toString());
							Log.i("TAG",jsonObject001.toString());
							map.put("remember_token", rememberToken);
							JSONObject jsonObject = query(map);
							String strsuccess = jsonObject.getString("success");
							if (strsuccess.equals("true")) {
								Toast.makeText(context, "成功", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "成gong" + jsonObject);
							} else if (strsuccess.equals("false")) {

								Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "失败" + jsonObject);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
		// A view keeps only one click listener, so the assignment on the next line replaces this
		// one.
		button3_new_health_notification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}

		});
		button3_new_health_notification.setOnClickListener(this);
		etStartTime = (EditText) view
				.findViewById(R.id.editText1_fragment_notification4);
		starttime = etStartTime.getText().toString();

		etEndTime = (EditText) view
				.findViewById(R.id.editText2_fragment_notification4);
		etStartTime.setOnTouchListener(this);
		etEndTime.setOnTouchListener(this);
		// Here spinner2 is the hour and spinner1 the minute, the reverse of the numbering order.
		Spinner spinner2_fragment_notification4 = (Spinner) view
				.findViewById(R.id.spinner2_fragment_notification4);// 小时
		Spinner spinner1_fragment_notification4 = (Spinner) view
				.findViewById(R.id.spinner1_fragment_notification4);// 分钟
		Spinner spinner3_fragment_notification4 = (Spinner) view
				.findViewById(R.id.spinner3_fragment_notification4);// 每
		Spinner spinner4_fragment_notification4 = (Spinner) view
				.findViewById(R.id.spinner4_fragment_notification4);// 心率120
		Spinner spinner5_fragment_notification4 = (Spinner) view
				.findViewById(R.id.spinner5_fragment_notification4);// 时长

		TestArrayAdapter adapter = new TestArrayAdapter(context, strCycle);
		TestArrayAdapter adapter1 = new TestArrayAdapter(context, strHour);
		TestArrayAdapter adapter2 = new TestArrayAdapter(context, strMin);
		TestArrayAdapter adapter3 = new TestArrayAdapter(context, strHeart);

		spinner2_fragment_notification4.setAdapter(adapter1);
		spinner1_fragment_notification4.setAdapter(adapter2);
		spinner3_fragment_notification4.setAdapter(adapter);
		spinner4_fragment_notification4.setAdapter(adapter3);
		// The duration spinner shares the minute list, so timespan is "" or "0" to "59".
		spinner5_fragment_notification4.setAdapter(adapter2);

		spinner2_fragment_notification4
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						notifaction_time_hour = strHour[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		spinner1_fragment_notification4
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						notifaction_time_min = strMin[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spinner3_fragment_notification4
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						repetition_period = strCycle[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spinner4_fragment_notification4
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The only selectable values are "" and the single label in strHeart;
						// mapinid sends it as "intensity".
						intensity = strHeart[arg2];

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spinner5_fragment_notification4
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						timespan = strMin[arg2];

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}

	// 周随访循环

	public void inid5(View view) {
		editText = (EditText) view
				.findViewById(R.id.editText1_fragment_notification5);// 特殊指导
		EditText editText2_fragment_notification5 = (EditText) view
				.findViewById(R.id.editText2_fragment_notification5);
		EditText editText3_fragment_notification5 = (EditText) view
				.findViewById(R.id.editText3_fragment_notification5);

		special_version = editText.getText().toString();
		button3_new_health_notification = (Button) view
				.findViewById(R.id.button1_fragment_notification5);
		button4_new_health_notification = (Button) view
				.findViewById(R.id.button2_fragment_notification5);
		button4_new_health_notification
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						special_version = editText.getText().toString();
						try {

							// editText2 and editText3 here are the same views later stored as
							// etStartTime and etEndTime, so these two reads return the start and
							// end date texts.
							femind_start = editText2_fragment_notification5
									.getText().toString();
							remind_stop = editText3_fragment_notification5
									.getText().toString();

							starttime = etStartTime.getText().toString();

							mapinid();
							map.put("name", "YS");
							map.put("patient_id", patient_id + "");
							map.put("start_time", "" + starttime.toString());
							// Uses the endtime field, which holds the value read at setup or the
							// last date confirmed in the end-date dialog, not a fresh read of
							// etEndTime.
							map.put("end_time", "" + endtime.toString());
							map.put("next_reall_time", "" + starttime.toString());
							map.put("recall_time_interval", "0-0-0 0:1:0");
							map.put("remark", jsonObject001.toString());
							Log.i("TAG",jsonObject001.toString());
							map.put("remember_token", rememberToken);
							JSONObject jsonObject = query(map);
							String strsuccess = jsonObject.getString("success");
							if (strsuccess.equals("true")) {
								Toast.makeText(context, "成功", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "成gong" + jsonObject);
							} else if (strsuccess.equals("false")) {

								Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
										.show();
								Log.i("TAG", "失败" + jsonObject);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});

		button3_new_health_notification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}

		});
		// Replaces the empty listener set just above; onClick does nothing.
		button3_new_health_notification.setOnClickListener(this);
		Spinner spinner2_fragment_notification5 = (Spinner) view
				.findViewById(R.id.spinner2_fragment_notification5);
		Spinner spinner1_fragment_notification5 = (Spinner) view
				.findViewById(R.id.spinner1_fragment_notification5);
		TestArrayAdapter adapter1 = new TestArrayAdapter(context, strCycle);
		TestArrayAdapter adapter2 = new TestArrayAdapter(context, strDay);
		spinner2_fragment_notification5.setAdapter(adapter2);
		spinner1_fragment_notification5.setAdapter(adapter1);
		spinner2_fragment_notification5
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Day label such as "每天" or "3天"; mapinid sends it as
						// "notifaction_rate_day".
						notifaction_rate_day = strDay[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		spinner1_fragment_notification5
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Count label from strCycle, sent as "notifaction_rate_item".
						notifaction_rate_item = strCycle[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// Looks up the same id as editText2_fragment_notification5 above, so both names refer to
		// one view.
		etStartTime = (EditText) view
				.findViewById(R.id.editText2_fragment_notification5);
		starttime = etStartTime.getText().toString();

		etEndTime = (EditText) view
				.findViewById(R.id.editText3_fragment_notification5);
		endtime = etEndTime.getText().toString();

		etStartTime.setOnTouchListener(this);
		etEndTime.setOnTouchListener(this);
	}

	/**
	 * Handles only ACTION_DOWN: date fields open a date dialog, while search fields start a search
	 * activity for a result. It returns true for every event, so the views never get their own
	 * touch handling beyond the event forwarded in the date branches.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		                                       
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Input type is set to TYPE_NULL while the event is forwarded, so the tap moves focus
			// and cursor without opening an editor for typing; the original type is restored
			// afterwards.
			if (v.getId() == R.id.editText2_fragment_notification1) {
				int inType = etStartTime.getInputType();
				etStartTime.setInputType(InputType.TYPE_NULL);
				etStartTime.onTouchEvent(event);
				etStartTime.setInputType(inType);
				etStartTime.setSelection(etStartTime.getText().length());
				// A new dialog is created on each press, and only its confirm button writes a
				// value back.
				final DiagDatePicker dateDialog = new DiagDatePicker(context);
				dateDialog.show();
				Button confirmButton = (Button) dateDialog
						.findViewById(R.id.wheelviewDiagDateConfirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Joins the dialog's year, month and day with hyphens, then copies the
						// text into starttime so submit handlers that read the field see the same
						// value.
						etStartTime.setText(dateDialog.getYear() + "-"
								+ dateDialog.getMonth() + "-"
								+ dateDialog.getDay());
						starttime = etStartTime.getText().toString();
						dateDialog.dismiss();
					}
				});

			} else if (v.getId() == R.id.editText1_fragment_notification4) {
				int inType = etStartTime.getInputType();
				etStartTime.setInputType(InputType.TYPE_NULL);
				etStartTime.onTouchEvent(event);
				etStartTime.setInputType(inType);
				etStartTime.setSelection(etStartTime.getText().length());
				final DiagDatePicker dateDialog = new DiagDatePicker(context);
				dateDialog.show();
				Button confirmButton = (Button) dateDialog
						.findViewById(R.id.wheelviewDiagDateConfirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						etStartTime.setText(dateDialog.getYear() + "-"
								+ dateDialog.getMonth() + "-"
								+ dateDialog.getDay());
						starttime = etStartTime.getText().toString();
						dateDialog.dismiss();
					}
				});
			} else if (v.getId() == R.id.editText2_fragment_notification4) {
				int inType = etEndTime.getInputType();
				etEndTime.setInputType(InputType.TYPE_NULL);
				etEndTime.onTouchEvent(event);
				etEndTime.setInputType(inType);
				etEndTime.setSelection(etEndTime.getText().length());
				final DiagDatePicker dateDialog = new DiagDatePicker(context);
				dateDialog.show();
				Button confirmButton = (Button) dateDialog
						.findViewById(R.id.wheelviewDiagDateConfirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						etEndTime.setText(dateDialog.getYear() + "-"
								+ dateDialog.getMonth() + "-"
								+ dateDialog.getDay());
						endtime = etEndTime.getText().toString();
						dateDialog.dismiss();
					}
				});
			} else if (v.getId() == R.id.editText2_fragment_notification5) {
				int inType = etStartTime.getInputType();
				etStartTime.setInputType(InputType.TYPE_NULL);
				etStartTime.onTouchEvent(event);
				etStartTime.setInputType(inType);
				etStartTime.setSelection(etStartTime.getText().length());
				final DiagDatePicker dateDialog = new DiagDatePicker(context);
				dateDialog.show();
				Button confirmButton = (Button) dateDialog
						.findViewById(R.id.wheelviewDiagDateConfirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						etStartTime.setText(dateDialog.getYear() + "-"
								+ dateDialog.getMonth() + "-"
								+ dateDialog.getDay());
						starttime = etStartTime.getText().toString();
						dateDialog.dismiss();
					}
				});
			} else if (v.getId() == R.id.editText3_fragment_notification5) {
				int inType = etEndTime.getInputType();
				etEndTime.setInputType(InputType.TYPE_NULL);
				etEndTime.onTouchEvent(event);
				etEndTime.setInputType(inType);
				etEndTime.setSelection(etEndTime.getText().length());
				final DiagDatePicker dateDialog = new DiagDatePicker(context);
				dateDialog.show();
				Button confirmButton = (Button) dateDialog
						.findViewById(R.id.wheelviewDiagDateConfirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						etEndTime.setText(dateDialog.getYear() + "-"
								+ dateDialog.getMonth() + "-"
								+ dateDialog.getDay());
						endtime = etEndTime.getText().toString();
						dateDialog.dismiss();
					}
				});
			} else if (v.getId() == R.id.editText1_fragment_notification2) {
				int inType = etStartTime.getInputType();
				etStartTime.setInputType(InputType.TYPE_NULL);

				etStartTime.onTouchEvent(event);
				etStartTime.setInputType(inType);
				etStartTime.setSelection(etStartTime.getText().length());

				final DiagDatePicker dateDialog = new DiagDatePicker(context);
				dateDialog.show();
				Button confirmButton = (Button) dateDialog
						.findViewById(R.id.wheelviewDiagDateConfirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						etStartTime.setText(dateDialog.getYear() + "-"
								+ dateDialog.getMonth() + "-"
								+ dateDialog.getDay());
						starttime = etStartTime.getText().toString();
						dateDialog.dismiss();
					}
				});
			} else if (v.getId() == R.id.editText1_fragment_notification3) {
				int inType = etStartTime.getInputType();
				etStartTime.setInputType(InputType.TYPE_NULL);

				etStartTime.onTouchEvent(event);
				etStartTime.setInputType(inType);
				etStartTime.setSelection(etStartTime.getText().length());

				final DiagDatePicker dateDialog = new DiagDatePicker(context);
				dateDialog.show();
				Button confirmButton = (Button) dateDialog
						.findViewById(R.id.wheelviewDiagDateConfirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						etStartTime.setText(dateDialog.getYear() + "-"
								+ dateDialog.getMonth() + "-"
								+ dateDialog.getDay());
						starttime = etStartTime.getText().toString();
						dateDialog.dismiss();
					}
				});

				
			} else if (v.getId() == R.id.textView6_fragment1_notifation1) {
				spinner1_fragment_notification1.getInputType();
				// Starts the hospital search for a result; the pick comes back through
				// onActivityResult, whose 102 branch reads hospital_name and hospital_id.
				Intent intent = new Intent();
				intent.setClass(context, HospitalSearchActivity.class);
				startActivityForResult(intent, CodeUtil.request_code_hospital_id);

			} else if (v.getId() == R.id.editText1_fragment_notifation3) {
				spinner3_fragment_notification3.getInputType();
				// Starts the medicine search; the 103 branch of onActivityResult reads
				// medical_name.
				Intent intent = new Intent();
				intent.setClass(context, MedicalSearchActivity.class);
				startActivityForResult(intent,
						CodeUtil.request_code_medicalin);
			} else if(v.getId()==R.id.spinner3_fragment_notification1)
			{
				spinner3_fragment_notification1.getInputType();
				Intent intent	= new Intent();
				intent.setClass(context, JianChaSearchActivity.class);
				// onActivityResult writes the pick into this field when the returned data carries
				// id "1".
				intent.putExtra("id", "1");
				startActivityForResult(intent, CodeUtil.request_code_jiancha);
			}
			else if(v.getId()==R.id.spinner4_fragment_notification1)
			{
				spinner4_fragment_notification1.getInputType();
				Intent intent	= new Intent();
				intent.setClass(context, JianChaSearchActivity.class);
				// Same search with id "2", which routes the returned item to the second
				// examination field.
				intent.putExtra("id", "2");
				startActivityForResult(intent, CodeUtil.request_code_jiancha);
			}
		}
		// The event is consumed for every action and every view, not only the ones matched above.
		return true;
	}

	/**
	 * Shared listener for the button3 instances; with only a default branch it does nothing for
	 * any id.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}

	}

	/**
	 * Posts the parameters with HttpUtil.postRequest and parses the whole reply as one JSON
	 * object. Any failure in the request or in parsing propagates to the submit handler's catch.
	 */
	private JSONObject query(Map<String, String> map) throws Exception {
		String url = "https://service.notify.example/"
				+ "create_event_notification.json";
		String jsonResult = HttpUtil.postRequest(url, map);
		return new JSONObject(jsonResult);
	}

	// 按提醒类型组装备注内容

	public void mapinid() throws JSONException {
		// Kind 1 sends the hospital id, the doctor, the two examination items and the special
		// instruction.
		if (i == 1) {
			jsonObject001.put("hospital_id", hospital_id);
			jsonObject001.put("doctor", doctor);
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			// The two examination items become an array of one-key objects that is then stored as
			// a string. Items "A" and "B" give the text
			// [{"studyproject":"A"},{"studyproject":"B"}], nested as a string inside the remark.
			jsonObject.put("studyproject", spinner3_fragment_notification1.getText().toString());
			jsonArray.put(jsonObject);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("studyproject", spinner4_fragment_notification1.getText().toString());
			jsonArray.put(jsonObject2);
			jsonObject001.put("studyproject", jsonArray.toString());
			// "remark" is also the key under which the whole jsonObject001 is sent, so the
			// instruction ends up nested one level down.
			jsonObject001.put("remark", special_version);
		}
		if (i == 2) {
			// Only the test item and the instruction are sent for kind 2; the cycle and time go
			// into the request's start_time or nowhere.
			jsonObject001.put("measureproject", measureproject);

			jsonObject001.put("remark", special_version);
		}
		if (i == 3) {
			// Medicine name comes from onActivityResult; the other values come from the spinner
			// listeners in inid3.
			jsonObject001.put("medicinename", medicinename);
			jsonObject001.put("period", period);
			jsonObject001.put("frequency", frequency);
			jsonObject001.put("dosage", dosage);
			jsonObject001.put("dosageunit", atevery_turn_data1);
			jsonObject001.put("periodunit", pyong_yang_data2);
			jsonObject001.put("remark", special_version);
		}
		if (i == 4) {
			// Kind 4 sends intensity and duration, while its date and time travel in start_time
			// and end_time.
			jsonObject001.put("intensity", intensity);
			jsonObject001.put("timespan", timespan);
			jsonObject001.put("remark", special_version);
		}
		if (i == 5) {
			jsonObject001.put("notifaction_rate_day", notifaction_rate_day);
			jsonObject001.put("notifaction_rate_item", notifaction_rate_item);
			jsonObject001.put("remark", special_version);
		}

		// Kind 6 adds only the instruction; onCreateView has no layout for it.
		if (i == 6) {
			jsonObject001.put("remark", special_version);
		}

	}

	/**
	 * 添加接收结果的onActivityResult()方法 ，处理选择返回的信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {                                          
		Log.i("XMPP",requestCode+"==============="+resultCode);

		switch (resultCode) {
		case 102:
			// Only kind 1 assigns this field, so in other kinds a 102 result changes nothing.
			if (spinner1_fragment_notification1 != null) {
				spinner1_fragment_notification1.setText(data
						.getStringExtra("hospital_name"));
				// This is the only place hospital_id is set, and mapinid sends it for kind 1.
				hospital_id = data.getStringExtra("hospital_id");

			}
			break;
		case 103:
			if (spinner3_fragment_notification3 != null) {

				spinner3_fragment_notification3.setText(data
						.getStringExtra("medical_name"));
				// Copied from the view so that it matches exactly the text shown.
				medicinename = spinner3_fragment_notification3.getText()
						.toString();
			}
		// Case 103 has no break, so a medicine result also runs this branch. In kind 3 both
		// examination fields are null, so the condition below is false and nothing more happens.
		case 104:
			if(spinner3_fragment_notification1!=null||spinner4_fragment_notification1!=null)
			{
				// Data can be null when the launched activity returns no intent, and the id extra
				// decides which of the two examination fields gets the item.
				if (data != null && data.getStringExtra("id") != null) {
					if (data.getStringExtra("id").equals("1")) {
						spinner3_fragment_notification1.setText(data
								.getStringExtra("jiancha"));
						studyproject = spinner3_fragment_notification1
								.getText().toString();
	
					}
	
					if (data.getStringExtra("id").equals("2")) {
						spinner4_fragment_notification1.setText(data
								.getStringExtra("jiancha"));

					}

				}
			}
			break;
		default:
			break;
		}
	
		// Passed on after handling so the base Fragment still sees the result.
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
