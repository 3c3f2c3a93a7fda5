/*
 * Searches for a fellow doctor by name through the service's searchdoc endpoint and lets the user
 * add the doctor found as a colleague. A search click shows a progress dialog and starts a thread
 * that only builds the encoded URL and posts it to handler as message 1. handleMessage then runs
 * the GET on the handler's thread, parses the JSON and fills the result card. The id it stores is
 * what the add icon later sends to doc_add_docf through addColleague.
 */
package com.example.doctor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMyColleagueTongXin extends BaseActivity {

	private Button searchButton;
	private EditText nameEditText;
	String rememberToken = "";
	private ProgressDialog dialog;
	private Handler handler;
	LinearLayout ll_add_mycolleague_contacts;
	private TextView tv_name;
	private TextView tv_introduction;
	/**
	 * Id of the last doctor found; it is empty until a search succeeds, and the add click checks
	 * it.
	 */
	String id = "";
	String introduction = "";
	private ImageView iv_add;
	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_mycolleague_tongxin);
		SysApplication.getInstance().addActivity(this);
		rememberToken = AppClient.remember_token;
		init();
		searchButton.setOnClickListener(new View.OnClickListener() {
			// 查询
			@Override
			public void onClick(View arg0) {
				dialog = ProgressDialog.show(AddMyColleagueTongXin.this, "", "搜索中...");
				final String nameString = nameEditText.getText().toString();
				new Thread() {
					@Override
					public void run() {
						// Both the token and the typed name are URL-encoded, so a name containing
						// spaces or & stays inside the name parameter.
						String url = "https://service.doctorapp.example/searchdoc.json?remember_token=" + encodeParam(AppClient.remember_token) + "&name=" + encodeParam(nameString);
						Message message = new Message();
						message.what = 1;
						message.obj = url;
						handler.sendMessage(message);
					};
				}.start();

			}
		});

		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a found id the click does nothing; addColleague runs here on the UI
				// thread.
				if (id != null && !"".equals(id)) {
					boolean addColleague = addColleague(AppClient.remember_token, id);
					if (addColleague) {
						Toast.makeText(AddMyColleagueTongXin.this, "添加成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AddMyColleagueTongXin.this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// Assigned at the end of onCreate. Clicks cannot arrive before onCreate returns, so the
		// search thread always finds it set.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String url = msg.obj.toString();
				switch (msg.what) {
				case 1:
					try {
						// Updates the rememberToken field before each request; the URL itself was
						// built from AppClient.remember_token at click time.
						rememberToken = AppClient.remember_token_content(AddMyColleagueTongXin.this, rememberToken);
						JSONObject jsonObject = new JSONObject(HttpUtil.getRequest(url));
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// When success is false, the card and id keep their earlier state and no
						// message appears; only an exception shows "搜索失败".
						if (jsonObject.getBoolean("success")) {
							JSONObject dateJsonObject = jsonObject.getJSONObject("data");
							id = dateJsonObject.getString("id");
							// An empty id means the search matched no one, so the card is hidden
							// again.
							if (id == null || id.equals("")) {
								Toast.makeText(AddMyColleagueTongXin.this, "没有结果", Toast.LENGTH_SHORT).show();
								ll_add_mycolleague_contacts.setVisibility(View.INVISIBLE);
							} else {
								introduction = dateJsonObject.getString("introduction");
								String name = dateJsonObject.getString("name");
								tv_name.setText(name);
								tv_introduction.setText(introduction);
								ll_add_mycolleague_contacts.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(AddMyColleagueTongXin.this, "搜索失败", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			};
		};

	}

	private void init() {
		searchButton = (Button) findViewById(R.id.add_mycolleague_tongxin__bt_search);
		nameEditText = (EditText) findViewById(R.id.add_mycolleague_tongxin_et_name);
		ll_add_mycolleague_contacts = (LinearLayout) findViewById(R.id.ll_add_mycolleague_contacts);
		ll_add_mycolleague_contacts.setVisibility(View.INVISIBLE);
		iv_add = (ImageView) findViewById(R.id.add_mycolleague_imageView1_add);
		tv_name = (TextView) findViewById(R.id.add_mycolleague_contacts_tv_name);
		tv_introduction = (TextView) findViewById(R.id.add_mycolleague_contacts_tv_introduction);
		tv_back = (TextView) findViewById(R.id.add_mycolleague_iv_mycolleague_add);
	}

	/**
	 * Returns "" for null and otherwise form-encodes in UTF-8, e.g. "a b&c" becomes "a+b%26c".
	 * Java always supports UTF-8, so the fallback is never expected to run.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/*
	 * 添加同行医友
	 */

	public boolean addColleague(String remember_token, String id) {
		// Posts the token and id as form fields. Returns true only when the reply's success flag
		// is true, and false for a false flag, a non-JSON reply or any other exception.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("remember_token", remember_token);
			map.put("id", id);
			String url = "https://service.doctorapp.example/doc_add_docf.json";
			String resultString = HttpUtil.postRequest(url, map);
			JSONObject jsonObject = new JSONObject(resultString);
			if (jsonObject.getBoolean("success")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
