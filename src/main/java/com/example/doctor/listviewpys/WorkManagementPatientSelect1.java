/*
 * Lists the locally stored patients for picking, in one of two modes chosen by the "title" extra.
 * A worker thread reads every patient through PatientDaoImpl and posts the list to a handler on
 * the UI thread, which assigns sort letters, sorts, and refreshes the inner adapter; the search
 * box filters that list and the letter strip jumps to a group. In send-message mode rows carry
 * checkboxes whose choices collect in a map shared with the inner adapter, and the save button
 * broadcasts that map. Otherwise tapping a row opens the add screen picked by workId, and a
 * successful result sends the user back with a "monthtowork" broadcast. The handler must exist
 * before initData starts the worker thread.
 */
package com.example.doctor.listviewpys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.listviewpys.util.CharacterParser;
import com.example.doctor.listviewpys.util.PinyinComparator;
import com.example.doctor.listviewpys.view.ClearEditText;
import com.example.doctor.listviewpys.view.MyLetterView;
import com.example.doctor.localization.dao.impl.PatientDaoImpl;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.patient.PatientMessageBoolean;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.workmanagement.WorkManagementMain;
import com.example.doctor.workmanagement.appointment.AddAppointment;
import com.example.doctor.workmanagement.chemotherapy.AddChemotherapy;
import com.example.doctor.workmanagement.follow.AddFollow;
import com.jaldeno.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择患者的列表界面
 */
public class WorkManagementPatientSelect1 extends Activity implements AdapterView.OnItemClickListener {
    private CharacterParser characterParser;
    private UserFriendAdapter userAdapter;
    private PinyinComparator pinyinComparator;

    private TextView title_left;
    private int workId;
    MyLetterView right_letter;
    // 显示右边的字母的textView
    TextView dialog;
    ListView list_friends;
    ClearEditText mClearEditText;
    private Handler handler;
    private InputMethodManager inputMethodManager;
    /**
     * Indexed by workId in onItemClick: 0 opens AddFollow, 1 AddAppointment and 2 AddChemotherapy;
     * any other workId throws when a row is tapped.
     */
    private Class<?>[] classs = {AddFollow.class, AddAppointment.class, AddChemotherapy.class};
    /**
     * Stays empty unless the launching intent carries a "title" extra; the value "发送消息" switches
     * every mode test in this screen to multi-select send mode.
     */
    private String title = "";
    private TextView doctor_message_patient_number_save;
    // 存入病患编号是否被选择的集合
    private HashMap<Long, PatientMessageBoolean> patient_is_message_map = new HashMap<Long, PatientMessageBoolean>();

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.work_management_patientselect_main1, null);
        setContentView(rootView);
        ExperienceView.init_exe(rootView, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
        SysApplication.getInstance().addActivity(this);
        // getExtras() must be non-null, so the launcher has to supply a bundle containing at least
        // workId, or this line throws.
        workId = getIntent().getExtras().getInt("workId");
        if (getIntent().getExtras().getString("title") != null) {
            title = getIntent().getExtras().getString("title");
        }
        if (getIntent().getExtras().getSerializable("message_patient") != null) {
            patient_is_message_map = (HashMap<Long, PatientMessageBoolean>) getIntent().getExtras().getSerializable("message_patient");
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Built on the UI thread, so handleMessage runs there even though queryMyfriends posts
        // from a worker thread; it must be assigned before initData starts that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<Patient> list_friend = (List<Patient>) msg.obj;
                filledData(list_friend);
                // initView has already created the adapter over this same friends list, so
                // normally only notifyDataSetChanged runs and the refilled list appears.
                if (userAdapter == null) {
                    if (title.equals("发送消息")) {
                        userAdapter = new UserFriendAdapter(WorkManagementPatientSelect1.this, friends, true);
                    } else {
                        userAdapter = new UserFriendAdapter(WorkManagementPatientSelect1.this, friends, false);
                    }
                    list_friends.setAdapter(userAdapter);
                } else {
                    userAdapter.notifyDataSetChanged();
                }
            }
        };
        // initView must come before initData because the handler needs list_friends and
        // userAdapter; initData sets characterParser and pinyinComparator before starting the
        // read, so they exist when filledData runs.
        initView();
        initRightLetterView();
        initEditText();
        initData();
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击标题栏左侧按钮返回
                onBackPressed();
            }
        });
    }

    public void initView() {
        doctor_message_patient_number_save = (TextView) findViewById(R.id.doctor_message_patient_number_save);
        if (title.equals("发送消息")) {
            doctor_message_patient_number_save.setVisibility(View.VISIBLE);
        } else {
            doctor_message_patient_number_save.setVisibility(View.GONE);
        }
        doctor_message_patient_number_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The whole selection map, possibly empty, is sent under "message_patient" before
                // the screen closes; this is the only place the selection leaves the activity.
                Intent intent = new Intent("cn.etzmico.broadcastreceiverregister.DoctorMessagePatient");
                intent.putExtra("message_patient", patient_is_message_map);
                sendBroadcast(intent);
                finish();
            }
        });
        title_left = (TextView) findViewById(R.id.work_management_patientselect_title_left);
        if (title.equals("发送消息")) {
            title_left.setText(title);
        }
        list_friends = (ListView) findViewById(R.id.list_friends);
        // In send mode no item-click or touch listener is set, and selection works through each
        // row's checkbox in the inner adapter. Otherwise a tap opens the add screen and touching
        // the list hides the keyboard.
        if (title.equals("发送消息")) {
            userAdapter = new UserFriendAdapter(this, friends, true);
        } else {
            userAdapter = new UserFriendAdapter(this, friends, false);
            list_friends.setOnItemClickListener(this);
            list_friends.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch to the list, so scrolling and item clicks
                    // still work after the keyboard is hidden.
                    if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                        if (getCurrentFocus() != null) {
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    return false;
                }
            });
        }

        list_friends.setAdapter(userAdapter);
    }

    public void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        queryMyfriends();
    }

    /**
     * Initialised when the object is built, before onCreate, so initView can hand this same list
     * to the adapter; filledData refills it in place rather than replacing it, which keeps the
     * adapter's reference pointing at the current data.
     */
    List<Patient> friends = new ArrayList<Patient>();

    /**
     * 为右边的字母提供监听事件
     */
    private void initRightLetterView() {
        right_letter = (MyLetterView) findViewById(R.id.right_letter);
        dialog = (TextView) findViewById(R.id.dialog);
        right_letter.setTextView(dialog);
        right_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    /**
     * 获取好友列表
     */
    private void queryMyfriends() {
        new Thread() {
            @Override
            public void run() {
                // The database read runs off the UI thread, and the result returns through handler
                // because views may only be changed on the UI thread; msg.what is not read by the
                // handler.
                List<Patient> list_friend = PatientDaoImpl.getInstance(getApplicationContext()).readAllPatient();
                Message msg = new Message();
                msg.obj = list_friend;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 为ListView填充数据
     */
    private void filledData(List<Patient> datas) {
        // A null result leaves the previous list and its sort letters untouched.
        if (datas != null) {
            friends.clear();
            int total = datas.size();
            for (int i = 0; i < total; i++) {

                Patient user = datas.get(i);
                // sortModel is the very Patient object from the read result, so the sort letter is
                // written onto the stored record itself.
                Patient sortModel = user;
                String username = sortModel.getName();
                // Each patient gets a sort letter: the first character of getSelling's result for
                // the name, uppercased, when it is A to Z, otherwise "#"; a null or empty name
                // also gets "#". For example, a result beginning with "w" gives "W", and one
                // beginning with a digit gives "#".
                if (username != null && username.length() > 0) {
                    String sortString = characterParser.getSelling(sortModel.getName()).substring(0, 1)
                            .toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                } else {
                    sortModel.setSortLetters("#");
                }
                friends.add(sortModel);
            }
            // Sorting keeps rows with the same letter together, which the adapter's header logic
            // needs.
            Collections.sort(friends, pinyinComparator);// 根据a-z进行排序源数据

        }
    }

    private class LetterListViewListener implements MyLetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // The touched letter's char code is used as the section number; -1 means no patient
            // has that letter, and the list stays where it is.
            int position = userAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                list_friends.setSelection(position);
            }
        }

    }

    /**
     * 返回查询的类,跟EditText联系起来
     */
    private void initEditText() {
        mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
        // 根据输入框的值来过滤数据并更新ListView
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each change rebuilds and resorts the shown list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<Patient> filterDateList = new ArrayList<Patient>();
        // An empty query shows friends itself, so the sort below reorders the master list in
        // place; a non-empty query builds a new list instead.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = friends;
        } else {
            filterDateList.clear();
            for (Patient sortModel : friends) {
                String name = sortModel.getName();
                if (name != null) {
                    // A patient is kept when the raw name contains the query anywhere or
                    // getSelling's result for the name starts with it, and both tests are
                    // case-sensitive; for example, the query "nn" keeps "Anna" because indexOf
                    // returns 1.
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }

            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // While a query is active the adapter points at the filtered list, so a later refill of
        // friends shows only after the query is cleared.
        userAdapter.updateListView(filterDateList);
    }

    //添加选择好友用户到跟进,复诊,化疗项目
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        // position indexes the adapter's current list, which is the filtered one while a query is
        // active.
        Patient patient = (Patient) userAdapter.getItem(position);
        Intent intent = new Intent(this, classs[workId]);

        // The add screen receives the chosen patient under "Patient" and is started for a result
        // with request_code_addwork, which onActivityResult checks.
        intent.putExtra("title", "选择患者");
        intent.putExtra("Patient", patient);
        startActivityForResult(intent, CodeUtil.request_code_addwork);

    }

    @Override
    public void onBackPressed() {
        // Tells listeners under action "monthtowork" to show today's date, formatted yyyy-MM-dd,
        // before the default back handling finishes this activity; the title-bar button also comes
        // through here.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayTime = sdf.format(date);
        Intent intent = new Intent();
        intent.putExtra("time", todayTime);
        intent.setAction("monthtowork");
        sendBroadcast(intent);
        super.onBackPressed();
    }

    // 当添加返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 添加ok返回跳转到主界面
        if (requestCode == CodeUtil.request_code_addwork && resultCode == CodeUtil.request_code_addwork_ok) {

            // Only a matching request and OK result code reach this block, and it sets
            // WorkManagementMain.homeTime to today. onBackPressed already sends one "monthtowork"
            // broadcast and finishes, and a second broadcast with the same date follows only when
            // AppClient.refreshTime is non-empty.
            Intent intent = new Intent();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            WorkManagementMain.homeTime = formatter.format(new Date());
            intent.putExtra("time", formatter.format(new Date()));
            intent.setAction("monthtowork");
            onBackPressed();
            if (!TextUtils.isEmpty(AppClient.refreshTime)) {
                sendBroadcast(intent);
            }

        }
    }

    // 友盟数据统计
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause calls are kept paired across the lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Called from the inner adapter's checkbox listener with the box's new state: checked adds an
     * entry holding the id as text, the name and a true flag, and unchecked removes the id.
     * Entries passed in through the intent stay until their box is unchecked.
     */
    public void is_boolean(Boolean flag, Patient pt) {
        if (flag) {
            PatientMessageBoolean pts = new PatientMessageBoolean();
            pts.setPatient_id(pt.getId() + "");
            pts.setPatient_name(pt.getName());
            pts.setIs_message_boolean(true);
            patient_is_message_map.put(pt.getId(), pts);
        } else {
            patient_is_message_map.remove(pt.getId());
        }
    }

    /**
     * 好友信息列表适配器 - 这里使用了ViewHolder作为自定义适配器的优化
     */
    @SuppressLint("DefaultLocale")
    class UserFriendAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * As an inner class this adapter reaches the activity's patient_is_message_map and
         * is_boolean, and inside this activity the name UserFriendAdapter refers to this class
         * rather than the package-level one.
         */
        private List<Patient> data;
        private Context ct;
        private Boolean is_message;

        public UserFriendAdapter(Context ct, List<Patient> datas, Boolean is_Boolean) {
            this.ct = ct;
            this.data = datas;
            this.is_message = is_Boolean;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param list
         */
        public void updateListView(List<Patient> list) {
            this.data = list;
            notifyDataSetChanged();
        }

        public void remove(Map<String, Object> user) {
            this.data.remove(user);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the cached holder, so every view below is set again for each
            // row.
            if (convertView == null) {
                // 使用自定义的item作为列表项
                convertView = LayoutInflater.from(ct).inflate(R.layout.item_user_friend, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_lines = (TextView) convertView.findViewById(R.id.item_user_friend_tv_lines);
                viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                viewHolder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_friend_avatar);
                viewHolder.main_diagnose = (TextView) convertView.findViewById(R.id.tv_friend_main_diagnose);
                viewHolder.che_box_user_patient_message = (CheckBox) convertView.findViewById(R.id.che_box_user_patient_message);
                viewHolder.linearLayout_listView_item_click = (LinearLayout) convertView.findViewById(R.id.linearLayout_listView_item_click);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Patient friend = data.get(position);
            final String name = friend.getName();
            if (is_message) {
                // In send mode a tap anywhere on the row is passed to the checkbox's performClick,
                // which toggles it and fires its listener, so the row and the box stay in step;
                // the row listener is replaced on each bind.
                final ViewHolder holder = viewHolder;
                viewHolder.linearLayout_listView_item_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        holder.che_box_user_patient_message.performClick();
                    }
                });
                viewHolder.che_box_user_patient_message.setVisibility(View.VISIBLE);
                // The checked state comes from the shared map because a recycled checkbox still
                // holds its previous patient's state.
                if (patient_is_message_map.get(friend.getId()) != null) {
                    viewHolder.che_box_user_patient_message.setChecked(patient_is_message_map.get(friend.getId()).getIs_message_boolean());
                } else {
                    viewHolder.che_box_user_patient_message.setChecked(false);
                }
                viewHolder.che_box_user_patient_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        is_boolean(((CheckBox) view).isChecked(), friend);
                        Log.e("TAG", patient_is_message_map.toString());
                    }
                });
            } else {
                viewHolder.che_box_user_patient_message.setVisibility(View.GONE);
            }

            String photo = friend.getPhoto_thumb_path();
            ImageCache.getInstance(ct).displayImage(viewHolder.avatar, photo, R.drawable.doctor_photos);
            viewHolder.avatar.setTag(photo);// 防止本地头像重叠
            viewHolder.name.setText(name);
            viewHolder.name.setTag(name);

            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置,则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.alpha.setVisibility(View.VISIBLE);
                viewHolder.ll_title.setVisibility(View.VISIBLE);
                viewHolder.tv_lines.setVisibility(View.GONE);
                String sortLetters = friend.getSortLetters();
                viewHolder.alpha.setText(sortLetters);

            } else {
                viewHolder.alpha.setVisibility(View.GONE);
                viewHolder.ll_title.setVisibility(View.GONE);
                viewHolder.tv_lines.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public int getPositionForSection(int section) {
            // Returns the first row whose uppercased sort letter equals the code, or -1 when none
            // does.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = data.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        @Override
        public int getSectionForPosition(int position) {
            // Sort letters are uppercase or "#" after filledData, so this raw code matches
            // getPositionForSection; a null or empty sort letter throws.
            return data.get(position).getSortLetters().charAt(0);
        }

    }

    /**
     * Caches a row's child views, including the clickable row container used in send mode, and is
     * stored on the row as its tag.
     */
    static class ViewHolder {
        TextView alpha;
        LinearLayout ll_title;
        TextView name, main_diagnose, tv_lines;
        ImageView avatar;
        CheckBox che_box_user_patient_message;
        LinearLayout linearLayout_listView_item_click;
    }
}
