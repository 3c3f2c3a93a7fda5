/*
 * Lets the doctor enter a chemotherapy dose and pick its unit, then hands both back to the calling
 * screen as an activity result. Incoming extras "jiliang" and "unit" prefill the form. Touching
 * the unit row opens Submenu with the fixed unit list, and the chosen unit comes back through
 * onActivityResult with request code 1. Confirm and back both finish with result code
 * CodeUtil.request_code_calc; the "id" extra tells them apart: "1" for a confirmed entry, "0" for
 * a cancel with empty values.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.submenu.Submenu;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.jaldeno.doctor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClacMedicine extends BaseActivity {
    private String patientId = "";

    private DatePickerDialog datePickerDialog;// 日期控件
    private WorkManagementDaoImpl daoImpl = new WorkManagementDaoImpl();

    private String gender = "男";// 性别
    private String height = "";// 身高
    private String weight = "";// 体重
    private String surface = "";// 体表面积

    /**
     * 单位列表
     */
    private List<String> submenuitem = new ArrayList<String>();
    /**
     * Fixed unit choices, copied in this order into submenuitem by initData and shown as the
     * Submenu options.
     */
    private String[] nameArray = { "mg", "mg/㎡", "mg/kg", "U", "万U", "U/㎡", "万U/㎡", "mg/ml/min" };

    // Run the code through a handler
    private Handler handler;

    TextWatcher textWatcher;

    private TextView title_left, title_right;
    private LinearLayout ll_two;

    private EditText et_one;// 剂量
    private TextView tv_two;// 单位
    private TextView tv_three, tv_four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.work_management_addchemotherapy_medicaine, null);
        setContentView(view);
        ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
        // 添加Activity到堆栈
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // init must run before initData, because initData writes into et_one and tv_two, which
        // init looks up.
        init();

        initData(bundle);

        // 与线程关联的Handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 要执行的操作
                switch (msg.what) {
                default:
                    break;
                }
            }

        };

        /**
         * 返回
         */
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /**
         * 确认
         */
        title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Appending "" turns the Editable or CharSequence into a plain String for the
                // blank checks and extras.
                String jiliang = et_one.getText() + "";
                String unit = tv_two.getText() + "";

                // A blank dose or unit only shows a toast and returns, so the activity stays open
                // and no result is set.
                if (StringUtils.isBlank(jiliang)) {
                    Toast.makeText(ClacMedicine.this, "剂量不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.isBlank(unit)) {
                    Toast.makeText(ClacMedicine.this, "单位不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The component class in a result intent is not used for delivery; setResult
                // returns the extras to whichever activity started this one.
                Intent intent = new Intent(ClacMedicine.this, ModifyChemotherapy.class);
                intent.putExtra("id", "1");
                intent.putExtra("jiliang", jiliang + "");
                intent.putExtra("unit", unit + "");
                // For example, dose 75 with unit mg/㎡ returns id "1", jiliang "75", unit "mg/㎡".
                setResult(CodeUtil.request_code_calc, intent);
                finish();

            }
        });

        /**
         * 单位
         */
        ll_two.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                Map<String, Object> fromDataMap = new HashMap<String, Object>();
                // fromId "1" is echoed back by the picker and checked in onActivityResult before
                // the unit is applied.
                fromDataMap.put("fromId", "1");
                fromDataMap.put("title", "选择单位");
                fromDataMap.put("submenuitem", submenuitem);
                fromDataMap.put("fromClass", ClacMedicine.class);
                Intent intent = new Intent(ClacMedicine.this, Submenu.class);
                intent.putExtra("fromDataMap", (Serializable) fromDataMap);
                // Request code 1 routes the picker's reply to the second branch of
                // onActivityResult.
                startActivityForResult(intent, 1);

                // Returning false leaves the touch event unconsumed, so the row's normal touch
                // handling still runs.
                return false;
            }
        });

    }

    /**
     * 初始化组件
     */
    private void init() {
        title_left = (TextView) findViewById(R.id.work_management_addchemotherapy_medicaine_title_left);
        title_right = (TextView) findViewById(R.id.work_management_addchemotherapy_medicaine_title_right);
        et_one = (EditText) findViewById(R.id.work_management_addchemotherapy_medicaine_tv_one);
        ll_two = (LinearLayout) findViewById(R.id.work_management_addchemotherapy_medicaine_ll_two);
        tv_two = (TextView) findViewById(R.id.work_management_addchemotherapy_medicaine_tv_two);

    }

    /**
     * 初始化数据
     */
    private void initData(Bundle bundle) {
        // 初始化单位列表
        submenuitem.clear();
        // The list is cleared first so it holds each unit exactly once.
        for (int i = 0; i < nameArray.length; i++) {
            String nameString = nameArray[i];
            submenuitem.add(nameString);
        }

        // 编辑
        String jiliang = bundle.getString("jiliang");
        String unit = bundle.getString("unit");
        et_one.setText(jiliang + "");
        // Puts the cursor after the prefilled dose; for "100" the selection index is 3.
        et_one.setSelection(jiliang.length());
        tv_two.setText(unit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CodeUtil.request_code_remark) {

            String from_id = data.getStringExtra("uid");
            String name = data.getStringExtra("name");

            if ("1".equals(from_id)) {

            }

        } else if (requestCode == 1) {
            // An id of "-1" is treated as no choice made, so the current unit is kept.
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String fromId = data.getStringExtra("fromId");
            if (!"-1".equals(id) && "1".equals(fromId)) {
                tv_two.setText(name);
                // Makes the dose field focusable again after a unit is chosen.
                et_one.setFocusable(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out still sets a result, with id "0" and empty dose and unit, so the caller can
        // see the entry was cancelled rather than confirmed.
        Intent intent = new Intent(ClacMedicine.this, AddChemotherapy.class);
        intent.putExtra("id", "0");
        intent.putExtra("jiliang", "" + "");
        intent.putExtra("unit", "" + "");
        // Uses the same result code as confirm; only the "id" extra separates the two cases.
        setResult(CodeUtil.request_code_calc, intent);
        finish();
    }
}
