/*
 * Runs the signed-in doctor's profile screen. It fetches the doctor record with the session token
 * in onCreate and onStart, and fills the name, introduction, phone and hospital views. Tapping the
 * avatar offers camera or album. Each result comes back through onActivityResult, which routes by
 * request code to a crop step (code 3) and then to saveBitmap, which writes the cropped image and
 * uploads it on a worker thread. A chosen hospital also returns through onActivityResult and is
 * posted by init. The hospital id lives in the "users" preferences: onCreate reads it, a
 * successful fetch or hospital update replaces it, and onPause writes it back.
 */
package com.example.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asynchttp.HttpUtil;
import com.example.asynchttp.TextListener;
import com.example.doctor.electronichealthrecord.RoundCornerImageView;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.ui.AlertDialotgDao;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.ui.HospitalSearchActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.FileUtils;
import com.example.doctor.util.ImageUtils;
import com.example.doctor.util.MediaUtils;
import com.example.doctor.util.MyToast;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class: MyselfActivityMainInfo
 *
 * 该类用于“个人主页与信息”
 *
 */
public class MyselfActivityMainInfo extends BaseActivity {

    private TextView tv_back;
    private TextView myselfmainnameTextView, myselfmainprofileTextView, myselfmainphoneTextView, myselfmainemailTextView_hospid;
    private RoundCornerImageView myselfmainphotoImageView;
    private LinearLayout ll_jigou, ll_mainprofile;
    private AlertDialog alertDialog;

    /**
     * These hold values from the last successful doctor_info response; hospid starts from the
     * "users" preferences and is the value onPause persists.
     */
    private String username, userprofile, userphone, useremail, photo, rememberToken, hosp_name, hospid;
    /**
     * Holds the image file most recently prepared for upload; onActivityResult and saveBitmap set
     * it before adding it to listFile.
     */
    private File imgFile;
    private String theLarge, theThumbnail;
    private Bitmap _bitmap, photo_bitmap;
    /**
     * Gains one file per prepared image and is not cleared anywhere in this class, while both
     * uploads send only element 0.
     */
    private List<File> listFile = new ArrayList<>();
    private ImageCache imageCache;
    /**
     * Holds the id picked in HospitalSearchActivity; it is copied into hospid only after init gets
     * a successful response.
     */
    private String hosp_id = "";

    private long mExitTime;

    /**
     * Labels for the photo-source dialog; itemClickListener maps position 0 to the camera and any
     * other position to the album.
     */
    public List<String> list = new ArrayList<>();
    public AlertDialotgDao alertDialotgDao = new AlertDialotgDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_myself_main_info, null, false);
        setContentView(view);
        ExperienceView.init_exe(view, this, AppClient.doctor_name, AppClient.PASSWORD, AppClient.remember_token);
        SysApplication.getInstance().addActivity(this);
        // The stored id is loaded first, so if no fetch succeeds, onPause writes the same value
        // back unchanged.
        hospid = getSharedPreferences("users", MODE_PRIVATE).getString("hospital_id", null);// 应答前保留已存的医院ID
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(this);
        }
        // The order matters: the camera label must stay at index 0 to match the position check in
        // itemClickListener.
        list.add("相机");
        list.add("从相册选取");
        initView();
        initClickView();
        initData();
    }

    /**
     * Has an empty body, so its calls from onCreate and onStart have no effect.
     */
    public void initClickView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        /**
         * 时刻更新数据
         */
        initClickView();
        // On first launch onStart follows onCreate, so initData sends two requests; it also runs
        // on each return from another screen, such as the introduction editor, which refreshes the
        // views.
        initData();
    }

    /**
     * 初始化View
     */
    public void initView() {
        ll_mainprofile = (LinearLayout) findViewById(R.id.myselfmainprofile);
        ll_mainprofile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards the row tap to the text view, so the whole row opens the introduction
                // editor.
                myselfmainprofileTextView.performClick();
            }
        });
        ll_jigou = (LinearLayout) findViewById(R.id.myselfmainemailIcon);
        ll_jigou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards the row tap to the hospital text view, so the whole row opens the
                // hospital search.
                myselfmainemailTextView_hospid.performClick();
            }
        });
        tv_back = (TextView) findViewById(R.id.activity_myself_main_info_tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        myselfmainphotoImageView = (RoundCornerImageView) findViewById(R.id.myselfmainphotoImageView);
        myselfmainphotoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In experience mode the photo picker is replaced by the ExperienceView prompt and
                // nothing is uploaded.
                if (AppClient.isExcMode) {
                    ExperienceView.init_isexpmode(MyselfActivityMainInfo.this);
                } else {
                    // The dialog is kept in a field so itemClickListener can dismiss it once an
                    // item is chosen.
                    alertDialog = alertDialotgDao.addViewtSelectItem(MyselfActivityMainInfo.this, "添加照片", "取消", list, itemClickListener, null);
                    alertDialog.show();
                }
            }
        });
        myselfmainprofileTextView = (TextView) findViewById(R.id.myselfmainprofileTextView);
        myselfmainprofileTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyselfActivityMainInfo.this, NewMySelfActivity.class);
                intent.putExtra("title", "个人简介");
                // Passes the current introduction text and the field key "introduction" to the
                // editor; initData in onStart reloads the saved text afterwards.
                intent.putExtra("titles", userprofile);
                intent.putExtra("title_name", "introduction");
                startActivity(intent);
            }
        });
        myselfmainnameTextView = (TextView) findViewById(R.id.myselfmainnameTextView);

        myselfmainphoneTextView = (TextView) findViewById(R.id.myselfmainphoneTextView);

        myselfmainemailTextView_hospid = (TextView) findViewById(R.id.myselfmainemailTextView_hospid);
        myselfmainemailTextView_hospid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("titles", "个人信息");
                intent.setClass(MyselfActivityMainInfo.this, HospitalSearchActivity.class);
                // The chosen hospital comes back as "hospital_id" and "hospital_name" extras,
                // which onActivityResult handles under this request code.
                startActivityForResult(intent, CodeUtil.request_code_hospital_id);
            }
        });
    }

    /**
     * 初始化View所要显示的数据
     */
    public void initData() {
        // The token is read afresh on every call, so a token renewed in AppClient is picked up.
        rememberToken = AppClient.remember_token;
        Map<String, String> map = new HashMap<String, String>();
        map.put("remember_token", rememberToken);
        String url = "https://api.clinic.example/doctor_info.json?remember_token=" + rememberToken;
        // With a null or empty token no request is sent and the views keep their current text.
        if (rememberToken != null && !rememberToken.isEmpty()) {
            HttpUtil.get(this, url, map, new TextListener(this) {
                @Override
                public void onSuccess(String responseString) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseString);
                        // When "success" is false, neither the fields nor the views change.
                        if (jsonObj.getBoolean("success")) {
                            JSONObject doctor = jsonObj.getJSONObject("doctor");
                            photo = doctor.getString("photo_thumb_path");
                            username = doctor.getString("name");
                            userprofile = doctor.getString("introduction");
                            userphone = doctor.getString("mobile_phone");
                            useremail = doctor.getString("email");
                            // optString yields an empty string when the key is missing, so hospid
                            // can become empty, and onPause then stores that.
                            hospid = doctor.optString("hospital_id");
                            hosp_name = doctor.optString("hospital_name");

                            myselfmainnameTextView.setText(username);
                            myselfmainprofileTextView.setText(userprofile);
                            myselfmainphoneTextView.setText(userphone);
                            myselfmainemailTextView_hospid.setText(hosp_name);

                            // The avatar is fetched through imageCache only when the thumbnail
                            // path is non-empty; otherwise the image view is left as it is.
                            if (!photo.isEmpty() && !photo.equals("") && photo != null) {
                                try {
                                    imageCache.displayImage(myselfmainphotoImageView, photo, -1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // getString throws when a required key is missing, so a response without
                        // "email" stops before any view is updated.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Announces the exit with a fixed broadcast action before the normal back handling
        // finishes the activity.
        sendBroadcast(new Intent("cn.etzmico.broadcastreceiverregister.MySelfActivityMain"));
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        SharedPreferences sp = getSharedPreferences("users", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // Runs on every pause, so the stored id follows the latest successful fetch or hospital
        // update; commit writes synchronously.
        ed.putString("hospital_id", hospid);
        ed.commit();
        super.onPause();
    }

    /**
     * 根据点击的Item值判断跳转
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 跳转
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            if (position == 0) {
                // 拍照
                Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to a fixed file on external storage; the
                // request-code-2 branch of onActivityResult reopens the same path.
                intents.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
                startActivityForResult(intents, 2);// 采用ForResult打开
            } else {
                // 从相册选择照片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // The album pick uses request code 1, and its result is passed to startPhotoZoom.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These are independent if blocks, not else-if, so one result can enter several: code 1
        // with RESULT_OK starts a crop here and also reaches case 1 of the switch below.
        if (requestCode == 1 && data != null) {
            startPhotoZoom(data.getData());
        }
        // The camera branch tests resultCode rather than data, because with EXTRA_OUTPUT set the
        // image is read from the fixed file, not from the returned intent.
        if (requestCode == 2 && resultCode != RESULT_CANCELED) {
            File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
            startPhotoZoom(Uri.fromFile(temp));
        }
        if (requestCode == 3 && data != null) {
            setPicToView(data);
        }
        if (requestCode == CodeUtil.request_code_hospital_id && data != null) {
            hosp_id = data.getStringExtra("hospital_id");
            // A missing or empty hospital name ends handling here, with no view change and no
            // update request.
            if (data.getStringExtra("hospital_name") == null || "".equals(data.getStringExtra("hospital_name"))) {
            } else {
                myselfmainemailTextView_hospid.setText(data.getStringExtra("hospital_name"));
                if (AppClient.isExcMode) {
                    ExperienceView.init_isexpmode(this);
                } else {
                    // init is called directly, so its HTTP post runs on the thread that delivered
                    // this result.
                    init();
                }
            }
        }

        // Second stage: case 0 resolves a picked file and builds a thumbnail; case 1 only sets
        // isPhoto and relies on theLarge, which only case 0 assigns.
        if (resultCode == Activity.RESULT_OK) {
            /**
             * 调用图册和相机返回的缩略图
             */
            Bitmap bitmap = null;
            boolean isPhoto = false;
            switch (requestCode) {
                case 0:

                    if (data != null) {
                        Uri thisUri = data.getData();
                        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
                        // 如果是标准Uri

                        if (StringUtils.isBlank(thePath)) {
                            theLarge = ImageUtils.getAbsoluteImagePath(this, thisUri);
                        } else {
                            theLarge = thePath;
                        }

                        // 文件选择判断
                        String attFormat = FileUtils.getFileFormat(theLarge);
                        String contentType = MediaUtils.getContentType(attFormat);
                        // A file whose format does not map to "photo" shows a toast and returns
                        // before any upload.
                        if (!("photo".equals(contentType))) {
                            Toast.makeText(this, getString(R.string.choose_image), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The system micro thumbnail is tried first; if it is null, the file
                        // itself is decoded at 100 by 100.
                        if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.ECLAIR_MR1)) {
                            String imgName = FileUtils.getFileName(theLarge);
                            bitmap = ImageUtils.loadImgThumbnail(this, imgName, MediaStore.Images.Thumbnails.MICRO_KIND);
                        }
                        if (bitmap == null && !StringUtils.isBlank(theLarge)) {
                            bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
                        }

                    }
                    break;
                case 1:
                    isPhoto = true;
                    break;

                default:
                    break;
            }
            if (requestCode == 1 && isPhoto) {
                if (!StringUtils.isBlank(theLarge)) {
                    bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
                }
            }
            if (bitmap != null) {
                // 保存文件路径
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tongxin/Camera/";
                File savedir = new File(savePath);
                if (!savedir.exists()) {
                    savedir.mkdirs();
                }
                String largeFileName = FileUtils.getFileName(theLarge);
                String largeFilePath = savePath + largeFileName;
                // 判断是否已存在缩略图
                if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
                    theThumbnail = largeFilePath;
                    this.imgFile = new File(theThumbnail);
                } else {
                    // 生成上传的800宽度缩略图
                    String thumbFileName = "thumb_" + largeFileName;
                    theThumbnail = savePath + thumbFileName;
                    if (new File(theThumbnail).exists()) {
                        this.imgFile = new File(theThumbnail);
                    } else {
                        try {
                            // 压缩上传
                            ImageUtils.createImageThumbnail(this, theLarge, theThumbnail, 800, 80);
                            this.imgFile = new File(theThumbnail);
                        } catch (IOException e) {
                            // If thumbnail creation fails, imgFile keeps its previous value, and
                            // that value is still added to listFile.
                            e.printStackTrace();
                        }
                    }
                }
                this._bitmap = bitmap;
                this.listFile.add(this.imgFile);
                final String url = "https://api.clinic.example/modify_doc_info.json?remember_token=" + AppClient.remember_token;
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("remember_token", AppClient.remember_token);

                final Map<String, File> fileParam = new HashMap<String, File>();

                // Only the first file in listFile is attached, under the form field "photo".
                if (!StringUtils.isBlank(this.listFile)) {
                    fileParam.put("photo", this.listFile.get(0));
                }
                // The multipart post runs on a new thread, and the image view and toast are
                // updated from inside that thread.
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            String context = AppClient.http_post(url, params, fileParam);
                            JSONObject jsg = new JSONObject(context);
                            if (jsg.getString("success").equals("true")) {
                                myselfmainphotoImageView.setImageBitmap(_bitmap);
                                MyToast.initUpLoadTrue(MyselfActivityMainInfo.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Posts the selected hospital_id; hospid changes only on success, so onPause persists the new
     * id only when the server accepted it.
     */
    public void init() {
        Map<String, String> map = new HashMap<String, String>();
        final String url = "https://api.clinic.example/modify_doc_info.json?remember_token=" + AppClient.remember_token;
        map.put("hospital_id", hosp_id);
        try {
            String result = com.example.doctor.util.HttpUtil.postRequest(url, map);
            JSONObject response = new JSONObject(result);
            if (response.optBoolean("success")) {
                hospid = hosp_id;
                MyToast.initUpLoadTrue(MyselfActivityMainInfo.this);
            } else {
                MyToast.initUpLoadFalse(MyselfActivityMainInfo.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The crop intent asks for a 1:1 square scaled to 100 by 100, returned inline as the "data"
     * extra that setPicToView reads under request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Returns without doing anything when the crop result has no extras or no "data" bitmap.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photos = extras.getParcelable("data");
            if (photos == null) {
                return;
            }
            new BitmapDrawable(photos);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The JPEG bytes written to this stream are not used afterwards; saveBitmap encodes
            // the bitmap again on its own.
            photos.compress(Bitmap.CompressFormat.JPEG, 60, stream);

            saveBitmap(photos);
            // The view and the success toast are updated right after saveBitmap returns, without
            // waiting for the upload started there.
            myselfmainphotoImageView.setImageBitmap(photos);
            MyToast.initUpLoadTrue(this);// 上传成功
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (imageCache != null) {
            // Stops the shared image cache whenever the screen leaves view; onStart's initData
            // resumes loading through the same instance.
            imageCache.stop();
        }
    }

    public void saveBitmap(Bitmap bitmap) {

        Log.e("TAG", "保存图片");
        // Always writes to one fixed file, deleting any earlier copy first, so each save replaces
        // the previous avatar file.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TongXin/Camera/", "youjin.jpg");
        if (f.exists()) {
            f.delete();
        }
        f.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Encodes as PNG despite the .jpg name; for PNG the quality argument is ignored by
            // Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

            this.imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TongXin/Camera/" + "youjin.jpg");
            this.listFile.add(this.imgFile);
            // Passes the current token to AppClient.remember_token_content before the upload URL
            // and parameters are built from that token.
            AppClient.remember_token_content(MyselfActivityMainInfo.this, AppClient.remember_token);
            final String url = "https://api.clinic.example/modify_doc_info.json?remember_token=" + AppClient.remember_token;
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("remember_token", AppClient.remember_token);

            final Map<String, File> fileParam = new HashMap<String, File>();

            // As in onActivityResult, only element 0 of listFile is sent, so the file added just
            // above is sent only when the list was empty before.
            if (!StringUtils.isBlank(this.listFile)) {
                fileParam.put("photo", this.listFile.get(0));
            }
            // The upload thread starts before this method flushes and closes the output stream
            // below.
            new Thread() {

                @Override
                public void run() {
                    try {
                        String context = AppClient.http_post(url, params, fileParam);
                        JSONObject jsg = new JSONObject(context);
                        if (jsg.getString("success").equals("true")) {
                            MyToast.initUpLoadTrue(MyselfActivityMainInfo.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
