/*
 * Lets a doctor build a chemotherapy plan for one patient and send it to a preview screen.
 * onCreate reads the Patient from the intent, binds views in init, hides the optional rows in
 * initData and wires listeners that open child screens through startActivityForResult.
 * onActivityResult routes each child's answer by request code. A picked plan name starts a
 * background query whose rows reach the UI thread as a what=2 handler message. Drug add and edit
 * results change the shared maps list and post it the same way. Preview checks the form and
 * forwards every value, maps included, to the preview screen.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.Dialog;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.BackSysApplication;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the drug rows in maps, the list the form is built from, and uses handler as the single
 * place where list-driven view changes happen on the UI thread.
 */
public class AddChemotherapy extends BaseActivity {
    // 头部标题左
    private TextView title_left;
    // 头部标题右
    private TextView title_right;
    // 时间选择器
    private DatePickerDialog datePickerDialog;
    private LinearLayout ll_one;
    private TextView tv_one;
    private LinearLayout ll_two;
    private TextView tv_two;
    private LinearLayout ll_three;
    private LinearLayout ll_four;
    private EditText et_three;
    private EditText et_four;
    private LinearLayout ll_five;
    private TextView tv_five;
    private LinearLayout ll_six;
    private TextView tv_six;
    private EditText et_seven;
    // 化疗数据
    private ListView lv_chemoterapy;
    /**
     * Rebuilt on every what=2 message around the list that message carries, so it never outlives
     * one refresh.
     */
    private ChemotherapysAdapter adapter;
    /**
     * Created in onCreate after init, so any listener or callback that posts to it must not run
     * before onCreate has finished.
     */
    private Handler handler;
    private LinearLayout ll_jiantou;
    private LinearLayout ll_addMedicine;
    private LinearLayout ll_preview;
    private TextView tv_preview;
    private Patient patient;
    private String title;
    private String patientId = "";
    private WorkManagementDaoImpl daoImpl = new WorkManagementDaoImpl();
    /**
     * Drug rows for the chosen plan. The background query assigns this list, and the add, edit and
     * delete paths change it in place before posting it back.
     */
    private List<Map<String, Object>> maps;
    /**
     * The list carried by the last what=2 message. Every sender shown here posts maps, so this is
     * the same list object; case 3 reads its size to size the ListView.
     */
    private List<Map<String, Object>> maps1;
    private WorkManagementDaoImpl managementDaoImpl = new WorkManagementDaoImpl();
    /**
     * Starts out null and is set only from the calculator results. Its current value is passed to
     * both calculators and to the preview.
     */
    private String weight;
    /**
     * Filled only by the body-surface calculator result (returned id "1"); the clearance result
     * leaves it unchanged.
     */
    private String gender = "";
    String remark = "";
    private LinearLayout ll_lines_1;
    private LinearLayout ll_lines_2;
    private LinearLayout ll_lines_3;
    private LinearLayout ll_lines_4;
    private LinearLayout ll_lines_5;
    private LinearLayout ll_lines_6;
    String name;

    ScreenInfo screenInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.work_management_addchemotherapy, null);
        setContentView(view);
        ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
        SysApplication.getInstance().addActivity(this);// 把当前Activity存入栈内进行统一管理
        BackSysApplication.getInstance().addActivity(this);// 把当前Activity存入栈内进行统一管理
        // The caller must supply a Patient extra; patientId is then derived from its id as text.
        this.patient = (Patient) this.getIntent().getExtras().get("Patient");
        if (this.getIntent().getExtras().getString("title") != null) {
            this.title = this.getIntent().getExtras().getString("title");
        }
        this.patientId = this.patient.getId() + "";
        this.screenInfo = new ScreenInfo(this);
        this.init();
        this.initData();
        // 获取当前系统时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_one.setText(sdf.format(new Date()));
        // 做页面的数据的前台展示与前台消息的处理
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 1 opens the date picker, what 2 installs a new drug list and what 3 resizes
                // the ListView to fit that list.
                switch (msg.what) {
                    case 1:
                        // Splits the shown date into year, month and day. Month is lowered by one
                        // because DatePickerDialog counts months from 0; onDateSet adds it back.
                        String[] split = (tv_one.getText() + "").split("-");
                        int year = Integer.parseInt(split[0]);
                        int month = Integer.parseInt(split[1]) - 1;
                        int day = Integer.parseInt(split[2]);
                        datePickerDialog = new DatePickerDialog(AddChemotherapy.this, dateSetListener, year,
                                month, day);
                        if (datePickerDialog != null && datePickerDialog.isShowing()) {
                            datePickerDialog.dismiss();
                        }
                        datePickerDialog.show();
                        break;
                    case 2:
                        // msg.obj is the list posted by getChemotherapy, addChemotherapy,
                        // modfiyChemotherapy or the delete dialog.
                        maps1 = (List<Map<String, Object>>) msg.obj;
                        String cname = tv_two.getText() + "";
                        // Queued rather than run inline, so the resize happens after this message
                        // has finished rebuilding the adapter.
                        handler.sendEmptyMessage(3);
                        // An empty result hides the arrow and the add-drug row. Otherwise the
                        // cycle field is filled from the first row's deliverycycle. The plan-name
                        // check below sets both views again, so that check decides their final
                        // visibility.
                        if (maps1.size() < 1) {
                            ll_jiantou.setVisibility(View.INVISIBLE);
                            ll_addMedicine.setVisibility(View.GONE);
                        } else {
                            ll_jiantou.setVisibility(View.VISIBLE);
                            ll_addMedicine.setVisibility(View.VISIBLE);
                            String deliverycycle = getString(maps1.get(0).get("deliverycycle"));
                            et_three.setText(getString(deliverycycle));
                        }
                        // A blank plan name collapses the calculator rows and divider lines. Any
                        // name shows them, whatever the list holds.
                        if (cname.trim().equals("")) {
                            ll_jiantou.setVisibility(View.INVISIBLE);
                            ll_addMedicine.setVisibility(View.GONE);
                            ll_five.setVisibility(View.GONE);
                            ll_six.setVisibility(View.GONE);
                            ll_lines_1.setVisibility(View.GONE);
                            ll_lines_2.setVisibility(View.GONE);
                            ll_lines_3.setVisibility(View.GONE);
                            ll_lines_4.setVisibility(View.GONE);
                            ll_lines_5.setVisibility(View.GONE);
                            ll_lines_6.setVisibility(View.GONE);
                        } else {
                            ll_jiantou.setVisibility(View.VISIBLE);
                            ll_addMedicine.setVisibility(View.VISIBLE);
                            ll_five.setVisibility(View.VISIBLE);
                            ll_six.setVisibility(View.VISIBLE);
                            ll_lines_1.setVisibility(View.VISIBLE);
                            ll_lines_2.setVisibility(View.VISIBLE);
                            ll_lines_3.setVisibility(View.VISIBLE);
                            ll_lines_4.setVisibility(View.VISIBLE);
                            ll_lines_5.setVisibility(View.VISIBLE);
                            ll_lines_6.setVisibility(View.VISIBLE);
                        }
                        adapter = new ChemotherapysAdapter(AddChemotherapy.this, maps1, false);
                        lv_chemoterapy.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        ViewGroup.LayoutParams params = lv_chemoterapy.getLayoutParams();
                        // Gives the list one time-row height per drug. With a 120-pixel time row
                        // and 3 drugs, the list becomes 360 pixels tall.
                        params.height = ll_one.getHeight() * maps1.size();
                        lv_chemoterapy.setLayoutParams(params);
                        break;
                }
            }
        };

        // 左边点击事件
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AddChemotherapy.this.finish();
            }
        });
        // 右边点击事件
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Preview();
            }
        });
        ll_one.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts only to ACTION_DOWN, so one tap opens one picker instead of one per move
                // or up event. Returning false leaves the touch to the rest of the view system.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                handler.sendEmptyMessage(1);
                return false;
            }
        });
        ll_two.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                String time = tv_one.getText() + "";
                // The plan picker opens only once a date is shown.
                if (StringUtils.isBlank(time)) {
                    Toast.makeText(AddChemotherapy.this, "请选择日期", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(AddChemotherapy.this, Chemotherapy.class);
                    // The result handler acts on the picked name only when the returned "uid" is
                    // "1".
                    intent.putExtra("uid", "1");
                    intent.putExtra("tr", "保存");
                    intent.putExtra("tt", "化疗方案");
                    intent.putExtra("tl", "取消");
                    intent.putExtra("ced", "");
                    intent.putExtra("trm", "");
                    startActivityForResult(intent, CodeUtil.request_code_remark);
                }
                return false;
            }
        });
        // Opens the body-surface calculator with the weight entered so far. Its answer comes back
        // under request_code_calc.
        ll_five.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                Intent intent = new Intent(AddChemotherapy.this, CalcSurface.class);
                intent.putExtra("weight", weight);
                startActivityForResult(intent, CodeUtil.request_code_calc);
                return false;
            }
        });
        // The clearance calculator uses the same request code as the surface one. onActivityResult
        // tells them apart by the returned "id" ("1" surface, "2" clearance).
        ll_six.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                Intent intent = new Intent(AddChemotherapy.this, CalcClearance.class);
                intent.putExtra("weight", weight);
                startActivityForResult(intent, CodeUtil.request_code_calc);
                return false;
            }
        });
        tv_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the arrow only while a plan name is present; trim makes a name of spaces
                // count as blank.
                String tv_two_content = tv_two.getText() + "";
                if (tv_two_content.trim().equals("")) {
                    ll_jiantou.setVisibility(View.GONE);
                } else {
                    ll_jiantou.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_addMedicine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // id "1" with idString "-1" marks a new drug. The item-click path sends id "2"
                // with the row position instead.
                Intent intent = new Intent(AddChemotherapy.this, ModifyChemotherapy.class);
                intent.putExtra("id", "1");
                intent.putExtra("idString", "-1");
                startActivityForResult(intent, CodeUtil.request_code_modifychemotherapy);
            }
        });
        lv_chemoterapy.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // The row is removed from maps only after the user confirms, and the shortened
                // list is then posted as what=2 to rebuild the list view.
                Dialog.showSelectDialog(AddChemotherapy.this, "重要提示", "您确定要删除该化疗药物吗？", new Dialog.DialogClickListener() {

                    @Override
                    public void confirm() {
                        //删除
                        maps.remove(position);
                        Message message = handler.obtainMessage();
                        message.obj = maps;
                        message.what = 2;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void cancel() {

                    }
                }, "取消", "删除");
                // Returning true consumes the long press, so the item-click listener does not also
                // open the editor for the same row.
                return true;
            }
        });
        lv_chemoterapy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long id) {
                Intent intent = new Intent(AddChemotherapy.this, ModifyChemotherapy.class);
                // Passes the tapped position as text together with that row's map;
                // modfiyChemotherapy later parses the position back to find the row to change.
                intent.putExtra("id", "2");
                intent.putExtra("idString", arg2 + "");
                intent.putExtra("chemotherapy", (Serializable) maps.get(arg2));
                startActivityForResult(intent, CodeUtil.request_code_modifychemotherapy);
            }
        });
    }

    /**
     * 界面布局显示
     */
    private void init() {
        this.title_left = (TextView) this.findViewById(R.id.work_management_addchemotherapy_title_left);
        // title is optional; without it the left title keeps the text from the layout.
        if (this.title != null) {
            this.title_left.setText(this.title);
        }
        this.title_right = (TextView) this.findViewById(R.id.work_management_addchemotherapy_title_right);
        this.tv_one = (TextView) this.findViewById(R.id.unite_tv_time);
        this.tv_two = (TextView) this.findViewById(R.id.work_management_addchemotherapy_tv_two);
        this.et_three = (EditText) this.findViewById(R.id.work_management_addchemotherapy_et_three);
        this.et_four = (EditText) this.findViewById(R.id.work_management_addchemotherapy_et_four);
        this.tv_five = (TextView) this.findViewById(R.id.work_management_addchemotherapy_tv_five);
        this.tv_six = (TextView) this.findViewById(R.id.work_management_addchemotherapy_tv_six);
        this.et_seven = (EditText) this.findViewById(R.id.unite_remark);
        this.ll_one = (LinearLayout) this.findViewById(R.id.unite_ll_time);
        this.ll_two = (LinearLayout) this.findViewById(R.id.work_management_addchemotherapy_ll_two);
        this.ll_three = (LinearLayout) this.findViewById(R.id.work_management_addchemotherapy_ll_three);
        this.ll_four = (LinearLayout) this.findViewById(R.id.work_management_addchemotherapy_ll_four);
        this.ll_five = (LinearLayout) this.findViewById(R.id.work_management_addchemotherapy_ll_five);
        this.ll_six = (LinearLayout) this.findViewById(R.id.work_management_addchemotherapy_ll_six);
        this.lv_chemoterapy = (ListView) this.findViewById(R.id.work_management_addchemotherapy_lv_content);
        this.ll_jiantou = (LinearLayout) this.findViewById(R.id.work_management_addchemotherapy_ll_jiantou);
        this.ll_addMedicine = (LinearLayout) this.findViewById(R.id.work_management_addchemotherapy_ll_addMedicine);
        ll_lines_1 = (LinearLayout) this.findViewById(R.id.lines_1);
        ll_lines_2 = (LinearLayout) this.findViewById(R.id.lines_2);
        ll_lines_3 = (LinearLayout) this.findViewById(R.id.lines_3);
        ll_lines_4 = (LinearLayout) this.findViewById(R.id.lines_4);
        ll_lines_5 = (LinearLayout) this.findViewById(R.id.lines_5);
        ll_lines_6 = (LinearLayout) this.findViewById(R.id.lines_6);
        // The divider lines start hidden. The what=2 handler shows them once a plan name is set.
        ll_lines_1.setVisibility(View.GONE);
        ll_lines_2.setVisibility(View.GONE);
        ll_lines_3.setVisibility(View.GONE);
        ll_lines_4.setVisibility(View.GONE);
        ll_lines_5.setVisibility(View.GONE);
        ll_lines_6.setVisibility(View.GONE);
        ll_preview = (LinearLayout) this.findViewById(R.id.unite_ll_save);
        // The bottom save button shares Preview with the right title button, so both paths run the
        // same checks.
        ll_preview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Preview();
            }
        });
        tv_preview = (TextView) this.findViewById(R.id.unite_tv_save);
        tv_preview.setText("方案预览");
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        // INVISIBLE keeps the arrow's space in the layout while it is hidden; the calculator rows
        // use GONE and take no space.
        ll_jiantou.setVisibility(View.INVISIBLE);
        ll_five.setVisibility(View.GONE);
        ll_six.setVisibility(View.GONE);
    }

    /**
     * Maps only the literal text "null" to an empty string. Any other value is turned into text by
     * string concatenation.
     */
    public String getString(Object object) {
        if (!"null".equals(object)) {
            return "" + object;
        } else {
            return "";
        }
    }

    // 接收各子页面返回的结果，进行处理
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Each branch reads an id or uid extra from the child's result to decide what to do;
        // results under any other request code are ignored.
        if (requestCode == CodeUtil.request_code_remark) {
            String id = data.getStringExtra("uid");
            name = data.getStringExtra("name");
            if ("1".equals(id)) {
                this.tv_two.setText(name);
                tv_two.findFocus();
                // Starts the drug lookup for the chosen plan. The list view refreshes when the
                // query's what=2 message arrives.
                this.getChemotherapy(name);
            }
        } else if (requestCode == CodeUtil.request_code_calc) {
            String id = data.getStringExtra("id");
            Log.i("requestCode", id);
            if ("1".equals(id)) {
                String surface = data.getStringExtra("surface");
                weight = data.getStringExtra("weight");
                gender = data.getStringExtra("gender");
                // The surface result also brings back weight and gender, which Preview forwards.
                tv_five.setText(surface);
            } else if ("2".equals(id)) {
                String clearance = data.getStringExtra("clearance");
                weight = data.getStringExtra("weight");
                tv_six.setText(clearance);
            }
        } else if (requestCode == CodeUtil.request_code_modifychemotherapy) {
            String id = data.getStringExtra("id");
            if ("1".equals(id)) {
                String cName = data.getStringExtra("cName");
                String cUnit = data.getStringExtra("cUnit");
                String cTime = data.getStringExtra("cTime");
                String cJiliang = data.getStringExtra("cJiliang");
                // A new drug is appended to maps; modification instead overwrites the row at the
                // returned position.
                this.addChemotherapy(cName, cJiliang, cUnit, cTime);
            } else if ("2".equals(id)) {
                String idString = data.getStringExtra("idString");
                String cName = data.getStringExtra("cName");
                String cUnit = data.getStringExtra("cUnit");
                String cTime = data.getStringExtra("cTime");
                String cJiliang = data.getStringExtra("cJiliang");
                this.modfiyChemotherapy(idString, cName, cJiliang, cUnit, cTime);
            }
        } else if (requestCode == CodeUtil.request_code_addwork) {
            // Closes this screen only when the preview reports success, passing the same result
            // code on to this screen's caller.
            if (resultCode == CodeUtil.request_code_addwork_ok) {
                setResult(CodeUtil.request_code_addwork_ok);
                onBackPressed();
            }
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int chooseYear, int chooseMonth, int chooseDay) {
            // Stores the date as yyyy-MM-dd with zero padding, the form case 1 expects when it
            // splits on "-". Month 0 becomes "01".
            String string = chooseYear + "-" + TimeSet(chooseMonth + 1) + "-"
                    + TimeSet(chooseDay);
            tv_one.setText(string);
        }
    };

    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12". Values of 10 or more are returned as
     * they are.
     */
    public String TimeSet(int time) {
        if (time >= 10) {
            return time + "";
        } else {
            return "0" + time;
        }
    }

    /**
     * 根据疾病名称查询所属的化疗方案
     *
     * @param dpString 方案名_疾病名，或仅疾病名
     */
    public void getChemotherapy(final String dpString) {
        // The query runs on a new thread, and its result is handed to the UI thread through
        // handler, since Android views may only be changed from the UI thread.
        new Thread() {
            @Override
            public void run() {
                String planname = "";
                String diseasenamem = "";
                // "A_B" gives plan "A" and disease "B". indexOf must be above 0, so a leading
                // underscore as in "_B" is treated as no plan and the whole text becomes the
                // disease name.
                if (dpString.indexOf("_") > 0) {
                    planname = dpString.split("_")[0];
                    diseasenamem = dpString.split("_")[1];
                } else {
                    diseasenamem = dpString;
                }
                maps = managementDaoImpl.getChemotherapy(diseasenamem, planname);
                Message message = handler.obtainMessage();
                message.obj = maps;
                message.what = 2;
                handler.sendMessage(message);
            }

        }.start();
    }

    /**
     * 添加化疗满足条件的数据
     */
    public void addChemotherapy(String cName, String cjiliang, String cUnit, String cTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("medichinenamech", cName);
        map.put("dosage", cjiliang);
        map.put("dosageunit", cUnit);
        map.put("deliverytime", cTime);
        // Adds to the list that the adapter and maps1 share, then reposts it so the adapter and
        // list height are rebuilt for the new row count.
        this.maps.add(map);
        Message message = handler.obtainMessage();
        message.obj = maps;
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * 修改化疗满足条件的数据
     */
    public void modfiyChemotherapy(String idString, String cName, String cjiliang, String cUnit, String cTime) {
        // idString is the list position sent with the item click. The row map is updated in place,
        // so nothing is added or removed.
        int id = Integer.parseInt(idString);
        Map<String, Object> map = maps.get(id);
        map.put("medichinenamech", cName);
        map.put("dosage", cjiliang);
        map.put("dosageunit", cUnit);
        map.put("deliverytime", cTime);
        Message message = handler.obtainMessage();
        message.obj = maps;
        message.what = 2;
        handler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);    //umeng time
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);      //umeng time
    }

    /**
     * 添加提交化疗预览
     */
    private void Preview() {
        MobclickAgent.onEvent(this, UmengCustomEvent.chemotherapy_preview); //umeng event
        this.name = tv_two.getText() + "";
        // Checks run in screen order, and the first missing field stops the preview with a toast.
        // getText plus "" never yields null, so only empty text fails.
        if (this.name == null || "".equals(this.name)) {
            Toast.makeText(this, "方案名称是必填项", Toast.LENGTH_SHORT).show();
            return;
        }
        // At least one drug row is required; maps stays null until a plan's query has returned.
        if (this.maps == null || this.maps.isEmpty()) {
            Toast.makeText(this, "请添加药物", Toast.LENGTH_SHORT).show();
            return;
        }
        String zhouqi = et_three.getText() + "";
        if (zhouqi == null || "".equals(zhouqi)) {
            Toast.makeText(this, "给药周期是必填项", Toast.LENGTH_SHORT).show();
            return;
        }
        String day = et_four.getText() + "";
        if (day == null || "".equals(day)) {
            Toast.makeText(this, "疗程周期个数是必填项", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty weight is sent as "0". Any other value, including null when no calculator has
        // returned yet, is sent as it is.
        String weightEnd = "";
        if (!"".equals(weight)) {
            weightEnd = weight;
        } else if (!"".equals(weight) && "".equals(weight)) {
            weightEnd = weight;
        } else if ("".equals(weight) && !"".equals(weight)) {
            weightEnd = weight;
        } else if ("".equals(weight) && "".equals(weight)) {
            weightEnd = "0";
        }
        String time = tv_one.getText() + "";
        String surface = tv_five.getText() + "";
        String clearance = tv_six.getText() + "";
        this.remark = et_seven.getText() + "";
        Intent intent = new Intent(AddChemotherapy.this, Preview.class);
        intent.putExtra("name", this.name);
        intent.putExtra("time", time);
        // The live maps list is passed as a Serializable extra, so the preview receives the rows
        // as they stand at this moment.
        intent.putExtra("chemotherapys", (Serializable) this.maps);
        intent.putExtra("zhouqi", zhouqi);
        intent.putExtra("day", day);
        intent.putExtra("surface", surface);
        intent.putExtra("clearance", clearance);
        intent.putExtra("Patient", this.patient);
        intent.putExtra("weight", weightEnd);
        intent.putExtra("gender", gender);
        intent.putExtra("remark", this.remark);
        // The preview's answer returns under request_code_addwork, where a success result closes
        // this screen too.
        startActivityForResult(intent, CodeUtil.request_code_addwork);
    }
}
