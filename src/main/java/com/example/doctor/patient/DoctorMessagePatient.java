/*
 * Lets a doctor send one text message to several selected patients at once. Patients are chosen in
 * WorkManagementPatientSelect1, which is handed the current selection map. The chosen patients
 * come back through a broadcast with the action registered in onCreate, whose receiver stores the
 * map and posts message 0 to the handler. The handler rebuilds the comma-joined id and name
 * strings and the "患者:" label. The send button checks that patients and text are present, then
 * either shows the experience-mode prompt or posts the ids and text to the mass-texting endpoint.
 */
package com.example.doctor.patient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.listviewpys.WorkManagementPatientSelect1;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.exit.SysApplication;
import com.litesuits.android.log.Log;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorMessagePatient extends BaseActivity {
	private Context context;
	private Handler handler;
	private LinearLayout linear_onclick_add_patient;
	/**
	 * Holds the selected patients keyed by a Long id. Each broadcast replaces the whole map, and
	 * the map is passed to the selection screen so it can show the current picks.
	 */
	private HashMap<Long, PatientMessageBoolean> patient_is_message_map=new HashMap<Long, PatientMessageBoolean>();
	/**
	 * Holds the comma-joined ids sent as patient_ids; an empty string means nothing has been
	 * chosen, which blocks sending.
	 */
	private String patient_id_list="";
	private ImageView img_text_patient_number_background_add;
	private TextView tv_doctor_patient_number;
	/**
	 * 将病人名字写成易于观看的格式
	 */
	private String patient_name_list="";
	/**
	 * patient_name拼写为输入框中患者：的格式；
	 */
	private String patient_name="";
	
	private EditText edt_doctor_message;
	private TextView doctor_message_patient_title_fasong;
	private TextView DoctorMessagePatient_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set to the activity itself and is used for inflating, toasts, intents and the
		// HTTP dialog listener.
		if(context==null)
		{
			context=this;
		}
		View RootView=LayoutInflater.from(context).inflate(R.layout.activity_doctor_message_patient, null, false);
		setContentView(RootView);
		ExperienceView.init_exe(RootView,context,AppClient.doctor_name,AppClient.PASSWORD,AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);

		IntentFilter filter = new IntentFilter();
        filter.addAction(
				"cn.etzmico.broadcastreceiverregister.DoctorMessagePatient");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);
        // The handler is created on the main thread in onCreate, so the label updates in case 0
        // run there.
        handler=new Handler()
        {
        	@Override
        	public void handleMessage(Message msg) {
        		switch(msg.what)
        		{
        		case 0:
        			init_patient_info_message();
        			// patient_name is non-empty whenever at least one patient is selected, because
        			// each entry appends "name; ". In that case the add icon is hidden; otherwise
        			// it is shown.
        			if(patient_name.length()>0)
        			{
        				img_text_patient_number_background_add.setVisibility(View.GONE);
        				
        			}else
        			{
        				img_text_patient_number_background_add.setVisibility(View.VISIBLE);
        			}
        			
        			SpannableStringBuilder style=new SpannableStringBuilder("患者:"+patient_name);
        			// The span covers indices 0 to 3, which are exactly the three characters of
        			// the "患者:" prefix.
        			style.setSpan(new ForegroundColorSpan(R.color.message_patient_size_color), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        			tv_doctor_patient_number.setText(style);
        			break;
        		
        		}
        		super.handleMessage(msg);
        	}
        	
        };
		initView();
	}

	public void initView()
	{
		linear_onclick_add_patient=(LinearLayout)findViewById(R.id.linear_onclick_add_patient);
		linear_onclick_add_patient.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				//选择患者
				
				Intent intent=new Intent(context,WorkManagementPatientSelect1.class);
				intent.putExtra("title", "发送消息");
				if(patient_is_message_map!=null)
				{
					intent.putExtra("message_patient", patient_is_message_map);
				}
				startActivity(intent);
				
			}
			
		});
		img_text_patient_number_background_add=(ImageView)findViewById(R.id.img_text_patient_number_background_add);
		DoctorMessagePatient_back=(TextView)findViewById(R.id.doctor_message_patient_back);
		DoctorMessagePatient_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
			
		});
		doctor_message_patient_title_fasong=(TextView)findViewById(R.id.doctor_message_patient_title_fasong);
		doctor_message_patient_title_fasong.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				// http请求发送消息
				if(patient_id_list.length()<=0)
				{
					showToast("请先去选择患者");
				}else
				{
					if(edt_doctor_message.getText().toString().trim()==null|edt_doctor_message.getText().toString().trim().equals(""))
					{
						showToast("请填写你要发送的消息");
					}else
					{
						if (AppClient.isExcMode){
							ExperienceView.init_isexpmode(context);
						}else{
							http_post_message();
						}
						
					}
				}
			}

			
		});
		tv_doctor_patient_number=(TextView)findViewById(R.id.tv_doctor_patient_number);
		SpannableStringBuilder style=new SpannableStringBuilder("患者:");
		style.setSpan(new ForegroundColorSpan(R.color.message_patient_size_color), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_doctor_patient_number.setText(style);
		edt_doctor_message=(EditText)findViewById(R.id.edt_doctor_message);
	}
	public void init_patient_info_message()
	{
		//拼接所选病人的ID和名字
		patient_id_list="";
		patient_name_list="";
		patient_name="";
		int i=0;
		for(Long iterable_element:patient_is_message_map.keySet())
		{
			PatientMessageBoolean pt=patient_is_message_map.get(iterable_element);
			// The first entry is written without a leading comma, e.g. ids 3 and 7 give "3,7" and
			// names "A,B", while patient_name becomes "A; B; ". The order follows the HashMap key
			// iteration.
			if(i==0)
			{
				patient_id_list+=pt.getPatient_id();
				patient_name_list+=pt.getPatient_name();
			}else
			{
				patient_id_list+=","+pt.getPatient_id();
				patient_name_list+=","+pt.getPatient_name();
			}
			
			patient_name+=pt.getPatient_name()+"; ";
			i++;
		}
	}
	//向所选病人群发消息
	public void http_post_message()
	{
		String url_string=AppClient.http_base + "doctors/mass_texting.json" + "?remember_token=" + AppClient.remember_token;
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("patient_ids", patient_id_list);
		params.put("text", edt_doctor_message.getText().toString().trim());
		// The response is parsed as JSON, and its success flag decides the outcome.
		HttpUtil.post(context,url_string, params, new DialogTextListener(context){

			@Override
			public void onSuccess(String responseString) {
				Log.e("TAG",responseString.toString());
				try {
					JSONObject json=new JSONObject(responseString);
					// On success the activity finishes. On failure the server's "data" text is
					// shown if present, otherwise a generic failure toast. A response that is not
					// JSON is only printed.
					if(json.optBoolean("success",false))
					{
						showToast("发送成功");
						finish();
					}else
					{
						if(json.isNull("data"))
						{
							showToast("发送失败");
						}else
						{
							showToast(json.optString("data"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        	// The extra replaces the whole selection map rather than merging into it, and message
        	// 0 then makes the handler rebuild the ids, names and label.
        	patient_is_message_map = (HashMap<Long, PatientMessageBoolean>) intent.getSerializableExtra("message_patient");
        	Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
        }
    };

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, so the receiver is released when the
		// activity is destroyed.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}
	
	}
