/*
 * Shows a patient's physiological-info records in a pull-to-refresh list and lets the user add or
 * edit records. loadLvData posts the patient id and remember token from a worker thread, parses
 * the "data" array into PhyInfoBean objects, and sends either the list or the exception as a
 * Message. The handler from getLvHandler runs on the main thread. It replaces listData, updates
 * the footer text and list tag, and closes any pull refresh. Returning from the add or modify
 * screen with the flush request code reloads the list.
 */
package com.example.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.doctor.AppClient;
import com.example.doctor.AppException;
import com.example.doctor.adapter.ListViewPatientPhyInfoAdapter;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.PhyInfoBean;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.example.doctor.widget.PullToRefreshListView;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生理信息
 */
public class PatientPhyInfoActivity extends BaseActivity {
    private static String TAG = "PatientPhyInfoActivity";
    //返回按钮
    private Button doctor_patient_physiological_info_return;
    //添加按钮
    private Button doctor_patient_phy_info_add;
    //数据列表
    private PullToRefreshListView doctor_patient_phy_info_listview;
    //数据列表的数据
    private List<PhyInfoBean> listData = new ArrayList();
    private ListViewPatientPhyInfoAdapter patientPhyInfoAdapter;
    private TextView listview_foot_more;
    private ProgressBar listview_foot_progress;
    private View listview_footer;
    /**
     * Built in initView by getLvHandler; every loadLvData call delivers its result here, so it
     * must exist before the first load.
     */
    private Handler handler;
    //上一页面传递过来的病人对象
    private PatientBean patientBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_patient_phy_info);
        SysApplication.getInstance().addActivity(this);
        // Order matters: initView creates the handler before initData starts the first load, so
        // swapping them would hand loadLvData a null handler.
        initOut();
        initView();
        initData();
    }

    private void initView(){
         //添加按钮
         doctor_patient_phy_info_add = (Button) findViewById(R.id.doctor_patient_phy_info_add);
         doctor_patient_phy_info_add.setOnClickListener(new View.OnClickListener(){
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(v.getContext(),PatientPhyInfoAddActivity.class);
                 // The add screen gets the same patient; when it returns, onActivityResult reloads
                 // the list.
                 intent.putExtra("patientBean", patientBean);
                 startActivityForResult(intent, CodeUtil.request_code_flush);
             }
         });
        //数据列表
        doctor_patient_phy_info_listview = (PullToRefreshListView)findViewById(R.id.doctor_patient_phy_info_listview);
        patientPhyInfoAdapter = new ListViewPatientPhyInfoAdapter(this, listData, R.layout.listitem_patient_phy_info);
        listview_footer = getLayoutInflater().inflate(R.layout.listview_footer,null);
        listview_foot_more = (TextView)listview_footer.findViewById(R.id.listview_foot_more);
        listview_foot_progress = (ProgressBar)listview_footer.findViewById(R.id.listview_foot_progress);
        // The footer holds the more/full/empty/error text and the progress bar that the handler
        // updates after each load.
        doctor_patient_phy_info_listview.addFooterView(listview_footer);
        doctor_patient_phy_info_listview.setAdapter(patientPhyInfoAdapter);

        doctor_patient_phy_info_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Position 0 and the footer row carry no record, so taps on them do nothing.
                if (position == 0 || view == listview_footer) return;
                PhyInfoBean phyInfoBean;
                // The bean comes from the row's own tag when the row is a bare TextView, otherwise
                // from the tag of its title TextView; a null tag opens nothing.
                if (view instanceof TextView) {
                    phyInfoBean = (PhyInfoBean) view.getTag();
                } else {
                    TextView tv = (TextView) view.findViewById(R.id.listitem_patient_phy_info_item_title);
                    phyInfoBean = (PhyInfoBean) tv.getTag();
                }
                if(phyInfoBean != null){
                    Intent intent = new Intent(view.getContext(),PatientPhyInfoModifyActivity.class);
                    intent.putExtra("patientBean",patientBean);
                    intent.putExtra("phyInfoBean",phyInfoBean);
                    startActivityForResult(intent, CodeUtil.request_code_flush);
                }
            }
        });
        // With a page size of 10, the count of loaded records decides whether the footer says more
        // or full.
        handler = getLvHandler(doctor_patient_phy_info_listview, patientPhyInfoAdapter, listview_foot_more, listview_foot_progress,
                10);
        doctor_patient_phy_info_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                // Action 2 tells the handler this was a pull refresh, so it closes the refresh
                // header with a timestamp and scrolls to the top.
                loadLvData(handler, 2);
            }
        });
    }
    private void initData(){
        patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean");
        // patientBean is read before the load starts because the worker thread reads its id;
        // action 1 skips the refresh-header handling.
        loadLvData(handler, 1);
    }

    /**
     * 加载数据列表
     * @param handler
     * @param action
     */
    private void loadLvData(final Handler handler, final int action) {
         // The network call runs off the main thread; the handler hands the result back to the
         // thread that created it, the UI thread here.
         new Thread() {
             @Override
             public void run() {
                 //连网post数据接口
                 String url = "https://api.example/basic_phy_infos.json";
                 Map<String, Object> params = new HashMap<String, Object>();
                 params.put("remember_token", AppClient.remember_token);
                 params.put("patient_id",patientBean.getId());
                 List<PhyInfoBean> list =  new ArrayList<PhyInfoBean>();
                 try {
                     String  context = AppClient.http_post(url, params);
                     JSONObject jsonObject= new JSONObject(context);
                     // A response with success false yields an empty list, which is reported as a
                     // normal result of size 0 and ends in the empty state.
                     if(jsonObject.getBoolean("success")){
                         JSONArray  jsonArray=jsonObject.getJSONArray("data");
                         for(int i=0;i<jsonArray.length();i++){
                             JSONObject json_recordobj = jsonArray.getJSONObject(i);
                             // Each array element is turned back into JSON text and mapped by
                             // fastjson onto a PhyInfoBean.
                             PhyInfoBean studyBean=JSON.parseObject(json_recordobj.toString(), PhyInfoBean.class);
                             list.add(studyBean);
                         }
                     }

                 } catch (Exception e) {
                     e.printStackTrace();
                     Message errMsg = new Message();
                     errMsg.what = -1;
                     errMsg.obj = e;
                     errMsg.arg1 = action;
                     handler.sendMessage(errMsg);
                     return;
                 }
                 Message msg = new Message();
                 // what carries the record count so the handler can compare it with the page size;
                 // arg1 carries the action.
                 msg.what = list.size();
                 msg.obj = list;
                 msg.arg1 = action;
                 handler.sendMessage(msg);
             }
         } .start();
     }
    private Handler getLvHandler(final PullToRefreshListView lv,final BaseAdapter adapter,final TextView more,
                               final ProgressBar progress,final int pageSize){
       return new Handler(){
             @Override
             public void handleMessage(Message msg) {
                 // A successful load replaces listData's contents instead of appending, so a
                 // reload shows only the latest server list.
                 if(msg.what >=0){
                     List<PhyInfoBean> nlist = (List<PhyInfoBean>)msg.obj;
                     if(StringUtils.isBlank(nlist)){
                         listData.clear();
                     }else{
                         listData.clear();
                     }
                     listData.addAll(nlist);
                     adapter.notifyDataSetChanged();
                     // Example: 7 records give tag 3 and "load full", exactly 10 give tag 1 and
                     // "load more", and 12 give tag 3 and "load full".
                     if(msg.what<pageSize){
                         lv.setTag(3);
                         adapter.notifyDataSetChanged();
                         more.setText(R.string.load_full);
                     }else if(msg.what==pageSize){
                         lv.setTag(1);
                         adapter.notifyDataSetChanged();
                         more.setText(R.string.load_more);
                     }else{
                         lv.setTag(3);
                         adapter.notifyDataSetChanged();
                         more.setText(R.string.load_full);
                     }
                 }
                 else if(msg.what==-1){
                     // On error the tag goes back to 1 and the footer shows the error text; only
                     // an AppException also raises a toast.
                     lv.setTag(1);
                     more.setText(R.string.load_error);
                     if(msg.obj instanceof AppException){
                         ((AppException)msg.obj).makeToast(PatientPhyInfoActivity.this);
                     }
                 }if(msg.what!=-1 && adapter.getCount()==0){
                     lv.setTag(4);
                     more.setText(R.string.load_empty);
                 }
                 // The progress bar is hidden for every message, success or error.
                 progress.setVisibility(ProgressBar.GONE);
                 // Action 2 closes the refresh header with a timestamp; action 4 closes it without
                 // one; action 1 leaves it alone.
                 if(msg.arg1== 2 ){
                     lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
                     lv.setSelection(0);
                 }else if(msg.arg1== 4 ){
                     lv.onRefreshComplete();
                     lv.setSelection(0);
                 }
             }
         };
    }

    public void initOut(){
        findViewById(R.id.doctor_patient_physiological_info_returnTextView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        //返回按钮
        doctor_patient_physiological_info_return = (Button) findViewById(R.id.doctor_patient_physiological_info_return);
        doctor_patient_physiological_info_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Any result for the flush request code reloads the list, whatever the result code.
       if(requestCode==CodeUtil.request_code_flush){
           loadLvData(handler,1);
       }
    }
}
