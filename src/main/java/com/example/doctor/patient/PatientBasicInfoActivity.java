/*
 * Shows one patient's basic details, received as the "Patient" serializable extra, and lets the
 * user edit birthday, gender, marriage status, address, email, other contact, contact phone,
 * allergy history and group. Edits arrive through the date picker, through the dialog that posts
 * to handler_sex, or from child activities handled in onActivityResult. Each path ends in
 * modify(), which copies the view texts into the shared patient field and stores it through
 * patientDaoImpl. initView must run before initData and before the gender and marriage listeners
 * are attached, because both use the views it looks up. Going back returns the patient and group
 * label to the caller and queues the patient under "doc_modify_pat_info.json" on a background
 * thread.
 */
package com.example.doctor.patient;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.dao.impl.PatientGroupDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.PatientGroup;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.ui.PinYinSearchActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.DialogAflaterSexMarryBoold;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.ui.util.TongYongEdit;
import com.jaldeno.doctor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientBasicInfoActivity extends BaseActivity {

    /**
     * Rebuilt on every birthday tap from the birth text currently shown.
     */
    private DatePickerDialog datePickerDialog;
    private TextView doctor_patient_basic_info_birth;
    private Spinner doctor_patient_basic_info_sex;
    private TextView doctor_patient_basic_info_name;
    private Spinner doctor_patient_basic_info_marital;
    private TextView doctor_patient_basic_info_address;
    private TextView doctor_patient_basic_info_phone;
    private TextView doctor_patient_basic_info_mailbox;
    private TextView doctor_patient_basic_info_othercontact;
    private TextView doctor_patient_basic_info_otherphonecontact;
    private TextView doctor_patient_basic_info_allergic_history_textview;//过敏史
    private TextView textView1_doctor_patient_basic_info_sex;
    /**
     * Handles only message 1, which builds and shows the birthday picker. It is assigned in
     * onCreate after initView, and birth clicks post to it only later, when the user taps.
     */
    private Handler date_handler;
    private Handler show_handler;
    private LinearLayout ll_save;

    /**
     * Read from the "users" preferences in onCreate; empty when nothing is stored under
     * "remembertoken".
     */
    private String rememberToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater _LayoutInflater=LayoutInflater.from(this);
        View view=_LayoutInflater.inflate(R.layout.activity_doctor_patient_basic_info, null);
        setContentView(view);
        ExperienceView.init_exe(view,this,AppClient.doctor_name,AppClient.PASSWORD,AppClient.remember_token);
        SysApplication.getInstance().addActivity(this); // 将此Activity推入到Application的栈中
        patientGroupDaoImpl= PatientGroupDaoImpl.getInstance(getApplicationContext());
        patientDaoImpl=PatientDaoImpl.getInstance(getApplicationContext());
        queueDaoImpl=QueueDaoImpl.getInstance(getApplicationContext());
        // The preferences file is opened in private mode, and its editor is kept in ed.
        sp=getSharedPreferences("users", Context.MODE_PRIVATE);
        ed=sp.edit();
        rememberToken=sp.getString("remembertoken", "");
        // Keeps the soft keyboard hidden on entry; the editable fields here open dialogs or other
        // screens instead of taking typed input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initView looks up every view and attaches most listeners. It has to come first because
        // initData writes the patient into those views, and the listeners set below use
        // textView1_patient_sex and textView1_patient_marry.
        initView();
        initData();

        new SimpleDateFormat("yyy-MM-dd");
        //更新日期
        date_handler = new Handler() {
            @SuppressLint("HandlerLeak")
            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //修改生日
                    case 1:
                    // Seeds the picker from the shown birthday, falling back to 1970-01-01 when
                    // the field is empty. The text must be year, month and day joined by hyphens,
                    // as onDateSet writes it: "1985-7-3" splits into 1985, 7 and 3, and 7 becomes
                    // 6 because DatePickerDialog counts months from zero.
                    String time = ""+doctor_patient_basic_info_birth.getText();

                    if (time.length() <= 0) {
                        time = "1970-01-01";
                    }
                    String[] date = time.split("-");
                    int year = Integer.parseInt(date[0]);
                    int month = Integer.parseInt(date[1]) - 1;
                    int day = Integer.parseInt(date[2]);
                    datePickerDialog = new DatePickerDialog(
                            PatientBasicInfoActivity.this,
                            dateSetListener, year, month, day);

                    if (datePickerDialog != null&&datePickerDialog.isShowing()) {
                        datePickerDialog.dismiss();
                    }
                    datePickerDialog.show();
                    break;
                    default:
                        break;
                }
            }
        };
        //返回按钮点击事件
        findViewById(R.id.doctor_patient_basic_info_returnTextView).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Routed through onBackPressed, so this button also sets the result and starts the
                // queue work there.
                onBackPressed();
            }
        });
        //点击修改性别
        textView1_patient_sex.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When AppClient.isExcMode is set, each click that would open an editor calls
                // ExperienceView.init_isexpmode and leaves the patient unchanged.
                if(AppClient.isExcMode){
                    ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                }else {
                    // Offers the two gender choices. The dialog gets the current gender, the key
                    // "gender", the value 1 and the patient id, and 1 is the case that handler_sex
                    // treats as gender. The id passes through Integer.parseInt, so it must be a
                    // plain int.
                    ArrayList<String> maill=new ArrayList<String>();
                    maill.add("男");
                    maill.add("女");
                    new DialogAflaterSexMarryBoold().initListViewBuilders(maill, "性别", PatientBasicInfoActivity.this, handler_sex, "" ,patient.getGender(),"gender",1,Integer.parseInt(""+patient.getId()));
                }
            }
        });
        //点击修改婚姻状况
        textView1_patient_marry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(AppClient.isExcMode){
                    ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                }else {
                    // Same dialog as gender, but with key "marriage" and value 0, which is the
                    // marriage case in handler_sex.
                    ArrayList<String> maill=new ArrayList<String>();
                    maill.add("已婚");
                    maill.add("未婚");
                    new DialogAflaterSexMarryBoold().initListViewBuilders(maill, "婚姻状况", PatientBasicInfoActivity.this, handler_sex, "" ,patient.getMarriage(),"marriage",0,Integer.parseInt(""+patient.getId()));
                }
            }
        });
        //添加过敏史
        doctor_patient_basic_info_allergic_history_textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(AppClient.isExcMode){
                    ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                }else {
                    // Opens PinYinSearchActivity over the "data_dic_allergic_histories" list.
                    // onActivityResult reads the choice from the "name" extra under
                    // request_code_data_dic_allergic_histories.
                    Intent i = new Intent();
                    i.setClass(PatientBasicInfoActivity.this,
                            PinYinSearchActivity.class);
                    i.putExtra("title", "过敏史");
                    i.putExtra("titles", "过敏史");
                    i.putExtra("names", "data_dic_allergic_histories");
                    startActivityForResult(i,
                            CodeUtil.request_code_data_dic_allergic_histories);
                }
            }

        });
    }

    private TextView textView1_patient_sex;
    private TextView textView1_patient_marry;
    private int l = 0;
    private String[] strSex={"未知","男","女"};
    private String[] strMarry={"未知","已婚","未婚"};
    //性别、婚姻状况修改
    private Handler handler_sex = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("TAG", msg.obj+"==="+msg.arg1);

            switch (msg.what){
                case 0://婚姻状况
                    //设置婚姻状态
                    textView1_patient_marry.setText(msg.obj.toString());
                    modify();
                    break;
                case 1://性别
                    //设置性别
                    textView1_patient_sex.setText(msg.obj.toString());
                    modify();
                    break;
            }
        }
    };

    private TextView tv_group;
    /**
     * Refilled from the database by every showPatientGroup call.
     */
    List<PatientGroup> groups;
    private void initView() {

        this.doctor_patient_basic_info_allergic_history_textview = (TextView) findViewById(R.id.doctor_patient_basic_info_allergic_history_textview);
        this.textView1_patient_sex = (TextView) findViewById(R.id.textView1_patient_sex);
        this.textView1_patient_marry = (TextView) findViewById(R.id.textView1_patient_marry);

        tv_group = (TextView) findViewById(R.id.doctor_patient_basic_info_group);

        tv_group.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AppClient.isExcMode){
                    ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                }else {
                    // Passes the current patient to ModifyPatientGroup. On return,
                    // onActivityResult rereads the patient from the database instead of reading a
                    // result extra.
                    Intent intent=new Intent(
                            PatientBasicInfoActivity.this, ModifyPatientGroup.class);
                    intent.putExtra("Patient", patient);
                    startActivityForResult(intent, CodeUtil.request_code_modify_patient_group);
                }
            }
        });
        this.doctor_patient_basic_info_return = (TextView) findViewById(R.id.doctor_patient_basic_info_return);

        this.doctor_patient_basic_info_return
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Saves the current view texts on click, without the isExcMode check.
                        modify();
                    }
                });
        // Name and mobile phone get no click listener, so they only display stored values, and
        // modify() does not write them back.
        this.doctor_patient_basic_info_name = (TextView) findViewById(R.id.doctor_patient_basic_info_name);
        this.doctor_patient_basic_info_sex = (Spinner) findViewById(R.id.doctor_patient_basic_info_sex);
        this.doctor_patient_basic_info_birth = (TextView) findViewById(R.id.doctor_patient_basic_info_birth);
        this.doctor_patient_basic_info_birth
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(AppClient.isExcMode){
                            ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                        }else {
                            // Posts to date_handler, whose case 1 builds and shows the picker.
                            date_handler.sendEmptyMessage(1);

                        }
                    }

                });
        this.doctor_patient_basic_info_marital = (Spinner) findViewById(R.id.doctor_patient_basic_info_marital);
        this.doctor_patient_basic_info_address = (TextView) findViewById(R.id.doctor_patient_basic_info_address);
        this.doctor_patient_basic_info_address
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(AppClient.isExcMode){
                            ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                        }else {
                            // Captures the current address so that TongYongEdit opens with it as
                            // "ced". The "uid" value "address" comes back with the result and
                            // tells onActivityResult which view to update.
                            address = ""
                                    + doctor_patient_basic_info_address
                                    .getText();
                            Intent intent = new Intent(
                                    PatientBasicInfoActivity.this,
                                    TongYongEdit.class);
                            intent.putExtra("uid", "address");
                            intent.putExtra("tr", "保存");
                            intent.putExtra("tt", "居住地址");
                            intent.putExtra("tl", "个人信息");
                            intent.putExtra("ced", address);
                            intent.putExtra("trm", "居住地址");
                            intent.putExtra("inputType", "");
                            startActivityForResult(
                                    intent,
                                    CodeUtil.request_code_change_baseInfo);
                        }
                    }

                });
        this.doctor_patient_basic_info_phone = (TextView) findViewById(R.id.doctor_patient_basic_info_phone);

        this.doctor_patient_basic_info_mailbox = (TextView) findViewById(R.id.doctor_patient_basic_info_mailbox);
        this.doctor_patient_basic_info_mailbox
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(AppClient.isExcMode){
                            ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                        }else {
                            // Same editor flow as the address, keyed by "email" for the mailbox
                            // view.
                            email = ""
                                    + doctor_patient_basic_info_mailbox
                                    .getText();
                            Intent intent = new Intent(
                                    PatientBasicInfoActivity.this,
                                    TongYongEdit.class);
                            intent.putExtra("uid", "email");
                            intent.putExtra("tr", "保存");
                            intent.putExtra("tt", "邮箱");
                            intent.putExtra("tl", "个人信息");
                            intent.putExtra("ced", email);
                            intent.putExtra("trm", "邮箱");
                            intent.putExtra("inputType", "");
                            startActivityForResult(
                                    intent,
                                    CodeUtil.request_code_change_baseInfo);
                        }
                    }

                });
        this.doctor_patient_basic_info_othercontact = (TextView) findViewById(R.id.doctor_patient_basic_info_othercontact);
        this.doctor_patient_basic_info_othercontact
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(AppClient.isExcMode){
                            ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                        }else {
                            // Same editor flow, keyed by "othercontact".
                            othercontact = ""
                                    + doctor_patient_basic_info_othercontact
                                    .getText();
                            Intent intent = new Intent(
                                    PatientBasicInfoActivity.this,
                                    TongYongEdit.class);
                            intent.putExtra("uid", "othercontact");
                            intent.putExtra("tr", "保存");
                            intent.putExtra("tt", "其他联系人");
                            intent.putExtra("tl", "个人信息");
                            intent.putExtra("ced", othercontact);
                            intent.putExtra("trm", "其他联系人");
                            intent.putExtra("inputType", "");
                            startActivityForResult(
                                    intent,
                                    CodeUtil.request_code_change_baseInfo);
                        }
                    }

                });
        this.doctor_patient_basic_info_otherphonecontact = (TextView) findViewById(R.id.doctor_patient_basic_info_otherphonecontact);
        this.doctor_patient_basic_info_otherphonecontact
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(AppClient.isExcMode){
                            ExperienceView.init_isexpmode(PatientBasicInfoActivity.this);
                        }else {
                            // Same editor flow, keyed by "otherphonecontact" for the contact phone
                            // view.
                            otherphonecontact = ""
                                    + doctor_patient_basic_info_otherphonecontact
                                    .getText();
                            Intent intent = new Intent(
                                    PatientBasicInfoActivity.this,
                                    TongYongEdit.class);
                            intent.putExtra("uid", "otherphonecontact");
                            intent.putExtra("tr", "保存");
                            intent.putExtra("tt", "联系电话");
                            intent.putExtra("tl", "个人信息");
                            intent.putExtra("ced", otherphonecontact);
                            intent.putExtra("trm", "联系电话");
                            intent.putExtra("inputType", "");
                            startActivityForResult(
                                    intent,
                                    CodeUtil.request_code_change_baseInfo);
                        }
                    }

                });
        // Shows a success toast when arg1 is 1 and a failure toast for any other value.
        show_handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if(msg.arg1==1){
                    showToast("保存成功");
                }else{
                    showToast("保存失败");
                }
            }
        };
        ll_save = (LinearLayout) findViewById(R.id.unite_ll_save);

        // The shared save bar stores the current texts through modify(), without the isExcMode
        // check.
        ll_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                modify();
            }
        });
    }

    Map<String, Object> params = new HashMap<String, Object>();
    String[] str;
    /**
     * 初始化数据
     */
    private void initData() {
        // The caller must supply a non-null Patient extra, because every later step reads this
        // object.
        patient = (Patient) getIntent().getSerializableExtra("Patient");

        String groupName = patient.getPatient_group();

        // "0", an empty string and the text "null" all mean no group, so the label is set directly
        // without reading the group table.
        if(groupName.equals("0")||groupName.equals("")||groupName.equals("null")){
            groupName = "未分组";
            tv_group.setText(groupName);
        }else{
            showPatientGroup(groupName);
        }

        this.doctor_patient_basic_info_name.setText(patient.getName());
        this.doctor_patient_basic_info_birth.setText(patient.getBirthday());
        textView1_patient_sex.setText(patient.getGender());
        textView1_patient_marry.setText(patient.getMarriage());
        this.doctor_patient_basic_info_address.setText(patient.getAddress());
        this.doctor_patient_basic_info_phone.setText(patient.getMobile_phone());

        this.doctor_patient_basic_info_mailbox.setText(patient.getEmail());
        this.doctor_patient_basic_info_othercontact.setText(patient.getContact());
        this.doctor_patient_basic_info_phone.setText(patient.getMobile_phone());
        this.doctor_patient_basic_info_othercontact
                .setText(patient.getContact());
        doctor_patient_basic_info_otherphonecontact.setText(patient.getContact_phone());
        doctor_patient_basic_info_allergic_history_textview.setText(patient.getAllergy_history());
    }

    /**
     * Writes the picked date without zero padding and saves it at once. For example, year 1985,
     * monthOfYear 6 and day 3 give "1985-7-3", which the picker code in onCreate parses back to
     * the same date.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String time = new StringBuilder().append(year).append("-")
                    .append((monthOfYear + 1)).append("-").append(dayOfMonth)
                    .toString();
            doctor_patient_basic_info_birth.setText(time);
            modify();
        }
    };
    PatientGroupDaoImpl patientGroupDaoImpl;
    PatientDaoImpl patientDaoImpl;
    QueueDaoImpl queueDaoImpl;
    private String guomingshi;
    private String hrXuexing;
    private String aboXueXing;
    private String jiazushi;
    private String tebieshuoming;

    private TextView doctor_patient_basic_info_return;
    /**
     * Group ids taken from the patient's comma-separated group string; rebuilt by each
     * showPatientGroup call.
     */
    String[] checkeds=null;
    /**
     * 处理过敏史、基本信息编辑及分组修改页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // modify() runs even when no name came back, in which case the current texts are saved
        // unchanged.
        if (requestCode == CodeUtil.request_code_data_dic_allergic_histories) {
            String name = data.getStringExtra("name");
            if (name != null && !"".equals(name)) {
                doctor_patient_basic_info_allergic_history_textview.setText(name);
            }
            modify();
        } else if (requestCode == CodeUtil.request_code_change_baseInfo) {
            // The "uid" extra echoes the one sent with the request and selects the view that takes
            // the new text. An unknown uid updates no view but still saves, and a null uid or name
            // leaves everything as it was.
            String uid = data.getStringExtra("uid");
            if (uid != null) {
                String name = data.getStringExtra("name");
                if (name != null) {
                    if (uid.equals("address")) {
                        doctor_patient_basic_info_address.setText(name);
                    } else if (uid.equals("email")) {
                        doctor_patient_basic_info_mailbox.setText(name);
                    } else if (uid.equals("othercontact")) {
                        doctor_patient_basic_info_othercontact.setText(name);
                    } else if (uid.equals("otherphonecontact")) {
                        doctor_patient_basic_info_otherphonecontact.setText(name);
                    }
                    modify();
                }
            }
        }else if(requestCode==CodeUtil.request_code_modify_patient_group){
            // Replaces patient with the copy stored under the same id, so the label is built from
            // the stored group string rather than from the copy passed in.
            getGroupNameByPatient();
        }
    }

    @Override
    public void onBackPressed() {
        // The visible group label and the patient go back to the caller, with
        // CodeUtil.request_code_data_baseinfo used as the result code.
        String gName = ""+tv_group.getText();

        Intent intent1 = new Intent();
        intent1.putExtra("gName", gName);
        intent1.putExtra("Patient", patient);
        setResult(CodeUtil.request_code_data_baseinfo, intent1);

        // Queueing the patient under "doc_modify_pat_info.json" and calling getAllQueue run off
        // the UI thread. finish() does not wait for them, and the thread reads whatever the
        // patient field holds when it runs.
        new Thread() {

            public void run() {

                queueDaoImpl.addAllQueue(patient,
                        "doc_modify_pat_info.json", "");
                QueueManager
                        .getInstance(getApplicationContext()).getAllQueue();
            }
        }.start();

        finish();
    }

    String address;
    String email;
    String othercontact;
    String otherphonecontact;
    private Patient patient;
    /**
     * Copies the eight editable texts into patient and stores it immediately, so each edit is
     * saved as soon as it reaches a view rather than when the screen is left.
     */
    private void modify() {
        String gender = ""+textView1_patient_sex.getText();
        String birthday = ""+doctor_patient_basic_info_birth.getText();
        String marriage = textView1_patient_marry.getText().toString();
        String address=doctor_patient_basic_info_address.getText().toString();
        String email=doctor_patient_basic_info_mailbox.getText().toString();
        String contact=doctor_patient_basic_info_othercontact.getText().toString();
        String contact_phone=doctor_patient_basic_info_otherphonecontact.getText().toString();
        String allergy_history=doctor_patient_basic_info_allergic_history_textview.getText().toString();

        patient.setGender(gender);
        patient.setBirthday(birthday);
        patient.setMarriage(marriage);
        patient.setAddress(address);
        patient.setEmail(email);
        patient.setContact(contact);
        patient.setContact_phone(contact_phone);
        patient.setAllergy_history(allergy_history);
        patientDaoImpl.updatePatient(patient);

    }

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    private void getGroupNameByPatient() {
        // The object passed in the intent is dropped here, and the copy read from the database
        // takes its place.
        patient = patientDaoImpl.readPatientById(patient.getId());

        showPatientGroup(patient.getPatient_group());
    }

    private void showPatientGroup(String gName) {
        // Splits the stored ids, for example "2,5" into "2" and "5".
        checkeds = gName.split(",");
        groups = patientGroupDaoImpl.readAllPatientGroup();//从数据库中读取分组，显示在界面上

        String groupName = "";
        //将patient所属的每组显示出来
        //外层遍历：是遍历所有组的情况
        //内层遍历：是遍历患者所在的分组
        for(int i=0;i<groups.size();i++){
            PatientGroup group = groups.get(i);
            String groupId = ""+group.getId();

            for(int j=0;j<checkeds.length;j++){
                if(checkeds[j].equals(groupId)){
                    groupName = groupName + group.getGroup_content() + ",";
                    break;
                }
            }
        }

        // If no id matched a stored group, the label falls back to 未分组 (ungrouped), the same text
        // initData uses.
        if(groupName.equals("")){
            groupName = "未分组";
            tv_group.setText(groupName);

        }else{
            // Drops the single trailing comma that the loop left after the last group name.
            groupName = groupName.substring(0, groupName.length()-1);
        }
        tv_group.setText(groupName);
    }
}
