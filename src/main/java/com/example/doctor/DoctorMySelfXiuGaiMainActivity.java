/*
 * Lets the doctor edit their own profile. It downloads the profile as JSON, copies its 31 fields
 * into one shared string map, shows ten of them in edit fields, and on save posts the whole map
 * back. onCreate reads the token from the intent extras, then calls initID to bind the views and
 * the save listener before downLoadDoctor. That order matters because downLoadDoctor fills those
 * fields and may disable the save button. Because the map is shared, a save sends every downloaded
 * field, with the form values overwriting the matching keys.
 */
package com.example.doctor;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.MyToast;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 该类是医生个人详细信息的修改
 */
public class DoctorMySelfXiuGaiMainActivity extends BaseActivity {
	//声明
	private EditText editText1_xiu_gai;
	private EditText editText2_xiu_gai;
	private EditText editText3_xiu_gai;
	private EditText editText4_xiu_gai;
	private EditText editText5_xiu_gai;
	private EditText editText6_xiu_gai;
	private EditText editText7_xiu_gai;
	private EditText editText8_xiu_gai;
	private EditText editText9_xiu_gai;
	private EditText editText10_xiu_gai;
	private Button button1_xiu_gai;
	private Button button2_xiu_gai;
	private Button button3_xiu_gai;
	/**
	 * Keyed by the server's field names. downLoadDoctor fills it and the save click overwrites the
	 * edited keys before posting it. Keys not on the form, such as gender or hospital_id,
	 * therefore go back with their downloaded values.
	 */
	private Map<String,String> map=new HashMap<String, String>();
	/**
	 * Stays null when the intent has no extras, and is appended as a query parameter to both the
	 * download and the save URL.
	 */
	private String rememberToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_my_self_xiu_gai_main);
		SysApplication.getInstance().addActivity(this);
		
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			rememberToken=bundle.getString("remembertoken");
			// The raw extra is replaced by the value AppClient.remember_token_content returns for
			// it, and that value is what both requests use.
			rememberToken=AppClient.remember_token_content(this, rememberToken);
		}
		// This text view and button3 both just close the screen without saving.
		findViewById(R.id.button3_xiu_gaiTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DoctorMySelfXiuGaiMainActivity.this.finish();
			}
		});
		
		// initID must run first: downLoadDoctor writes into the edit fields and, on failure,
		// disables button1, so both need to be bound already.
		initID();//声明
		downLoadDoctor();//获取数据
		button3_xiu_gai=(Button) findViewById(R.id.button3_xiu_gai);
		button3_xiu_gai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DoctorMySelfXiuGaiMainActivity.this.finish();
			}
		});
	}
	/**
	 * 声明
	 */
	public void initID()
	{
		editText1_xiu_gai=(EditText) findViewById(R.id.editText1_xiu_gai);
		editText2_xiu_gai=(EditText) findViewById(R.id.editText2_xiu_gai);
		editText3_xiu_gai=(EditText) findViewById(R.id.editText3_xiu_gai);
		editText4_xiu_gai=(EditText) findViewById(R.id.editText4_xiu_gai);
		editText5_xiu_gai=(EditText) findViewById(R.id.editText5_xiu_gai);
		editText6_xiu_gai=(EditText) findViewById(R.id.editText6_xiu_gai);
		editText7_xiu_gai=(EditText) findViewById(R.id.editText7_xiu_gai);
		editText8_xiu_gai=(EditText) findViewById(R.id.editText8_xiu_gai);
		editText9_xiu_gai=(EditText) findViewById(R.id.editText9_xiu_gai);
		editText10_xiu_gai=(EditText) findViewById(R.id.editText10_xiu_gai);
		button1_xiu_gai=(Button) findViewById(R.id.button1_xiu_gai);
		button1_xiu_gai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Name and introduction are put only when non-empty, so clearing either keeps the
				// downloaded value in the map. The other eight fields are always put, so clearing
				// one sends an empty string. Example: a blank name field leaves the name from
				// downLoadDoctor in place.
				if(editText1_xiu_gai.getText().toString()!=null && !"".equals(editText1_xiu_gai.getText().toString()))
				{
					map.put("name", editText1_xiu_gai.getText().toString());
				}
				if(editText2_xiu_gai.getText().toString()!=null && !"".equals(editText2_xiu_gai.getText().toString()))
				{
					map.put("introduction", editText2_xiu_gai.getText().toString()+"");
				}
				map.put("mobile_phone",editText3_xiu_gai.getText().toString()+"");
				map.put("email",editText4_xiu_gai.getText().toString()+"");
				map.put("credential_type_number",editText5_xiu_gai.getText().toString()+"");
				map.put("nationality",editText6_xiu_gai.getText().toString()+"");
				map.put("address",editText7_xiu_gai.getText().toString()+"");
				map.put("degree",editText8_xiu_gai.getText().toString()+"");
				map.put("expertise",editText9_xiu_gai.getText().toString()+"");
				map.put("professional_title",editText10_xiu_gai.getText().toString()+"");
				Log.i("TAG", "map.toString()"+map.toString());
				// The token is read at click time, so the URL carries whatever value onCreate
				// stored.
				final String url="https://service.clinic.example/modify_doc_info.json?remember_token="+rememberToken;
				
				try {
					Toast.makeText(DoctorMySelfXiuGaiMainActivity.this, "\ufffd\u07b8\u0133\u0279\ufffd", Toast.LENGTH_SHORT).show();
					String result = HttpUtil.postRequest(url, map);
					Log.i("TAG", result.toString());
					
					JSONObject jsonObject=new JSONObject(result);
					Log.i("TAG", jsonObject.toString());
					// optBoolean gives false when "success" is missing or not a boolean. Only a
					// true value shows the success toast and closes the screen; anything else
					// keeps the form open for another try.
					if(jsonObject.optBoolean("success"))
					{
						MyToast.initUpLoadTrue(DoctorMySelfXiuGaiMainActivity.this);
						DoctorMySelfXiuGaiMainActivity.this.finish();
					}
					else
					{
						MyToast.initUpLoadFalse(DoctorMySelfXiuGaiMainActivity.this);
					}
				} catch (Exception e) {
					// Any exception, including a null or non-JSON reply, shows the same failure
					// toast as a reply whose success is false.
					e.printStackTrace();
					MyToast.initUpLoadFalse(DoctorMySelfXiuGaiMainActivity.this);
				}
			}
		});
		button2_xiu_gai=(Button) findViewById(R.id.button2_xiu_gai);
		button2_xiu_gai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DoctorMySelfXiuGaiMainActivity.this.finish();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_doctor_my_self_xiu_gai_main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	/**
	 * 下载医生信息
	 */
	public void downLoadDoctor()
	{
		try {
			String url="https://service.clinic.example/doctor_info.json?remember_token="+rememberToken;
			String result=HttpUtil.getRequest(url);
			JSONObject jsonObject=new JSONObject(result);
			// getJSONObject and getString throw when a key is missing. One missing key stops the
			// remaining puts, while keys already put stay in the map.
			JSONObject doctor=jsonObject.getJSONObject("doctor");
			map.put("id", doctor.getString("id"));
			map.put("name", doctor.getString("name"));
			map.put("spell_code", doctor.getString("spell_code"));
			map.put("gender", doctor.getString("gender"));
			map.put("birthday", doctor.getString("birthday"));
			map.put("photo", doctor.getString("photo"));
			map.put("mobile_phone", doctor.getString("mobile_phone"));
			map.put("email", doctor.getString("email"));
			map.put("introduction", doctor.getString("introduction"));
			map.put("credential_type", doctor.getString("credential_type"));
			
			map.put("credential_type_number", doctor.getString("credential_type_number"));
			map.put("birthplace", doctor.getString("birthplace"));
			map.put("address", doctor.getString("address"));
			map.put("nationality", doctor.getString("nationality"));
			map.put("citizenship", doctor.getString("citizenship"));
			map.put("province", doctor.getString("province"));
			map.put("county", doctor.getString("county"));
			map.put("marriage", doctor.getString("marriage"));
			map.put("home_phone", doctor.getString("home_phone"));
			map.put("home_address", doctor.getString("home_address"));
			map.put("contact", doctor.getString("contact"));
			map.put("contact_phone", doctor.getString("contact_phone"));
			
			map.put("home_postcode", doctor.getString("home_postcode"));
			map.put("hospital_id", doctor.getString("hospital_id"));
			map.put("department_id", doctor.getString("department_id"));
			map.put("professional_title", doctor.getString("professional_title"));
			map.put("position", doctor.getString("position"));
			map.put("hire_date", doctor.getString("hire_date"));
			map.put("certificate_number", doctor.getString("certificate_number"));
			map.put("expertise", doctor.getString("expertise"));
			map.put("degree", doctor.getString("degree"));
			Log.i("TAG", map.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the save button is disabled, so a partly filled map cannot be posted
			// from this screen.
			button1_xiu_gai.setEnabled(false);
		}
		// These lines run after success and failure alike. A key absent from the map yields null,
		// which the edit field shows as empty text.
		editText1_xiu_gai.setText(map.get("name"));
		editText2_xiu_gai.setText(map.get("introduction"));
		editText3_xiu_gai.setText(map.get("mobile_phone"));
		editText4_xiu_gai.setText(map.get("email"));
		editText5_xiu_gai.setText(map.get("credential_type_number"));
		editText6_xiu_gai.setText(map.get("nationality"));
		editText7_xiu_gai.setText(map.get("address"));
		editText8_xiu_gai.setText(map.get("degree"));
		editText9_xiu_gai.setText(map.get("expertise"));
		editText10_xiu_gai.setText(map.get("professional_title"));
	}
}
