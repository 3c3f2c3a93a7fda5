/*
 * Shows the doctor's list of research projects and lets the user open one, add one, or long-press
 * a row to delete it. Network work runs on a background thread or through HttpUtil callbacks.
 * Results that change the screen are posted to the single Handler built in initHandler, which
 * switches on msg.what: 1 replaces the list, 2 removes a deleted row, and 3 opens the detail
 * screen. The field researchs is the one list the adapter wraps, so it is changed in place and
 * never reassigned. initData reloads the list when the add screen returns with the flush request
 * code or when the registered broadcast arrives.
 */
package com.example.doctor.researchs;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.Dialog;
import com.example.doctor.localization.entity.Researchs;
import com.example.doctor.network.NetWorkDaoImpl;
import com.example.doctor.network.entiyfromjson.EntityFromJson;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.litesuits.android.log.Log;
import com.example.doctor.ui.AlertDialotgDao;
import com.jaldeno.doctor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科研管理
 *
 */
public class ResearchsActivity extends BaseActivity {

    LinearLayout ll_no_data;
    LinearLayout ll_data;
    ListView lv_data;
    ResearchsAdapter adapter;
    String name = "", pwd = "";
    /**
     * Backing list shared by the adapter and every click listener; list positions index straight
     * into it, so it must stay in the same order as the rows shown.
     */
    List<Researchs> researchs = new ArrayList<Researchs>();

    Handler handler;
    private TextView add_research;
    /**
     * Set by the long-click listener and read later when the user confirms deletion; the position
     * is what message 2 removes locally, while the id is what is sent to the server.
     */
    private int delete_position;
    private Long delete_research_id;

    /**
     * Entries of the long-press menu; an entry's index is the position switched on in
     * work_changeListener, so "删除" at index 0 maps to case 0.
     */
    List<String> is_delete = new ArrayList<String>();//	删除
    /**
     * Created on the first long press and reused afterwards, so the same instance is dismissed
     * from several places.
     */
    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.researchs);

        // Inflated explicitly so the root view object can be passed to ExperienceView.init_exe
        // along with the stored doctor name, password and token.
        View view = LayoutInflater.from(this).inflate(R.layout.researchs, null, false);
        setContentView(view);
        ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);

        // Registered with SysApplication, whose exit() is called from onBackPressed.
        SysApplication.getInstance().addActivity(this);

        is_delete.add("删除");


        // initHandler must run before the receiver is registered below: a broadcast calls
        // initData, whose thread posts to handler, and a null handler there would throw.
        initView();
        initEvent();
        initHandler();

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.etzmico.broadcastreceiverregister.SENDBROADCAST");

        // Highest possible priority, so this receiver comes first among receivers of the same
        // ordered broadcast.
        filter.setPriority(Integer.MAX_VALUE);

        registerReceiver(myReceiver, filter);//注册BroadcastReceiver

    }

    private void initView() {

        ll_no_data = (LinearLayout) findViewById(R.id.researchs_ll_no_data);
        ll_data = (LinearLayout) findViewById(R.id.researchs_ll_data);
        lv_data = (ListView) findViewById(R.id.researchs_lv_data);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The row position maps straight to the backing list because the adapter wraps
                // that same list.
                get_single_research(researchs.get(position).getId());
            }
        });
        lv_data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {
                if (alertDialog == null) {
                    alertDialog = addViewtSelectItem(ResearchsActivity.this, "选择操作", "取消", is_delete, work_changeListener, null);
                }
                alertDialog.show();
                // The id and position are recorded within the same long-press handling, so they
                // are set before any menu item can be tapped; returning true consumes the press so
                // the normal item click does not also fire.
                delete_research_id = researchs.get(position).getId();
                delete_position = position;
                return true;
            }
        });
        add_research = (TextView) findViewById(R.id.add_research);
        add_research.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ResearchsActivity.this, AddResearchsActivity.class);
                intent.putExtra("title", "科研管理");
                // Uses the flush request code so onActivityResult reloads the list when the add
                // screen finishes.
                startActivityForResult(intent, CodeUtil.request_code_flush);
            }
        });
    }


    /**
     * Fetches the list on a new thread because the network call blocks, and hands the parsed list
     * to the UI thread as message 1. A null or empty response sends nothing, so the screen keeps
     * what it showed before. The local researchs shadows the field, and the field is touched only
     * on the UI thread inside the handler.
     */
    private void initData() {
        new Thread(){
            @Override
            public void run() {
                String result = NetWorkDaoImpl.getinstance().getResearchs();
                if(result!=null&&result.length()>0){
                    List<Researchs> researchs = EntityFromJson.getinstance().getResearchs(result);
                    Message msg = new Message();
                    msg.what=1;
                    msg.obj = researchs;
                    handler.sendMessage(msg);
                }

            }
        }.start();
    }




    private void initEvent() {

    }

    private void initHandler() {
        // Created on the UI thread during onCreate, so handleMessage runs there and may touch
        // views and the shared list; the initData thread and the HTTP callbacks only post to it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 1:

                        List<Researchs> li = (List<Researchs>) msg.obj;

                        // A null list keeps the previous contents; otherwise the contents are
                        // swapped in place so the adapter, which holds this same list object, sees
                        // the new rows.
                        if (li != null) {
                            researchs.clear();
                            researchs.addAll(li);
                        }

                        if (researchs.size() > 0) {
                            ll_data.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                        } else {
                            ll_data.setVisibility(View.GONE);
                            // The empty-state background is decoded as RGB_565, two bytes per
                            // pixel instead of four for ARGB_8888; a 720×1280 image takes about
                            // 1.8 MB rather than 3.7 MB.
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                            opt.inPurgeable = true;
                            opt.inInputShareable = true;
                            // 获取资源图片
                            InputStream is = getResources().openRawResource(R.drawable.keyanguanli_bg);
                            Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
                            ll_no_data.setBackgroundDrawable(bd);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                        // The adapter is made once around the field list; later loads only refresh
                        // it.
                        if (adapter == null) {
                            adapter = new ResearchsAdapter(ResearchsActivity.this, researchs);
                        }
                        lv_data.setAdapter(adapter);

                        adapter.notifyDataSetChanged();

                        break;

                    case 2:

                        // arg1 carries the position recorded at long press, and remove(int) is the
                        // index overload; a delete on row 1 of three removes the element at index
                        // 1 and leaves two.
                        int de_research_id = msg.arg1;

                        if (alertDialog != null)
                            alertDialog.dismiss();

                        researchs.remove(de_research_id);

                        // Applies the same empty-state handling as message 1 once the last row is
                        // gone.
                        if (researchs.size() <= 0) {
                            ll_data.setVisibility(View.GONE);
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                            opt.inPurgeable = true;
                            opt.inInputShareable = true;
                            // 获取资源图片
                            InputStream is = getResources().openRawResource(R.drawable.keyanguanli_bg);
                            Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
                            ll_no_data.setBackgroundDrawable(bd);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }

                        // The adapter already exists here, because a row can only be long-pressed
                        // after message 1 has created it.
                        adapter.notifyDataSetChanged();

                        break;

                    case 3:

                        // Carries the one-element list built in get_single_research, passed whole
                        // to the details screen under the key li_single_research.
                        ArrayList<Researchs> li_single_research = (ArrayList<Researchs>) msg.obj;

                        if (li_single_research != null) {
                            Intent intent = new Intent(ResearchsActivity.this, ResearchParticularsActivity.class);
                            intent.putExtra("li_single_research", li_single_research);
                            startActivity(intent);
                        }
                        break;

                }
            }

        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "====数据过来了=");
        Log.e("TAG", requestCode);
        // Any result code reloads the list, including cancellation, as long as the request code
        // matches the one used by the add button.
        if (requestCode == CodeUtil.request_code_flush) {
            Log.e("TAG", requestCode);
            initData();
        }
    }

    public void save(String name, String pwd) {

    }


    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate so the receiver is not left attached to a
        // destroyed activity.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    private long mExitTime;

    @Override
    public void onBackPressed() {
        //当在一定时间内按下两次返回键时再真正的退出我们的应用程序
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(ResearchsActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            SysApplication.getInstance().exit();//退出并清空
            SysApplication.getInstance().onLowMemory();
        }
    }


    /**
     * Builds the select-item dialog through AlertDialotgDao with the given title, button text,
     * entries and listeners, and returns it to the caller.
     */
    public AlertDialog addViewtSelectItem(Context context, String title, String okName,
                                          List<String> submenuitem, AdapterView.OnItemClickListener itemClickListener,
                                          DialogInterface.OnClickListener okClickListener) {
        return new AlertDialotgDao().addViewtSelectItem(context, title, okName, submenuitem, itemClickListener, okClickListener);
    }


    /**
     * 删除科研
     */
    public void delete(long research_id, final int delete_position) {
        // The project id goes in the POST body and the session token in the query string.
        String url = "https://service.doctorapp.example/researchs/research_projects/destroy.json?remember_token=" + AppClient.remember_token;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", research_id);

        HttpUtil.post(this, url, params, new DialogTextListener(this) {

            @Override
            public void onSuccess(String responseString) {

                String context = responseString;

                try {
                    JSONObject json = new JSONObject(context);
                    // A missing success key counts as failure. On success the row is removed
                    // locally by position through message 2, without a reload. On failure the list
                    // is fetched again so the screen matches the server. A response that is not
                    // JSON is only printed, with no toast.
                    boolean success = json.optBoolean("success", false);

                    if (success) {
                        showToast("删除成功");
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = delete_position;
                        handler.sendMessage(msg);

                    } else {
                        initData();
                        showToast("删除失败");
                        if (alertDialog != null)
                            alertDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


    }


    /**
     * 查看一个科研
     *
     * @param id 科研项目 id
     */
    public void get_single_research(long id) {
        // The project id goes in the path and the session token in the query string.
        String url = "https://service.doctorapp.example/researchs/research_projects/" + id + ".json?remember_token=" + AppClient.remember_token;

        HttpUtil.get(this, url, new DialogTextListener(this) {

            @Override
            public void onSuccess(String responseString) {

                final String context = responseString;

                Log.e("TAG", responseString.toString());
                try {
                    JSONObject json = new JSONObject(context);
                    boolean success = json.optBoolean("success", false);

                    if (success) {

                        Researchs research = new Researchs();
                        JSONObject result = json.optJSONObject("data");
                        research.setDoctor_id(result.optString("doctor_id"));
                        research.setId(result.optLong("id"));
                        research.setIntro(result.optString("intro"));
                        research.setName(result.optString("name"));
                        // optString returns an empty string for a missing key, so a missing or
                        // empty patient_count is stored as "0"; any other value is kept as text.
                        research.setPatient_count(result.optString("patient_count") == null | result.optString("patient_count").equals("") ? "0" : result.optString("patient_count"));
                        research.setUpload_state(result.optString("upload_state"));
                        research.setCreated_at(result.optString("created_at"));
                        research.setImage_url(result.optString("image_url"));
                        // Wrapped in an ArrayList because message 3 and the detail screen expect
                        // that list type.
                        ArrayList<Researchs> rs = new ArrayList<>();
                        rs.add(research);

                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = rs;
                        handler.sendMessage(msg);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable throwable) {

            }

        });


    }

    /**
     * 选择科研操作（删除）
     */
    AdapterView.OnItemClickListener work_changeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            switch (position) {

                case 0:// 删除
                    // In experience mode, ExperienceView.init_isexpmode is called and nothing is
                    // deleted. Otherwise the menu is closed and a confirmation dialog is shown,
                    // and only its confirm button calls delete with the id and position saved at
                    // long press.
                    if (AppClient.isExcMode) {
                        ExperienceView.init_isexpmode(ResearchsActivity.this);
                    } else {
                        if (alertDialog != null)
                            alertDialog.dismiss();

                        Dialog.showSelectDialog(ResearchsActivity.this, "重要提示", "删除科研项目将导致所有科研数据被删除，您确定要删除么？", new Dialog.DialogClickListener() {

                            @Override
                            public void confirm() {
                                delete(delete_research_id, delete_position);
                            }

                            @Override
                            public void cancel() {

                            }
                        }, "取消", "删除");
                    }

                    break;


                case 1:// 取消

                    if (alertDialog != null)
                        alertDialog.dismiss();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Dialog button handler: the positive button calls delete with the saved id and position, and
     * any other button does nothing.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    delete(delete_research_id, delete_position);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 广播接收器
     *
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every matching broadcast triggers a full reload of the list from the server.
            initData();
        }

    };
}
