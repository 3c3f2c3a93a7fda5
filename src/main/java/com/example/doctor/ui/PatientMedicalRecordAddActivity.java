/*
 * Adds a medical record for one patient. The screen collects a hospital, a record date, a
 * document-type name and at least one photo from the camera or gallery, then posts them to the
 * server on a background thread. onCreate resolves the saved hospital id to a name through the
 * local database. It then runs initView, which wires every listener and creates the handlers,
 * before initData, which reads the patient from the intent and starts the document-type load.
 * Picked images are turned into an upload copy in onActivityResult and appended to listFile. The
 * upload thread reports back through handler_save, which closes the screen with request_code_flush
 * on success.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.AppContext;
import com.example.doctor.adapter.SpinnerPinyincodeAdapter;
import com.example.doctor.bean.FileForm;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.bean.PinyincodeBean;
import com.example.doctor.db.MySQLiteDatabaseHelper;
import com.example.doctor.service.ImportDataService;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.FileUtils;
import com.example.doctor.util.ImageUtils;
import com.example.doctor.util.MediaUtils;
import com.example.doctor.util.NewDataTime;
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
 * 模块：病历;功能：新增病历
 *
 */
public class PatientMedicalRecordAddActivity extends BaseActivity implements View.OnTouchListener{
	/**
	 * Tag for the Log.e calls that print the server response and the message codes the handler
	 * receives.
	 */
	public static String TAG="PatientStudyAddActivity";

	private Button medical_record_add_return;
	//完成
	private Button medical_record_add_save;
	//取消
	private Button medical_record_add_cancel;
	//病历日期
	private Button medical_record_calendar;
	//病历日期
	private EditText medical_record_add_date_value;
	//日期对话框引用
	private DatePickerDialog datePickerDialog;
	/**
	 * Receives the message onTouch sends when the date field is pressed, and opens a picker seeded
	 * from the field's current text.
	 */
	private Handler handler_date;
	/**
	 * Used both as the managed-dialog id for showDialog and as the message code sent to
	 * handler_date, which handles it as case 1.
	 */
	private static final int DATE_DIALOG_ID = 1;
	//医院结构
	private TextView medical_record_add_structure_value;
	//病历文书类型
	private Spinner medical_record_sreport_value;
	//上传图片
	private ImageView medical_record_show_upload;
	private Button medical_record_upload;
	//图片加载操作菜单
	private PopupMenu popup = null;
	//需要上传文件属性值
	private FileForm fileform = null;
	/**
	 * Local database, used here only to turn a stored hospital id into its id and name.
	 */
	private MySQLiteDatabaseHelper db = null;
	/**
	 * Receives the document-type list. It is assigned in initView, which onCreate runs before
	 * initData passes it to ImportDataService, so it is not null when the load starts.
	 */
	private Handler handler;
	List<Map<String, String>> listPath=new ArrayList<Map<String,String>>();
	private PatientBean patientBean;
	/**
	 * Message code for the document-type list (value 2). It is passed to the loader and matched
	 * against msg.what in handler.
	 */
	private static Integer handler_bing_wen=2;
	/**
	 * Carries the upload result from the worker thread to the main thread, where the toast and
	 * finish() happen.
	 */
	private Handler handler_save;
	//保存到sharedpreferences常量
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private String hospital_name;
	private String hospital_id;
	//病历文书
	private TextView doctor_patient_medical_record_sreport_value_textview;
	/**
	 * Small preview bitmap of the last picked image. After a successful upload it is saved locally
	 * under a "thumb_" name.
	 */
	private Bitmap _bitmap;
	//上传
	private File imgFile;
	/**
	 * Absolute path of the full-size image. openCamare sets it before the camera starts, and it is
	 * saved in onSaveInstanceState so the camera branch can still find it if the activity is
	 * recreated meanwhile.
	 */
	private String theLarge;
    /**
     * Path of the upload copy that onActivityResult builds under /Tongxin/Camera/.
     */
    private String theThumbnail;
    /**
     * Every successfully processed image is appended here; the save thread sends only the last
     * element.
     */
    private List<File> listFile=new ArrayList<File>();
	//日期输入框弹出的日期对话框回调
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, hence +1. Year Y, month 0, day 5 gives "Y-1-5", with no
			// zero padding.
			String time = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
			medical_record_add_date_value.setText(time);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path when the activity is recreated while the camera is open.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		setContentView(R.layout.activity_doctor_patient_medical_record_add);
		db=new MySQLiteDatabaseHelper();
		SysApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("users", MODE_PRIVATE);
		ed = sp.edit();
		//医院的id
		hospital_id=sp.getString("hospital_id", "");
		// With a stored id, the first matching row from the database replaces both hospital_id and
		// hospital_name.
		if (hospital_id!=null&&!"".equals(hospital_id)) {
			//通过id获取医院的名字
			List<Map<String, Object>> list=db.selectHospitals_id_name(hospital_id);
			hospital_name=(String)list.get(0).get("name");
			hospital_id=(String)list.get(0).get("id");
		}
		initView();
		initData();
		//时间
		SimpleDateFormat sdf=new SimpleDateFormat("yyy-MM-dd");
		medical_record_add_date_value.setText(sdf.format(new Date()));
		//显示适当的日期小部件
		handler_date = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1: {
					// Parses the field text into a year, month and day array, read in the order
					// the DatePickerDialog constructor takes them.
					int[] date = DateUtils.pickerDate(medical_record_add_date_value.getText());

					// Closes a picker that is still open so that repeated touches do not stack
					// dialogs.
					if (datePickerDialog != null
							&& datePickerDialog.isShowing()) {
						datePickerDialog.dismiss();
					}
					datePickerDialog = new DatePickerDialog(
							PatientMedicalRecordAddActivity.this, dateSetListener,
							date[0], date[1], date[2]);
					datePickerDialog.show();
				}
					break;
				default:
					break;
				}
			}
		};
		
	}
	/**
	 * 初始化视图
	 */
	private void initView(){
		findViewById(R.id.doctor_patient_medical_record_add_returnTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
                // Result code that tells the caller nothing was added; the back key and the other
                // return button send the same code.
                setResult(CodeUtil.request_code_addpatient_no,intent);
				finish();
			}
		});
		medical_record_add_return=(Button) findViewById(R.id.doctor_patient_medical_record_add_return);
		medical_record_add_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
                setResult(CodeUtil.request_code_addpatient_no,intent);
				finish();
			}
		});
		//病历日期
		medical_record_add_date_value=(EditText) findViewById(R.id.doctor_patient_medical_record_add_record_time);
		// An instance is constructed before the static NewDataTime.date is read. onCreate later
		// overwrites this text with today's date.
		new NewDataTime();
		medical_record_add_date_value.setText(NewDataTime.date);
		medical_record_add_date_value.setOnTouchListener(this);
		//日期选择
		medical_record_calendar=(Button) findViewById(R.id.doctor_patient_medical_record_add_date2);
		medical_record_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Goes through onCreateDialog. That picker starts on today's calendar date rather
				// than on the field's text.
				showDialog(DATE_DIALOG_ID);
			}
		});
		//机构
		medical_record_add_structure_value=(TextView) findViewById(R.id.doctor_patient_medical_record_add_structure_value);
		medical_record_add_structure_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the hospital search. onActivityResult takes hospital_id and hospital_name
				// from its result under request_code_hospital_id.
				Intent intent = new Intent();
				intent.putExtra("titles", "病历");
				intent.putExtra("titles", "新增病历");
				intent.setClass(PatientMedicalRecordAddActivity.this,
						HospitalSearchActivity.class);
				startActivityForResult(intent, CodeUtil.request_code_hospital_id);
			}
		});
		// Repeats the lookup from onCreate so the label can be set. When no id is stored,
		// hospital_name stays null and the label shows empty.
		sp = getSharedPreferences("users", MODE_PRIVATE);
		ed = sp.edit();
		//医院的id
		hospital_id=sp.getString("hospital_id", "");
		if (hospital_id!=null&&!"".equals(hospital_id)) {
			//通过id获取医院的名字
			List<Map<String, Object>> list=db.selectHospitals_id_name(hospital_id);
			hospital_name=(String)list.get(0).get("name");
			hospital_id=(String)list.get(0).get("id");
		}
		medical_record_add_structure_value.setText(hospital_name);
		//文本
		doctor_patient_medical_record_sreport_value_textview=(TextView) findViewById(R.id.doctor_patient_medical_record_sreport_value_textview);
		doctor_patient_medical_record_sreport_value_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens a pinyin search over the dictionary "data_dic_medical_document_types". The
				// returned "name" fills this text view, and the upload sends that text as "name".
				Intent intent = new Intent();
                intent.setClass(PatientMedicalRecordAddActivity.this, PinYinSearchActivity.class);
                intent.putExtra("title", "病历文书");
                intent.putExtra("titles", "新增病历");
                intent.putExtra("names", "data_dic_medical_document_types");
                startActivityForResult(intent, CodeUtil.request_code_data_dic_medical_document_types);
			}
		});
		
		//病历文书类型
		medical_record_sreport_value=(Spinner) findViewById(R.id.doctor_patient_medical_record_sreport_value);
		//完成
		medical_record_add_save=(Button) findViewById(R.id.doctor_patient_medical_record_add_save);
		medical_record_add_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 // These checks run on the main thread (hospital, time, at least one file). The
				 // document name is checked later on the worker thread.
				 if (StringUtils.isBlank(hospital_id)) {
                     showToast("请选择医院");
                     return;
                 }
				 String record_time=medical_record_add_date_value.getText().toString();
	             if (StringUtils.isBlank(record_time)) {
	                 showToast("请填写时间");
	                 return;
	             }
	             if (listFile.size()==0) {
	            	 showToast("请上传文件");
	                 return;
				}
				// The HTTP post runs off the main thread; its outcome reaches the UI only through
				// handler_save.
				new Thread(){
					public void run() {
						Message message = new Message();
                        // The message starts as a failure and becomes a success only if the server
                        // answers with success true. Any exception keeps the failure text.
                        message.arg1 = -1;
                        message.obj = "新增检查失败";
                        String url="https://api.clinic.example/create_medical_record.json";
						Map<String, Object> params=new HashMap<String,Object>();
                        // Refreshes AppClient.remember_token before it is copied into the request
                        // parameters.
                        AppClient.remember_token_content(PatientMedicalRecordAddActivity.this,AppClient.remember_token);
						params.put("remember_token", AppClient.remember_token);
						params.put("patient_id", patientBean.getId());
						//医院的id
	                     if (StringUtils.isBlank(hospital_id)) {
	                         showToast("请选择医院");
	                         return;
	                     }else {
	                    	 params.put("hospital_id",hospital_id);
	                   }
	                    //时间
	                     if (StringUtils.isBlank(record_time)) {
	                         showToast("请选时间");
	                         return;
	                     }else {
	                    	 params.put("record_time", record_time);
	                   }
	                    //名字
	                     if (doctor_patient_medical_record_sreport_value_textview.getText().toString()==null|"".equals(doctor_patient_medical_record_sreport_value_textview.getText().toString())) {
	                    	 // Toast 只能在主线程中显示
	                    	 runOnUiThread(new Runnable() {
	                    		 @Override
	                    		 public void run() {
	                    			 Toast.makeText(PatientMedicalRecordAddActivity.this,"请输入病历文书", Toast.LENGTH_SHORT).show();
	                    		 }
	                    	 });
	                    	  return ;
						}else {
							 params.put("name", doctor_patient_medical_record_sreport_value_textview.getText().toString());
						}
                       //文件
                       Map<String,File> fileParam=new HashMap<String, File>();
                       // Only the most recently added file is sent, under the multipart field
                       // "mrreports[]".
                       if (!StringUtils.isBlank(listFile)) {
                    	   fileParam.put("mrreports[]", listFile.get(listFile.size() - 1));
	                         //post表单提交
							try {
								String context=	AppClient.http_post(url, params, fileParam);
		                         Log.e(TAG, "context="+context);
		                         JSONObject jsonObj=new JSONObject(context);
								// For each returned report, the part of pathurl after "files/"
								// becomes a local file name. For example, ".../files/a/b.jpg"
								// gives "a/b.jpg", and the upload file plus the preview bitmap
								// ("thumb_a/b.jpg") are saved under it. Names that fail
								// isRelativeFileName are skipped.
								if (jsonObj.getBoolean("success")) {
									JSONObject joLists=jsonObj.getJSONObject("data");
									JSONArray array = joLists.getJSONArray("medical_record_reports");
									if (array!=null) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject jo = (JSONObject) array.get(i);
											String url2 = jo.getString("pathurl");
											String[] str = url2.split("files/");
											if (str.length > 1 && isRelativeFileName(str[1])) {
												ImageUtils.saveImage(PatientMedicalRecordAddActivity.this, str[1], imgFile);
												ImageUtils.saveImage(PatientMedicalRecordAddActivity.this, "thumb_"+str[1], _bitmap);
											}
										}
									}
									message.arg1 = 1;
									message.obj="新增病历成功";
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						// Sent whenever the request path was reached, whether it succeeded or
						// failed.
						handler_save.sendMessage(message);
	                     }else {
	                    	  showToast("请上传照片");
	                    	  return ;
	                   }
	                     
					};
                    
				}.start();  
			}
		});
		//取消
		medical_record_add_cancel=(Button) findViewById(R.id.doctor_patient_medical_record_add_cancel);
		medical_record_add_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Shows the message text. Only arg1 == 1 (success) returns request_code_flush and closes
		// the screen.
		handler_save=new Handler() {
			public void handleMessage(android.os.Message msg) {
				showToast((String)msg.obj);
				if (1==msg.arg1) {
					Intent intent=new Intent();
                    setResult(CodeUtil.request_code_flush,intent);
                    finish();
				}
			}
		};
		handler=new Handler(){

			 @Override
			 public void handleMessage(Message msg) {
				 Log.e(TAG, "msg.what="+msg.what);
				 // Only messages with what equal to handler_bing_wen (2) are used. Their obj is
				 // taken to be a List<PinyincodeBean> and fills the spinner.
				 if (handler_bing_wen==msg.what) {
				        List<PinyincodeBean> list = (List<PinyincodeBean>) msg.obj;
				        SpinnerPinyincodeAdapter aboAdapter=new SpinnerPinyincodeAdapter(PatientMedicalRecordAddActivity.this, list,
				                android.R.layout.simple_spinner_item);
				       medical_record_sreport_value.setAdapter(aboAdapter);
				 }
			 }
		 };
		//查看图片
		medical_record_show_upload=(ImageView) findViewById(R.id.doctor_patient_medical_record_add_show_upload);
		//上传图片
		medical_record_upload=(Button) findViewById(R.id.doctor_patient_medical_record_add_upload);
		medical_record_upload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // A new popup is built on each click, anchored to the upload button.
				 popup = new PopupMenu(PatientMedicalRecordAddActivity.this, v);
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

	                        default:
	                            break;
	                        }

	                        return true;
	                    }
	                });

	                popup.show();
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The patient passed in by the caller; its id is sent as patient_id. Saving fails on the
		// worker thread if this extra is absent.
		patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean");
		 //拼音码
        ImportDataService.loadDataMedicalDocumentTypes(handler, handler_bing_wen);
	}
	/**
	 * 创建对话框
	 */
	 protected Dialog onCreateDialog(int id) {
         // Only DATE_DIALOG_ID builds a dialog, seeded with the current calendar date. Any other
         // id returns null.
         Dialog dialog = null;
         switch (id) {
         case DATE_DIALOG_ID:
             Calendar c = Calendar.getInstance();
             dialog = new DatePickerDialog(this, mDateSetListener,
                     c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                     c.get(Calendar.DAY_OF_MONTH));
             break;
         }
         return dialog;
     }
	 // 日期选择事件
     private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
         @Override
         public void onDateSet(DatePicker view, int year, int monthOfYear,
                 int dayOfMonth) {

             // Writes the same unpadded "year-month-day" format as dateSetListener.
             medical_record_add_date_value.setText(year + "-" + (monthOfYear+1) + "-"
                     + dayOfMonth);
         }
     };
     /**
      * 打开相册
      */
     private void openSelect() {
 		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
 		intent.addCategory(Intent.CATEGORY_OPENABLE);
 		intent.setType("image/*");
 		// Request code 0 selects the gallery branch in onActivityResult.
 		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
 	}
    /**
 	 * 打开照相机
 	 */
 	private void openCamare() {
 		// Stays empty when external storage is not mounted, which triggers the toast below.
 		String savePath = "";
 		if (Environment.getExternalStorageState().equals(
 				Environment.MEDIA_MOUNTED)) {
 			savePath = Environment.getExternalStorageDirectory()
 					.getAbsolutePath() + "/TongXin/Camera/";
 			File savedir = new File(savePath);
 			if (!savedir.exists()) {
 				savedir.mkdirs();
 			}
 		}
 		if (StringUtils.isBlank(savePath)) {
 			UIHelper.ToastMessage(PatientMedicalRecordAddActivity.this,
 					"无法保存照片，请检查SD卡是否挂载");
 			return;
 		}
 		// A second-resolution timestamp gives each photo its own name, "tingxin_" plus 14 digits
 		// plus ".jpg".
 		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
 		String filename = timeStampFormat.format(new Date());
 		String fileName = "tingxin_" + filename + ".jpg";
 		File out = new File(savePath, fileName);
 		Uri uri = Uri.fromFile(out);
 		// Recorded before launch because the camera writes to the given URI. The camera branch
 		// (request 1) later reads this path instead of the result data.
 		theLarge = savePath + fileName;//原图path
 		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
 		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
 		startActivityForResult(intent, 1);
 	}
 	@Override
 	protected void onSaveInstanceState(Bundle outState) {
 		super.onSaveInstanceState(outState);
 		outState.putString("theLarge", theLarge);
 	}
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		// The two image branches run only on RESULT_OK. The hospital and document branches below
 		// check only the request code before reading data.
 		if(resultCode == RESULT_OK){
 			Bitmap bitmap = null;
 			if (requestCode == 0) {//相册
 				if (data == null)
 					return;
 				Uri thisUri = data.getData();
 				// A path from non-standard URI resolution is used first. When it comes back blank,
 				// the standard content resolution is used.
 				String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
 				//如果是标准Uri
 				if (StringUtils.isBlank(thePath)) {
 					theLarge = ImageUtils.getAbsoluteImagePath(PatientMedicalRecordAddActivity.this, thisUri);
 				} else {
 					theLarge = thePath;
 				}
 				String end = FileUtils.getFileFormat(theLarge);
 				// 如果用户选择的不是图片，提示用户选择图片
 				if (!"photo".equals(MediaUtils.getContentType(end))) {
 					Toast.makeText(PatientMedicalRecordAddActivity.this,getString(R.string.choose_image),Toast.LENGTH_SHORT).show();
 					return;
 				}
 				// 加载所选图片的缩略图
 				if (AppContext.isMethodsCompat(7)) {
 					String imgName = FileUtils.getFileName(theLarge);
 					bitmap = ImageUtils.loadImgThumbnail(PatientMedicalRecordAddActivity.this, imgName, 3);
 				}
 				if (bitmap == null && !StringUtils.isBlank(theLarge)) {
 					bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
 				} 
          } else if (requestCode == 1) { //拍照
                 if (!StringUtils.isBlank(theLarge)) {
                         bitmap = ImageUtils.loadImgThumbnail(theLarge, 100,100);
                 }
 			}
 			
 			// A null bitmap means no image could be loaded, so listFile and the preview stay
 			// unchanged.
 			if (bitmap != null) {
 				// 存放照片的文件夹
 				String savePath = Environment.getExternalStorageDirectory()
 						.getAbsolutePath() + "/Tongxin/Camera/";
 				File savedir = new File(savePath);
 				if (!savedir.exists()) {
 					savedir.mkdirs();
 				}
 				String largeFileName = FileUtils.getFileName(theLarge);
 				String largeFilePath = savePath + largeFileName;
 				// 判断是否已存在缩略图
 				if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
 					theThumbnail = largeFilePath;
 					 imgFile=new File(theThumbnail);
 				} else {
 					// 生成上传的800宽度的图片文件，作为缩略图
 					String thumbFileName = "thumb_" + largeFileName;
 					theThumbnail = savePath + thumbFileName;
 					// 判断本地文件夹是否存在上传图片
 					if(new File(theThumbnail).exists()){
 						imgFile=new File(theThumbnail);
 					}else{
	 					try {
	 						ImageUtils.createImageThumbnail(PatientMedicalRecordAddActivity.this,
	 								theLarge, theThumbnail, 800, 80);
	 						imgFile=new File(theThumbnail);
	 					} catch (IOException e) {
	 						e.printStackTrace();
	 						// If creating the copy fails, the method returns before anything is
	 						// appended or previewed.
	 						return;
	 					}
 					}
 				}
 				_bitmap=bitmap;
 				// Repeated picks accumulate. The preview shows the latest image, and the save
 				// thread sends only that last file.
 				listFile.add(imgFile);
 				medical_record_show_upload.setImageBitmap(bitmap);
 			}
 		}
 		if (requestCode == CodeUtil.request_code_hospital_id) {
 			// hospital_id is replaced from the result even when no name comes back. The label
 			// changes only for a non-empty name.
 			hospital_id = data.getStringExtra("hospital_id");
 			if (data.getStringExtra("hospital_name") != null && !"".equals(data.getStringExtra("hospital_name"))) {
 				medical_record_add_structure_value.setText(data.getStringExtra("hospital_name"));
 			}
 		} else if (requestCode == CodeUtil.request_code_data_dic_medical_document_types) {
 			String name = data.getStringExtra("name");
 			if (name != null && !"".equals(name)) {
 				doctor_patient_medical_record_sreport_value_textview.setText(name);
 			}
 		}
 	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Opening the picker on ACTION_DOWN goes through handler_date. Returning false leaves the
		// EditText's own touch handling in place.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.doctor_patient_medical_record_add_record_time) {
				handler_date.sendEmptyMessage(DATE_DIALOG_ID);
			}
		}
		return false;
	}
	@Override
	public void onBackPressed() {
		// Gives the caller the same "nothing added" code as both return buttons.
		Intent intent=new Intent();
        setResult(CodeUtil.request_code_addpatient_no,intent);
		finish();
	}
	/**
	 * 文件名必须是相对路径，且不能包含上级目录
	 */
	private static boolean isRelativeFileName(String name) {
		// Rejects null, empty and absolute names (leading slash or backslash). It then splits on
		// both separators and rejects any ".." segment: "a/../b.jpg" fails, "a/b.jpg" passes.
		if (name == null || name.length() == 0 || name.startsWith("/") || name.startsWith("\\")) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return false;
			}
		}
		return true;
	}

}
