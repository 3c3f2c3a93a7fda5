/*
 * Edits one field of the doctor's profile. The intent extras supply title (the heading and hint),
 * titles (the starting text) and title_name (the key the server receives). Save posts {title_name:
 * text} to the modify endpoint, then finishes on success or stays with a failure toast. Empty text
 * shows a prompt instead, and in experience mode ExperienceView.init_isexpmode replaces the save.
 */
package com.example.doctor;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.MyToast;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewMySelfActivity extends BaseActivity{
	private TextView tv_back;
	private TextView textView2_titles;
	private EditText editText1_value;
	private TextView tv_save;
	private String title_name;
	private String title = "";
	private String titles = "";
	/**
	 * Holds at most one entry, since each save writes the same title_name key.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_new_my_self, null);
		setContentView(view); //将视图添加到窗口中
		SysApplication.getInstance().addActivity(this);

		ExperienceView.init_exe(view,this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);

		// When an extra is absent, the field keeps "", so setText, setSelection(titles.length())
		// and equals below do not see null.
		Bundle extras=getIntent().getExtras();
		if(extras!=null){
			if(extras.getString("title")!=null){
				title =extras.getString("title");
			}if(extras.getString("titles")!=null){
				titles = extras.getString("titles");
			}
		}
		//顶部返回按钮
		tv_back = (TextView)findViewById(R.id.activity_new_my_self_tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//顶部保存按钮
		tv_save = (TextView)findViewById(R.id.activity_new_my_self_tv_save);
		//标题栏的名称
		textView2_titles = (TextView)findViewById(R.id.activity_new_my_self_tv_title_content);
		textView2_titles.setText(title);

		title_name = extras.getString("title_name");
		//动态传的文本
		editText1_value = (EditText)findViewById(R.id.unite_remark);
		editText1_value.setText(titles);
		editText1_value.setSelection(titles.length());//将光标移至文字末尾
		editText1_value.setHint(title);
		// That particular title gets a taller box, at least five lines, with the text starting at
		// the top.
		if(title.equals("个人简介")){
			editText1_value.setMinEms(5);
			editText1_value.setMinEms(6);
			editText1_value.setMinLines(5);
			editText1_value.setGravity(Gravity.TOP);//居上
		}
		 //监听保存按钮
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//实验性
				if (AppClient.isExcMode) {
					ExperienceView.init_isexpmode(NewMySelfActivity.this);
				}else {
					save();
				}
			}
		});
	}
	
	public void save(){
		String url = "https://service.example/modify_doc_info.json?remember_token=" + AppClient.remember_token;
		
		// Only an exactly empty string is rejected; text made only of spaces is still sent.
		if(!"".equals(editText1_value.getText().toString())){
		map.put(title_name,editText1_value.getText().toString());
        try {
            String result = HttpUtil.postRequest(url, map);
            JSONObject obj = new JSONObject(result);
            // optBoolean yields false when "success" is missing, so such a reply counts as a
            // failure.
            boolean isUp= obj.optBoolean("success");
            if(isUp){            	
            	MyToast.initUpLoadTrue(NewMySelfActivity.this);
            	finish();
            }else{
            	MyToast.initUpLoadFalse(NewMySelfActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network or JSON errors show the same failure toast, and the screen stays open.
            MyToast.initUpLoadFalse(NewMySelfActivity.this);
        }}
		else{
			Toast.makeText(NewMySelfActivity.this, "请输入"+title, Toast.LENGTH_SHORT).show();
		}
	}
}
