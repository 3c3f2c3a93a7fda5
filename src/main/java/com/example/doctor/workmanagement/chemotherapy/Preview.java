/*
 * Previews a chemotherapy plan passed in through intent extras, computes each medicine's final
 * dose and saves the plan to local storage. onCreate binds the views, reads the extras with
 * initData, creates the handler, then calls getListView. getListView fills in per-row doses
 * through formatDosage, builds the JSON fragments with formatList, and posts message 2, which
 * installs the adapter and resizes the list. Tapping a row opens an editor whose result is written
 * back in onActivityResult, after which the same rebuild-and-post path runs. Saving stores a
 * Chemotherapy entity, replaces overlapping timeline entries for this patient, adds a new timeline
 * entry and queue records, then leaves the screen.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.doctor.AppClient;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.localization.dao.impl.ChemotherapyDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.example.doctor.workmanagement.ui.util.TongYongRemark;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Preview extends BaseActivity{
	
	/**
	 * Shows one row per medicine; its height is set by hand in handler message 3 rather than by
	 * scrolling.
	 */
	private ListView lv_chemoterapy;
	private TextView title_left,title_right;
	private TextView tv_one,tv_two,tv_three,tv_four,tv_five,tv_six,tv_seven;
	private LinearLayout ll_three,ll_four,ll_five,ll_six,ll_two,
	ll_one,ll_save,ll_seven,ll_seven_lines_one,ll_seven_lines_two;
	ScreenInfo screenInfo;
	private PreviewChemotherapysAdapter adapter;
	private WorkManagementDaoImpl managementDaoImpl;
	/**
	 * medicine is the list from the "chemotherapys" extra and is changed in place; maps1 is the
	 * list the adapter currently shows, and after getListView or an edit it is the same object as
	 * medicine.
	 */
	private List<Map<String,Object>> maps,medicine,maps1,maps2;
	private Handler handler;
	private DatePickerDialog datePickerDialog;
	private String patientId="";
	
	private String scheme_name="";
	private String start_time="";
	private String delivery_cycle="";
	private String cycle_number="";
	
	private String remark ;
	private Patient patient;
	private String surface_area="";
	private String creatinine_clearance_rate="";
	private String weightEnd;
	private String gender="";
	private WorkManagementDaoImpl daoImpl =  new WorkManagementDaoImpl();
	
	/**
	 * medicineString holds an array of arrays for the entity, and medicineBufferString holds the
	 * "chemitems" JSON member; both are set only by formatList and are read by AddChemotherapy.
	 */
	private String medicineString;
	private String medicineBufferString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		managementDaoImpl = new WorkManagementDaoImpl();
		View view = LayoutInflater.from(Preview.this).inflate( R.layout.work_management_preview, null);
		setContentView(view);
		ExperienceView.init_exe(view, this,AppClient.doctor_name,AppClient.PASSWORD,AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);
		screenInfo= new ScreenInfo(Preview.this );
		Bundle bundle =getIntent().getExtras();
		init();
		initData(bundle);
		// The handler must exist before getListView runs at the end of onCreate, because
		// getListView posts through it.
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// Opens a date picker set to today; the chosen date is written to tv_one by
					// dateSetListener.
					case 1:
						Calendar c = Calendar.getInstance();
						datePickerDialog = new DatePickerDialog(Preview.this, dateSetListener, c.get(Calendar.YEAR),
								c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
						if (datePickerDialog != null && datePickerDialog.isShowing())
						{
							datePickerDialog.dismiss();
						}
						datePickerDialog.show();
						break;
					// Message 3 is only queued here, so it runs after this case returns and after
					// maps1 has been assigned.
					case 2:
						maps1=(List<Map<String, Object>>) msg.obj;
						handler.sendEmptyMessage(3);
						adapter = new PreviewChemotherapysAdapter(Preview.this, maps1,true,creatinine_clearance_rate,surface_area,weightEnd);
						lv_chemoterapy.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;
					case 3:
						// size the list so that every row is shown without scrolling
						ViewGroup.LayoutParams menuParams = lv_chemoterapy.getLayoutParams();
						// Row height is taken as tv_one's height plus one pixel, e.g. 40 px and 5
						// rows gives 205 px.
						menuParams.height = (tv_one.getHeight()+1)*maps1.size();
						lv_chemoterapy.setLayoutParams(menuParams);
						break;
				}
			}
		};
				
		
		getListView();
		
		title_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		// In experience mode both save controls only call ExperienceView.init_isexpmode, so
		// nothing is stored.
		title_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				if (AppClient.isExcMode) {
					ExperienceView.init_isexpmode(Preview.this);
				} else {
					Preview.this.AddChemotherapy();
				}
			}
		});
		
		lv_chemoterapy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent2 = new Intent(Preview.this,
						TongYongRemark.class);
				// The row position is passed as "uid" and comes back in onActivityResult, where it
				// indexes medicine, so the list order must not change while the editor is open.
				String dosage = ""+maps1.get(position).get("dosageString");
				intent2.putExtra("uid",position+"");
				intent2.putExtra("tr", "保存");
				intent2.putExtra("tt", "修改剂量");
				intent2.putExtra("tl", "取消");
				intent2.putExtra("ced", dosage);
				intent2.putExtra("inputType", "number");
				intent2.putExtra("trm", "修改只可更改剂量部分");
				startActivityForResult(intent2, CodeUtil.request_code_remark);

			}
		});

	}
	
	/**
	 * Binds views and wires the save bar to the same save path as the title's right button.
	 */
	private void init()
	{
		
		title_left=(TextView)findViewById(R.id.work_management_preview_title_left);
		title_right=(TextView)findViewById(R.id.work_management_preview_title_right);
		tv_one=(TextView)findViewById(R.id.work_management_preview_tv_one);
		tv_three=(TextView)findViewById(R.id.work_management_preview_tv_three);
		tv_four=(TextView)findViewById(R.id.work_management_preview_tv_four);
		tv_five=(TextView)findViewById(R.id.work_management_preview_tv_five);
		tv_six=(TextView)findViewById(R.id.work_management_preview_tv_six);
		tv_seven=(TextView)findViewById(R.id.work_management_preview_tv_seven);
		
		ll_three=(LinearLayout)findViewById(R.id.work_management_preview_ll_three);
		ll_four=(LinearLayout)findViewById(R.id.work_management_preview_ll_four);
		ll_five=(LinearLayout)findViewById(R.id.work_management_preview_ll_five);
		ll_six=(LinearLayout)findViewById(R.id.work_management_preview_ll_six);
		
		lv_chemoterapy=(ListView)findViewById(R.id.work_management_preview_lv_content);
		
		ll_seven=(LinearLayout)findViewById(R.id.work_management_preview_ll_seven);
		ll_seven_lines_one=(LinearLayout)findViewById(R.id.work_management_preview_ll_seven_lines_one);
		ll_seven_lines_two=(LinearLayout)findViewById(R.id.work_management_preview_ll_seven_lines_two);
		
		ll_save=(LinearLayout)findViewById(R.id.unite_ll_save);
		ll_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (AppClient.isExcMode) {
					ExperienceView.init_isexpmode(Preview.this);
				} else {
					AddChemotherapy();
				}
			}
		});
	}
	
	/**
	 * The bundle must hold a "Patient" entry, because patient.getId() is called without a null
	 * check.
	 */
	private void initData(Bundle bundle){
		patient=(Patient) bundle.get("Patient");
		patientId=patient.getId()+"";
		scheme_name=bundle.getString("name");
		start_time=bundle.getString("time");
		delivery_cycle=bundle.getString("zhouqi");
		cycle_number=bundle.getString("day");
		surface_area=bundle.getString("surface");
		creatinine_clearance_rate=bundle.getString("clearance");
		medicine= (List<Map<String, Object>>) bundle.getSerializable("chemotherapys");
		weightEnd= bundle.getString("weight");
		gender=bundle.getString("gender");
		remark=bundle.getString("remark");
		tv_one.setText(scheme_name);
		tv_three.setText("给药周期　" + delivery_cycle+ "　(天)");
		tv_four.setText("疗程周期个数　" + cycle_number+ "　(个)");
		tv_five.setText("体表面积　" +surface_area+ "　(㎡)");
		tv_six.setText("肌酐清除率　" + creatinine_clearance_rate+ "　(ml/min)");
		tv_seven.setText(remark);
		
		// The remark row and its two divider lines are shown only for a non-empty remark.
		if(remark!=null && !"".equals(remark)){
			ll_seven.setVisibility(LinearLayout.VISIBLE);
			ll_seven_lines_one.setVisibility(LinearLayout.VISIBLE);
			ll_seven_lines_two.setVisibility(LinearLayout.VISIBLE);
		}else{
			ll_seven.setVisibility(LinearLayout.GONE);
			ll_seven_lines_one.setVisibility(LinearLayout.GONE);
			ll_seven_lines_two.setVisibility(LinearLayout.GONE);
		}
		
		
	}
	
	/**
	 * Assumes getListView or onActivityResult has already run formatList, because contentString
	 * depends on medicineBufferString.
	 */
	public void AddChemotherapy() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		// The chosen date is followed by the current time of day, so saved timeline entries carry
		// a full timestamp even though only a date was picked.
		String start_timeString = start_time +" "+ format.format( new Date());
		
		MobclickAgent.onEvent(this, UmengCustomEvent.chemotherapy_save);
		com.example.doctor.localization.entity.Chemotherapy chemotherapy = new com.example.doctor.localization.entity.Chemotherapy();
		chemotherapy.setPatient_id(patientId);
		chemotherapy.setScheme_name(scheme_name);
		chemotherapy.setStart_time(start_timeString);
		chemotherapy.setDelivery_cycle(delivery_cycle);
		chemotherapy.setCycle_number(cycle_number);
		chemotherapy.setSurface_area(surface_area);
		chemotherapy.setCreatinine_clearance_rate(creatinine_clearance_rate);
		chemotherapy.setMedicine(medicineString);
		chemotherapy.setRemark(remark);
		ChemotherapyDaoImpl.getInstance(getApplicationContext()).addChemotherapy(chemotherapy);
		
		// count and repeatcount go in unquoted, so they must be plain numbers. The object is
		// closed by medicineBufferString, which holds the "chemitems" array and is set only by
		// formatList.
		String firstString ="{\"name\":"+JSONObject.toJSONString(scheme_name+"")+",\"count\":"+cycle_number+",\"repeatcount\":"+delivery_cycle+",\"repeatunit\":"+"\"天\",\"remark\":"+JSONObject.toJSONString(remark+"")+",";
		// The brace added here closes the object that firstString opens, after the chemitems
		// array.
		String contentString = firstString+medicineBufferString+"}";
		List<TimeLine> timeLines = TimeLineDaoImpl.getInstance(getApplicationContext()).readAllTimeLine();
		for (int i = 0; i < timeLines.size(); i++) {
			TimeLine timeLine = timeLines.get(i);
			// Only this patient's earlier chemotherapy entries ("ZL"/"HL") are checked. Any whose
			// full span reaches the new start date is deleted before the new entry is added.
			if (timeLine.getFirst_level().equals("ZL") && timeLine.getSecond_level().equals("HL") && patientId.equals(timeLine.getPatient_id())) {
				JSONObject jObject = JSONObject.parseObject(timeLine.getContent());
				// repeatcount and count are read back from each saved entry's content, the same
				// JSON that firstString builds for new entries.
				boolean isDel=isDel(timeLine.getRecord_time(), jObject.getString("repeatcount"), jObject.getString("count"),start_timeString);
				if (isDel) {
					
					TimeLineDaoImpl.getInstance(getApplicationContext()).deleteByTimeLine(timeLine);
				}
			}
		}
		// The new entry is added only after the loop, so it is never checked against itself for
		// deletion.
		TimeLine timeLine = TimeLineDaoImpl.getInstance(getApplicationContext()).addTimeLine(start_timeString, "1", patientId, 
				"ZL", "HL", contentString, "","");
		// The new record id and start time are stored in AppClient statics, and the result code is
		// set before the activity closes.
		HealthRecordActivity.index_of_record_id=timeLine.getId()+"";
		QueueDaoImpl.getInstance(getApplicationContext()).addAllQueue(chemotherapy, "create_chemotherapy.json", timeLine.getId()+"");
		Toast.makeText(Preview.this, "保存成功", Toast.LENGTH_SHORT).show();
		setResult(CodeUtil.request_code_addwork_ok);
		AppClient.refreshTime=start_timeString;
		onBackPressed();
	
	

		
	}
	// true when the existing plan's whole span reaches the new start date
	private boolean isDel(String recordTime,String repeatCount,String count,String newRTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long startTime=sdf.parse(recordTime).getTime();
			long repeat= Long.parseLong(repeatCount);
			long countInt = Long.parseLong(count);
			// 24*60*60*1000 fits in an int, and multiplying by the long repeat makes the product a
			// long, so long plans do not overflow.
			long jisuan= 24*60*60*1000*repeat*countInt;
			long sTime = startTime+jisuan;
			long endTime = sdf.parse(newRTime).getTime();
			if (sTime>=endTime) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return false;
		
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// The month is zero-based in the callback, hence the +1; the day and month are not
			// zero-padded.
			StringBuilder date = new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth);
			tv_one.setText(date.toString());

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CodeUtil.request_code_remark) {
			String id = data.getStringExtra("uid");
			// The editor returns "-1" as uid when nothing should change.
			if(!"-1".equals(id)){
				int uid = Integer.parseInt(id);
				String dosage = data.getStringExtra("name");
				medicine.get(uid).put("dosageString", dosage);
				// Rebuilds both JSON strings from the edited list so a later save stores the new
				// dose.
				formatList(medicine);
				Message message = handler.obtainMessage();
				message.obj = medicine;
				message.what = 2;
				handler.sendMessage(message);
				
			}
		}
	}

	/**
	 * The query runs on a worker thread and the rows are handed back to the UI thread as message
	 * 2.
	 */
	public void getChemotherapy(final String dpString){

		new Thread() {
			public void run() {
				String planname="";
				String diseasenamem ="";
				// "plan_disease" splits into plan and disease, e.g. "A_B" gives plan "A" and
				// disease "B"; with no underscore after index 0, the whole string is the disease
				// and the plan stays empty.
				if ( dpString.indexOf("_")>0)
				{
					planname = dpString.split("_")[0];
					diseasenamem = dpString.split("_")[1];
				}
				else
				{
					diseasenamem = dpString;
				}
				maps =  managementDaoImpl.getChemotherapy(diseasenamem,planname);
				Message message = handler.obtainMessage();
				message.obj = maps;
				message.what = 2;
				handler.sendMessage(message);
			};
		}.start();
	
	}
	
	
	/**
	 * Returns a pair of final dose and unit. Any branch whose inputs are missing falls through to
	 * returning the dose and unit unchanged.
	 */
	public String[] formatDosage(String weight, String creatinine_clearance_rate,  String surface_area, String dosage,
			String dosageunit,String auc,String gender) {
		try {
			DecimalFormat df = new DecimalFormat("#.###");
			// Fixed units are returned as given.
			if ("mg".equals(dosageunit)||"U".equals(dosageunit) || "万U".equals(dosageunit)) {
				return new String[] { dosage + "", dosageunit + "" };
			} else if ("mg/ml/min".equals(dosageunit)&&(creatinine_clearance_rate!=null&&!creatinine_clearance_rate.equals(""))) {
				double au= Double.parseDouble(dosage);
				double c= Double.parseDouble(creatinine_clearance_rate);
				// The dose is (25 + clearance) × value, e.g. clearance 60 and value 5 give 425 mg.
				return new String[] { df.format((25.0 + c) * au) + "", "mg" };
			} else if ("mg/㎡".equals(dosageunit)&&(surface_area!=null&&!surface_area.equals(""))&&dosage!=null&&!dosage.equals("")) {
				double surface_areaInt= Double.parseDouble(surface_area);
				double dosageInt= Double.parseDouble(dosage);
				String dosageString;
				// For example, area 1.7 and dose 75 give 127.5 mg; when gender equals "儿童", the
				// result is divided by 1.73, giving 73.699 under "#.###".
				if("儿童".equals(gender)){
					dosageString=df.format((surface_areaInt * (dosageInt))/1.73) + "";				
				}else{
					dosageString= (df.format((surface_areaInt * (dosageInt)))) + "";
				}
				return new String[] { dosageString, "mg" };
			} else if ("U/㎡".equals(dosageunit)&&(surface_area!=null&&!surface_area.equals(""))&&dosage!=null&&!dosage.equals("")) {
				double surface_areaInt= Double.parseDouble(surface_area);
				double dosageInt= Double.parseDouble(dosage);
				String dosageString;
				if("儿童".equals(gender)){
					dosageString=df.format((surface_areaInt * (dosageInt))/1.73)  + "";				
				}else{
					dosageString=df.format((surface_areaInt * (dosageInt)))  + "";
				}
				return new String[] { dosageString, "U" };
			} else if ("万U/㎡".equals(dosageunit)&&(surface_area!=null&&!surface_area.equals(""))&&dosage!=null&&!dosage.equals("")) {
				double surface_areaInt= Double.parseDouble(surface_area);
				double dosageInt= Double.parseDouble(dosage);
				String dosageString;
				if("儿童".equals(gender)){
					dosageString=df.format((surface_areaInt * (dosageInt))/1.73)  + "";				
				}else{
					dosageString=df.format((surface_areaInt * (dosageInt)))  + "";
				}
				return new String[] { dosageString, "万U" };
			} else if ("mg/kg".equals(dosageunit)&&(weight!=null&&!weight.equals(""))) {
				double weightInt=Double.parseDouble(weight);
				// A weight of zero keeps the per-kg dose and unit instead of computing 0 mg.
				if (weightInt==0) {
					return new String[] { dosage + "", dosageunit+"" };
				}else {
					double dosageInt= Double.parseDouble(dosage);
					return new String[] { df.format((weightInt * (dosageInt))) + "", "mg" };
				}
			} else {
				return new String[] { dosage + "", dosageunit+"" };
			}
		} catch (NumberFormatException e) {
			return new String[] { dosage + "", dosageunit+"" };
		}

	}
	
	/**
	 * Builds two parallel forms of the same rows. The first is an array of [name, dose+unit, time,
	 * final dose] arrays. The second is a "chemitems" array of objects with name, dosage,
	 * delivery_time and dosage_final. Only the name is escaped with toJSONString; the other fields
	 * are put inside quotes as they are.
	 */
	public void formatList(List< Map<String,Object>> maps1){
		StringBuffer bufferStringBuffer= new StringBuffer();
		bufferStringBuffer.append("\"chemitems\":[");
		StringBuffer buffer1= new StringBuffer();
		buffer1.append("[");
		for (int i = 0; i < maps1.size(); i++)
		{
			buffer1.append("[");
			Map<String, Object> map = maps1.get(i);
			String medichinenamech = getString(map.get("medichinenamech"));
			String dosage = getString(map.get("dosage"));
			String deliverytime = getString(map.get("deliverytime"));
			String dosageunit = getString(map.get("dosageunit"));
			String dosageString = getString(map.get("dosageString"));
			String dosageunitString = getString(map.get("dosageunitString"));
			buffer1.append(JSONObject.toJSONString(medichinenamech)+",");
			buffer1.append("\""+dosage+dosageunit+"\",");
			buffer1.append("\""+deliverytime+"\",");
			buffer1.append("\""+dosageString+dosageunitString+"\"");
			buffer1.append("],");
			
			bufferStringBuffer.append("{\"name\":"+JSONObject.toJSONString(medichinenamech)+",\"dosage\":\""+dosage+dosageunit+"\",\"delivery_time\":\""+deliverytime+"\",\"dosage_final\":\""+dosageString+dosageunitString+"\"},");
		}
		// drop the trailing comma
		String string_buffer = bufferStringBuffer.toString();
		// An empty list leaves no comma to strip, giving "[]" and "\"chemitems\":[]".
		if (maps1.size()>0) {
			string_buffer= string_buffer.substring(0, string_buffer.length()-1);
		}
		String bufferString = buffer1.toString();
		if (maps1.size()>0) {
			bufferString=bufferString.substring(0,bufferString.length()-1);
		}

		medicineString = bufferString+"]";
		medicineBufferString=string_buffer+"]";
	}
	
	/**
	 * Turns the string "null" into empty text; a Java null becomes the text "null" through
	 * concatenation.
	 */
	public String getString(Object object){
		String str="";
		str= !("null".equals(object )) ? object +"" : "";
		return str;
	}
	
	/**
	 * Each medicine map gets dosageString and dosageunitString added in place; formatList reads
	 * these keys.
	 */
	public void getListView(){
		// Extras without a "chemotherapys" list leave the list empty and leave both JSON strings
		// unset.
		if (medicine != null )
		{

			for (int i = 0; i < medicine.size(); i++)
			{
				Map<String, Object> map = medicine.get(i);
				String dosage = getString(map.get("dosage"));
				String dosageunit = getString(map.get("dosageunit"));
				String auc = "";
				String medichinenamech = getString(map.get("medichinenamech"));
				// For rows whose name contains either marker, the base dosage is also passed as
				// auc.
				if (medichinenamech.indexOf("卡铂")!=-1||medichinenamech.indexOf("Carboplatin")!=-1) {
					auc = dosage;
				}
					
					
				
				// The clearance and surface values are passed through getString, so a "null" extra
				// becomes empty and that unit's branch in formatDosage is skipped.
				String[] dosageandunitString = formatDosage(weightEnd, getString(creatinine_clearance_rate), getString(surface_area), dosage, dosageunit, auc, gender);
				map.put("dosageString", dosageandunitString[0]);
				map.put("dosageunitString", dosageandunitString[1]);

			}
			formatList(medicine);
			Message message = handler.obtainMessage();
			message.obj = medicine;
			message.what = 2;
			handler.sendMessage(message);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onBackPressed() {
		// Starts QueueManager.getAllQueue on a separate thread before the activity closes, so the
		// call runs after both saving and cancelling.
		new Thread() {
			public void run() {
				QueueManager.getInstance(getApplicationContext()).getAllQueue();
			};
		}.start();
	
		super.onBackPressed();
}
}
