/*
 * Lets the user edit one chemotherapy drug entry (name, dose and a set of treatment days) and
 * hands the result back to the screen that launched it. onCreate inflates the layout, init finds
 * the views, and initData prefills them from the launch bundle when its "id" extra is "2". Chosen
 * days live as strings in tvs: tapping one of the 28 grid cells toggles its day there, putText
 * relabels the grid for the current page, and a horizontal fling moves between four pages. Name
 * and dose come back from sub-screens through onActivityResult, and the title-right button
 * validates and returns everything through setResult, while back returns id "-1".
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.jaldeno.doctor.R;
import com.bridenix.dao.ListFormatDao;
import com.bridenix.dao.impl.ListFormatDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改化疗药物
 */
@SuppressLint("ResourceAsColor")
public class ModifyChemotherapy extends BaseActivity implements OnTouchListener,OnClickListener {
	private TextView title_left,title_right;
	private String patientId="";
	private LinearLayout ll_addMedicine,ll_five,ll_four,ll_three,ll_six,ll_two,ll_one,ll_jiantou;
	private EditText et_four;
	private TextView tv_one,tv_two,tv_three,tv_five,tv_six;
	private TableLayout tl_talbe;
	// ----------------------------表格部分---------------------------------
	public static TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10,
			tv11, tv12, tv13, tv14, tv15, tv16, tv17, tv18, tv19, tv20, tv21,
			tv22, tv23, tv24, tv25, tv26, tv27, tv28;
	public static ImageView tv0_1, tv0_2, tv0_3, tv0_4;
	/**
	 * Launch data read in initData under the keys medichinenamech, dosageunit, dosage and
	 * deliverytime.
	 */
	private Map<String,Object> chemotherapy;
	private PatientBean patients;
	private GestureDetector gestureDetector;
	private WorkManagementDaoImpl daoImpl=new WorkManagementDaoImpl();
	private Handler handler;
	private ChemotherapysAdapter adapter;
	private WorkManagementDaoImpl managementDaoImpl=new WorkManagementDaoImpl();
	private ListView lv_chemoterapy;

	private DatePickerDialog datePickerDialog;
	/**
	 * Grid page from 0 to 3, clamped in onFling; page p shows days p*28+1 to p*28+28, so page 3
	 * covers days 85 to 112.
	 */
	private int page=0;
	private List<Map<String,Object>> maps,maps1;
	/**
	 * Grid cells in order tv1..tv28; putText relies on this order so list index i shows day offset
	 * i+1.
	 */
	List<TextView> textViews=new ArrayList<>();
	/**
	 * Selected days as decimal strings in selection order, matched by string equality, so "05"
	 * would not match the cell labelled "5".
	 */
	List<String> tvs=new ArrayList<>();
	ListFormatDao listFormatDao=new ListFormatDaoImpl();
	/**
	 * Dose amount and unit are kept apart; tv_two only shows them joined, and these fields are
	 * what get returned on save.
	 */
	String jiliang="",unit="";
	/**
	 * Taken from the launch bundle and echoed back unchanged on save.
	 */
	private String id="",idString="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One inflated root is shared by setContentView and ExperienceView.init_exe.
		View v = LayoutInflater.from(this).inflate(R.layout.work_management_addchemotherapy_modify, null);
		setContentView(v);
		ExperienceView.init_exe(v, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = this.getIntent().getExtras();
		// init must run before initData, which writes into the views that init finds.
		init();
		initData(bundle);

		gestureDetector=new GestureDetector(this, onGestureListener);
		
		tl_talbe.setOnTouchListener(this);
		

		title_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		title_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Local values read from the screen; they shadow the cName and cTime fields.
				String cName=tv_one.getText()+"";
				String cUnit=tv_two.getText()+"";
				// tvs.toString() gives "[3, 5, 12]", and stripping the brackets leaves "3, 5, 12"
				// in selection order; an empty list gives "[]" and so "".
				String cTime=tvs.toString().substring(1,tvs.toString().length()-1)+"";
				// Checks run as name, dose, then days; the first empty one shows a toast and the
				// screen stays open.
				if (cName.trim().equals("")) {
					Toast.makeText(ModifyChemotherapy.this, "药物名称不能为空", Toast.LENGTH_LONG).show();
				}else if (cUnit.trim().equals("")) {
					Toast.makeText(ModifyChemotherapy.this, "药物剂量不能为空", Toast.LENGTH_LONG).show();
				}else if (cTime.trim().equals("")) {
					Toast.makeText(ModifyChemotherapy.this, "给药时间不能为空", Toast.LENGTH_LONG).show();
				}else {
					// The dose check above reads the displayed text, but the returned cJiliang and
					// cUnit come from the jiliang and unit fields.
					Intent intent=new Intent(ModifyChemotherapy.this, AddChemotherapy.class);
					intent.putExtra("id",id);
					intent.putExtra("idString",idString);
					intent.putExtra("cName",cName);
					intent.putExtra("cJiliang",jiliang);
					intent.putExtra("cUnit",unit);
					intent.putExtra("cTime",cTime);
					// Save and back use the same result code; the caller tells them apart by the
					// "id" extra.
					setResult(CodeUtil.request_code_modifychemotherapy, intent);
					finish();
				}
			}
		});

		ll_one.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_DOWN so one press launches the sub-screen once.
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					return false;
				}
				Intent intent=new Intent(ModifyChemotherapy.this,Chemotherapy.class);
				// uid "2" is echoed back by the name screen, and onActivityResult accepts the name
				// only when it returns "2".
				intent.putExtra("uid","2");
				intent.putExtra("tr","保存");
				intent.putExtra("tt","药物名称");
				intent.putExtra("tl","取消");
				intent.putExtra("ced","");
				intent.putExtra("trm","");
				startActivityForResult(intent, CodeUtil.request_code_remark);
				return false;
			}
		});
		
		ll_two.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					return false;
				}
				// Sends the current dose and unit so the dose screen can start from them.
				Intent intent=new Intent(ModifyChemotherapy.this,ClacMedicine.class);
				intent.putExtra("jiliang",jiliang);
				intent.putExtra("unit",unit);
				startActivityForResult(intent, CodeUtil.request_code_calc);
				return false;
			}
		});

		// Tapping the dose text opens the same dose screen as pressing its row.
		tv_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ModifyChemotherapy.this,ClacMedicine.class);
				intent.putExtra("jiliang",jiliang);
				intent.putExtra("unit",unit);
				startActivityForResult(intent, CodeUtil.request_code_calc);
			}
		});
	}



	/**
	 * 初始化控件
	 */
	private void init() {
		title_left = (TextView) findViewById(R.id.work_management_addchemotherapy_modify_title_left);
		title_right = (TextView) findViewById(R.id.work_management_addchemotherapy_modify_title_right);
		tv_one=(TextView) findViewById(R.id.work_management_addchemotherapy_modify_tv_one);
		tv_two=(TextView) findViewById(R.id.work_management_addchemotherapy_modify_tv_two);
		tv_three=(TextView) findViewById(R.id.work_management_addchemotherapy_modify_et_three);
		ll_one = (LinearLayout) findViewById(R.id.work_management_addchemotherapy_modify_ll_one);
		ll_two = (LinearLayout) findViewById(R.id.work_management_addchemotherapy_modify_ll_two);
		ll_three = (LinearLayout) findViewById(R.id.work_management_addchemotherapy_modify_ll_three);
		


		// ---------------------------------表格部分------------------------------------------
		tl_talbe = (TableLayout) findViewById(R.id.work_management_addchemotherapy_modify_tl_table);
		tv1 = (TextView) findViewById(R.id.TextView1);
		tv2 = (TextView) findViewById(R.id.TextView2);
		tv3 = (TextView) findViewById(R.id.TextView3);
		tv4 = (TextView) findViewById(R.id.TextView4);
		tv5 = (TextView) findViewById(R.id.TextView5);
		tv6 = (TextView) findViewById(R.id.TextView6);
		tv7 = (TextView) findViewById(R.id.TextView7);
		tv8 = (TextView) findViewById(R.id.TextView8);
		tv9 = (TextView) findViewById(R.id.TextView9);
		tv10 = (TextView) findViewById(R.id.TextView10);
		tv11 = (TextView) findViewById(R.id.TextView11);
		tv12 = (TextView) findViewById(R.id.TextView12);
		tv13 = (TextView) findViewById(R.id.TextView13);
		tv14 = (TextView) findViewById(R.id.TextView14);
		tv15 = (TextView) findViewById(R.id.TextView15);
		tv16 = (TextView) findViewById(R.id.TextView16);
		tv17 = (TextView) findViewById(R.id.TextView17);
		tv18 = (TextView) findViewById(R.id.TextView18);
		tv19 = (TextView) findViewById(R.id.TextView19);
		tv20 = (TextView) findViewById(R.id.TextView20);
		tv21 = (TextView) findViewById(R.id.TextView21);
		tv22 = (TextView) findViewById(R.id.TextView22);
		tv23 = (TextView) findViewById(R.id.TextView23);
		tv24 = (TextView) findViewById(R.id.TextView24);
		tv25 = (TextView) findViewById(R.id.TextView25);
		tv26 = (TextView) findViewById(R.id.TextView26);
		tv27 = (TextView) findViewById(R.id.TextView27);
		tv28 = (TextView) findViewById(R.id.TextView28);
		tv0_1 = (ImageView) findViewById(R.id.textView0_1);
		tv0_2 = (ImageView) findViewById(R.id.textView0_2);
		tv0_3 = (ImageView) findViewById(R.id.textView0_3);
		tv0_4 = (ImageView) findViewById(R.id.textView0_4);

		// Every cell shares the activity's onClick, which toggles that cell's day in tvs.
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		tv8.setOnClickListener(this);
		tv9.setOnClickListener(this);
		tv10.setOnClickListener(this);
		tv11.setOnClickListener(this);
		tv12.setOnClickListener(this);
		tv13.setOnClickListener(this);
		tv14.setOnClickListener(this);
		tv15.setOnClickListener(this);
		tv16.setOnClickListener(this);
		tv17.setOnClickListener(this);
		tv18.setOnClickListener(this);
		tv19.setOnClickListener(this);
		tv20.setOnClickListener(this);
		tv21.setOnClickListener(this);
		tv22.setOnClickListener(this);
		tv23.setOnClickListener(this);
		tv24.setOnClickListener(this);
		tv25.setOnClickListener(this);
		tv26.setOnClickListener(this);
		tv27.setOnClickListener(this);
		tv28.setOnClickListener(this);

		textViews.add(tv1);
		textViews.add(tv2);
		textViews.add(tv3);
		textViews.add(tv4);
		textViews.add(tv5);
		textViews.add(tv6);
		textViews.add(tv7);
		textViews.add(tv8);
		textViews.add(tv9);
		textViews.add(tv10);
		textViews.add(tv11);
		textViews.add(tv12);
		textViews.add(tv13);
		textViews.add(tv14);
		textViews.add(tv15);
		textViews.add(tv16);
		textViews.add(tv17);
		textViews.add(tv18);
		textViews.add(tv19);
		textViews.add(tv20);
		textViews.add(tv21);
		textViews.add(tv22);
		textViews.add(tv23);
		textViews.add(tv24);
		textViews.add(tv25);
		textViews.add(tv26);
		textViews.add(tv27);
		textViews.add(tv28);
	}
	/**
	 * cName is filled by initData; the save handler reads the screen instead.
	 */
	private String cName="",cTime="";
	/**
	 * 为控件赋值
	 * @param bundle
	 */
	private void initData(Bundle bundle) {

		id=bundle.getString("id");
		idString=bundle.getString("idString");

		// Only id "2" prefills the screen; any other value leaves it empty for a new entry.
		if ("2".equals(id)) {
			chemotherapy=(Map<String,Object>)bundle.get("chemotherapy");
			cName=chemotherapy.get("medichinenamech")+"";
			// A missing map key becomes the text "null", because a null value plus "" is "null".
			unit=chemotherapy.get("dosageunit")+"";
			jiliang=chemotherapy.get("dosage")+"";
			// "1, 8, 15" splits into "1", "8", "15"; an empty value adds one "" entry, which still
			// prints as "[]" when saving.
			String[] tvss=(chemotherapy.get("deliverytime")+"").trim().split(",");
			for (int i = 0; i < tvss.length; i++) {
				tvs.add(tvss[i].trim());
			}
			tv_one.setText(cName);
			tv_two.setText(jiliang+unit);
			// Builds the summary text first, then draws the grid with the loaded days selected.
			mchemformat(tvs);
			putText();
		}
		// Marks the first page indicator even when putText was not called above.
		tv0_1.setSelected(true);
	}

	public void putText() {
		// For page 2, startNumber is 56, so cell 0 shows 57 and cell 27 shows 84; selection is
		// recomputed from tvs, so choices persist across pages.
		int startNumber=page*28;
		for (int i = 0; i < textViews.size(); i++) {
			int endNumber=i+1+startNumber;
			textViews.get(i).setText(endNumber+"");
			if (tvs.contains(endNumber+"")) {
				textViews.get(i).setSelected(true);
			}else {
				textViews.get(i).setSelected(false);
			}
		}

		// Exactly one of the four page indicators is selected, matching page.
		if (page==0) {
			tv0_1.setSelected(true);
			tv0_2.setSelected(false);
			tv0_3.setSelected(false);
			tv0_4.setSelected(false);
		}else if (page==1) {
			tv0_1.setSelected(false);
			tv0_2.setSelected(true);
			tv0_3.setSelected(false);
			tv0_4.setSelected(false);
		}else if (page==2) {
			tv0_1.setSelected(false);
			tv0_2.setSelected(false);
			tv0_3.setSelected(true);
			tv0_4.setSelected(false);
		}else if (page==3) {
			tv0_1.setSelected(false);
			tv0_2.setSelected(false);
			tv0_3.setSelected(false);
			tv0_4.setSelected(true);
		}
	}

	/**
	 * Appends without a duplicate check; onClick calls it only for a cell that is not selected.
	 */
	public void addtvs(String tv) {
		tvs.add(tv);
	}

	/**
	 * Removes the first equal string only.
	 */
	public void deltvs(String tv) {
		tvs.remove(tv);
	}

	/**
	 * Table touches go to the gesture detector so flings over the grid change pages.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private OnGestureListener onGestureListener=new SimpleOnGestureListener(){
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Start x minus end x above 120 means a leftward swipe and the next page, for example
			// 400 minus 250 gives 150; below -120 means the previous page; putText redraws even
			// when the page is already at its limit.
			if(e1.getX()-e2.getX()>120){  
				if (page<3) {
					page=page+1;
				}
				putText();
			}else if(e1.getX()-e2.getX()<-120){  
				if (page>0) {
					page=page-1;
				}
				putText();
			}

			return true;
		}
	};
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on the screen goes through the detector before normal dispatch, so a fling
		// that starts on a cell still pages.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}


	String name;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==CodeUtil.request_code_remark) {
			String id=data.getStringExtra("uid");
			name=data.getStringExtra("name");
			// Accepts the name only for the uid sent when the name screen was opened.
			if ("2".equals(id)) {
				tv_one.setText(name);
				tv_one.findFocus();
			}
		}else if (requestCode==CodeUtil.request_code_calc) {
			String id=data.getStringExtra("id");
			// Only a returned id of "1" updates the dose; otherwise the old dose and unit stay.
			if ("1".equals(id)) {
				jiliang=data.getStringExtra("jiliang");
				unit=data.getStringExtra("unit");
				tv_two.setText(jiliang+unit);
			}
		}
	}


	public void getChemotherapy(final String dpString){

		new Thread(){
			public void run() {
				String planname="";
				String diseasenamem="";
				// indexOf above 0 requires text before the underscore: "A_B" gives plan "A" and
				// disease "B", while "B" alone or "_B" is used whole as the disease with an empty
				// plan.
				if (dpString.indexOf("_")>0) {
					planname=dpString.split("_")[0];
					diseasenamem=dpString.split("_")[1];
				}else {
					diseasenamem=dpString;
				}

				// The lookup runs on this worker thread, and its list reaches the handler as a
				// message with what 2.
				maps=managementDaoImpl.getChemotherapy(diseasenamem,planname);
				Message msg=handler.obtainMessage();
				msg.obj=maps;
				msg.what=2;
				handler.sendMessage(msg);
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Toggles by the cell's current selected state; the label is the absolute day set by
		// putText, so tapping the third cell on page 1 stores "31".
		if (v.isSelected()) {
			TextView tv=(TextView) findViewById(v.getId());
			tv.setSelected(false);
			String m=tv.getText()+"";
			deltvs(m);
		}else {
			TextView tv=(TextView) findViewById(v.getId());
			tv.setSelected(true);
			String m=tv.getText()+"";
			addtvs(m);
		}
		// Refreshes the summary after every toggle.
		mchemformat(tvs);
	}

	/**
	 * 时间间隔的格式拼接
	 * @param ds	list集合
	 */
	public void mchemformat(List<String> ds){
		// An empty formatted result clears the field; otherwise it is shown wrapped as "第…天",
		// meaning day or days.
		String fString=listFormatDao.format(ds, 1, 113);
		if (fString.trim().equals("")) {
			tv_three.setText("");
		}else {
			tv_three.setText("第"+fString+"天");
		}
		
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are 0-based, so 1 is added; the parts are joined with "-" without
			// zero padding.
			String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			tv_one.setText(time);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static cells are cleared only when tv1 belongs to this instance, so views already
		// set up by a newer instance are left intact.
		if (tv1 != null && tv1.getContext() == this) {
			tv1 = tv2 = tv3 = tv4 = tv5 = tv6 = tv7 = tv8 = tv9 = tv10 = tv11 = tv12 = tv13 = tv14
					= tv15 = tv16 = tv17 = tv18 = tv19 = tv20 = tv21 = tv22 = tv23 = tv24 = tv25
					= tv26 = tv27 = tv28 = null;
			tv0_1 = tv0_2 = tv0_3 = tv0_4 = null;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent=new Intent(ModifyChemotherapy.this, AddChemotherapy.class);
		// The id "-1" tells the caller nothing was changed; no entry data is attached.
		intent.putExtra("id","-1");
		setResult(CodeUtil.request_code_modifychemotherapy, intent);
		finish();
	}
}
