/*
 * Collects a research project's name and introduction from two text fields, posts them to the
 * server, and closes with a result code when the server accepts them. onCreate inflates the layout
 * and registers the screen with SysApplication, then initView wires the three click targets.
 * onClick checks the name and then either hands off to ExperienceView, when AppClient.isExcMode is
 * set, or calls httpPost_Addresearch. When the server rejects the post, only a toast is shown and
 * the screen stays open.
 */
package com.example.doctor.researchs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：添加科研项目Activity；
 * 作用：添加科研项目；
 * 方法：1、初始化置；2、的到Pirtent数据；3、点击；4、发送添加请求（POST）；
 */
public class AddResearchsActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_save_add_research;// 添加按钮
	private EditText doctor_add_research_title, doctor_add_research_state;
	private TextView tv_add_research_back, tv_save_add_research;
	private String title;// 接收Intent 对象
	private String research_title = null, research_state = null;// 接收名称，和内容
	private String rememberToken = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mLInflater = LayoutInflater.from(this);
		View view = mLInflater.inflate(R.layout.activity_add_research, null, true);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);
		initView();
		// When the caller passes a title extra, it replaces the back text view's label; otherwise
		// the layout's own text stays.
		if (getIntent().getExtras().getString("title") != null) {
			title = getIntent().getExtras().getString("title");
			tv_add_research_back.setText(title);
		}
	}

	/**
	 * 功能：初始化控件：科研名称，科研内容，保存及返回按钮；
	 * */

	public void initView() {
		btn_save_add_research = (Button) findViewById(R.id.btn_save_add_research);
		btn_save_add_research.setOnClickListener(this);
		tv_save_add_research = (TextView) findViewById(R.id.tv_save_add_research);
		tv_save_add_research.setOnClickListener(this);
		doctor_add_research_title = (EditText) findViewById(R.id.doctor_add_research_title);
		doctor_add_research_state = (EditText) findViewById(R.id.doctor_add_research_state);
		tv_add_research_back = (TextView) findViewById(R.id.tv_add_research_back);
		tv_add_research_back.setOnClickListener(this);
	}

	/**
	 * 功能：点击运行事件；
	 */

	@Override
	public void onClick(View v) {
		// The save text view and the save button fall through to one branch, so both run the same
		// check and request.
		switch (v.getId()) {
		case R.id.tv_add_research_back:
			onBackPressed();
			break;
		case R.id.tv_save_add_research:
		case R.id.btn_save_add_research:
			// 判断标题输入不为空
			if ((doctor_add_research_title.getText().toString().trim() == null) | "".equals(doctor_add_research_title.getText().toString().trim())) {
				showToast("请输入科研名称");
			} else {
				// Only a name that is non-blank after trimming reaches this point; the intro may
				// be empty, e.g. the name "Study" with no intro posts an empty intro string.
				research_title = doctor_add_research_title.getText().toString();
				research_state = doctor_add_research_state.getText().toString() + "";
				// When AppClient.isExcMode is set, nothing is sent and
				// ExperienceView.init_isexpmode runs instead.
				if (AppClient.isExcMode) {
					ExperienceView.init_isexpmode(this);
				} else {
					// 添加科研项目
					httpPost_Addresearch(research_title, research_state);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能：连接网络，发送添加科研项目的信息；
	 */
	public void httpPost_Addresearch(String research_title, String research_state) {
		// Keys use the bracketed research_project[...] form, and the remember token goes in the
		// query string rather than the body.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("research_project[name]", research_title);
		params.put("research_project[intro]", research_state);
		String url = "https://api.example/researchs/research_projects.json?remember_token=" + AppClient.remember_token;
		Log.i("TAG", params.toString());
		HttpUtil.post(this, url, params, new DialogTextListener(this) {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsObj = new JSONObject(responseString);
					// optBoolean gives false when success is missing or not a boolean, so such
					// replies count as failure.
					if (jsObj.optBoolean("success")) {
						showToast("添加成功");
						Intent intent = new Intent(AddResearchsActivity.this, ResearchsActivity.class);
						// CodeUtil.request_code_flush is returned as the result code so the
						// starting screen can tell a project was added; the intent only carries
						// it.
						setResult(CodeUtil.request_code_flush, intent);// 需要新的接收参数时
						finish();
					} else {
						showToast("添加失败");
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed is reported the same way as a false success
					// flag.
					e.printStackTrace();
					showToast("添加失败");
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
