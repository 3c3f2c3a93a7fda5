/*
 * Lets a doctor build a follow-up schedule for one patient: a start date plus an ordered list of
 * intervals, each a count followed by a unit character. Intervals can be appended, edited through
 * a wheel dialog, removed only from the end, saved as a named template in SharedPreferences, or
 * replaced by a template named in a "follow_update_interval" broadcast. List and label changes go
 * through the Handler's numbered messages: message 5 re-binds the adapter from intervals and then
 * queues message 3 to resize the ListView. Saving requires every interval to be filled and removes
 * the patient's earlier "SF" timeline entries. It then turns the intervals into cumulative dates
 * and day counts and writes a Follow record, a TimeLine entry and a queue entry before leaving the
 * screen.
 */
package com.example.doctor.workmanagement.follow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.android.picker.FollowPicker;
import com.example.doctor.AddFollowContent;
import com.example.doctor.AppClient;
import com.example.doctor.UmengCustomEvent;
import com.example.doctor.bean.NewPatientBean;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.Dialog;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.localization.dao.impl.FollowDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.Follow;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.ui.AlertDialotgDao;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.BackSysApplication;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.WorkManagementMain;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

/**
 * The activity is its own listener for button clicks, for row clicks (which open the interval
 * wheel) and for row long clicks (which delete the last interval).
 */
public class AddFollow extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Carries out UI work by message code: 1 opens the date picker, 2 steps the template label
     * animation, 3 resizes the list, 4 removes the last interval and 5 re-binds the adapter.
     */
    private Handler handler;
    private LinearLayout ll_time, ll_add_interval, ll_template;
    private LinearLayout ll_save_template, ll_save, view_model_one;
    private ListView lv_interval;
    private TextView tv_template_add, unite_tv_time;
    private String title = null;
    HashMap<String, String> ma = new HashMap<String, String>();
    private List<Map<String, String>> list_maps = new ArrayList<Map<String, String>>();
    NewPatientBean patient = new NewPatientBean();
    private TextView pDiagdate;
    private Map<String, ArrayList<String>> jibingkuMap = new HashMap<String, ArrayList<String>>();

    private List<String> list = new ArrayList<String>();
    private DatePickerDialog datePickerDialog;
    private AlertDialotgDao alertDialotgDao = new AlertDialotgDao();
    private String modelName = "";
    private ProgressDialog dialog;
    String patient_id = "";
    String[] followups = null;
    String[] followupitems = null;
    AutoCompleteTextView[] autoconmpleteList;

    private TextView tv_one;


    /**
     * Comes from the "Patient" extra; its id becomes patient_id, which tags every record written
     * on save.
     */
    private Patient patients;
    /**
     * Per-login store, named "template" plus remember_token. Template names sit under
     * "templatename<i>" in slots counted from 0, and each template's intervals sit under
     * "templates_<name>_<j>" with j counted from 0.
     */
    private SharedPreferences preferences;
    QuickAdapter<Map<String, String>> adapter;
    /**
     * The schedule being edited. Each map has "id" (the 1-based position as text) and "ymwd"
     * (interval text such as "2月", or empty while not yet chosen), so index i is the (i+1)th
     * follow-up.
     */
    List<Map<String, String>> intervals = new ArrayList<>();
    /**
     * Messages 4 and 5 and the wheel callback assign intervals itself to this field, so it ends up
     * referring to the same list object rather than to a copy.
     */
    List<Map<String, String>> intervals1 = new ArrayList<>();
    /**
     * Scratch list used only by message 4 while it rebuilds intervals without the last entry.
     */
    List<Map<String, String>> intervals2 = new ArrayList<>();
    private TextView tv_save;
    private int select_id;

    private AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.work_management_addfollow, null);
        setContentView(view);
        ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);

        SysApplication.getInstance().addActivity(this);
        BackSysApplication.getInstance().addActivity(this);
        // bc is created in a field initializer, so it already exists here; it stays registered
        // until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("follow_update_interval");
        registerReceiver(bc, filter);

        preferences = getSharedPreferences("template" + AppClient.remember_token, Context.MODE_APPEND);

        // Requires the launching Intent to carry extras, because getExtras() is dereferenced
        // directly.
        if (getIntent().getExtras().getString("title") != null) {
            title = getIntent().getExtras().getString("title");
        }

        if (getIntent().getExtras().get("Patient") != null) {
            patients = (Patient) getIntent().getExtras().get("Patient");
            // Without a Patient extra, patient_id keeps its initial empty string rather than
            // becoming null.
            patient_id = patients.getId() + "";
        }

        // initView has to run first: the next lines write into pDiagdate, and initData reads the
        // views that initView looks up.
        initView();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        pDiagdate.setText(dateFormat.format(new Date()));
        // The handler must exist before initData runs, because initData sends message 5.
        handler = new Handler() {
            @SuppressLint("HandlerLeak")
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        // The text is always in yyyy-MM-dd form, written either at start-up or by
                        // dateSetListener. The month is made zero-based because DatePickerDialog
                        // counts January as 0, so "-03-" opens on month index 2.
                        String date1 = "" + pDiagdate.getText();
                        String[] date2 = date1.split("-");
                        int year = Integer.parseInt(date2[0]);
                        int monthOfYear = Integer.parseInt(date2[1]) - 1;
                        int dayOfMonth = Integer.parseInt(date2[2]);
                        datePickerDialog = new DatePickerDialog(AddFollow.this, dateSetListener, year, monthOfYear, dayOfMonth);
                        if (datePickerDialog != null && datePickerDialog.isShowing()) {
                            datePickerDialog.dismiss();
                        }
                        datePickerDialog.show();
                        break;
                    case 2:
                        // Feedback after a template is saved. Each pass shows "+1" and raises the
                        // text size by 2, from 12 up to 30, rescheduling itself 100 ms later; on
                        // the eleventh pass sendCount goes back to 0. Every pass then ends with
                        // setModelName(modelName), which resets the label to the template name at
                        // size 14, and clears the shared dialog text.
                        setModelAdd();
                        sendCount++;
                        if (sendCount <= 10) {
                            tv_template_add.setTextSize(10 + sendCount * 2);
                            handler.sendEmptyMessageDelayed(2, 100);
                        } else {
                            sendCount = 0;
                            tv_template_add.setTextSize(10);
                            tv_template_add.setVisibility(View.INVISIBLE);
                        }
                        setModelName(modelName);
                        AlertDialotgDao.tongyong_edittext_content = "";
                        break;
                    case 3:
                        // Sizes the ListView to hold every row without scrolling on its own, using
                        // the date field's height plus 1 px as the row height; for example, 3
                        // intervals with a 40 px field give 123 px.
                        int size = intervals.size();
                        ViewGroup.LayoutParams params = lv_interval.getLayoutParams();
                        int item_height = pDiagdate.getHeight() + 1;
                        int lv_height = size * item_height;
                        params.height = lv_height;
                        lv_interval.setLayoutParams(params);
                        break;
                    case 4:
                        // Removes the last interval by copying all but the last entry into
                        // intervals2 and refilling intervals from it. This is reached only from a
                        // long click on the last row at position 1 or higher, so at least two
                        // entries exist and at least one remains.
                        adapter.clear();
                        intervals2.clear();
                        int list_size = intervals.size();
                        for (int i = 0; i < list_size - 1; i++) {
                            intervals2.add(intervals.get(i));
                        }
                        intervals.clear();
                        for (int j = 0; j < intervals2.size(); j++) {
                            intervals.add(intervals2.get(j));
                        }
                        intervals1 = intervals;
                        adapter.addAll(intervals2);
                        // The shortened list no longer matches a loaded template, so the template
                        // label is emptied.
                        setModelName("");
                        handler.sendEmptyMessage(3);
                        break;
                    case 5:
                        // The common refresh after any change to intervals: it re-binds the rows,
                        // then queues message 3 so the list height follows the new row count.
                        adapter.clear();
                        adapter.addAll(intervals);
                        intervals1 = intervals;
                        handler.sendEmptyMessage(3);
                        break;
                }
            }
        };
        pDiagdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
        TextView titleLeftTextView = (TextView) findViewById(R.id.work_management_addfollow_title_left);
        titleLeftTextView.setOnClickListener(new ReturnButtonListener());
        if (title != null) {
            titleLeftTextView.setText(title);
        }
        initData();
    }


    /**
     * Looks up the views and wires their listeners. It starts with the template-name label
     * invisible and view_model_one gone; getTemplate later shows the template entries once a
     * template exists.
     */
    private void initView() {
        unite_tv_time = (TextView) findViewById(R.id.unite_time_more_tv_time);
        unite_tv_time.setText("起始时间");
        pDiagdate = (TextView) findViewById(R.id.unite_tv_time);
        tv_one = (TextView) findViewById(R.id.work_management_addfollow_tv_one);
        ll_time = (LinearLayout) findViewById(R.id.unite_ll_time);
        ll_time.setOnClickListener(this);
        lv_interval = (ListView) findViewById(R.id.work_management_lv_interval);
        lv_interval.setOnItemClickListener(this);
        ll_add_interval = (LinearLayout) findViewById(R.id.work_management_addfollow_ll_add_interval);
        ll_add_interval.setOnClickListener(this);
        ll_save = (LinearLayout) findViewById(R.id.unite_ll_save);
        ll_save.setOnClickListener(this);
        ll_save_template = (LinearLayout) findViewById(R.id.work_management_addfollow_ll_save_template);
        ll_save_template.setOnClickListener(this);
        ll_template = (LinearLayout) findViewById(R.id.work_management_addfollow_ll_template);
        ll_template.setOnClickListener(this);
        tv_template_add = (TextView) findViewById(R.id.work_management_addfollow_tv_right);
        tv_template_add.setVisibility(View.INVISIBLE);
        tv_save = (TextView) findViewById(R.id.work_management_addfollow_title_right);
        // The title-bar save and the bottom save button act the same. In experience mode
        // (AppClient.isExcMode) ExperienceView shows its prompt instead of saving; otherwise a
        // Umeng event is logged and addFollow() runs.
        tv_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppClient.isExcMode) {
                    ExperienceView.init_isexpmode(AddFollow.this);
                } else {
                    MobclickAgent.onEvent(AddFollow.this,
                            UmengCustomEvent.follow_save);
                    addFollow();
                }
            }
        });
        view_model_one = (LinearLayout) findViewById(R.id.view_model_one);
        view_model_one.setVisibility(View.GONE);

    }

    /**
     * Sends the title's back text through onBackPressed, so the background queue call made there
     * runs as well.
     */
    class ReturnButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Starts the schedule with a single first follow-up whose interval is empty, so adding another
     * follow-up or saving is refused until that interval is chosen.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", "1");
        map.put("ymwd", "");
        Map<String, String> map2 = new HashMap<>();
        map2.put("id", "2");
        map2.put("ymwd", "2月");
        intervals.add(map);
        adapter = new QuickAdapter<Map<String, String>>(this, R.layout.work_management_addfollow_item, intervals) {
            @Override
            protected void convert(BaseAdapterHelper helper, Map<String, String> item) {
                // Each row reads "第N次随访" (Nth follow-up) and "距上次" (since the previous one)
                // followed by the interval text.
                helper.setText(R.id.work_management_addfollow_item_tv_year, "第" + item.get("id") + "次随访")
                        .setText(R.id.work_management_addfollow_item_tv_interval, "距上次" + item.get("ymwd"))
                        .linkify(R.id.work_management_addfollow_item_tv_year);

            }
        };
        lv_interval.setAdapter(adapter);
        lv_interval.setOnItemLongClickListener(this);
        // getTemplate decides whether the template entries are shown, and message 5 then sizes the
        // list for its single row.
        getTemplate();
        handler.sendEmptyMessage(5);
    }


    public void onClick(View view) {
        @SuppressWarnings("unused")
        Intent intent = new Intent(AddFollow.this, AddFollowContent.class);
        int id = view.getId();
        switch (id) {
            case R.id.unite_ll_save://  保存按钮
                if (AppClient.isExcMode) {
                    ExperienceView.init_isexpmode(AddFollow.this);
                } else {
                    MobclickAgent.onEvent(AddFollow.this,
                            UmengCustomEvent.follow_save);
                    addFollow();
                }
                break;
            case R.id.work_management_addfollow_ll_template:
                Intent intent2 = new Intent(AddFollow.this, Template.class);
                startActivity(intent2);
                break;
            case R.id.work_management_addfollow_ll_save_template://  保存随访模板
                if (AppClient.isExcMode) {
                    ExperienceView.init_isexpmode(AddFollow.this);
                } else {
                    // The typed name is not passed back to the listener;
                    // save_template_clickListener reads it from the static
                    // AlertDialotgDao.tongyong_edittext_content.
                    alertDialotgDao
                            .tongyong_edittext(this, "请输入模版名称", "确定",
                                    save_template_clickListener).show();
                }
                break;
            case R.id.work_management_addfollow_ll_add_interval:
                // A follow-up is appended only once every existing one has an interval. The new
                // entry copies the last interval and gets id size+1; with two entries, the new one
                // is id "3" at index 2. performItemClick then opens the wheel dialog for that new
                // row.
                int valdateid = valdateFollow();
                if (valdateid == -1) {
                    Map<String, String> adf = new HashMap<>();
                    int size = intervals.size();
                    adf.put("id", intervals.size() + 1 + "");
                    adf.put("ymwd", intervals.get(size - 1).get("ymwd"));
                    intervals.add(adf);
                    selectid = size;
                    lv_interval.performItemClick(lv_interval.getAdapter().getView(selectid, null, null), selectid, lv_interval.getAdapter().getItemId(selectid));
                    handler.sendEmptyMessage(5);
                } else {
                    // valdateid is zero-based, so 1 is added to turn it into the follow-up number
                    // shown to the user.
                    Toast.makeText(this, "请选择第" + (valdateid + 1) + "次随访时间", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only if the first size entries of etList all have non-blank text, stopping at
     * the first blank one.
     */
    private boolean followETvaldate(int size) {
        for (int i = 0; i < size; i++) {
            String string = etList[i].getText().toString();
            if (StringUtils.isBlank(string)) {
                return false;
            }
        }
        return true;
    }

    TextView[] etList;

    /**
     * Builds the yyyy-MM-dd text that message 1 parses back. monthOfYear is zero-based, so 1 is
     * added, and TimeSet pads single digits; month index 2 and day 5 give "-03-05".
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String time = year + "-" + TimeSet(monthOfYear + 1) + "-" + TimeSet(dayOfMonth);
            pDiagdate.setText(time);
        }
    };

    /**
     * Confirm handler for the wheel dialog. It stores FollowPicker.date as the interval of the row
     * at selectid and keeps the wheel positions for the next dialog.
     */
    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Map<String, String> adf = intervals.get(selectid);
            adf.put("id", (selectid + 1) + "");
            adf.put("ymwd", FollowPicker.date);
            intervals.set(selectid, adf);
            intervals1 = intervals;
            // selectItem is static, so these positions carry over to later instances of this
            // activity. After the first confirm, selectItemToo is that same array; before any
            // confirm it holds {0, 0}.
            selectItem[0] = FollowPicker.mCalendar;
            selectItem[1] = FollowPicker.yCalendar;
            selectItemToo = selectItem;
            // A hand-edited interval no longer matches a loaded template, so the label is cleared.
            setModelName("");
            handler.sendEmptyMessage(5);
        }

    };
    public static int[] selectItem = {10, 2};
    public int[] selectItemToo = new int[2];

    /**
     * Pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    public String TimeSet(int value) {
        return value >= 10 ? value + "" : "0" + value;
    }

    /**
     * selectid must be set before the dialog opens, because clickListener writes to intervals at
     * that index when the user confirms.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectid = position;
        alertDialog = alertDialotgDao.addFollowWheelView(this, "确定", selectItemToo, clickListener);
        alertDialog.show();
    }

    int selectid;
    /**
     * Saves the current intervals as a template only when the typed name is non-empty and every
     * interval is filled. An unfilled schedule is ignored without any message, and a
     * whitespace-only name is caught by the isBlank check below.
     */
    DialogInterface.OnClickListener save_template_clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String name = AlertDialotgDao.tongyong_edittext_content;
            if (name == null || "".equals(name)) {
                showToast("保存失败,请输入模版名称");
            } else {
                int valdateFollow = valdateFollow();
                if (valdateFollow == -1) {
                    if (StringUtils.isBlank(name)) {
                        Toast.makeText(AddFollow.this, "模版名称不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        modelName = name;
                        SharedPreferences.Editor editor = preferences.edit();
                        // Template "A" with two entries writes templates_A_0 and templates_A_1;
                        // the broadcast receiver reads them back in the same order until it
                        // reaches the first blank value.
                        for (int j = 0; j < intervals.size(); j++) {
                            editor.putString("templates_" + name + "_" + j, intervals.get(j).get("ymwd"));
                        }

                        // The name goes into the first "templatename<i>" slot whose stored value
                        // is blank, scanning at most 10000 slots.
                        for (int i = 0; i < 10000; i++) {
                            String name_template = preferences.getString("templatename" + i, "");
                            if (StringUtils.isBlank(name_template)) {
                                editor.putString("templatename" + i, name);
                                break;
                            }
                        }
                        // commit writes synchronously, so the getTemplate call below already sees
                        // the new name when it fills slot 0.
                        editor.commit();
                        Toast.makeText(AddFollow.this, "模版添加成功", Toast.LENGTH_LONG).show();
                        getTemplate();
                        tv_template_add.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(2, 100);
                    }
                }
            }
        }
    };
    DialogInterface.OnClickListener delListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            handler.sendEmptyMessage(4);
        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last follow-up can be removed, and never the first, which keeps the ids
        // contiguous from 1. Returning true consumes the long press, so no row click follows it.
        if (position < 1) {
            Toast.makeText(this, "第一次随访不能删除", Toast.LENGTH_LONG).show();
        } else if (position == intervals.size() - 1) {
            Dialog.showSelectDialog(this, "重要提示", "您确定要删除该随访模板吗？", new Dialog.DialogClickListener() {
                @Override
                public void confirm() {
                    handler.sendEmptyMessage(4);
                }

                @Override
                public void cancel() {

                }
            }, "取消", "删除");
        } else {
            Toast.makeText(this, "只能从最后一次随访删除", Toast.LENGTH_LONG).show();
        }
        return true;
    }

    // 信息验证
    public int valdateFollow() {
        // Returns the index of the first follow-up whose interval is null or empty, or -1 when all
        // are filled; callers add 1 to show that index as a follow-up number.
        for (int i = 0; i < intervals.size(); i++) {
            String s = intervals.get(i).get("ymwd");
            if (s == null || s.equals("")) {
                return i;
            }

        }
        return -1;

    }

    // 广播更新模版
    class updateIntervalsBC extends BroadcastReceiver {
        /**
         * Replaces the schedule with the named template, reading templates_<name>_0, _1 and so on
         * until the first blank value, and rebuilding the ids from the loop index. A name with no
         * stored entries leaves intervals empty.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("follow_update_interval".equals(action)) {
                String tname = intent.getStringExtra("templatename");
                setModelName(tname);
                intervals.clear();
                for (int i = 0; i < 10000; i++) {
                    String name_template = preferences.getString("templates_"
                            + tname + "_" + i, "");
                    if (StringUtils.isBlank(name_template)) {
                        break;
                    } else {
                        Map<String, String> adf = new HashMap<>();
                        adf.put("id", (i + 1) + "");
                        adf.put("ymwd", name_template);
                        intervals.add(adf);

                    }
                }
                select_id = intervals.size() - 1;
                handler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * Built at construction time so that onCreate can register it and onDestroy can unregister the
     * same instance.
     */
    private updateIntervalsBC bc = new updateIntervalsBC();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TAG", "requestCode====" + requestCode);
        // Of the follow-up results, only one whose "uid" is "1" changes the screen, putting its
        // "name" into tv_one.
        if (requestCode == CodeUtil.request_code_pinyin) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            pTempMaindiag.setText(name);
        } else if (requestCode == CodeUtil.request_code_follow) {
            String id = data.getStringExtra("uid");
            String name = data.getStringExtra("name");
            // 第一次
            if ("1".equals(id)) {
                tv_one.setText(name);
                tv_one.findFocus();
            }
        }
    }

    TextView pTempMaindiag;

    /**
     * Saves the schedule from the screen. It needs a start date and every interval filled, then
     * appends the current time of day to the chosen date, for example the date text followed by "
     * 14:05:09".
     */
    private boolean addFollow() {
        String time = "" + pDiagdate.getText();
        if (StringUtils.isBlank(time)) {
            Toast.makeText(this, "请先选择时间", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            int valdateFollow = valdateFollow();
            if (valdateFollow == -1) {
                String addTime = pDiagdate.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                followup_begintime = addTime + " " + dateFormat.format(new Date());
                String remark = "";

                if (patient_id != null) {
                    // This patient's earlier timeline entries with first level "SF" are deleted
                    // before the new one is added.
                    List<TimeLine> timeLines = TimeLineDaoImpl.getInstance(getApplicationContext()).readAllTimeLine();

                    for (int i = 0; i < timeLines.size(); i++) {
                        if (timeLines.get(i).getFirst_level().equals("SF") && patient_id.equals(timeLines.get(i).getPatient_id())) {
                            TimeLineDaoImpl.getInstance(getApplicationContext()).deleteByTimeLine(timeLines.get(i));
                        }
                    }
                    // The overload below persists everything and sets AppClient.refreshDays from
                    // the first interval.
                    boolean isAddfollow = addFollow(AppClient.remember_token, patient_id, followup_begintime, intervals, remark);
                    if (isAddfollow) {
                        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                        setResult(CodeUtil.request_code_addwork_ok);
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        WorkManagementMain workManagementMain = new WorkManagementMain();
                        try {
                            // refreshDays now holds the first interval's day count, so timeEnd is
                            // the first follow-up date in milliseconds; "2周" gives 14 × 86,400,000
                            // ms after the start. That value goes through
                            // WorkManagementMain.minGetTime into AppClient.refreshTime.
                            long timeStart = sdf.parse(addTime).getTime();
                            long timeEnd = timeStart + 1000L * 60 * 60 * 24
                                    * AppClient.refreshDays;
                            AppClient.refreshTime = workManagementMain
                                    .minGetTime(timeEnd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // setResult has already run, so leaving through onBackPressed hands back
                        // request_code_addwork_ok and also starts the queue call.
                        onBackPressed();
                    } else {
                        Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "请先填写第" + (valdateFollow + 1) + "次随访", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(bc);
        super.onDestroy();
    }

    /**
     * Shows the template entry points only when slot templatename0 holds a name; the later slots
     * are not consulted.
     */
    public void getTemplate() {

        String name_template0 = preferences.getString("templatename0", "");
        if (StringUtils.isBlank(name_template0)) {
            ll_template.setVisibility(View.GONE);
            view_model_one.setVisibility(View.GONE);
        } else {
            ll_template.setVisibility(View.VISIBLE);
            view_model_one.setVisibility(View.VISIBLE);
        }

    }


    String followup_begintime;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Used both to show a template name and, with "", to clear it; either way the label becomes
     * visible, blue and size 14.
     */
    public void setModelName(String tname) {
        tv_template_add.setText(tname);
        tv_template_add.setTextColor(Color.rgb(30, 133, 213));
        tv_template_add.setVisibility(View.VISIBLE);
        tv_template_add.setTextSize(14);
    }

    public void setModelAdd() {
        tv_template_add.setText("+1");
        tv_template_add.setTextColor(Color.RED);
        tv_template_add.setVisibility(View.VISIBLE);
    }

    /**
     * Pass counter for message 2, reset to 0 when the animation ends.
     */
    public int sendCount = 0;

    /**
     * Converts each interval into a day count and a cumulative date, then writes the Follow, the
     * "SF" timeline entry and a queue job. Any exception, including one from a malformed interval,
     * is caught and reported as false.
     */
    public boolean addFollow(String remember_token, String patient_id,
                             String followup_begintime, List<Map<String, String>> intervals,
                             String remark) {
        try {
            String interval = "";
            String str = followup_begintime;
            String followupss = "[";
            for (int i = 0; i < intervals.size(); i++) {
                // The last character is the unit and the rest is the count: 日 means days, 周 is ×7,
                // 月 is ×30 and any other suffix is ×365. "2月" gives first_name "2", last_name "月"
                // and 60 days; a non-numeric count throws NumberFormatException.
                String ymwd = intervals.get(i).get("ymwd");
                String first_name = ymwd.substring(0, ymwd.length() - 1);
                String last_name = ymwd.substring(first_name.length(), ymwd.length());
                int day = 0;
                if ("日".equals(last_name)) {
                    day = Integer.parseInt(first_name);
                } else if ("周".equals(last_name)) {
                    day = Integer.parseInt(first_name) * 7;
                } else if ("月".equals(last_name)) {
                    day = Integer.parseInt(first_name) * 30;
                } else {
                    day = Integer.parseInt(first_name) * 365;
                }
                // Dates are cumulative, each counted from the previous follow-up date: 2周 then 1月
                // give start+14 and start+44 days. The first call gets the begin time with its
                // clock part, which the parse in minGetTime ignores because DateFormat.parse reads
                // only the leading yyyy-MM-dd.
                str = minGetTime(str, day);
                interval += "\"" + str + "\",";
                followupss = followupss + day + ",";
                // Only the first interval sets refreshDays, which addFollow() uses to compute the
                // first follow-up date.
                if (i == 0) {
                    AppClient.refreshDays = day;
                }
            }
            // Strips the trailing commas, so "[14,30," becomes "[14,30]". An empty list makes the
            // interval substring below throw, and the method then returns false.
            followupss = followupss.substring(0, followupss.length() - 1) + "]";
            interval = interval.substring(0, interval.length() - 1);
            Follow follow = new Follow();
            follow.setPatient_id(patient_id);
            follow.setFollowup_begintime(followup_begintime);
            follow.setFollow_ups(followupss);
            follow.setRemark(remark);

            FollowDaoImpl.getInstance(getApplicationContext()).addFollow(follow);
            // The timeline content is JSON built by hand, such as
            // {"interval":["d1","d2"],"remark":""}, with the dates quoted and joined by commas.
            StringBuffer sb = new StringBuffer();
            sb.append("{\"interval\":[");
            sb.append(interval);
            sb.append("],\"remark\":\"" + remark + "\"}");

            // Type "SF" and patient_id here match the filter addFollow() uses to delete the
            // patient's older entries before calling this method.
            TimeLine timeLine = TimeLineDaoImpl.getInstance(getApplicationContext()).addTimeLine(followup_begintime, "1", patient_id, "SF", "", sb.toString(), "", "");
            HealthRecordActivity.index_of_record_id = timeLine.getId() + "";

            // The queue job is keyed by the timeline id; onBackPressed later calls
            // QueueManager.getAllQueue on a background thread.
            QueueDaoImpl.getInstance(getApplicationContext()).addAllQueue(follow, "create_follow_up.json", timeLine.getId() + "");
            return true;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }

    /**
     * 返回指定时间加上后的时间
     */
    @SuppressLint("SimpleDateFormat")
    public String minGetTime(String nowTime, int Days) {
        // Adds Days whole 24-hour periods to the date at the start of nowTime and formats the
        // result as yyyy-MM-dd. If parsing fails, timeStart stays 0, so the count starts from the
        // epoch.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long timeStart = 0;
        try {
            timeStart = sdf.parse(nowTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The leading 1000L makes the whole product a long, so 365 days gives 31,536,000,000 ms
        // without int overflow.
        long timeDays = 1000L * 60 * 60 * 24 * Days;
        long timeEnd = timeStart + timeDays;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeEnd);
        String time = sdf.format(calendar.getTime());
        return time;
    }

    /**
     * The back key, the title's back text and a successful save all pass through here.
     */
    @Override
    public void onBackPressed() {
        // getAllQueue runs on a new thread, so it stays off the main thread while the activity
        // finishes.
        new Thread() {
            @Override
            public void run() {
                QueueManager.getInstance(getApplicationContext()).getAllQueue();
            }
        }.start();

        super.onBackPressed();
    }
}
