/*
 * Shows the signed-in doctor's patient groups and lets the doctor add or delete them on the
 * server. In onCreate the group list is fetched with query(token), and each entry becomes a row
 * built by initViews inside linearlayotu_editPatient. The add button posts the new text with
 * query(token, content), then fetches the list again and rebuilds every row. Each row's delete
 * icon posts its id through querys and removes that row. groupCount is the number of groups: add
 * and delete update it, and it caps how many groups can be added. Leaving the screen broadcasts
 * "get_group".
 */
package com.example.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditPatientActivity extends BaseActivity {
	/*声明控件*/	
	private Button doctor_patient_medical_record_add_return;//返回
	private EditText editText1_editPatient;//分组内容
	private ImageView imageView1_editpatient_editPatient;
	private LinearLayout linearlayotu_editPatient;//放置自动添加的布局
	private JSONObject json;
	private String rememberToken;
	/**
	 * Collects one map per fetched group, keyed "id" and "group_content"; entries are appended on
	 * every load, including the reload after an add.
	 */
	private List<Map<String, String>> list_map=new ArrayList<Map<String,String>>();
	private TextView textView1_patient_item1;//分组
	private ImageView imageView1_patient_item1;//删除
	/**
	 * Group count used for the add limit: set after the first load, incremented after a successful
	 * add, decremented after a successful delete.
	 */
	private int groupCount=0;
	private ImageView imageView2_patient_item1,imageView3_patient_item1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_edit_patient, null);
        setContentView(view);
        ExperienceView.init_exe(view, this,AppClient.doctor_name,AppClient.PASSWORD,AppClient.remember_token);
        SysApplication.getInstance().addActivity(this); // 添加Activity到容器中
		// The token passed in the starting intent under "remember_token" is handed to
		// AppClient.remember_token_content, and that result is the token sent with every request.
		rememberToken = getIntent().getExtras().getString("remember_token");
		rememberToken = AppClient.remember_token_content(this, rememberToken);
		findViewById(R.id.doctor_patient_medical_record_add_return).setOnClickListener(new OnClickListener() {//返回
			@Override
			public void onClick(View arg0) {
				EditPatientActivity.this.onBackPressed();
				
			}
		});
		findViewById(R.id.doctor_patient_medical_record_add_returnTextView).setOnClickListener(new OnClickListener() {//返回
			@Override
			public void onClick(View arg0) {
				EditPatientActivity.this.onBackPressed();
			}
		});
		// The container must be found before the load below, because initViews adds each row to
		// it.
		linearlayotu_editPatient=(LinearLayout)findViewById(R.id.linearlayotu_editPatient);
		
		try {
			// Any failure while fetching or parsing, including a missing "data" array, is caught
			// below and shown as a load-failed toast; the screen then starts with no rows.
			json=query(rememberToken);
			if(json.optBoolean("success")){
				JSONArray jar=json.optJSONArray("data");
				for(int i=0;i<jar.length();i++){
					JSONObject jsonObject= jar.getJSONObject(i);  
					Map<String, String> map=new HashMap<String, String>();
					map.put("id",jsonObject.optString("id"));
					map.put("group_content",jsonObject.optString("group_content"));
					list_map.add(map);
					initViews(jsonObject.optString("group_content"),jsonObject.optString("id"));
					
				}
				// Example: a response holding three groups leaves three rows on screen and
				// groupCount at 3.
				groupCount=list_map.size();
				Log.e("TAG", "====="+"lll"+groupCount);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(EditPatientActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
		}
		editText1_editPatient=(EditText)findViewById(R.id.editText1_editPatient);
		imageView1_editpatient_editPatient=(ImageView)findViewById(R.id.imageView1_editpatient_editPatient);
		imageView1_editpatient_editPatient.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only counts 0 to 5 may add. With 5 groups one more add is allowed, which brings
				// the count to 6; after that every tap shows the too-many-groups toast.
				if(groupCount<6){
					// Blank input is refused with a prompt, and no request is sent.
					if(editText1_editPatient.getText().toString()!=null&&!"".equals(editText1_editPatient.getText().toString())){
						try {
							// The token is passed through AppClient.remember_token_content again
							// before the add request and again before the reload.
							rememberToken = AppClient.remember_token_content(EditPatientActivity.this, rememberToken);
							JSONObject jsonObject=query(rememberToken,editText1_editPatient.getText().toString());
							if(jsonObject.optBoolean("success")){
								editText1_editPatient.setText("");
								Toast.makeText(EditPatientActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								// The count goes up as soon as the server reports success, before
								// the list is fetched again.
								groupCount+=1;
								Log.i("TAG", "jsonobject======="+jsonObject.toString());
									try {
										rememberToken = AppClient.remember_token_content(EditPatientActivity.this, rememberToken);
										json=query(rememberToken);
										if(json.optBoolean("success")){
											// Every existing row is cleared before the rows are
											// rebuilt from the fresh list, so each group appears
											// once on screen.
											linearlayotu_editPatient.removeAllViews();
											JSONArray jar=json.optJSONArray("data");
											for(int i=0;i<jar.length();i++){
												JSONObject jsonObjects= jar.getJSONObject(i);  
												Map<String, String> map=new HashMap<String, String>();
												map.put("id",jsonObjects.optString("id"));
												map.put("group_content",jsonObjects.optString("group_content"));
												list_map.add(map);
												initViews(jsonObjects.optString("group_content"),jsonObjects.optString("id"));
											}
										}
									} catch (Exception e1) {
										e1.printStackTrace();
										Toast.makeText(EditPatientActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
									}
							}else{
								Toast.makeText(EditPatientActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(EditPatientActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(EditPatientActivity.this, "请输入分组", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(EditPatientActivity.this, "分组过多", Toast.LENGTH_SHORT).show();
				}
			}
		});
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_edit_patient, menu);
		return true;
	}	
	//添加分组
	private JSONObject query(String rememberToken,String group_content) throws Exception{
		// Sends the token and the new group text as form fields, then parses the reply text as a
		// JSON object; network or parse errors reach the caller as exceptions.
		Map<String,String>map=new HashMap<String, String>();
		map.put("remember_token",rememberToken);
		map.put("group_content",group_content);
		String url ="https://service.clinic.example/add_patient_group.json";
		Log.i("TAG", url);
		return new JSONObject(HttpUtil.postRequest(url, map));
	}
	//分组列表
	private JSONObject query(String rememberToken) throws Exception{
		// Sends only the token and returns the parsed reply; callers read "success" and the "data"
		// array of objects holding "id" and "group_content".
		Map<String,String>map=new HashMap<String, String>();
		map.put("remember_token",rememberToken);
		String url ="https://service.clinic.example/get_patient_groups.json";
		Log.i("TAG", url);
		return new JSONObject(HttpUtil.postRequest(url, map));
	}
	//删除分组
	private JSONObject querys(String rememberToken,String id) throws Exception{
		// Sends the token and the group id to delete; the reply's "success" flag decides whether
		// the row is removed.
		Map<String,String>map=new HashMap<String, String>();
		map.put("remember_token",rememberToken);
		map.put("id",id);
		String url ="https://service.clinic.example/delete_patient_group.json";
		Log.i("TAG", url);
		return new JSONObject(HttpUtil.postRequest(url, map));
	}
	/**
	 * Builds one row from edit_patient_item1 that shows the group text str and is tagged with the
	 * group id strs. The row's delete icon sends that id to the server and removes this same row
	 * only if the server reports success.
	 */
	public void initViews(String str,final String strs){
		//添加分组垂直布局
				final View view = LayoutInflater.from(this).inflate(R.layout.edit_patient_item1, null);
		        // The delete handler reads the id back from this tag, so the row and its group id
		        // stay paired even after other rows are removed.
		        view.setTag(strs);
		        textView1_patient_item1=(TextView)view.findViewById(R.id.textView1_patient_item1);//分组内容
		        textView1_patient_item1.setText(str);
		        imageView1_patient_item1=(ImageView)view.findViewById(R.id.imageView1_patient_item1);//删除分组
		        imageView1_patient_item1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
						// This uses the current value of the rememberToken field at the time of
						// the tap.
						JSONObject jsonObject=querys(rememberToken,view.getTag().toString());
						if(jsonObject.optBoolean("success")){
								groupCount-=1;
								Toast.makeText(EditPatientActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
								// Only the tapped row is removed; the other rows and list_map stay
								// as they are.
								linearlayotu_editPatient.removeView(view);
								
						}else{
							Toast.makeText(EditPatientActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
						}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(EditPatientActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
		        linearlayotu_editPatient.addView(view);
	}
	
	@Override
	public void onBackPressed() {
		// The "get_group" broadcast goes out before the activity closes, so listeners for that
		// action can reload the groups after this screen changes them.
		Intent intent=new Intent("get_group");
		sendBroadcast(intent);
		super.onBackPressed();
	}

}
