/*
 * Lists every stored patient group as a row, lets the user add a group by typing a name and remove
 * one after a confirmation dialog, and keeps local storage, the pending-request queue and
 * patients' group lists in step. Adding stores the group marked "local", rebuilds the rows, queues
 * an "add_patient_group.json" request and flushes the queue on a new thread. Deleting removes the
 * group, then either drops its pending add request or queues a delete request, and strips its id
 * from patients' group strings. Going back flushes the queue again, finishes, and broadcasts
 * "getallpatientandgroup". In experience mode, adding and deleting call
 * ExperienceView.init_isexpmode instead.
 */
package com.example.doctor.patient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.Dialog;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.entity.Queue;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.util.exit.SysApplication;
import com.google.gson.Gson;
import com.jaldeno.doctor.R;

import java.util.List;

/**
 *@Description:分组编辑界面
 */
public class EditPatientGroupActivity extends Activity{
	private TextView tv_back;
	private LinearLayout linearlayotu_editPatient;
	private EditText editText1_editPatient;
	private ImageView imageView1_editpatient_editPatient;
	private TextView textView1_patient_item1;
	private ImageView imageView1_patient_item1;
	private int l = 0;
	AlertDialog dialog;
	private Handler handler;
	/**
	 * Last list read by getAllPatientGroup; isExist checks names against it, so it has to be
	 * reloaded after every add.
	 */
	List<PatientGroup> groups;
	String titleName="";
	PatientGroupDaoImpl patientGroupDaoImpl;
	QueueDaoImpl queueDaoImpl;
	List<Patient> patients;
	PatientDaoImpl patientDaoImpl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_edit_patient, null);
		setContentView(view);
		//体验者模式view
		ExperienceView.init_exe(view,this,AppClient.doctor_name,AppClient.PASSWORD,AppClient.remember_token);
		SysApplication.getInstance().addActivity(this);
		patientGroupDaoImpl = PatientGroupDaoImpl.getInstance(getApplicationContext());
		queueDaoImpl = QueueDaoImpl.getInstance(getApplicationContext());
		patientDaoImpl = PatientDaoImpl.getInstance(getApplicationContext());
		initView();
		initData();
		initEvent();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if(dialog !=null && !dialog.isShowing())
				{
					dialog.show();
				}
			}
			
		};
	}
	
	private void initView() {
		tv_back = (TextView) findViewById(R.id.doctor_patient_medical_record_add_returnTextView);
		linearlayotu_editPatient = (LinearLayout) findViewById(R.id.linearlayotu_editPatient);
		editText1_editPatient = (EditText) findViewById(R.id.editText1_editPatient);
		imageView1_editpatient_editPatient = (ImageView) findViewById(R.id.imageView1_editpatient_editPatient);
	}
	
	private void initData() {
		// The launching Intent must carry extras with a "back" string; its text becomes the back
		// label.
		titleName = getIntent().getExtras().getString("back");
		tv_back.setText(titleName);
		getAllPatientGroup();
	}
	
	private void initEvent() {
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		imageView1_editpatient_editPatient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String gName = editText1_editPatient.getText().toString();
				if(AppClient.isExcMode) {
					ExperienceView.init_isexpmode(EditPatientGroupActivity.this);
				}else {
					// Empty input only shows a prompt; a name equal (String.equals,
					// case-sensitive) to an existing group shows a duplicate toast instead.
					if(gName != null && !"".equals(gName)){
						if(isExist(gName)){
							Toast.makeText(EditPatientGroupActivity.this, "分组已存在", Toast.LENGTH_SHORT).show();
						}else{
							addGroup(gName);
							// The field is cleared only after a successful add, so a rejected name
							// stays in the box for editing.
							editText1_editPatient.setText("");
						}
					}else{
						Toast.makeText(EditPatientGroupActivity.this, "请输入分组", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});
	}
	
	private void getAllPatientGroup(){
		// Rows are cleared first so repeated reloads don't duplicate them; because initViews
		// inserts at index 0, groups A, B, C from the DAO appear as C, B, A.
		linearlayotu_editPatient.removeAllViews();
		groups = patientGroupDaoImpl.readAllPatientGroup();
		for (int i = 0; i < groups.size(); i++) {
			PatientGroup patientGroup = groups.get(i);
			initViews(patientGroup);
		}
	}
	
	private void addGroup(final String group_name){
		PatientGroup patientGroup = new PatientGroup();
		patientGroup.setGroup_content(group_name);
		// delGroup reads this "local" mark to choose between cancelling the queued add request and
		// queueing a delete request.
		patientGroup.setData_type("local");
		patientGroupDaoImpl.addPatientGroup(patientGroup);
		// Reloading here puts the new group into groups, so an immediate second add of the same
		// name is caught by isExist.
		getAllPatientGroup();
		
		queueDaoImpl.addAllQueue(patientGroup, "add_patient_group.json", "");
		// The queue flush runs on its own thread so the click handler returns without waiting for
		// it.
		new Thread(){

			@Override
			public void run() {
				QueueManager.getInstance(getApplicationContext()).getAllQueue();
			}
			
		}.start();
	}
	
	/**
	 * Linear scan that stops at the first name match; an empty groups list gives false.
	 */
	private boolean isExist(String gName){
		boolean isExist = false;
		for (int i = 0; i < groups.size(); i++) { 
			PatientGroup patientGroup= groups.get(i);
			if(gName.equals(patientGroup.getGroup_content())){
				isExist = true;
				return isExist;
			}
		}
		return isExist;
	}
	
	/**
	 * Finds the queued request for a group by parsing each queue item's send_data as a
	 * PatientGroup and comparing group_content; returns that item's id, or 0 when nothing matches,
	 * so callers treat 0 as not found.
	 */
	private long isExistQueue(String gName){
		long queue_key = 0;
		Gson gson = new Gson();
		List<Queue> queues = queueDaoImpl.readAllQueue();
		for (int i = 0; i < queues.size()  ; i++) {
			Queue queue = queues.get(i);
			String pGroup = queue.getSend_data();
			PatientGroup patientGroup = gson.fromJson(pGroup, PatientGroup.class);
			if(patientGroup != null){
				if(patientGroup.getGroup_content() != null && gName.equals(patientGroup.getGroup_content())){
					queue_key = queue.getId();
					return queue_key;
				}
			}
		}
		return queue_key;
	}

	private void delGroup(PatientGroup patientGroup){
		patientGroupDaoImpl.deleteById(patientGroup.getId());
		// A group still marked "local" only has its pending add request removed; any other group
		// gets a delete request queued and a background flush.
		if(patientGroup.getData_type() != null && "local".equals(patientGroup.getData_type())){
			long isExist = isExistQueue(patientGroup.getGroup_content());
			if(isExist != 0){
				queueDaoImpl.delQueueByKey(isExist);
			}
		}else{
			queueDaoImpl.addAllQueue(patientGroup, "delete_patient_group.json", "");
			new Thread(){

				@Override
				public void run() {
					QueueManager.getInstance(getApplicationContext()).getAllQueue();
				}
			}.start();
		}
		
		patients = patientDaoImpl.readAllPatient();
		for (int i = 0; i < patients.size(); i++) {
			Patient patient = patients.get(i);
			String gname = patient.getPatient_group();
			// Patient group strings are comma-separated ids. With id 3 and "1,3,5", the split
			// keeps "1" and "5", giving "1,5," and then "1,5"; with "3" alone the result is an
			// empty string.
			String PGId = patientGroup.getId()+"";
			if(gname.indexOf(PGId) != -1){
				String[] groupArray = gname.split(",");
				String groupString = "";
				for (int j = 0; j < groupArray.length; j++) {
					if(!groupArray[j].equals(PGId)){
						groupString += groupArray[j] + ",";
					}
				}
				
				// The trailing comma is cut only when something was kept, since an empty string
				// has no last character to remove.
				if(!groupString.trim().equals(""))
					groupString = groupString.substring(0, groupString.length()-1);
				patient.setPatient_group(groupString.trim());
				patientDaoImpl.updatePatient(patient);
			}
		}
		getAllPatientGroup();
		
	}
	
	/**
	 *@Description:动态初始化动态控件方法
	 */
	public void initViews(final PatientGroup patientGroup) {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.edit_patient_item1, null);
		// The row carries its PatientGroup as the tag, so the delete confirmation reads the group
		// from the view rather than from the list.
		view.setTag(patientGroup);
		textView1_patient_item1 = (TextView) view
				.findViewById(R.id.textView1_patient_item1);
		textView1_patient_item1.setText(patientGroup.getGroup_content());
		imageView1_patient_item1 = (ImageView) view
				.findViewById(R.id.imageView1_patient_item1);
		imageView1_patient_item1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finalview is shared by all rows; each click on a delete icon overwrites it, so
				// confirm acts on the row clicked last.
				finalview = view;
				Dialog.showSelectDialog(EditPatientGroupActivity.this, "重要提示", "您确定要删除该分组吗？",
						new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						if(AppClient.isExcMode) {
							ExperienceView.init_isexpmode(EditPatientGroupActivity.this);
						}else {
							if(finalview != null){
								PatientGroup group = (PatientGroup) finalview.getTag();
								delGroup(group);
								linearlayotu_editPatient.removeView(finalview);
							}else{
								Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					@Override
					public void cancel() {
					}
				}, "取消", "删除");
			}
		});
		// Index 0 prepends the row, which reverses the DAO order on screen.
		linearlayotu_editPatient.addView(view, 0);
	}
	
	/**
	 * Same delete path as the confirm callback in initViews, shaped as a DialogInterface listener;
	 * it depends on finalview having been set by a row click.
	 */
	DialogInterface.OnClickListener delLinsiter = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if(AppClient.isExcMode) {
				ExperienceView.init_isexpmode(EditPatientGroupActivity.this);
			}else {
				if(finalview != null){
					PatientGroup patientGroup = (PatientGroup) finalview.getTag();
					delGroup(patientGroup);
					linearlayotu_editPatient.removeView(finalview);
				}else{
					Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	private View finalview=null;
	
	@Override
	public void onBackPressed() {
		// The flush is started before finish, and the broadcast afterwards tells listeners that
		// patients and groups should be reloaded.
		new Thread(){

			@Override
			public void run() {
				QueueManager.getInstance(getApplicationContext()).getAllQueue();
			}
		}.start();
		finish();
		Intent intent = new Intent("getallpatientandgroup");
		sendBroadcast(intent);
	}
	
}
