/*
 * Binds a list of TimeLine health-record entries to ListView rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView resets the shared widgets and formats the record
 * date. It then picks a layout from the entry's levels (chemotherapy HL, medical record BL,
 * follow-up SF, appointment YY or contact JLLX) and reads the details from the entry's JSON
 * content. The delete icon asks for confirmation and then calls delete_health, which removes the
 * entry from the local TimeLine store, adjusts the upload queue by network state and by whether
 * the entry is local-only, and broadcasts the row position. Medical-record photos load through
 * ImageLoader and open full size via imageBrower.
 */
package com.example.doctor.healthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrolor.to.enlarge.image.SpaceImageDetailActivity;
import com.example.doctor.AppClient;
import com.example.doctor.electronichealthrecord.RoundCornerImageView;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Queue;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.util.NetWorkUtils;
import com.example.doctor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.doctor.ui.AlertDialotgDao;
import com.jaldeno.doctor.R;
import com.bridenix.dao.ListFormatDao;
import com.bridenix.dao.impl.ListFormatDaoImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Prefix put before every non-empty remark shown in a row.
	 */
	private String beizhu="[备注]";
	/**
	 * Set by each delete click: health_id holds the entry's id as text and h_id the row position.
	 * delete_health puts h_id in its broadcast, so h_id reflects the last delete icon tapped.
	 */
	private  String health_id="";
	private int h_id=0;
	private AlertDialog alertDialog = null;
	private List<String> is_delete = new ArrayList<String>();//删除时间记录
	/**
	 * Intent extra keys that imageBrower uses for the photo URL and the row index it passes to
	 * SpaceImageDetailActivity.
	 */
	public static final String EXTRA_IMAGE_URLS = "url";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	/**
	 * Row icons indexed as getView uses them: 0 follow-up, 1 appointment, 2 chemotherapy, 3
	 * medical record, 4 contact.
	 */
	private int img_id[]={R.drawable.health_follow_record_background,R.drawable.health_subscribe_record_background,
			R.drawable.health_chemotherapy_record_background,
			R.drawable.health_medical_record_background,R.drawable.health_contact_record_background
	};
	/**
	 * Static, so all adapters share one instance; each constructor replaces it, and mchemformat
	 * needs a constructor to have run first.
	 */
	static ListFormatDao listFormatDao;
	/**
	 * The constructor stores the caller's list reference, so later changes to that list appear
	 * once the ListView redraws.
	 */
	private ArrayList<TimeLine> ele_list=new ArrayList<TimeLine>();
	NetWorkUtils uitls = new NetWorkUtils();//判断有无网络的工具类
	public HealthRecordListAdapter(Context context, ArrayList<TimeLine> ele_list){
		this.context = context;
		this.ele_list =ele_list;
		inflater = LayoutInflater.from(context);
		listFormatDao = new ListFormatDaoImpl();
		is_delete.add("删除");
	}
		
	@Override
	public int getCount() {
		return ele_list.size();
	}

	@Override
	public Object getItem(int position) {
		return ele_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder; 
		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the ViewHolder stored as its tag.
		if(convertView == null ){
			holder =  new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_health_record_item,null);
			
			holder.linear_listView_health_record_item_line_white = (LinearLayout) convertView.findViewById(R.id.linear_listView_health_record_item_line_white);
			holder.linear_listView_health_record_item_marTop = (LinearLayout) convertView.findViewById(R.id.linear_listView_health_record_item_marTop);
			holder.tv_medical_recode_title=(TextView) convertView.findViewById(R.id.tv_medical_recode_title);
			holder.tv_medical_new_time=(TextView) convertView.findViewById(R.id.tv_medical_new_time);
			holder.linear_layout_medical=(LinearLayout) convertView.findViewById(R.id.linear_layout_medical);//病历
			holder.liner_layout_chemotherapy=(LinearLayout) convertView.findViewById(R.id.liner_layout_chemotherapy);//化疗
			holder.linear_medicate =(LinearLayout) convertView.findViewById(R.id.linear_medicate);
			holder.tv_chemotherapy_name =(TextView)convertView.findViewById(R.id.tv_chemotherapy_name);
			holder.tv_chemotherapy_remark=(TextView) convertView.findViewById(R.id.tv_chemotherapy_remark);
			holder.tv_Treatment_cycle_number=(TextView) convertView.findViewById(R.id.tv_Treatment_cycle_number);
			holder.tv_Treatment_cycle =(TextView) convertView.findViewById(R.id.tv_Treatment_cycle);
			holder.tv_Drug_delivery_cycle_number =(TextView)convertView.findViewById(R.id.tv_Drug_delivery_cycle_number);
			holder.tv_Drug_delivery_cycle =(TextView) convertView.findViewById(R.id.tv_Drug_delivery_cycle);
			holder.img_medical_phosts =(RoundCornerImageView) convertView.findViewById(R.id.img_medical_phosts);//病例图片
			holder.img_patient_photos=(ImageView) convertView.findViewById(R.id.img_patient_photos);		
			holder.tv_medical_recode_model_state=(TextView) convertView.findViewById(R.id.tv_medical_recode_model_state);
			holder.line_layout_img_delete=(LinearLayout)convertView.findViewById(R.id.line_layout_img_delete);
			holder.linear_layout_follow_up_time=(LinearLayout)convertView.findViewById(R.id.linear_layout_follow_up_time);
			holder.linear_layout_remark_delete=(LinearLayout)convertView.findViewById(R.id.linear_layout_remark_delete);
			holder.linear_layout_title_name=(LinearLayout)convertView.findViewById(R.id.linear_layout_title_name);
			holder.img_delete_time_line=(ImageView) convertView.findViewById(R.id.img_delete_time_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag(); 
		}
		// The listener is set again on every bind, so a recycled row deletes the entry at its
		// current position, not the one it first showed.
		holder.img_delete_time_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final TimeLine line=ele_list.get(position);
				health_id=line.getId()+"";
				// Kept in fields rather than passed along, because delete_health reads h_id when
				// it builds its broadcast.
				h_id=position;
				Dialog.showSelectDialog(context, "重要提示", "你确定要删除吗？", new Dialog.DialogClickListener() {
					
					@Override
					public void confirm() {
						// In experience mode nothing is deleted; ExperienceView.init_isexpmode is
						// called instead.
						if(AppClient.isExcMode){
							ExperienceView.init_isexpmode(context);
						}else{
							delete_health(line);
						}
					}
					
					@Override
					public void cancel() {
					
					}
				}, "取消", "删除");
				
			}
		});
		// The first row gets 20dp of top padding and the white line. The last row gets 50 raw
		// pixels of bottom padding, not converted by dip2px. Other rows get no padding, and with a
		// single entry only the first-row case applies.
		if(position==0){
			holder.linear_listView_health_record_item_marTop.setPadding(0, AppClient.dip2px(context,20), 0, 0);
			holder.linear_listView_health_record_item_line_white.setVisibility(View.VISIBLE);
			
		}else if(position==ele_list.size()-1){	
			holder.linear_listView_health_record_item_marTop.setPadding(0, 0, 0, 50);
			holder.linear_listView_health_record_item_line_white.setVisibility(View.GONE);
		} else {
			holder.linear_listView_health_record_item_marTop.setPadding(0, 0, 0, 0);	
			holder.linear_listView_health_record_item_line_white.setVisibility(View.GONE);
		}
		// A recycled row still carries the state of the entry it showed before, so the shared
		// widgets are reset here before the per-kind branches set what they need.
		holder.linear_layout_remark_delete.setVisibility(View.VISIBLE);
		holder.tv_medical_recode_model_state.setVisibility(View.GONE);
		holder.tv_medical_recode_model_state.setBackgroundResource(0);
		holder.img_medical_phosts.setVisibility(View.GONE);
		holder.linear_layout_follow_up_time.setVisibility(View.GONE);//时间隐藏
		Log.e("TAG", "time_line"+ele_list.toString());
		final TimeLine timeLine=ele_list.get(position);
		String recode_time=timeLine.getRecord_time();
		// Dashes become slashes and the result is cut to ten characters. For example, a
		// record_time of the form yyyy-MM-dd HH:mm splits into yyyy, MM and dd HH:mm, joins to
		// yyyy/MM/dd HH:mm, and shows as yyyy/MM/dd.
		String parts[]=recode_time.split("-");
		String  time=" ";
		if(!StringUtils.isBlank(parts.toString())){
			if(parts.length>0){
				time=parts[0];
			}
			if(parts.length>1){
				time=time+"/"+parts[1];
			}
			if(parts.length>2){
				time=time+"/"+parts[2];
			}
		}
		holder.tv_medical_new_time.setText(time.substring(0, 10));
		// Cleared here because every branch may write its remark into this view.
		holder.tv_chemotherapy_remark.setText("");
		// Chemotherapy is chosen by second_level and tested before first_level, so an HL entry
		// never reaches the other kinds.
		if(timeLine.getSecond_level().equals("HL")){//化疗
			
			holder.linear_layout_medical.setVisibility(View.GONE);
			holder.liner_layout_chemotherapy.setVisibility(View.VISIBLE);
			holder.img_patient_photos.setImageResource(img_id[2]);
			holder.tv_medical_recode_title.setText("化疗");		
			// Drug rows are appended below on each bind, so the children left by a recycled row
			// are removed first.
			holder.linear_medicate.removeAllViews();
			String name="",count="",remark="";
			String repeatcount="",repeatunit="";
			try {
				// If content is not valid JSON, the variables keep whatever was read so far, empty
				// by default, and the fields below are filled with those values.
				JSONObject JsonObject=new JSONObject(timeLine.getContent());
				if(!JsonObject.isNull("name")){
					name =JsonObject.optString("name");
				}
				if(!JsonObject.isNull("count")){
					count=JsonObject.optString("count");
				}
				if(!JsonObject.isNull("remark")){
					remark =JsonObject.optString("remark");
				}
				// State 0 shows unfinished and state 2 shows stopped. State 1 shows in progress
				// only while now is before end_time's date; otherwise the label stays hidden from
				// the reset above.
				if(timeLine.getState().equals("0")){
					holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);
					holder.tv_medical_recode_model_state.setText("未完成");	
				}else if(timeLine.getState().equals("1")){
					// Only the yyyy-MM-dd part of end_time is parsed. If parsing fails, data keeps
					// the moment it was created, the later new Date() is not before it, and so the
					// label stays hidden.
					String datetime=timeLine.getEnd_time().substring(0,10);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date data=new Date();					
					try {
						data=sdf.parse(datetime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					new Date().after(data);
					boolean inProgress=new Date().before(data);
					if(inProgress){
						holder.tv_medical_recode_model_state.setText("进行中");
						holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);
						holder.tv_medical_recode_model_state.setBackgroundResource(R.drawable.elec_shap);
					}
				}else if(timeLine.getState().equals("2")){
					holder.tv_medical_recode_model_state.setText("中止");	
					holder.tv_medical_recode_model_state.setBackgroundResource(R.drawable.elec_shaps);
					holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);
				}
						
				// optString returns an empty string for a missing key, so the period text below is
				// the two values joined, e.g. 3 and w show as 3w.
				repeatcount=JsonObject.optString("repeatcount");
				repeatunit=JsonObject.optString("repeatunit");

				JSONArray array=null;
				
				// The value is read as a string and parsed again, which works whether chemitems
				// holds a nested array or an array written as JSON text.
				if(!JsonObject.isNull("chemitems")){
					array=new JSONArray(JsonObject.optString("chemitems"));
				}
				if(array!=null&&array.length()>0){
					for(int i=0;i<array.length();i++){
						// Each drug gets one child row holding its name, its final dosage and its
						// delivery days as formatted by mchemformat; a missing key leaves that
						// text empty.
						String zyname = "",dosage="",deliverytime = "";//每种药各自的值
						View child = inflater.inflate(R.layout.listview_chemotherapy_course_of_treatment, null,false);
						TextView tv_Drug_NameS_chemotherapy=(TextView) child.findViewById(R.id.tv_Drug_NameS_chemotherapy);
						TextView  tv_dosage_chemotherapy=(TextView) child.findViewById(R.id.tv_dosage_chemotherapy);
						TextView tv_drug_administration_time=(TextView) child.findViewById(R.id.tv_drug_administration_time);
						JSONObject jsonobject=array.optJSONObject(i);
						if(!jsonobject.isNull("name")){
							zyname=jsonobject.optString("name");
						}
						if(!jsonobject.isNull("dosage_final")){
							dosage=jsonobject.optString("dosage_final");
						}
						if(!jsonobject.isNull("delivery_time")){
							String str=jsonobject.optString("delivery_time");
					            	 if(i<=array.length()-1){
					            		 String time_zy = mchemformat(str);
					            		 deliverytime=time_zy;
					            	 }	
						}
						tv_Drug_NameS_chemotherapy.setText(zyname);
						tv_dosage_chemotherapy.setText(dosage);
						tv_drug_administration_time.setText(deliverytime);
						// Index i keeps the drug rows in array order.
						holder.linear_medicate.addView(child, i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			holder.tv_Drug_delivery_cycle_number.setText(repeatcount+repeatunit);
			
			if(count!=null&&!"".equals(count)){
				holder.tv_Treatment_cycle_number.setText(count);
			}else{
				holder.tv_Treatment_cycle_number.setText("");
			}
			if(name!=null&&!"".equals(name)){
				holder.tv_chemotherapy_name.setText(name);
			}else{
				holder.tv_chemotherapy_name.setText("");
			}			
			// A non-empty remark is shown after the prefix; otherwise the remark view is hidden.
			if(remark!=null&&!"".equals(remark)){
				holder.tv_chemotherapy_remark.setText(beizhu+remark);
				holder.tv_chemotherapy_remark.setVisibility(View.VISIBLE);
			}else{
				holder.tv_chemotherapy_remark.setVisibility(View.GONE);
			}
		}else{
			holder.liner_layout_chemotherapy.setVisibility(View.GONE);
			// Medical record: shows the remark and, when photo_path is set, a photo thumbnail. If
			// first_level matches none of BL, SF, YY or JLLX, the row keeps only the resets made
			// above.
			if(timeLine.getFirst_level().equals("BL")){//病历
				holder.linear_layout_medical.setVisibility(View.VISIBLE);	
				holder.linear_layout_remark_delete.setVisibility(View.VISIBLE);	
				holder.linear_layout_follow_up_time.setVisibility(View.GONE);
				holder.img_patient_photos.setImageResource(img_id[3]);//设置病例图标
				holder.tv_medical_recode_model_state.setVisibility(View.GONE);
				holder.tv_chemotherapy_remark.setVisibility(View.VISIBLE);		
				holder.tv_medical_recode_title.setText("病历");
				String remark = "";				
				try {
					JSONObject JsonObject=new JSONObject(timeLine.getContent());
					if(!JsonObject.isNull("remark")){
						remark =JsonObject.optString("remark");
					}					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The literal text null counts as no remark here.
				if(remark!=null&&!"".equals(remark)&&!remark.equals("null")){
					holder.tv_chemotherapy_remark.setText(beizhu+remark);
					holder.tv_chemotherapy_remark.setVisibility(View.VISIBLE);
				}else{
					holder.tv_chemotherapy_remark.setVisibility(View.GONE);
				}			
				String pa_path = timeLine.getPhoto_path();
				
					final String urls;
					String url = pa_path;
					// 本地图片需加 file:// 前缀
					if(url != null && url.length() >= 9 && url.startsWith(Environment.getExternalStorageDirectory().toString())){
						url = "file://" + url;
					}
					// Appending an empty string turns a null path into the text null, so the tag
					// and equals calls below get a non-null value.
					urls = url + "";
					// The URL is stored as the view's tag; the display call and the click setup
					// compare against it to tie the image to this row.
					holder.img_medical_phosts.setTag(urls);
					ImageLoader.getInstance().displayImage(urls,(urls.equals(holder.img_medical_phosts.getTag().toString())? holder.img_medical_phosts:null));
					// The thumbnail and its click listener appear only for a real path; an empty
					// path or the text null hides the thumbnail.
					if(pa_path != null && !pa_path.equals("") && !pa_path.equals("null")){
						holder.img_medical_phosts.setVisibility(View.VISIBLE); // 设置图片可视
						if(urls.equals(holder.img_medical_phosts.getTag().toString())){
						final ViewHolder holder1=holder;
						
						holder.img_medical_phosts.setOnClickListener(new View.OnClickListener() {//图片监听获得数据显示大图
							@Override
							public void onClick(View v) {
								// The full-size viewer opens only once the thumbnail has a
								// drawable; until then a toast says the image has not finished
								// loading.
								if(holder1.img_medical_phosts.getDrawable() != null){
									imageBrower(position,urls,holder1.img_medical_phosts);
								}else{
									Toast.makeText(context, "图片未加载完成", Toast.LENGTH_SHORT).show();
								}
							}
						});
						
					}
				}else{
					holder.img_medical_phosts.setVisibility(View.GONE);   // 设置图片隐藏
				}
				
			}else if(timeLine.getFirst_level().equals("SF")){//随访病历
				holder.linear_layout_medical.setVisibility(View.VISIBLE);	
				holder.linear_layout_remark_delete.setVisibility(View.VISIBLE);	
				holder.linear_layout_follow_up_time.setVisibility(View.GONE);
				holder.tv_medical_recode_model_state.setVisibility(View.GONE);
				holder.tv_chemotherapy_remark.setVisibility(View.VISIBLE);	
				
				holder.tv_medical_recode_title.setText("随访");
				// Cleared because follow-up lines are appended on each bind.
				holder.linear_layout_follow_up_time.removeAllViews();//清空
				holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);		
				holder.img_medical_phosts.setVisibility(View.GONE);
				holder.img_patient_photos.setImageResource(img_id[0]);//设置随访图标
				holder.tv_medical_recode_title.setVisibility(View.VISIBLE);					
				holder.linear_layout_follow_up_time.setVisibility(View.VISIBLE);

				// Same state rules as chemotherapy, except that for state 1 the label is hidden
				// first and shown only while now is before end_time's date.
				if(timeLine.getState().equals("0")){
					holder.tv_medical_recode_model_state.setText("未完成");	
				}else if(timeLine.getState().equals("1")){
					holder.tv_medical_recode_model_state.setVisibility(View.GONE);
					
					String datetime=timeLine.getEnd_time().substring(0,10);
					String datetimes[]=datetime.split("-");
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date data=new Date();					
					try {
						data=sdf.parse(datetime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					new Date().after(data);
					boolean inProgress=new Date().before(data);
					if(inProgress){
						holder.tv_medical_recode_model_state.setText("进行中");
						holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);
						holder.tv_medical_recode_model_state.setBackgroundResource(R.drawable.elec_shap);
					}
				}else if(timeLine.getState().equals("2")){
					holder.tv_medical_recode_model_state.setText("中止");	
					holder.tv_medical_recode_model_state.setBackgroundResource(R.drawable.elec_shaps);
					holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);
					
				}
				String remark="";
				try {
					JSONObject JsonObject=new JSONObject(timeLine.getContent());
					JSONArray array =null;
					if(!JsonObject.isNull("interval")){
						array=JsonObject.getJSONArray("interval");
					}
					if(!JsonObject.isNull("remark")){
						remark =JsonObject.optString("remark");
					}
					// Each interval entry becomes a numbered line built from its first ten
					// characters, e.g. the second entry reads 第2次随访： followed by its date. An
					// entry shorter than ten characters still adds a row, left blank.
					if(array!=null&&array.length()>0&&!"".equals(array)){
						for(int i =0;i<array.length();i++){
							View child = inflater.inflate(R.layout.list_view_linear_layout_follow_up_time_text, null, false);
							TextView tv_list_follow_up_text_time=(TextView) child.findViewById(R.id.tv_list_follow_up_text_time);
						    String time_=array.optString(i)+"";
						    if(time_!=null&&!time_.equals("")&&!time_.equals("null")&&time_.length()>=10){
						    	String tv_time =time_.substring(0, 10);
						    	tv_time ="第"+(i+1)+"次随访："+tv_time;
						    	tv_list_follow_up_text_time.setText(tv_time);
						    }
						    holder.linear_layout_follow_up_time.addView(child, i);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}							
				if(remark!=null&&!"".equals(remark)&&!remark.equals("null")){
					holder.tv_chemotherapy_remark.setText(beizhu+remark);
					holder.tv_chemotherapy_remark.setVisibility(View.VISIBLE);
				}else{
					holder.tv_chemotherapy_remark.setVisibility(View.GONE);
				}
								
			}else if(timeLine.getFirst_level().equals("YY")){//预约
				
				// Appointment: shows the state label and the remark, without a photo or follow-up
				// lines.
				holder.tv_medical_recode_title.setText("预约");
				holder.img_patient_photos.setImageResource(img_id[1]);
				holder.tv_chemotherapy_remark.setVisibility(View.VISIBLE);
				
				holder.img_medical_phosts.setVisibility(View.GONE);
				holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);
				holder.tv_medical_recode_title.setVisibility(View.VISIBLE);
				// State handling matches the follow-up branch.
				if(timeLine.getState().equals("0")){
					holder.tv_medical_recode_model_state.setText("未完成");	
				}else if(timeLine.getState().equals("1")){
					holder.tv_medical_recode_model_state.setVisibility(View.GONE);
					String datetime=timeLine.getEnd_time().substring(0,10);
					String datetimes[]=datetime.split("-");
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date data=new Date();					
					try {
						data=sdf.parse(datetime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					new Date().after(data);
					boolean inProgress=new Date().before(data);
					if(inProgress){
						holder.tv_medical_recode_model_state.setText("进行中");
						holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);
						holder.tv_medical_recode_model_state.setBackgroundResource(R.drawable.elec_shap);
					}
				}else if(timeLine.getState().equals("2")){
					holder.tv_medical_recode_model_state.setText("中止");	
					holder.tv_medical_recode_model_state.setBackgroundResource(R.drawable.elec_shaps);
					holder.tv_medical_recode_model_state.setVisibility(View.VISIBLE);
				}
		      
				String remark="";
				try {
					JSONObject JsonObject=new JSONObject(timeLine.getContent());
					if(!JsonObject.isNull("remark")){
						remark =JsonObject.optString("remark");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
								
				if(remark!=null&&!"".equals(remark)&&!remark.equals("null")){
					holder.tv_chemotherapy_remark.setText(beizhu+remark);
					holder.tv_chemotherapy_remark.setVisibility(View.VISIBLE);
				}else{
					holder.tv_chemotherapy_remark.setVisibility(View.GONE);
				}
			}else if(timeLine.getFirst_level().equals("JLLX")){//联系
				// A contact entry shows only its icon and its raw content as the title. The
				// medical, follow-up, chemotherapy and remark containers are hidden.
				holder.linear_layout_medical.setVisibility(View.GONE);
				holder.linear_layout_follow_up_time.setVisibility(View.GONE);
				holder.liner_layout_chemotherapy.setVisibility(View.GONE);
				holder.linear_layout_remark_delete.setVisibility(View.GONE);	
				holder.tv_medical_recode_title.setVisibility(View.VISIBLE);
				holder.img_patient_photos.setImageResource(img_id[4]);
				holder.tv_medical_recode_title.setText(timeLine.getContent());
			}
		}	
		return convertView;
	}
	/**
     * 格式化化疗时间
     * @param string
     * @return
     */
    public String mchemformat(String string){
    	// Splits the comma-separated delivery days and trims each one, then lets listFormatDao
    	// format them with the arguments 1 and 113. A blank result gives an empty string;
    	// otherwise the text is wrapped as 第…天给药.
    	String s[] = string.split(",");
    	List<String> list = new ArrayList<String>();
    	for(int i = 0;i<s.length;i++){
    		list.add(s[i].trim());
    	}
    	String result = listFormatDao.format(list, 1, 113);
    	if(result.trim().equals("")){
    		return "";
    	}else{
    		return "第"+result+"天给药";
    	}
    }
	/**
	 * Delegates building a selection dialog to AlertDialotgDao and returns that dialog.
	 */
	public AlertDialog addViewtSelectItem(Context context, String title,String okName, List<String> submenuitem,
			AdapterView.OnItemClickListener itemClickListener,DialogInterface.OnClickListener okClickListener) {
		return new AlertDialotgDao().addViewtSelectItem(context, title, okName, submenuitem, itemClickListener, okClickListener);
	}	
	/**
	 * 删除时间轴
	 * @param timeLine
	 */
	public void delete_health(final TimeLine timeLine){
		// Online, an entry marked local is not deleted; a toast only asks the user to retry later.
		// Any other entry is removed locally and a destroy request is queued. Success is then
		// reported, the row position in h_id is broadcast, and a background thread runs the queue
		// through QueueManager.
		if(uitls.isNetworkConnected(context)){
			if( timeLine.getLocal()!=null
					&& ("local").equals(timeLine.getLocal())){
				Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
			}else{
				TimeLineDaoImpl.getInstance(context).deleteByTimeLine(timeLine);
				QueueDaoImpl.getInstance(context).addAllQueue(timeLine, "index_of_records/destroy.json", "");
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent("cn.etzmico.broadcastreceiverregister.healthrecordactivity.SENDBROADCAST");
				   intent.putExtra("health_id", h_id);
				   context.sendBroadcast(intent);
				   // Queue processing runs off the UI thread; the offline path below starts no
				   // such thread.
				   new Thread(){
						@Override
						public void run() {
							QueueManager.getInstance(context).getAllQueue();
						}
					}.start();  
			}
			
		}
		else{
			// Offline, a local-only entry first has its queued items, found by its entity id,
			// deleted, and then the entry itself is removed. A server-side entry is removed
			// locally and a destroy request is added to the queue.
			if(timeLine.getLocal()!=null&&("local").equals(timeLine.getLocal())){
				List<Queue> list = QueueDaoImpl.getInstance(context).readAllQueueOrderByEntityId(timeLine.getId()+"");
				for(int i = 0;i<list.size();i++){
					QueueDaoImpl.getInstance(context).delQueue(list.get(i));
				}
				TimeLineDaoImpl.getInstance(context).deleteByTimeLine(timeLine);
			}else{
				TimeLineDaoImpl.getInstance(context).deleteByTimeLine(timeLine);
				QueueDaoImpl.getInstance(context).addAllQueue(timeLine, "index_of_records/destroy.json", "");
			}
			// Both offline cases report success and broadcast h_id, as the online path does.
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("cn.etzmico.broadcastreceiverregister.healthrecordactivity.SENDBROADCAST");
			   intent.putExtra("health_id", h_id);
			   context.sendBroadcast(intent);
		}
	}	
	/**
	 * Opens SpaceImageDetailActivity for one photo, passing its URL, the row position, and the
	 * thumbnail's screen location and size.
	 */
	public void imageBrower(int position, String url, ImageView avator) {
		Intent intent = new Intent(context, SpaceImageDetailActivity.class);
		intent.putExtra(EXTRA_IMAGE_URLS, url);
		// index :第一个数据为选中
		intent.putExtra(EXTRA_IMAGE_INDEX, position);
		// 位置
		int[] location = new int[2];
		// getLocationOnScreen fills location with x and then y, in screen pixels.
		avator.getLocationOnScreen(location);
		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);

		// 大小
		intent.putExtra("width", avator.getWidth());
		intent.putExtra("height", avator.getHeight());
		// context must be an Activity, because the cast after startActivity throws otherwise;
		// overridePendingTransition(0, 0) turns off the default switch animation.
		context.startActivity(intent);

		// 不使用覆盖动画
		((Activity) context).overridePendingTransition(0, 0);
	}	
	/**
	 * Cached child views of one row, created once per inflated row and stored as its tag.
	 */
	class ViewHolder{
		LinearLayout linear_listView_health_record_item_line_white,
					linear_listView_health_record_item_marTop; 
		TextView  tv_medical_recode_title,
		          tv_medical_new_time,
		          tv_chemotherapy_name,
		          tv_chemotherapy_remark,
		          tv_Treatment_cycle_number;
		TextView tv_Treatment_cycle,
				tv_Drug_delivery_cycle_number,
				tv_Drug_delivery_cycle;
		RoundCornerImageView img_medical_phosts;	          
		ImageView img_patient_photos,
				  img_delete_time_line;		
		LinearLayout linear_layout_medical,
					liner_layout_chemotherapy,
					linear_medicate;
		TextView tv_medical_recode_model_state;
		LinearLayout line_layout_img_delete,
					linear_layout_follow_up_time,
					linear_layout_remark_delete,
					linear_layout_title_name;		
	}
}
