/*
 * Shows one patient's summary: the header fields come from a PatientBean passed in the launching
 * Intent, and the full summary page loads into a WebView from a URL built from the patient id and
 * AppClient.remember_token. onCreate creates the Handler before initView and initData, because
 * initData posts a what=1 message that sets up and loads the WebView on the main thread. A
 * background thread fetches the doctor's colleagues into colleague_info and nItems. The share
 * button reads these to build a multi-choice dialog, and sends the chosen usernames on another
 * thread to the transmit URL, with a what=3 message showing a toast on success.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.JSONUtils;
import com.example.doctor.util.MsgJsonUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientSummaryActivity extends BaseActivity {
	public static String TAG = "PatientSummaryActivity";
	private TextView doctor_patient_summary_name; //姓名
	private TextView doctor_patient_summary_gender;//性别
	private TextView doctor_patient_summary_birthday; //出生日期
	private TextView doctor_patient_summary_marriage; //婚姻状况
	private TextView doctor_patient_summary_ABOblood_type;  //血型
	private TextView doctor_patient_summary_Rhblood_type;   //rh血型
	private TextView doctor_patient_summary_county; //所在地区
	private PatientBean patientBean;
	private Bitmap bitmap;
	private TextView docter_patient_summary_diagnosis_time; // 确诊时间
	private TextView docter_patient_summary_next_follow_up; //下次随访时间

	private Handler handler;
	/**
	 * Display names of colleagues, in the same order as colleague_info, so a dialog row index
	 * picks the matching record; null until the fetch thread in initData assigns it.
	 */
	String[] nItems;
	/**
	 * Indices of checked dialog rows, in the order they were checked; cleared each time the dialog
	 * is opened.
	 */
	ArrayList<Integer> MultiChoiceID = new ArrayList<Integer>();  //记录选中的条目
	private ImageView doctor_patient_summary_photo;  
	private WebView webView;
	private MsgJsonUtil msgJsonUtil=new MsgJsonUtil();
	private Button doctor_patient_summary_return; //返回
	private Button doctor_patient_summary_first;
	/**
	 * Parsed colleague records, one map per colleague keyed by the field names given to
	 * JSONUtils.parserJSON; the share handler reads their "username" values by position.
	 */
	private List<Map<String, Object>> colleague_info;
	/**
	 * Transmit URL for the current patient, set in initData; the share request appends an
	 * &usernames= parameter to it.
	 */
	String sharetextString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_patient_summary);
		SysApplication.getInstance().addActivity(this);
		// The launching Intent must carry extras; the bitmap itself may be absent, and then
		// initView leaves the photo view unchanged.
		bitmap = getIntent().getExtras().getParcelable("bitmap");
		// Messages run on the thread that created this Handler, so worker threads post here
		// instead of touching views. what=1 carries a URL to load, what=2 a JSON colleague list to
		// parse, and what=3 the chosen usernames for a toast.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// obj is cast to String before the switch for every message, so each sender must
				// put a String or null in obj.
				String result=(String) msg.obj;
				switch (msg.what) {
				case 1:
					String urlString = msg.obj.toString();
					if ("".equals(urlString) || urlString.equals(null)) {
						return;
					}
					// 日志中隐去 remember_token
					String loggedUrl = urlString.replaceAll("remember_token=[^&]*", "remember_token=***");
					Log.i("webview", loggedUrl);
					Log.i("urlString", loggedUrl);
					// The settings are applied before loadUrl, so the first page load already
					// shows images and runs JavaScript.
					webView.getSettings().setLoadsImagesAutomatically(true);
					webView.getSettings().setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					webView.getSettings().setBlockNetworkImage(false);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(urlString);
					break;
				case 2:
					if(result!=null){
						Log.i("XMPP", "result_handler:"+result.toString());
						// Uses a wider key set than initData, adding age, follow_up and
						// diagonse_date; it replaces colleague_info but leaves nItems as it was.
						colleague_info = JSONUtils.parserJSON(result, new String[] { "photo",
								"name", "gender", "birthday", "age",
								"home_address","introduction","username","follow_up","diagonse_date" });
						Log.i("XMPP", "result_handler:"+result.toString());
					}
					break;
				case 3:
					Toast cc = Toast.makeText(getApplicationContext(),
							"你选择了"+result, Toast.LENGTH_LONG);
					cc.show();
					break;

				default:
					break;
				}
			};
		};
		// initView must run first: initData writes to the text views that initView looks up, and
		// its what=1 message uses webView.
		initView();
		initData();
	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		doctor_patient_summary_name = (TextView)findViewById(R.id.doctor_patient_summary_name);
		doctor_patient_summary_gender = (TextView)findViewById(R.id.doctor_patient_summary_gender);
		doctor_patient_summary_birthday = (TextView)findViewById(R.id.doctor_patient_summary_birthday);
		doctor_patient_summary_county = (TextView)findViewById(R.id.doctor_patient_summary_county);
		doctor_patient_summary_marriage = (TextView) findViewById(R.id.doctor_patient_summary_marriage);
		doctor_patient_summary_ABOblood_type = (TextView) findViewById(R.id.doctor_patient_summary_ABOblood_type);
		doctor_patient_summary_Rhblood_type = (TextView) findViewById(R.id.doctor_patient_summary_Rhblood_type);
		docter_patient_summary_next_follow_up = (TextView) findViewById(R.id.docter_patient_summary_next_follow_up);
		docter_patient_summary_diagnosis_time = (TextView) findViewById(R.id.docter_patient_summary_diagnosis_time);
		doctor_patient_summary_photo = (ImageView) findViewById(R.id.doctor_patient_summary_photo);
		// 获取控件
		webView = (WebView) findViewById(R.id.docter_patient_summary_webView1);

		webView.setWebViewClient(new WebViewClient() {
			// 重写shouldOverrideUrlLoading()方法，当法点击网页里面的链接还是在当前的webview里面跳转，不跳到浏览器那边。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// 加载当前url
				return true;
				// 返回true意思是把url加载
				// 当前的webview里面，网页上所有的点击链接url都会在这个webview中加载。
			}
		});

		if (bitmap != null)
			doctor_patient_summary_photo.setImageBitmap(bitmap);
		doctor_patient_summary_return = (Button) findViewById(R.id.doctor_patient_summary_return);
		doctor_patient_summary_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PatientSummaryActivity.this.finish();
			}
		});
		doctor_patient_summary_first = (Button) findViewById(R.id.doctor_patient_summary_first);
		doctor_patient_summary_first.setOnClickListener(new View.OnClickListener() {
			@SuppressLint({ "NewApi", "ShowToast" })
			@Override
			public void onClick(View v) {
				// nItems stays null until the fetch thread finishes, so a tap before then, or with
				// zero colleagues, only shows this toast.
				if(nItems==null||nItems.length==0){
					Toast cc = Toast.makeText(getApplicationContext(),
							"您没有同行，添加后分享",
							Toast.LENGTH_SHORT);
					cc.show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(PatientSummaryActivity.this, 3);
				// Selections are cleared before the dialog is shown, and the new boolean array
				// starts every row unchecked, so the list and the checkboxes agree.
				MultiChoiceID.clear();//先清除MultiChoiceID数组内容
				builder.setTitle("分享同行选择");
				builder.setMultiChoiceItems(nItems, new boolean[nItems.length], new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
										boolean isChecked) {
						// Unchecking removes by value through Integer.valueOf; passing a plain int
						// would call remove(index) and drop the wrong element or throw.
						if (isChecked) {
							MultiChoiceID.add(which);
						}
						else{
							MultiChoiceID.remove(Integer.valueOf(which));
						}
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						String shareString="";
						// Each checked index maps back to colleague_info by position; if rows 2
						// and then 0 are checked, the string becomes "user2,user0," with a
						// trailing comma.
						for(int i=0,j=MultiChoiceID.size();i<j;i++) {
							shareString+=colleague_info.get(MultiChoiceID.get(i)).get("username") .toString() +",";
						}
						// Copied into a final local so the anonymous Thread can capture it.
						final String usernames = shareString;
						// 把摘要发给选中的同行，服务器收下后提示
						new Thread() {
							public void run() {
								try {
									// The request runs off the main thread; only a JSON reply with
									// success true leads to the toast, and any exception is just
									// printed.
									JSONObject json = new JSONObject(HttpUtil.getRequest(sharetextString + "&usernames=" + usernames));
									if (json.optBoolean("success")) {
										handler.sendMessage(handler.obtainMessage(3, usernames));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
					}

				});
				builder.create().show();


			}
		});


	}

	private void initData() {
		patientBean = (PatientBean) getIntent().getSerializableExtra(
				"patientBean");
		Message msgMessage=new Message();
		// Both URLs carry the patient id and token. The summary URL goes to the Handler as a
		// what=1 message, so it loads after onCreate with the WebView settings applied there.
		String urlString ="https://service.example//patients/summary/"
				+ patientBean.getId() + "?remember_token="+AppClient.remember_token;
		sharetextString  ="https://service.example//patients/summary_transmit/"
				+ patientBean.getId() + "?remember_token="+AppClient.remember_token;
		msgMessage.obj=urlString;
		msgMessage.what=1;
		handler.sendMessage(msgMessage);

		doctor_patient_summary_name.setText(patientBean.getName());
		doctor_patient_summary_gender.setText(patientBean.getGender());
		doctor_patient_summary_birthday.setText(patientBean.getBirthday());
		doctor_patient_summary_county.setText(patientBean.getCounty());
		doctor_patient_summary_marriage.setText(patientBean.getMarriage());
		doctor_patient_summary_ABOblood_type.setText(patientBean
				.getABOblood_type());
		doctor_patient_summary_Rhblood_type.setText(patientBean
				.getRhblood_type());
		docter_patient_summary_diagnosis_time
		.setText(patientBean.getDiagonse_date());
		// Appending "" turns a null follow_up into the text "null", which JSONObject rejects, so
		// the next-visit field stays empty.
		String followupString = patientBean.getFollow_up()+"";
		JSONObject jsonObject;
		String	next_visitTimeString ="";
		try {
			jsonObject = new JSONObject(followupString);
			String todoTimeString = jsonObject.getString("todo_time")+"";
			DateUtils dateUtils = new DateUtils();
			next_visitTimeString = dateUtils.timeStr(todoTimeString);
			// Keeps only the first ten characters of the formatted follow-up time.
			next_visitTimeString  = next_visitTimeString.substring(0,10);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		docter_patient_summary_next_follow_up.setText(next_visitTimeString);
		if (!StringUtils.isBlank(patientBean.getRhblood_type()))
			doctor_patient_summary_Rhblood_type.setText(patientBean
					.getRhblood_type());

		// Fetches the colleague list without blocking the UI. If the request or the parsing
		// throws, nItems is not assigned, and the share button keeps showing its no-colleagues
		// toast.
		new Thread() {
			public void run() {
				try {
					//接口返回的string的json 数据
					String result= HttpUtil.getRequest("https://service.example/doc_find_doc_friends.json?remember_token="
							+AppClient.remember_token);
					colleague_info = JSONUtils.parserJSON(result, new String[] { "photo",
							"name", "gender", "birthday", "home_address",
							"introduction" ,"username"});
					nItems = new String[colleague_info.size()];
					for (int i=0;i<colleague_info.size();i++){
						// Index i of nItems matches index i of colleague_info, which the share
						// handler relies on when it maps checked rows to usernames.
						nItems[i]=colleague_info.get(i).get("name") .toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

}
