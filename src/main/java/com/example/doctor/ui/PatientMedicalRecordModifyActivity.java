/*
 * Android screen for editing one existing medical record passed in through the launching Intent.
 * It pre-fills the date, hospital and document type, lists the record's existing report images,
 * lets the user attach a new photo from the camera or gallery, and posts either the changes or a
 * delete request to a remote service. onCreate runs initView, which binds the views and creates
 * the Handlers, before initData, which fills those views and starts the document-type load that
 * reports back through handler. Network calls run on plain background threads and pass their
 * outcome as a Message to handler_save (save) or handler_saves (delete), and those handlers toast
 * the result and may finish the screen. Picker screens, the camera and the gallery all return
 * through onActivityResult, which updates medicalRecordBean's hospital id or the document-type
 * text, or appends a thumbnail file to listPath; the save request later reads that shared state.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.AppContext;
import com.example.doctor.adapter.SpinnerPinyincodeAdapter;
import com.example.doctor.bean.FileForm;
import com.example.doctor.bean.MedicalRecordBean;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.PinyincodeBean;
import com.example.doctor.electronichealthrecord.AsyncBitmapLoader;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.service.ImportDataService;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.FileUtils;
import com.example.doctor.util.ImageUtils;
import com.example.doctor.util.MediaUtils;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.UIHelper;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnTouchListener only so that pressing the record-time field opens the date picker;
 * see onTouch.
 */
public class PatientMedicalRecordModifyActivity extends BaseActivity implements
        View.OnTouchListener {

    /**
     * Shows the chosen document type; on save its text is both required to be non-blank and sent
     * as the record's "name" parameter.
     */
    private TextView doctor_patient_medical_record_modify_document_type_textview;
    /**
     * The only dialog id onCreateDialog answers with a date picker; any other id yields null.
     */
    private static final int DATE_DIALOG_ID = 1;// 显示日期话动
    public static String TAG = "PatientMedicalRecordModifyActivity";// 打印LOG
    /**
     * Posted message 1 by onTouch; it builds the date picker inside handleMessage instead of in
     * the touch callback.
     */
    private Handler date_handler;
    /**
     * Holds the picker last shown so that a new press can dismiss it before another one is
     * created.
     */
    private DatePickerDialog datePickerDialog;// 显示时间控件
    /**
     * Filled with the document-type list once handler receives it from ImportDataService.
     */
    private Spinner medical_record_sreport_value;// 医学报告
    private TextView medical_record_modify_structure_value; // 医疗机构
    private EditText medical_record_modify_date_value; // 时间
    private Button medical_record_modify_save; // 确认
    private Button medical_record_modify_cancel; // 取消
    private Button medical_record_upload; // 上传按钮
    private ImageView medical_record_show_upload; // 图片显示
    /**
     * Receives the document-type list loaded in initData, tagged with handler_bing_wen as its what
     * code.
     */
    private Handler handler;
    private AsyncBitmapLoader asyncBitmapLoader;
    // 日期选择器
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // DatePicker months are zero-based, so the +1 below turns index 0 into 1; nothing is
        // zero-padded, so month index 2 and day 5 are written as "3" and "5".
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            medical_record_modify_date_value
                    .setText(new StringBuilder().append(year).append("-")
                            .append((monthOfYear + 1)).append("-")
                            .append(dayOfMonth));

        }
    };

    // 控制显示
    private static Integer handler_file = 1;
    /**
     * The what value passed to ImportDataService and matched in handler to recognise the
     * document-type list.
     */
    private static Integer handler_bing_wen = 2;
    private String url_imageview = "";
    // 保存数据
    private Handler handler_save; // 保存信息
    // 病历来源
    private com.example.doctor.bean.MedicalRecordBean medicalRecordBean;
    private com.example.doctor.bean.PatientBean patientBean;
    // 删除按钮
    private Button medical_record_modify_delete;
    /**
     * Receives the delete outcome from both delete paths; what 9 means the server reported
     * success.
     */
    private Handler handler_saves;
    private Button medical_record_modify_return;

    /**
     * The Handlers that the click listeners post to are all created in initView, so no request can
     * be sent before they exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_patient_medical_record_modify);
        SysApplication.getInstance().addActivity(this);
        asyncBitmapLoader = new AsyncBitmapLoader();
        findViewById(
                R.id.doctor_patient_medical_record_modify_returnTextView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        PatientMedicalRecordModifyActivity.this.finish();
                    }
                });
        // initView must run first: initData writes into the views it binds and hands the handler
        // it creates to ImportDataService.
        initView();
        initData();
        // Created after initData, which is safe because only onTouch, reached through a later user
        // touch, posts to it.
        date_handler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The field should hold three integers separated by dashes, such as the text
                        // written by the date listeners or set in initData; any other shape opens
                        // the picker at today's date. Leading zeros are fine because parseInt reads
                        // "03" and "3" alike.
                        int[] date = DateUtils.pickerDate(medical_record_modify_date_value.getText());
                        // Repeated presses each post a message; dismissing the open picker keeps
                        // only one on screen.
                        if (datePickerDialog != null
                                && datePickerDialog.isShowing()) {
                            datePickerDialog.dismiss();
                        }
                        // Uses dateSetListener, which writes the chosen date back into the
                        // record-time field.
                        datePickerDialog = new DatePickerDialog(
                                PatientMedicalRecordModifyActivity.this,
                                dateSetListener, date[0], date[1], date[2]);
                        datePickerDialog.show();
                        break;
                }
            }
        };
    }

    // 数据填写
    private void initView() {
        medical_record_modify_return = (Button) findViewById(R.id.doctor_patient_medical_record_modify_return);
        medical_record_modify_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PatientMedicalRecordModifyActivity.this.finish();
            }
        });
        // 病历编辑
        // 接诊时间
        medical_record_modify_date_value = (EditText) findViewById(R.id.doctor_patient_medical_record_modify_record_time);
        // Routes presses on this field to onTouch, which opens the date picker.
        medical_record_modify_date_value.setOnTouchListener(this);
        // 病历文书
        doctor_patient_medical_record_modify_document_type_textview = (TextView) findViewById(R.id.doctor_patient_medical_record_modify_document_type_textview);
        doctor_patient_medical_record_modify_document_type_textview
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The search screen is expected to return the chosen type as a "name"
                        // extra, read in onActivityResult under the same request code.
                        Intent intent = new Intent();
                        intent.setClass(
                                PatientMedicalRecordModifyActivity.this,
                                PinYinSearchActivity.class);
                        String title = "病历文书";
                        intent.putExtra("title", title);
                        intent.putExtra("titles", "修改病历记录");
                        intent.putExtra("names",
                                "data_dic_medical_document_types");
                        startActivityForResult(
                                intent,
                                CodeUtil.request_code_data_dic_medical_document_types);
                    }
                });
        // 删除病历文格
        medical_record_calendar = (Button) findViewById(R.id.doctor_patient_medical_record_modify_date2);
        // This button sends the delete request directly, without the confirmation dialog shown by
        // initdlog; its result goes to handler_saves.
        medical_record_calendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Map<String, Object> params = new HashMap<String, Object>();
                // Refreshes AppClient.remember_token before it is copied into the request
                // parameters.
                AppClient.remember_token_content(PatientMedicalRecordModifyActivity.this, AppClient.remember_token);
                params.put("remember_token", AppClient.remember_token);
                Log.i("TAG", "medicalRecordBean======" + medicalRecordBean.toString());
                params.put("id", medicalRecordBean.getId());
                new Thread() {
                    @Override
                    public void run() {

                        // what stays 0 unless the JSON reply has success true, so a network error,
                        // an unparsable reply and success false all end in the failure toast.
                        Message message = new Message();
                        message.arg1 = -1;
                        String URI = "https://service.medrecord.example/destroy_medical_record.json?";
                        try {
                            // If http_post returns null, the toString call below throws, and the
                            // outer catch still lets the failure message be sent.
                            String str = AppClient.http_post(URI, params);
                            Log.i("TAG", "str========" + str.toString());
                            try {
                                JSONObject jsonObj = new JSONObject(str);
                                if (jsonObj.getBoolean("success")) {
                                    message.what = 9;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent on every path, so the user always gets either the success or the
                        // failure toast.
                        handler_saves.sendMessage(message);
                    }

                }.start();
            }


        });
        // 医疗机构
        medical_record_modify_structure_value = (TextView) findViewById(R.id.doctor_patient_medical_record_modify_structure_value);
        medical_record_modify_structure_value
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // HospitalSearchActivity is expected to return "hospital_id" and
                        // "hospital_name" extras; onActivityResult stores them under
                        // request_code_hospital_id.
                        Intent intent = new Intent();
                        intent.putExtra("titles", "修改病历记录");
                        intent.setClass(
                                PatientMedicalRecordModifyActivity.this,
                                HospitalSearchActivity.class);
                        startActivityForResult(intent,
                                CodeUtil.request_code_hospital_id);
                    }
                });


        // 病历报告
        medical_record_sreport_value = (Spinner) findViewById(R.id.doctor_patient_medical_record_modify_document_type);

        // 确认修改
        medical_record_modify_save = (Button) findViewById(R.id.doctor_patient_medical_record_modify_save);
        // Validates the three required values on the main thread, then sends a multipart request
        // on a worker thread and reports through handler_save.
        medical_record_modify_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final String record_time = medical_record_modify_date_value
                        .getText().toString();
                // record_time is captured here as a final local so the worker thread sends the
                // text as it was when the button was pressed.
                if (StringUtils.isBlank(record_time)) {
                    showToast("请填写时间");
                    return;
                }
                // If the getter yields null, string concatenation produces the text "null", which
                // the second check rejects just like a blank id.
                String hospital_id = medicalRecordBean.getHospital_id() + "";
                if (StringUtils.isBlank(hospital_id) || "null".equals(hospital_id)) {
                    showToast("请选择医疗机构");
                    return;
                }
                String stg = doctor_patient_medical_record_modify_document_type_textview
                        .getText().toString();
                if (StringUtils.isBlank(stg)) {
                    showToast("请选择病历文书");
                    return;
                }
                final Map<String, File> fileParams = new HashMap<String, File>();
                // Only the most recently picked image is sent, under the key "mrreports[]".
                // Earlier picks stay in listPath but are not uploaded.
                if (listPath.size() > 0) {
                    fileParams.put("mrreports[]", listPath.get(listPath.size() - 1));
                }
                new Thread() {
                    @Override
                    public void run() {
                        // Starts out as the failure result; only a JSON reply with success true
                        // overwrites arg1 and the text.
                        Message message = new Message();
                        message.arg1 = -1;
                        message.obj = "修改病历记录失败";
                        String url = "https://service.medrecord.example/modify_medical_record.json?";
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("remember_token", AppClient.remember_token);
                        params.put("id", medicalRecordBean.getId());
                        params.put("hospital_id",
                                medicalRecordBean.getHospital_id());
                        params.put("record_time", record_time);
                        params.put(
                                "name",
                                doctor_patient_medical_record_modify_document_type_textview
                                        .getText().toString());
                        // 只打印参数名，避免令牌写入日志
                        Log.i("TAG", "====params===" + params.keySet().toString());
                        try {
                            // Sends the form fields together with fileParams, which is empty when
                            // no picture was picked.
                            String context = AppClient.http_post(url, params,
                                    fileParams);
                            Log.e(TAG, "context=" + context);
                            JSONObject jsonObj = new JSONObject(context);
                            if (jsonObj.getBoolean("success")) {

                                // A missing "data" object or "medical_record_reports" array throws
                                // here and falls into the catch, so the failure message is sent.
                                JSONArray jsonArray = jsonObj.getJSONObject(
                                        "data").getJSONArray(
                                        "medical_record_reports");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObjs = (JSONObject) jsonArray
                                                .get(i);
                                        // 上传成功后 取出图片路径 并保存
                                        String url_str = jsonObjs
                                                .getString("pathurl");
                                        // For a pathurl such as "a/files/b/c.jpg", urls[1] is
                                        // "b/c.jpg"; a URL without "files/" gives one part and is
                                        // skipped, and with two occurrences only the text between
                                        // them is used.
                                        String[] urls = url_str.split("files/");
                                        if (urls.length > 1) {
                                            // Stores the current imgFile under that
                                            // server-relative name, once for each returned report.
                                            ImageUtils
                                                    .saveImage(
                                                            PatientMedicalRecordModifyActivity.this,
                                                            urls[1], imgFile);
                                        }
                                    }
                                }
                                // Success is marked only after every report entry has been
                                // processed; an exception in the loop leaves the failure result.
                                message.arg1 = 1;
                                message.obj = "修改病历成功";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Always sent, so the user sees a toast whether or not the request worked.
                        handler_save.sendMessage(message);
                    }
                }.start();
            }
        });
        // 取消修改
        medical_record_modify_cancel = (Button) findViewById(R.id.doctor_patient_medical_record_modify_cancel);
        // Opens the delete confirmation from initdlog; confirming there deletes the whole record
        // on the server.
        medical_record_modify_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientMedicalRecordModifyActivity.this.initdlog();

            }
        });
        // Toasts the text carried in obj and closes the screen only when arg1 is 1, so after a
        // failure the user can edit and retry.
        handler_save = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                showToast((String) msg.obj);
                if (1 == msg.arg1) {
                    PatientMedicalRecordModifyActivity.this.finish();
                }
            }
        };
        // On what 9 it toasts success and finishes; any other value shows the failure toast and
        // keeps the screen open.
        handler_saves = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 9) {
                    Toast.makeText(PatientMedicalRecordModifyActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PatientMedicalRecordModifyActivity.this, "失败", Toast.LENGTH_SHORT).show();
                }
            }

        };
        handler_saves = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 9) {
                    Toast.makeText(PatientMedicalRecordModifyActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PatientMedicalRecordModifyActivity.this, "失败", Toast.LENGTH_SHORT).show();
                }
            }

        };
        // Runs on the main thread, where the spinner adapter may be replaced safely.
        handler = new Handler() {
            @SuppressWarnings({"unchecked", "unused"})
            @Override
            public void handleMessage(Message msg) {
                // handler_bing_wen is an Integer, so == unboxes it and compares numbers, not
                // references.
                if (handler_bing_wen == msg.what) {
                    List<PinyincodeBean> list = (List<PinyincodeBean>) msg.obj;
                    SpinnerPinyincodeAdapter aboAdapter = new SpinnerPinyincodeAdapter(
                            PatientMedicalRecordModifyActivity.this, list,
                            android.R.layout.simple_spinner_item);
                    medical_record_sreport_value.setAdapter(aboAdapter);
                }
            }
        };
        medical_record_show_upload = (ImageView) findViewById(R.id.doctor_patient_medical_record_modify_show_upload);
        medical_record_upload = (Button) findViewById(R.id.doctor_patient_medical_record_modify_upload);
        // Offers camera or gallery; each result comes back to onActivityResult under request code
        // 1 or 0.
        medical_record_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 初始化弹出菜单
                popup = new PopupMenu(PatientMedicalRecordModifyActivity.this, v);
                getMenuInflater().inflate(R.menu.menu_upload_photo, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.doctorUploadPhotoCamera:
                                openCamare();
                                break;
                            case R.id.doctorUploadPhotoSelect:
                                openSelect();
                                break;
                        }
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });

        medical_record_modify_delete = (Button) findViewById(R.id.doctor_patient_medical_record_modify_delete);
        // Only hides the already attached report rows on screen; it sends nothing to the server
        // and does not change listPath.
        medical_record_modify_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The container is looked up only when the record has reports, so it is null
                // otherwise and the guard skips it.
                if (listitem_patient_medical_record_line != null) {
                    listitem_patient_medical_record_line.setVisibility(View.GONE);
                }
                k++;
            }
        });
    }

    private int k = 0;
    // 初始化
    private void initData() {
        // Reads the records passed by the caller, fills the form, builds one row per existing
        // report and finally starts the document-type load through ImportDataService.
        patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean");
        // The caller must pass this extra: it is dereferenced right below, and later the save and
        // delete requests read its id and hospital id.
        medicalRecordBean = (MedicalRecordBean) getIntent().getSerializableExtra("medicalRecordBean");
        Log.i("TAG", "medicalRecordBean==========" + medicalRecordBean.toString());
        // Keeps the first ten characters of the formatted time; a shorter string would throw
        // StringIndexOutOfBoundsException, which nothing here catches.
        medical_record_modify_date_value.setText(DateUtils.DateToString(medicalRecordBean.getRecord_time()).substring(0, 10));
        medical_record_modify_structure_value.setText(medicalRecordBean.getHospital_name());
        doctor_patient_medical_record_modify_document_type_textview.setText(medicalRecordBean.getName());
        try {
            if (medicalRecordBean.getMedical_record_reports() != null) {
                // Each report adds one horizontal row to this container, holding the document name
                // and the report image.
                listitem_patient_medical_record_line = (LinearLayout) findViewById(R.id.doctor_patient_medical_record_modify_old_file);
                String name = medicalRecordBean.getName();
                for (Object object : medicalRecordBean.getMedical_record_reports()) {
                    // Reports are expected as fastjson JSONObject entries; any other element type
                    // throws and ends the loop.
                    com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) object;
                    String path = jsonObject.getString("photo_path");
                    LinearLayout layout2 = new LinearLayout(this);
                    layout2.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 5, 5, 5);
                    layout2.setLayoutParams(params);
                    TextView itemtypeview = new TextView(this);
                    itemtypeview.setText(name);
                    ImageView imageView = new ImageView(this);
                    // Loads the image from photo_path through the shared ImageCache, with
                    // doctor_photos as the placeholder image.
                    ImageCache.getInstance(this).displayImage(imageView, path, R.drawable.doctor_photos);
                    imageView.setMinimumHeight(100);
                    imageView.setMinimumWidth(100);
                    layout2.addView(itemtypeview);
                    layout2.addView(imageView);

                    listitem_patient_medical_record_line.addView(layout2);
                }
            }
        } catch (Exception e) {
            // An exception stops adding rows but keeps the ones already added; the document-type
            // load below still runs.
            e.printStackTrace();
        }
        // 下拉菜单
        ImportDataService.loadDataMedicalDocumentTypes(handler,
                handler_bing_wen);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar c;
        DatePickerDialog dialog;
        switch (id) {
            case DATE_DIALOG_ID:
                c = Calendar.getInstance();
                dialog = new DatePickerDialog(this, mDateSetListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    // 图片上传
    private PopupMenu popup = null;
    private FileForm fileform = null;

    /**
     * Collects every thumbnail picked on this screen, in pick order; only the last is uploaded.
     */
    List<File> listPath = new ArrayList<File>();

    // 打开图库选择照片
    private void openSelect() {
        // Asks for any openable image; request code 0 tells onActivityResult this came from the
        // gallery.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(
                android.content.Intent.createChooser(intent, "选择图片"), 0);
    }

    /**
     * Stores the photo at a timestamped path on external storage and remembers that path in
     * theLarge for onActivityResult.
     */
    private void openCamare() {
        String savePath = "";
        // 判断是否存在sd卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/TongXin/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }
        // savePath stays empty only when external storage is not mounted, and then no photo can be
        // taken.
        if (StringUtils.isBlank(savePath)) {
            UIHelper.ToastMessage(this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The name has one-second precision, so two shots in the same second get the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        String fileName = "tingxin_" + timeStamp + ".jpg";// 照片命名
        File out = new File(savePath, fileName);
        Uri uri = Uri.fromFile(out);
        // 该照片的绝对路径
        theLarge = savePath + fileName;
        // theLarge must be set before launch; with request code 1, onActivityResult reads the
        // picture back from that path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    // 所有用到的图片对象
    private String theLarge;
    private String theThumbnail;
    private File imgFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful image results build a thumbnail; the picker results further below are
        // checked whatever resultCode is.
        if (resultCode == RESULT_OK) {

            Bitmap bitmap = null;
            // 从图库选择
            if (requestCode == 0) {
                if (data == null)
                    return;
                Uri thisUri = data.getData();
                // Tries the helper for non-standard URIs first and falls back to resolving the URI
                // through ImageUtils when that gives a blank path.
                String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
                // 如果是标准Uri
                if (StringUtils.isBlank(thePath)) {
                    theLarge = ImageUtils.getAbsoluteImagePath(PatientMedicalRecordModifyActivity.this, thisUri);
                } else {
                    theLarge = thePath;
                }
                String ext = FileUtils.getFileFormat(theLarge);

                // Files whose extension MediaUtils does not map to "photo" are refused with a
                // toast.
                if (!"photo".equals(MediaUtils.getContentType(ext))) {
                    Toast.makeText(
                            PatientMedicalRecordModifyActivity.this, getString(R.string.choose_image),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // On API levels that have it, the system's micro thumbnail, looked up by file
                    // name, is tried first; if it yields null, a 100 by 100 thumbnail is decoded
                    // from the file.
                    if (AppContext.isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {
                        String imgName = FileUtils.getFileName(theLarge);
                        bitmap = ImageUtils.loadImgThumbnail(PatientMedicalRecordModifyActivity.this, imgName, MediaStore.Images.Thumbnails.MICRO_KIND);
                    }
                    if (bitmap == null && !StringUtils.isBlank(theLarge)) {
                        bitmap = ImageUtils.loadImgThumbnail(theLarge, 100,
                                100);
                    }
                }
            // 拍照
            } else if (requestCode == 1) {
                // The camera wrote to the path that openCamare stored in theLarge.
                if (!StringUtils.isBlank(theLarge)) {
                    bitmap = ImageUtils.loadImgThumbnail(theLarge, 100,
                            100);
                }
            }
            // The thumbnail file lives in a fixed folder on external storage and is named after
            // the original file.
            if (bitmap != null) {
                String savePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Tongxin/Camera/";
                File savedir = new File(savePath);
                if (!savedir.exists()) {
                    savedir.mkdirs();
                }
                // 判断原图与缩略图是否为同一图
                String largeFileName = FileUtils.getFileName(theLarge);
                String largeFilePath = savePath + largeFileName;
                // A file already named "thumb_" is reused when a file with that name exists in the
                // folder; otherwise a new thumbnail is created.
                if (largeFileName.startsWith("thumb_")) {
                    if (new File(largeFilePath).exists()) {
                        theThumbnail = largeFilePath;
                        imgFile = new File(theThumbnail);
                    } else {
                        // 生成一张缩略图
                        String thumbFileName = "thumb_" + largeFileName;
                        // Here "thumb_x.jpg" becomes "thumb_thumb_x.jpg".
                        theThumbnail = savePath + thumbFileName;
                        if (new File(theThumbnail).exists()) {
                            imgFile = new File(theThumbnail);
                        } else {
                            try {
                                // If creating the thumbnail fails, the method returns before the
                                // file is added to listPath or previewed.
                                ImageUtils.createImageThumbnail(PatientMedicalRecordModifyActivity.this, theLarge, theThumbnail, 800, 80);
                                imgFile = new File(theThumbnail);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                } else {
                    // 生成一张缩略图
                    String thumbFileName = "thumb_" + largeFileName;
                    // For "x.jpg" this gives "thumb_x.jpg" in the folder; an existing file of that
                    // name is reused rather than created again.
                    theThumbnail = savePath + thumbFileName;
                    if (new File(theThumbnail).exists()) {
                        imgFile = new File(theThumbnail);
                    } else {
                        try {
                            ImageUtils.createImageThumbnail(PatientMedicalRecordModifyActivity.this, theLarge, theThumbnail, 800, 80);
                            imgFile = new File(theThumbnail);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                // Runs only after imgFile points to a thumbnail; the save request uploads just the
                // last entry.
                listPath.add(imgFile);
                // 将缩略图显示到视图中
                medical_record_show_upload.setImageBitmap(bitmap);
            }
        }
        // 选择医疗机构
        if (requestCode == CodeUtil.request_code_hospital_id) {
            // The id is parsed and stored on medicalRecordBean, which the save check and request
            // read; the name only changes the text shown.
            String hospital_id = data.getStringExtra("hospital_id");
            if (hospital_id != null) {
                medicalRecordBean.setHospital_id(Integer.parseInt(hospital_id));
            }
            if (data.getStringExtra("hospital_name") != null
                    && !"".equals(data.getStringExtra("hospital_name"))) {
                medical_record_modify_structure_value.setText(data
                        .getStringExtra("hospital_name"));
            }
            // 选择病历文格
        } else if (requestCode == CodeUtil.request_code_data_dic_medical_document_types) {
            // An empty or missing name leaves the current document type unchanged.
            String name = data.getStringExtra("name");
            if (name != null && !"".equals(name)) {
                doctor_patient_medical_record_modify_document_type_textview.setText(name);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN, so one press opens one picker rather than one per move or up
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.doctor_patient_medical_record_modify_record_time:
                    date_handler.sendEmptyMessage(1);
            }
        }
        // Returning false lets the EditText handle the touch as usual.
        return false;
    }

    /**
     * Confirmation dialog for deleting the record. button2 only dismisses it; button3 dismisses it
     * and sends the delete request.
     */
    public void initdlog() {
        // Cancelable, so a back press or outside touch closes the dialog without deleting.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.builderdialog,
                null);
        builder.setView(view);

        final AlertDialog adg = builder.create();
        // The view was inflated before the dialog was shown, so its buttons can be looked up and
        // wired afterwards.
        adg.show();
        TextView button2_tiixing = (TextView) view
                .findViewById(R.id.button2_tiixing);
        button2_tiixing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                adg.dismiss();
            }
        });
        TextView button3_tiixing = (TextView) view
                .findViewById(R.id.button3_tiixing);
        // Closes the dialog first, then sends the delete request and reports through
        // handler_saves.
        button3_tiixing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                adg.dismiss();
                final Map<String, Object> params = new HashMap<String, Object>();
                // Uses the token already held in AppClient.remember_token; unlike the other delete
                // button, this path does not refresh it first.
                params.put("remember_token", AppClient.remember_token);
                Log.i("TAG", "medicalRecordBean======" + medicalRecordBean.toString());
                params.put("id", medicalRecordBean.getId());
                new Thread() {
                    @Override
                    public void run() {

                        Message message = new Message();
                        message.arg1 = -1;
                        String URI = "https://service.medrecord.example/destroy_medical_record.json?";
                        try {
                            String str = AppClient.http_post(URI, params);
                            Log.i("TAG", "str========" + str.toString());
                            try {
                                JSONObject jsonObj = new JSONObject(str);
                                if (jsonObj.getBoolean("success")) {
                                    message.what = 9;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler_saves.sendMessage(message);
                    }

                }.start();
            }

        });
    }

    /**
     * The button whose click sends the delete request straight away, bound in initView.
     */
    private Button medical_record_calendar;
    /**
     * Stays null unless initData finds reports; the delete button checks for that before hiding
     * it.
     */
    LinearLayout listitem_patient_medical_record_line = null;
    /**
     * Used by the picker that date_handler opens; writes the same unpadded year-month-day text as
     * mDateSetListener.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String time = new StringBuilder().append(year).append("-")
                    .append((monthOfYear + 1)).append("-").append(dayOfMonth)
                    .toString();
            medical_record_modify_date_value.setText(time);
        }
    };

}
