/*
 * Shows one patient's electronic health record timeline in a pull-to-refresh list. A header shows
 * the patient's details and a footer shows the load state. loadLvData fetches the patient's full
 * record list on a background thread, turns each JSON item into a record object and posts the list
 * to the Handler from getLvHandler. That Handler runs on the UI thread, keeps only the records
 * that match title_name (through initArrayListElehath), refreshes the adapter and sets the list's
 * tag and footer text. Tapping a row reads an "id,type" tag, fetches that record's detail on
 * another thread and opens the matching edit screen for a result, and onStart reloads the list
 * each time the fragment starts.
 */
package com.example.doctor.electronichealthrecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.doctor.AppClient;
import com.example.doctor.AppException;
import com.example.doctor.bean.ExamBean;
import com.example.doctor.bean.MedicalHistoryBean;
import com.example.doctor.bean.MedicalRecordBean;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.PhyInfoBean;
import com.example.doctor.bean.StudyBean;
import com.example.doctor.bean.TreateBean;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.ui.PatientExamModifyActivity;
import com.example.doctor.ui.PatientHealthRecordActivity;
import com.example.doctor.ui.PatientMedicalHistoryModifyActivity;
import com.example.doctor.ui.PatientMedicalRecordModifyActivity;
import com.example.doctor.ui.PatientPhyInfoModifyActivity;
import com.example.doctor.ui.PatientStudyModifyActivity;
import com.example.doctor.ui.PatientTreatModifyActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.HttpImageUtil;
import com.example.doctor.util.HttpUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.URLUtils;
import com.example.doctor.widget.PullToRefreshListView;
import com.jaldeno.doctor.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者电子病历记录列表页面，按 title_name 过滤显示的记录类型
 */
@SuppressLint("ValidFragment")
public class HomePageFragment extends Fragment   {
	/**
	 * Header holding the patient's details; it is inflated on its own and added to the list as a
	 * header, not as part of the fragment layout.
	 */
	private View views;
	private ProgressBar lvMyPatients_foot_progress;
	private TextView lvMyPatients_foot_more;
	/**
	 * Footer row whose text and progress bar show the load state; getLvHandler sets both.
	 */
	private View lvMyPatients_footer;
	private PullToRefreshListView myPatients_listview;
	/**
	 * Backing list shared with the adapter; only the Handler changes it, with clear followed by
	 * addAll on the UI thread, and then calls notifyDataSetChanged.
	 */
	private List<TimeLine> listData = new ArrayList<TimeLine>();
	private ListViewPatientElectronicHealthRecordAdapter myPatientsAdapter;
	/**
	 * Created in onCreateView on the UI thread, so its messages and posted Runnables run there;
	 * both list loads and row-click errors go through it.
	 */
	private Handler myPatientsHandler;
	private String rememberToken;
	private TextView textView1_patient, textView2_patient, textView3_patient,
			textView4_patient, textView5_patient, textView6_patient,
			textView7_patient, textView8_patient, textView9_patient,
			textView_marriage;
	private ImageView imageView1_patient_photos;
	/**
	 * The last unfiltered list the Handler received, before initArrayListElehath narrows it to
	 * this page's type.
	 */
	private ArrayList<TimeLine> nlist;
	/**
	 * Any value that initArrayListElehath does not list, including the default, shows every
	 * record.
	 */
	private String title_name = "QB";//用于设置当前页面的标记
	/** 行点击在后台线程里出错时，回到界面线程提示加载出错 */
	private final Runnable showLoadError = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
		}
	};
	private ArrayList<TimeLine> arrElectronichealths = new ArrayList<TimeLine>();
	private ArrayList<TimeLine> arrayList = new ArrayList<TimeLine>();
    private Bitmap bitmap;
	private Patient patient;
	private PatientBean patientBean;//编辑页面读取的患者
	private TextView textView12_addPatient;
	private Context context;
	private TextView textView10_return;

	/**
	 * 接收上下文、页面标题和患者信息
	 */
	@SuppressLint("ValidFragment")
	public HomePageFragment(Context context, String title_name,Patient patient) {
		super();
		this.patient=patient;
		// Converts by serialising the Patient to JSON and parsing it as a PatientBean, so fields
		// whose JSON names match carry across; the result goes to every edit screen as the
		// "patientBean" extra.
		this.patientBean = JSON.parseObject(JSON.toJSONString(patient), PatientBean.class);
		this.context = context;
		Log.i("TAG", "content===" + context.toString());
		this.title_name = title_name;
		Log.i("TAG", "title_name===+++====" + title_name);
	}

	/**
	 * Builds the view in this order: header, adapter, footer, list listeners, Handler, then the
	 * first load; loadLvData needs myPatientsHandler to be set before it is called.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 设置布局
		View view = inflater.inflate(R.layout.layout_0, container, false);
		Log.i("TAG", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd ");
		// Inflated with the constructor context and no parent, because addHeaderView attaches it
		// to the list.
		views = LayoutInflater.from(context).inflate(R.layout.layout0_listtwo,null);
		//初始化头部布局
		initDataView(views);
		TextView textView1_addpatient = (TextView) view.findViewById(R.id.textView1_addpatient);
		textView1_addpatient.setText(title_name);// 放的是标题信息
		myPatientsAdapter = new ListViewPatientElectronicHealthRecordAdapter(
				context, listData,
				R.layout.layout0_listitem1, R.layout.layout0_listtwo,patient);
		// 加载底部布局
		lvMyPatients_footer = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		lvMyPatients_foot_more = (TextView) lvMyPatients_footer
				.findViewById(R.id.listview_foot_more);
		lvMyPatients_foot_progress = (ProgressBar) lvMyPatients_footer
				.findViewById(R.id.listview_foot_progress);

		// 获取listview，并添加头部视图
		myPatients_listview = (PullToRefreshListView) view
				.findViewById(R.id.doctor_patient_layout0);
		// Headers and footers are added before setAdapter, which older ListView versions require;
		// they also shift item positions, which is why the click handler skips positions 0 and 1.
		myPatients_listview.addHeaderView(views);
		// Passing false for isSelectable makes the footer not clickable, so taps on it don't reach
		// the item click listener.
		myPatients_listview.addFooterView(lvMyPatients_footer, null, false);
		myPatients_listview.setAdapter(myPatientsAdapter);
		myPatients_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view,
					int position, long id) {
				//头部视图（下拉刷新头和患者信息）不处理
				if(position<=1){
					return ;
				}
				//点击的是更多按钮不处理
				if(view==lvMyPatients_foot_more){
					return ;
				}
				//tag 的格式为 "id,类型"
				String data = "";
				// A row can be a bare TextView carrying the tag itself, or a layout whose
				// textView1_timeout child carries it.
				if (view instanceof TextView) {
					TextView medical_photos = (TextView) view;
					data = (String) medical_photos.getTag();
				} else
				{
					TextView textView = (TextView) view
							.findViewById(R.id.textView1_timeout);
					data = (String) textView.getTag();
				}

				// For example, the tag "57,BS" splits into id "57" and type "BS", which picks the
				// medical history branch below; the tag must contain a comma because arr[1] is
				// read right away.
				final String[] arr = data.split(",");
				Log.i("TAG", "" + arr[0] + arr[1]);
				// 根据类型请求记录详情并跳转到对应的编辑页面
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Log.i("TAG", "" + arr[0] + arr[1]);
						// Each type branch follows the same steps: querys with the record id, take
						// the "data" object, map it to that type's bean, put the bean and
						// patientBean in the intent, and start the edit screen for a result. The
						// branches compare against different literals, so only one of them matches
						// a given tag.
						if (arr[1].equals("BS")) {
							Log.i("tag", "\ufffd\ufffd\u02b7");
							
							String urls = "https://service.ehr.example/edit_medical_history.json";
							try {
								Log.i("TAG", "\ufffd\ufffd\u02b7");
								// Uses the static AppClient.remember_token, not the rememberToken
								// field.
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], urls);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								MedicalHistoryBean medicalHistoryBean = JSON
										.parseObject(datas.toString(),
												MedicalHistoryBean.class);
								Intent intent = new Intent(context,
										PatientMedicalHistoryModifyActivity.class);
								intent.putExtra("medicalHistoryBean",
										medicalHistoryBean);
								intent.putExtra("patientBean", patientBean);
								// Returning from the edit screen restarts this fragment, and
								// onStart then reloads the list so the change shows.
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
								// The toast must be shown on the UI thread, so the Runnable is
								// posted to the Handler instead of being run here.
								myPatientsHandler.post(showLoadError);
							}
						}
						if (arr[1].equals("ZL")) {
							Log.i("TAG", "\ufffd\ufffd\ufffd\ufffd");
							String url = "https://service.ehr.example/edit_treatment_history.json";
							try {
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], url);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								TreateBean treateBean = JSON.parseObject(
										datas.toString(), TreateBean.class);
								Intent intent = new Intent(context,
										PatientTreatModifyActivity.class);
								intent.putExtra("treateBean", treateBean);
								intent.putExtra("patientBean", patientBean);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
								myPatientsHandler.post(showLoadError);
							}

						}
						if (arr[1].equals("JC")) {
							Log.i("TAG", "\ufffd\ufffd\u02b7");
							Log.i("TAG", "\ufffd\ufffd\ufffd");
							String url = "https://service.ehr.example/edit_study.json";
							try {
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], url);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								StudyBean studyBean = JSON.parseObject(
										datas.toString(), StudyBean.class);
								Intent intent = new Intent(context,
										PatientStudyModifyActivity.class);
								intent.putExtra("studyBean", studyBean);
								intent.putExtra("patientBean", patientBean);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
								myPatientsHandler.post(showLoadError);
							}
						}
						if (arr[1].equals("JY")) {
							Log.i("TAG", "\ufffd\ufffd\u02b7");
							Log.i("TAG", "\ufffd\ufffd\ufffd\ufffd");
							String url = "https://service.ehr.example/edit_path_exam.json";
							try {
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], url);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								ExamBean examBean = JSON.parseObject(
										datas.toString(), ExamBean.class);
								Intent intent = new Intent(context,
										PatientExamModifyActivity.class);
								intent.putExtra("examBean", examBean);
								intent.putExtra("patientBean", patientBean);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
								myPatientsHandler.post(showLoadError);
							}

						}
						if (arr[1].equals("BLJL")) {
							Log.i("TAG", "\ufffd\ufffd\u02b7");
							Log.i("TAG", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc");
							String url = "https://service.ehr.example/edit_medical_record.json";
							try {
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], url);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								MedicalRecordBean medicalBean = JSON
										.parseObject(datas.toString(),
												MedicalRecordBean.class);
								Intent intent = new Intent(context,
										PatientMedicalRecordModifyActivity.class);
								intent.putExtra("medicalRecordBean",
										medicalBean);
								intent.putExtra("patientBean", patientBean);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
								myPatientsHandler.post(showLoadError);
							}

						}
						if (arr[1].equals("SL")) {
							Log.i("TAG", "\ufffd\ufffd\u02b7");
							Log.i("TAG", "\ufffd\ufffd\ufffd\ufffd");
							String url = "https://service.ehr.example/edit_basic_phy_info.json";
							try {
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], url);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								PhyInfoBean infoBean = JSON.parseObject(
										datas.toString(), PhyInfoBean.class);
								Intent intent = new Intent(context,
										PatientPhyInfoModifyActivity.class);
								intent.putExtra("phyInfoBean", infoBean);
								intent.putExtra("patientBean", patientBean);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
								myPatientsHandler.post(showLoadError);
							}
						}
						if (arr[1].equals("BJKF")) {
							Log.i("TAG", "\ufffd\ufffd\u02b7");
							String url = "";
							try {
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], url);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								MedicalHistoryBean medicalHistoryBean = JSON
										.parseObject(datas.toString(),
												MedicalHistoryBean.class);
								Intent intent = new Intent(context,
										PatientHealthRecordActivity.class);
								intent.putExtra("medicalHistoryBean",
										medicalHistoryBean);
								intent.putExtra("patientBean", patientBean);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
								
							}
						}
						if (arr[1].equals("SF")) {
							Log.i("TAG", "\ufffd\ufffd\u02b7");
							String url = "";
							try {
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], url);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								MedicalHistoryBean medicalHistoryBean = JSON
										.parseObject(datas.toString(),
												MedicalHistoryBean.class);
								Intent intent = new Intent(context,
										PatientMedicalHistoryModifyActivity.class);
								intent.putExtra("medicalHistoryBean",
										medicalHistoryBean);
								intent.putExtra("patientBean", patientBean);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
								
							}
						}
						if (arr[1].equals("YY")) {
							Log.i("TAG", "\ufffd\ufffd\u02b7");
							String url = "";
							try {
								JSONObject jsonObject = querys(
										AppClient.remember_token, arr[0], url);
								JSONObject datas = jsonObject
										.optJSONObject("data");
								MedicalHistoryBean medicalHistoryBean = JSON
										.parseObject(datas.toString(),
												MedicalHistoryBean.class);
								Intent intent = new Intent(context,
										PatientMedicalHistoryModifyActivity.class);
								intent.putExtra("medicalHistoryBean",
										medicalHistoryBean);
								intent.putExtra("patientBean", patientBean);
								startActivityForResult(intent,
										CodeUtil.request_code_flush);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				}).start();
			}
		});
		// The Handler is told the page size is 10; loadLvData always sends what = 1, so successful
		// loads take the "full" branch.
		myPatientsHandler = this.getLvHandler(myPatients_listview,
				myPatientsAdapter, lvMyPatients_foot_more,
				lvMyPatients_foot_progress, 10);
		Log.i("TAG", "========+++");
		// 下拉刷新时重新加载数据
		myPatients_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Log.i("TAG", "\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\ufffd");
						// Action 2 comes back as msg.arg1, which makes the Handler finish the
						// pull-to-refresh with a timestamp label.
						loadLvData(myPatientsHandler, 2);
					}
				});

		// 初始化数据加载
		loadLvData(myPatientsHandler, 2);
		return view;
	}

	/**
	 * 获取listview的Handler，收到数据后刷新列表并更新底部状态
	 * @param lv
	 * @param adapter
	 * @param more
	 * @param progress
	 * @param pageSize
	 * @return
	 */
	private Handler getLvHandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		// The Handler treats msg.what as a result code: -1 is an error, and 0 or more is success,
		// compared with pageSize. msg.obj is the record list or the exception, and msg.arg1 is the
		// action passed to loadLvData.
		return new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Log.e("TAG", "msg.what====" + msg.what);
						
						if (msg.what >= 0) {
							Log.e("TAG", "msg.obj====" + msg.obj);
							// On success loadLvData always puts a non-null ArrayList here.
							nlist = (ArrayList<TimeLine>) msg.obj;
							if (StringUtils.isBlank(nlist)) {
								listData.clear();
							} else {
								listData.clear();
							}
							Log.i("TAG", "TAG===NlIST-===" + nlist.toString());
							// 按当前页面类型过滤后加入列表
							listData.addAll(initArrayListElehath(nlist));
							Log.e("TAG", "listData====" + listData);
							adapter.notifyDataSetChanged();

							// With pageSize 10, what = 3 gives tag 3 and "load full", what = 10
							// gives tag 1 and "load more", and what = 12 gives tag 3 again;
							// success messages from loadLvData carry 1.
							if (msg.what < pageSize) {
								lv.setTag(3);
								adapter.notifyDataSetChanged();
								more.setText(R.string.load_full);
							} else if (msg.what == pageSize) {
								lv.setTag(1);
								adapter.notifyDataSetChanged();
								more.setText(R.string.load_more);
							} else {
								lv.setTag(3);
								adapter.notifyDataSetChanged();
								more.setText(R.string.load_full);
							}
							
						} else if (msg.what == -1) {
							// 有异常--显示加载出错 & 弹出错误消息
							lv.setTag(1);
							more.setText(R.string.load_error);
							if (msg.obj instanceof AppException) {
								((AppException) msg.obj).makeToast(context);
							} else {
								Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
							}
						}
						// Runs after both the success and error paths, so an empty adapter always
						// ends with tag 4 and the load_empty text, replacing whatever was set
						// above.
						if (adapter.getCount() == 0) {
							lv.setTag(4);
							more.setText(R.string.load_empty);
						}
						progress.setVisibility(View.GONE);
						// arg1 = 2 closes the refresh header with the update label plus the
						// current local time; arg1 = 4 closes it with no label. Both scroll back
						// to the top.
						if (msg.arg1 == 2) {
							lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
									+ new Date().toLocaleString());
							lv.setSelection(0);
						} else if (msg.arg1 == 4) {
							lv.onRefreshComplete();
							lv.setSelection(0);
						}

					}
				};
	}

	/**
	 * 在后台线程中请求记录列表，解析后通过 handler 发送
	 * @param handler
	 * @param action
	 */
	private void loadLvData(final Handler handler,final int action) {
		// Each call starts a new thread and nothing cancels earlier ones, so overlapping loads
		// each post a message and the last one to arrive decides what the list shows.
		new Thread() {
			@Override
			public void run() {
				ArrayList<TimeLine> list_eleElectronichealths = new ArrayList<TimeLine>();
				try {
					Log.i("TAG", "\ufffd\ufffd\ufffd\ufffd\ufffd\u07f3\ufffd");
					JSONObject jsonObject = jsonquery(AppClient.remember_token);
					Log.i("TAG", jsonObject.toString());
					if (!StringUtils.isBlank(jsonObject.toString())) {
						// "data" is read as a string and parsed again as an array; if the key is
						// missing, optString gives "" and new JSONArray("") throws a
						// JSONException, which is reported as what = -1.
						JSONArray jsonarray = new JSONArray(
								jsonObject.optString("data"));
						Log.i("TAG", "jsonarray===========" + jsonarray.toString());
						if (!StringUtils.isBlank(jsonarray.toString())) {
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject item = jsonarray.optJSONObject(i);
								// Each item is copied field by field. optString gives "" for a
								// missing key, so no field is set to null. The first_level value
								// is the type code that the page filter compares against.
								Electronichealth electorElectronichealth = new Electronichealth();
								electorElectronichealth.setId(item
										.optString("id"));
								electorElectronichealth.setRecord_id(item
										.optString("record_id"));
								electorElectronichealth.setRecord_time(item
										.optString("record_time"));
								electorElectronichealth.setState(item
										.optString("state"));
								electorElectronichealth.setPateint_id(item
										.optString("patient_id"));
								electorElectronichealth.setOwner_id(item
										.optString("owner_id"));
								electorElectronichealth.setFrist_level(item
										.optString("first_level"));
								electorElectronichealth.setSecond_level(item
										.optString("second_level"));
								electorElectronichealth.setContent(item
										.optString("content"));
								electorElectronichealth.setPhoto_path(item
										.optString("photo_path"));
								electorElectronichealth.setAudio_path(item
										.optString("audio_path"));
								electorElectronichealth.setEnd_time(item
										.optString("end_time"));
								list_eleElectronichealths
										.add(electorElectronichealth);
							}
							// what is fixed at 1 rather than the number of items; arg1 carries the
							// caller's action so the Handler knows how to finish the refresh.
							Message message = new Message();
							message.what = 1;
							message.obj = list_eleElectronichealths;
							message.arg1 = action;
							handler.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(-1, action, 0, e));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(-1, action, 0, e));
				}
			}
		}.start();

	}

	/**
	 * 请求当前患者的记录列表
	 */
	public JSONObject jsonquery(String rememberToken) throws JSONException,
			Exception {
		// Puts the token and the patient id into the query string of a GET request. The whole
		// response body must be a JSON object; otherwise the JSONObject constructor throws and
		// loadLvData reports an error.
		String wrl = "https://service.ehr.example/records.json?" + "remember_token"
				+ "=" + rememberToken + "&" + "id" + "="
				+ patient.getId();
		Map<String, String> map = new HashMap<String, String>();
		map.put("remember_token", rememberToken);
		map.put("id", patient.getId() + "");
		Log.i("TAG", "url==================" + "https://service.ehr.example/records.json?id=" + patient.getId());
		JSONObject json_obj = new JSONObject(
				HttpUtil.getRequest(wrl));
		return json_obj;
	}
	/**
	 * 按 title_name 过滤 first_level 相同的记录，其他标题（QB）返回全部
	 * @param nlisList 后台返回的全部记录
	 * @return 过滤后的记录
	 */
	public ArrayList<TimeLine> initArrayListElehath(ArrayList<TimeLine> nlisList) {
		// Returns a new list on each call, so the Handler's addAll never sees records left over
		// from an earlier load.
		Log.i("TAG", "title_name==" + title_name);
		
		ArrayList<TimeLine> arrayList = new ArrayList<TimeLine>();
		// Each known code keeps only the records whose first_level equals it exactly, case
		// included. For example, title "JY" with records BS, JY, JY keeps the last two, in their
		// original order.
		if (title_name.equals("BS")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("BS")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "BS==" + nlisList.get(i).toString());
					} 
				}
			}
		} else if (title_name.equals("JY")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("JY")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "JY==" + nlisList.get(i).toString());
					} 
				}
			}
		} else if (title_name.equals("JC")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("JC")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "JC==" + nlisList.get(i).toString());
					} 
				}
			}
		} else if (title_name.equals("ZL")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("ZL")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "ZL==" + nlisList.get(i).toString());
					} 
				}
			}
		} else if (title_name.equals("SL")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("SL")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "SL==" + nlisList.get(i).toString());
					} 
				}
			}
		} else if (title_name.equals("BLJL")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("BLJL")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "BLJL==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("BJKF")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("BJKF")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "BJKF==" + nlisList.get(i).toString());
					}
				}
			}
		} else if (title_name.equals("JLLX")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("JLLX")) {
						Log.i("TAG", "JLLX==" + nlisList.get(i).toString());
						arrayList.add(nlisList.get(i));
					}
				}
			}
		}else if (title_name.equals("YY")) {
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("YY")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "YY==" + nlisList.get(i).toString());
					}
				}
			}
		}else if(title_name.equals("SF")){
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					if (nlisList.get(i).getFirst_level().equals("SF")) {
						arrayList.add(nlisList.get(i));
						Log.i("TAG", "SF===" + nlisList.get(i).toString());
					}
				}
			}
		}else {// QB
			// The fallback branch, for QB or any unknown code, copies every record across
			// unchanged. When StringUtils.isBlank reports the input blank, every branch returns an
			// empty list.
			if (!StringUtils.isBlank(nlisList)) {
				for (int i = 0; i < nlisList.size(); i++) {
					Log.i("TAG", nlisList.get(i).getFirst_level());
					Log.i("TAG", "QB==" + nlisList.get(i).toString());
					arrayList.add(nlisList.get(i));
				}
			}
		}
		return arrayList;
		
	}
	/**
	 * 初始化头部患者信息控件
	 * @param view：头部视图
	 */
	public void initDataView(View view){
		// Finds the header widgets and makes each one visible only when its patient value is not
		// blank, so blank values keep the layout's own visibility and text.
		imageView1_patient_photos=(ImageView)view.findViewById(R.id.imageView1_patient_photos_1);
		textView1_patient = (TextView) view.findViewById(R.id.textView1_patient_1);// 初始化姓名
		textView2_patient = (TextView) view.findViewById(R.id.textView2_patient_1);
		textView3_patient = (TextView) view.findViewById(R.id.textView3_patient_1);
		textView4_patient = (TextView) view.findViewById(R.id.textView4_patient_1);// 初始化手机号
		textView5_patient = (TextView) view.findViewById(R.id.textView5_patient_1);// 初始化年龄
		textView6_patient = (TextView) view.findViewById(R.id.textView6_patient_1);// 初始化性别
		textView7_patient = (TextView) view.findViewById(R.id.textView7_patient_1);
		textView8_patient = (TextView) view.findViewById(R.id.textView8_patient_1);
		textView9_patient = (TextView) view.findViewById(R.id.textView9_patient_1);
		textView_marriage = (TextView) view.findViewById(R.id.textView_main_doasnge_1); //婚姻状况
		String  name=patient.getName();
		String age=patient.getAge();
		String mobile_phone=patient.getMobile_phone();
		String follwup=patient.getNext_follow_up_time();
		String gender=patient.getGender();
		String gollw_up=patient.getNext_follow_up_time();
		String imageurl=patient.getPhoto();
		String marriage=patient.getMarriage();
		Log.i("TAG", "photos==="+patient.getPhoto());
		if(!StringUtils.isBlank(imageurl)){
			// The photo is loaded two ways: a synchronous helper sets a compressed bitmap right
			// away, and the AsyncTask replaces it later if its download succeeds.
			new MyAsynctask(imageView1_patient_photos).execute(imageurl);  //从网络加载图片  
            //加载图片到图片框中   
			imageView1_patient_photos.setImageBitmap(URLUtils.compressImage(HttpImageUtil.getNetBitmapThread(imageurl,context)));
		}
	
		
		if(!StringUtils.isBlank(name)){
			textView1_patient.setVisibility(View.VISIBLE);
			textView1_patient.setText(name);
		}
		if(!StringUtils.isBlank(mobile_phone)){
			textView4_patient.setVisibility(View.VISIBLE);
			textView4_patient.setText(mobile_phone);
		}
		if(!StringUtils.isBlank(age)){
			textView5_patient.setVisibility(View.VISIBLE);
			textView5_patient.setText(age+"\ufffd\ufffd");
		}
		if(!StringUtils.isBlank(follwup)){
			textView7_patient.setVisibility(View.VISIBLE);
			textView7_patient.setText(follwup);
		}
		if(!StringUtils.isBlank(gender)){
			textView6_patient.setVisibility(View.VISIBLE);
			textView6_patient.setText(gender);
		}
		if(!StringUtils.isBlank(marriage)){
			textView_marriage.setVisibility(View.VISIBLE);
			textView_marriage.setText(marriage);
		}
		if(!StringUtils.isBlank(gollw_up)){
			String todo_time=gollw_up;
			try {
				JSONObject jsonObject=new JSONObject(gollw_up);
				String todoTime=jsonObject.getString("todo_time");
				DateUtils dateUtils=new DateUtils();
				// timeStr must return at least 10 characters; only JSONException is caught around
				// this line.
				todo_time=dateUtils.timeStr(todoTime).substring(0, 10);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			textView9_patient.setVisibility(View.VISIBLE);
			textView9_patient.setText(todo_time);
		}
		
	}

	// 每次显示时重新加载数据
	@Override
	public void onStart() {
		// Runs every time the fragment starts, including after an edit screen opened from a row
		// click closes, so saved changes show up in the list.
		super.onStart();
		loadLvData(myPatientsHandler, 2);
	}
	
	/**
	 * 拼接 remember_token 和 id 参数后发送 GET 请求，返回解析后的 JSONObject
	 * @param remember_token
	 * @param id
	 * @param wrl
	 * @return
	 * @throws Exception
	 */
	private JSONObject querys(String remember_token, String id, String wrl)
			throws Exception {
		// The URL passed in must not already have a query string, because "?remember_token=…&id=…"
		// is appended to it directly.
		Map<String, String> map = new HashMap<String, String>();
		map.put("remember_token", remember_token);
		Log.i("TAG", "wrl====" + wrl + "?id=" + id);
		wrl = wrl + "?remember_token=" + remember_token + "&id=" + id;
		// Unlike jsonquery, this fetches through AppClient.http_get; a body that is not a JSON
		// object throws, and the caller's catch handles it.
		String str = AppClient.http_get(wrl);
		JSONObject json_obj = new JSONObject(str);
		return json_obj;
	}
	 /** 
	    * 利用AsyncTask加载网络图片 
	    */  
	    class MyAsynctask extends AsyncTask<String, Void, Bitmap>{  
	        /**
	         * The ImageView that receives the downloaded photo in onPostExecute.
	         */
	        private ImageView imageview;  
	        public MyAsynctask(ImageView imageview){  
	            this.imageview = imageview;  
	        }  
	          
	        /**
	         * Opens a plain HttpURLConnection to the first argument and decodes the stream into a
	         * bitmap; any failure is printed and returns null.
	         */
	        @Override  
	        protected Bitmap doInBackground(String... params) {  
	        	Bitmap bitmap=null;
	        	HttpURLConnection httpUrlConnection=null;
	        	InputStream inputStream=null;
	        	try {
	        		URL url=new URL(params[0]);
	        		//获取连接
	        		httpUrlConnection= (HttpURLConnection) url.openConnection();
	        		//使用IO流获取数据
	        		inputStream=httpUrlConnection.getInputStream();
	        		bitmap=BitmapFactory.decodeStream(inputStream);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	} finally {
	        		if (inputStream != null) {
	        			try {
	        				inputStream.close();
	        			} catch (IOException e) {
	        				e.printStackTrace();
	        			}
	        		}
	        		if (httpUrlConnection != null) {
	        			httpUrlConnection.disconnect();
	        		}
	        	}
	        	return bitmap;
	        }  
	      
	          
	        /**
	         * Runs on the UI thread; a null result leaves the image the synchronous load already
	         * set.
	         */
	        @Override  
	        protected void onPostExecute(Bitmap result) {  
	            super.onPostExecute(result);  
	            if(result != null){  
	                imageview.setImageBitmap(result);  
	            }  
	        }  
	    }  
}
