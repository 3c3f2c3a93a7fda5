/*
 * Edits one existing medical history record that arrives in the intent, and can also delete it.
 * initData copies the record's date, hospital, item texts and photos into the form. The hospital,
 * symptom and diagnosis fields are picked on other screens, and their results come back through
 * onActivityResult. The microphone and camera controls keep one audio file in listPaths and image
 * files in listPath, and saving uploads only the first entry of each. Save and delete both post to
 * the server, and on success they return CodeUtil.request_code_flush to the caller and finish.
 */
package com.example.doctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.asynchttp.DialogTextListener;
import com.example.asynchttp.HttpUtil;
import com.example.doctor.AppClient;
import com.example.doctor.AppContext;
import com.example.doctor.bean.FileBean;
import com.example.doctor.bean.MedicalHistoryBean;
import com.example.doctor.bean.MhitemBean;
import com.example.doctor.bean.PatientBean;
import com.example.doctor.electronichealthrecord.AsyncBitmapLoader;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.AudioRecordUtils;
import com.example.doctor.util.CodeUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the touch listener for the date field, so the picker opens from onTouch
 * as well as from the calendar button.
 */
public class PatientMedicalHistoryModifyActivity  extends BaseActivity implements
View.OnTouchListener{
	public  static String TAG = PatientMedicalHistoryModifyActivity.class.getSimpleName();
	private Button medical_history_calendar;
	private AsyncBitmapLoader asyncBitmapLoader;
	private ImageView imageView1_medical_historys;
	private String url_imageview;
	
	private Button medical_history_modify_return;
    private Button medical_history_modify_save;
    private Button  medical_history_modify_cancel;
	private EditText  medical_history_modify_date;
	private TextView  medical_history_modify_structure_value;
	private TextView medical_history_modify_content_value;
	private TextView medical_history_modify_content_value1;
	private EditText medical_history_modify_content_edit;
	private InputMethodManager imm;
	private ImageCache imageCache;
	private PatientBean patientBean;
	private MedicalHistoryBean medicalHistoryBean;
	private Button button1_delete_yulan;
	private ImageView imageView1_bitmap_yulan;
	private int imageDeleteCount = 0;
	private DisplayMetrics dm;
	
	/**
	 * Row containers shown in pairs by initData: list3/list4 for symptoms, list5/list6 for
	 * examination and list7/list8 for diagnosis.
	 */
	private LinearLayout list3, list4, list5, list6, list7, list8;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// theLarge holds the camera output path. The process can be recreated while the camera app
		// is in front, so onSaveInstanceState keeps the path and this line restores it for
		// onActivityResult to read.
		if (savedInstanceState != null) {
			theLarge = savedInstanceState.getString("theLarge");
		}
		setContentView(R.layout.activity_doctor_patient_medical_history_modify);
		SysApplication.getInstance().addActivity(this);
		imageCache = ImageCache.getInstance(this);
		  // Must run before initData, which changes the visibility of these layouts.
		  initLinear();
		button1_bofangs = (ImageView) findViewById(R.id.button1_bofangs);
		imageView1_medical_historys = (ImageView) findViewById(R.id.imageView1_medical_historys);
		asyncBitmapLoader = new AsyncBitmapLoader();
		findViewById(R.id.doctor_patient_medical_history_modify_return_textView)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PatientMedicalHistoryModifyActivity.this.finish();
					}
				});
				button1_bofangs.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					
					 // listPaths.get(0) is the recording that stopRecorder stored last. Without
					 // one, the tap only shows a toast asking the user to record first.
					 if(listPaths.size()>0){
						 // playState starts at 0, so this branch replays the stored file from the
						 // start.
						 if(playState==0){

								// reset puts the reused player back in its idle state.
								// setDataSource is only allowed in that state, so a second tap
								// would otherwise throw IllegalStateException.
								mediaPlayer.reset();
								// Failures here and in prepare are only printed, and execution
								// still reaches start.
								try {
									mediaPlayer.setDataSource(listPaths.get(0)
											.getAbsolutePath());
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								
								try {
									mediaPlayer.prepare();
								} catch (IllegalStateException e) {
									e.printStackTrace();
									
								} catch (IOException e) {
									e.printStackTrace();
								}
								mediaPlayer.start();
								mediaPlayer
										.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
											

											@Override
											public void onCompletion(
													MediaPlayer mp) {
												setTitle("播放中");
											}
										});
								}
						
					}else{
						Toast.makeText(PatientMedicalHistoryModifyActivity.this, "请先录音", Toast.LENGTH_SHORT).show();
					}
					
				}});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imageView1_bitmap_yulan = (ImageView) findViewById(R.id.imageView1_bitmap_yulan);
		button1_delete_yulan = (Button) findViewById(R.id.button1_delete_yulan);
		// Hides the picked-image preview and counts the taps in imageDeleteCount. It does not
		// touch listPath, so the image is still uploaded on save.
		button1_delete_yulan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imageView1_bitmap_yulan.setVisibility(View.GONE);
				imageDeleteCount = imageDeleteCount+1;
			}
		});
	 
		// initView binds the views that initData then fills, so the two calls must keep this
		// order.
		initView();
		initData();
	 
	 
		// This only acts as a fallback. It shows today's date when initData left the field blank.
		SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
		if (StringUtils.isBlank(medical_history_modify_date.getText().toString()))// 保留记录的日期
		medical_history_modify_date.setText(format.format(new Date()));
		
        // Handles DATE_DIALOG_ID posted from onTouch. If the date field's text does not split on "-"
        // into at least three integer parts, the picker opens at today's date. Month is reduced by one
        // because DatePickerDialog months are zero-based: "2020-3-5" opens at (2020, 2, 5).
        date_handler = new Handler(){
            @SuppressLint("HandlerLeak")
			@Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case DATE_DIALOG_ID:
                        int[] date = DateUtils.pickerDate(medical_history_modify_date.getText());
                        datePickerDialog = new DatePickerDialog(PatientMedicalHistoryModifyActivity.this,
                        		dateSetListener, date[0], date[1], date[2]);
                        if (datePickerDialog != null && datePickerDialog.isShowing()) {
                        	datePickerDialog.dismiss();
                        }
                        datePickerDialog.show();
                        break;
                }
            }
        };
	}
	
	
	private DatePickerDialog datePickerDialog;
    private Handler date_handler;
    private static final int DATE_DIALOG_ID = 1;
	/**
	 * Binds every control on the form and installs its listener. It also creates the show_Handler
	 * and handler_saves handlers and the AudioRecordUtils recorder.
	 */
	private void initView(){
		
		
		 // Fills dm with the current display's metrics.
		 dm = new DisplayMetrics();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);  
		
		 
        
        // A message with what 9 shows a success toast and closes the screen. Any other what value
        // shows a failure toast.
        handler_saves = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 9) {
					Toast.makeText(PatientMedicalHistoryModifyActivity.this, "成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(PatientMedicalHistoryModifyActivity.this, "失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
        
        
        medical_history_modify_return = (Button) findViewById(R.id.doctor_patient_medical_history_modify_return);
        medical_history_modify_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        medical_history_calendar = (Button) findViewById(R.id.doctor_patient_medical_history_modify_calendar);
        medical_history_calendar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // showDialog goes through onCreateDialog, which builds a picker wired to
                // mDateSetListener. The activity keeps the managed dialog it creates and shows
                // that same instance on later calls.
                showDialog(DATE_DIALOG_ID);
            }
        });
        medical_history_modify_date = (EditText) findViewById(R.id.doctor_patient_medical_history_modify_record_time);
        // The field has no click listener of its own. onTouch opens the picker on ACTION_DOWN
        // through date_handler.
        medical_history_modify_date.setOnTouchListener(this);
         
        medical_history_modify_structure_value = (TextView) findViewById(R.id.doctor_patient_medical_history_modify_structure_value);
        medical_history_modify_structure_value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("titles", "病史");
                // Both extras use the key "titles", so the second value replaces the first and the
                // search screen receives only that one.
                intent.putExtra("titles", "修改病史");
                intent.setClass(PatientMedicalHistoryModifyActivity.this, HospitalSearchActivity.class);
                // The result returns under request_code_hospital_id. onActivityResult then stores
                // the hospital id in medicalHistoryBean and shows the hospital name.
                startActivityForResult(intent, CodeUtil.request_code_hospital_id);
            }
        });
        medical_history_modify_content_value = (TextView) findViewById(R.id.doctor_patient_medical_history_modify_content_value);
        medical_history_modify_content_value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(PatientMedicalHistoryModifyActivity.this, PinYinSearchActivity.class);
                intent.putExtra("title", "选择症状");
                intent.putExtra("titles", "修改病史");
                intent.putExtra("names", "data_dic_symptoms");
                // The chosen symptom comes back as the "name" extra, and onActivityResult writes
                // it into medical_history_modify_content_value.
                startActivityForResult(intent, CodeUtil.request_code_data_dic_symptoms);
            }
        });
        medical_history_modify_content_value1 = (TextView) findViewById(R.id.doctor_patient_medical_history_modify_content_value1);
        medical_history_modify_content_value1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PatientMedicalHistoryModifyActivity.this, PinYinSearchActivity.class);
				intent.putExtra("names", "data_dic_diseases");
				intent.putExtra("title", "主诊断");
				intent.putExtra("titles", "主诊断");
				// The chosen diagnosis comes back under request_code_pinyin and fills
				// medical_history_modify_content_value1.
				startActivityForResult(intent, CodeUtil.request_code_pinyin);
			}
		});
   		medical_history_modify_content_edit = (EditText) findViewById(R.id.doctor_patient_medical_history_modify_content_edit);
        
        medical_history_modify_save = (Button) findViewById(R.id.doctor_patient_medical_history_add_save);
        medical_history_modify_save.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Builds the form fields and the file parts for one multipart post. It stops with
            	// a toast if no hospital or no date is set.
            	Map<String, Object> params = new HashMap<String, Object>();
            	
            	// AppClient.remember_token_content runs before the token is read into params.
            	AppClient.remember_token_content(PatientMedicalHistoryModifyActivity.this, AppClient.remember_token);
        		params.put("remember_token", AppClient.remember_token);
        		params.put("id",medicalHistoryBean.getId());
            	// Concatenating with an empty string turns a null id into the text "null". The
            	// check below treats that text the same as a blank value.
            	String hospital_id = ""+ medicalHistoryBean.getHospital_id();
            	if(StringUtils.isBlank(hospital_id) || "null".equals(hospital_id)){
            		showToast("请选择医院");
            		return;
            	}
        		params.put("hospital_id",medicalHistoryBean.getHospital_id());
        		
        		String date = medical_history_modify_date.getText().toString();
        		if(StringUtils.isBlank(date)){
            		showToast("请填写日期");
            		return;            		
            	}
        		// The date is sent exactly as shown. A date picked in the picker has no zero
        		// padding, so month 3 is sent as "3", not "03".
        		params.put("record_time",date);
        		
        
        		List<MhitemBean> list = new ArrayList<MhitemBean>();
        		
        		// audio2 is the latest recording. photo2 is the first entry in listPath, and it is
        		// added only when that path exists as a local file.
        		Map<String, File> fileParams =new HashMap<String, File>();
        		if(listPaths.size()>0){
        			fileParams.put("audio2", listPaths.get(0));
        		}
        		if(listPath.size()>0 && listPath.get(0).exists()){
        			fileParams.put("photo2", listPath.get(0));
    			}
        		
        		
        		// Each of the three fields that is not blank becomes one MhitemBean, typed 症状
        		// (symptom), 诊断 (diagnosis) or 查体 (examination). Blank fields are left out, so
        		// when all three are blank the list is empty and serializes to "[]".
        		String pybean = medical_history_modify_content_value.getText().toString();
        		MhitemBean mhitems = new MhitemBean();
        		if(!StringUtils.isBlank(pybean)){
        			mhitems.setContent(pybean);
            		mhitems.setItemtype("症状");
            		JSONObject jsonObject = new JSONObject();
            		try {
						// put with a non-null key and a String value does not throw. The catch is
						// there only because of the checked signature.
						jsonObject.put("remark","图片");
					} catch (JSONException e) {
						e.printStackTrace();
					}
            		mhitems.setRemark(jsonObject.toString());
            		list.add(mhitems);
        		}
        		pybean = medical_history_modify_content_value1.getText().toString();
        		if(!StringUtils.isBlank(pybean)){
	        		MhitemBean mhitems1 = new MhitemBean();
	        		mhitems1.setContent(pybean);
	        		mhitems1.setItemtype("诊断");
	        		JSONObject jsonObject = new JSONObject();
	        		try {
						jsonObject.put("remark","图片");
					} catch (JSONException e) {
						e.printStackTrace();
					}
	        		mhitems1.setRemark(jsonObject.toString());
	        		list.add(mhitems1);
        		}
        		
        		pybean = medical_history_modify_content_edit.getText().toString();
        		if(!StringUtils.isBlank(pybean)){
        		MhitemBean mhitems1 = new MhitemBean();
        		mhitems1.setContent(pybean);
        		mhitems1.setItemtype("查体");
        		JSONObject jsonObject = new JSONObject();
        		try {
					jsonObject.put("remark","图片");
				} catch (JSONException e) {
					e.printStackTrace();
				}
        		mhitems1.setRemark(jsonObject.toString());
        		list.add(mhitems1);
        		}
        		
        		// fastjson serializes the bean list into one JSON array string sent under the
        		// "mhitems" field.
        		params.put("mhitems",JSON.toJSONString(list));
        		
        		String url = "https://service.doctor-app.example/modify_medical_history.json?";
        		// HttpUtil.post sends params and fileParams together. The DialogTextListener
        		// subclass receives the response text in onSuccess.
        		HttpUtil.post(PatientMedicalHistoryModifyActivity.this, url, params, fileParams, new DialogTextListener(PatientMedicalHistoryModifyActivity.this) {
					
					@Override
					public void onSuccess(String responseString) {
						String context = responseString;
						JSONObject jsonObj = null;
						try {
							// A body that is not JSON leaves jsonObj null, and the failure toast
							// is shown.
							jsonObj = new JSONObject(context);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// If "success" is missing, getBoolean throws JSONException. The catch
							// below swallows it, so no toast appears and the screen stays open.
							if(jsonObj != null && jsonObj.getBoolean("success")){
								Log.i("TAG", "jsonm======"+jsonObj.toString());
								Toast.makeText(PatientMedicalHistoryModifyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								// The request_code_flush result code tells the caller the record
								// changed.
								setResult(CodeUtil.request_code_flush, intent);
								finish();
							}else{
								Toast.makeText(PatientMedicalHistoryModifyActivity.this, "修改失败", Toast.LENGTH_SHORT).show();	
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
        		
               
            }
        });
        medical_history_modify_cancel = (Button) findViewById(R.id.doctor_patient_medical_history_add_cancel);
        medical_history_modify_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Despite the button's name, this opens the delete confirmation built by initdlog.
				initdlog();
				
			}
		});
        
       // When arg1 is 1, the local voice file is deleted and a toast is shown. When arg1 is -1,
       // only the toast is shown. A List<FileBean> in obj is appended to list22 in either case.
       show_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.arg1) {
					deleteVoiceFile();
					showToast("文件上传成功");
				}else if (-1 == msg.arg1){
					showToast("文件上传成功");
				}
				if(msg.obj!=null){
					list22.addAll((List<FileBean>)msg.obj);
				}
				
			}
		};
		recordUtils = new AudioRecordUtils();
		
		mvTimeMess = (TextView) findViewById(R.id.tweet_pub_record_status_time_mes);
		doctor_patient_medical_history_microphone = (ImageView) findViewById(R.id.doctor_patient_medical_history_microphone);
		doctor_patient_medical_history_microphone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each tap toggles autoing. Recording starts or stops only after the notification
				// sound finishes, in that sound's completion callback.
				if (autoing) {
					autoing = false;
					final MediaPlayer md = MediaPlayer.create(PatientMedicalHistoryModifyActivity.this, R.raw.notificationsound);
					md.start();
					md.setOnCompletionListener(new OnCompletionListener(){
						 @Override
				    	 public void onCompletion(MediaPlayer mp) {
								// Releasing frees the one-shot player created for the sound.
								// stopRecorder then stores the finished file.
								mp.release();
								stopRecorder();
				    	 }
					});
				} else {
					autoing = true;
					// Recordings go into the app cache subfolder "voice" that
					// FileUtils.getAppCache returns.
					savePath = getRecorderPath();
					final MediaPlayer md = MediaPlayer.create(PatientMedicalHistoryModifyActivity.this, R.raw.notificationsound);
					md.start();
					md.setOnCompletionListener(new OnCompletionListener(){
						 @Override
				    	 public void onCompletion(MediaPlayer mp) {
								mp.release();
								startRecorder(fileName);
				    	 }
					});
					// The completion callback runs later on the main thread, after this onClick
					// has returned. So fileName is already set to "_" plus a 14-digit timestamp
					// plus ".amr" by the time startRecorder reads it.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String timeStamp = formatter.format(new Date());
					fileName = "_" + timeStamp + ".amr";
				}
		
			}
		});
		
		doctor_patient_medical_history_camera = (ImageView) findViewById(R.id.doctor_patient_medical_history_camera);
		doctor_patient_medical_history_camera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup offers two choices: taking a photo with the camera (request code 1) or
				// picking an image from the gallery (request code 0).
				popup = new PopupMenu(PatientMedicalHistoryModifyActivity.this, v); 
				getMenuInflater().inflate(R.menu.menu_upload_photo, popup.getMenu()); 
				
				popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					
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
						// Returning true marks every menu click as handled, including ids with no
						// case.
						return true; 
					}
				});
				popup.show();
			}
		});
	}
	
	/**
	 * Wraps the path string in a File without checking that it exists. Save later skips files that
	 * are not present on disk.
	 */
	public File getFile(String url){
		File file=new File(url);
		return file;
	}
	
	/**
	 * Both the "patientBean" and "medicalHistoryBean" extras must be present, because each one is
	 * logged with toString right after it is read. The record time must be at least ten characters
	 * long, or subSequence throws StringIndexOutOfBoundsException.
	 */
	private void initData() {
		patientBean = (PatientBean) getIntent().getSerializableExtra(
				"patientBean");
		Log.i("TAG", "patientBean.toString()_====="+patientBean.toString());
		medicalHistoryBean = (MedicalHistoryBean) getIntent().getSerializableExtra("medicalHistoryBean");
		Log.e("TAG", "medicalHistoryBean========="+medicalHistoryBean.toString());
		medical_history_modify_date.setText(medicalHistoryBean.getRecord_time().subSequence(0, 10));		
		medical_history_modify_structure_value.setText(medicalHistoryBean.getHospital_name());
		
		if (medicalHistoryBean.getMedical_history_items() != null) {
			
			// Each item is a fastjson JSONObject that is parsed again into an MhitemBean. An item
			// type matches either by its Chinese name or by its two-letter code. When two items
			// share a type, the later one overwrites the earlier one's text.
			for (Object object : medicalHistoryBean.getMedical_history_items()) {
				com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject)object;
				MhitemBean pb = JSON.parseObject(jsonObject.toJSONString(), MhitemBean.class);
				if ("症状".equals(pb.getItemtype()) || "ZZ".equals(pb.getItemtype())) {
					medical_history_modify_content_value.setText(pb.getContent());
					list3.setVisibility(View.VISIBLE);
					list4.setVisibility(View.VISIBLE);
				} else if ("查体".equals(pb.getItemtype()) || "CT".equals(pb.getItemtype())) {
					medical_history_modify_content_edit.setText(pb.getContent());
					list5.setVisibility(View.VISIBLE);
					list6.setVisibility(View.VISIBLE);
				} else if ("诊断".equals(pb.getItemtype()) || "ZD".equals(pb.getItemtype())) {
					medical_history_modify_content_value1.setText(pb.getContent());
					list7.setVisibility(View.VISIBLE);
					list8.setVisibility(View.VISIBLE);
				}
				
				// Every item with a non-empty photo path adds one entry to listPath and is
				// displayed through imageCache. Save still uploads only the first entry.
				url_imageview = pb.getPhoto_path();
				if (url_imageview == null || "".equals(url_imageview)) {
					
				}else{
					listPath.add(getFile(url_imageview));
					patientBean.getPhoto_thumb_path();

						 imageCache.displayImage(imageView1_medical_historys,url_imageview,R.drawable.doctor_photos);
						 imageView1_medical_historys.setMinimumHeight(50);
						 imageView1_medical_historys.setMinimumWidth(50);
				}
			}
			

			
		}
	}
	

	/**
	 * Only DATE_DIALOG_ID produces a dialog. Any other id returns null. The fixed start values use
	 * a zero-based month, so 6 opens on July.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, 2014, 6, 8);
			break;
		}
		return dialog;
	}

	/**
	 * Writes year-(month+1)-day without zero padding. For example, month index 0 and day 5 become
	 * "-1-5" after the year.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			medical_history_modify_date.setText(new StringBuilder().append(year).append("-")
					.append(monthOfYear + 1).append("-").append(dayOfMonth).toString());

		}
	};


	/**
	 * Used by the picker that date_handler builds. It produces the same unpadded format as
	 * mDateSetListener.
	 */
	private  OnDateSetListener dateSetListener = new OnDateSetListener() {
       
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			String time = new StringBuilder()
			.append(year).append("-")
			.append(monthOfYear + 1).append("-")
			.append(dayOfMonth)
			.toString();
			medical_history_modify_date.setText(time);
			
		}
    };

    
   

    private PopupMenu popup = null;
	private Handler show_Handler,handler_saves;
	private Handler context_handler;
	/**
	 * savePath and fileName together name the current recording. startRecorder, stopRecorder and
	 * deleteVoiceFile all read them.
	 */
	private String savePath;
	private String fileName;
	private File amrFile;
	private AudioRecordUtils recordUtils;
	private boolean autoing = false;
	private TextView mvTimeMess;
	private ImageView button1_bofangs,doctor_patient_medical_history_microphone,doctor_patient_medical_history_camera;
	/**
	 * One player instance, reused by the playback button for every tap.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	int playState = 0;
    /**
     * listPath holds image files and listPaths holds audio files. Save uploads index 0 of each.
     */
    List<File> listPath = new ArrayList<File>();
    List<File> listPaths = new ArrayList<File>();
    List<FileBean>list22 = new ArrayList<FileBean>();
    
	
	/**
	 * The gallery result returns under request code 0, which is handled in the first branch of
	 * onActivityResult.
	 */
	private void openSelect() {
		Intent intentImage = new Intent(Intent.ACTION_GET_CONTENT);
		intentImage.addCategory(Intent.CATEGORY_OPENABLE);
		intentImage.setType("image/*");
		startActivityForResult(
				Intent.createChooser(intentImage, "选择图片"), 0);
	}

	/**
	 * Builds the output file under external storage and creates its folder if needed. If storage
	 * is not mounted, the path stays blank, so a toast is shown and the camera is not launched.
	 */
	private void openCamare() {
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
			UIHelper.ToastMessage(PatientMedicalHistoryModifyActivity.this,
					"无法保存照片，请检查SD卡是否挂载");
			return;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "tingxin_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);

		// When the camera writes to EXTRA_OUTPUT, the result intent need not carry the image.
		// onActivityResult therefore reads the file from theLarge.
		theLarge = savePath + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, ACTION_CAMERA_REQUEST_CODE);
	}

	private static final int ACTION_CAMERA_REQUEST_CODE = 1;
	private String theLarge;
	private String theThumbnail;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}
	/**
	 * The image branch runs only for RESULT_OK, and it creates a thumbnail file that becomes the
	 * upload photo. The request-code branches at the end run whatever the result code is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			// A gallery pick first resolves the Uri to a file path, then rejects any file that
			// MediaUtils does not classify as "photo".
			if (requestCode == 0) {
				if (data == null) {
					return;
				}
				Uri thisUri = data.getData();
				String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);

				if (StringUtils.isBlank(thePath)) {
					theLarge = ImageUtils.getAbsoluteImagePath(this, thisUri);
				} else {
					theLarge = thePath;
				}
				if (!"photo".equals(MediaUtils.getContentType(FileUtils.getFileFormat(theLarge)))) {
					Toast.makeText(this, getString(R.string.choose_image),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// When AppContext.isMethodsCompat(7) holds, the MediaStore micro thumbnail is
				// tried first. A 100×100 decode of the file is the fallback.
				if (AppContext.isMethodsCompat(7)) {
					String imgName = FileUtils.getFileName(theLarge);
					bitmap = ImageUtils.loadImgThumbnail(this, imgName,
							MediaStore.Images.Thumbnails.MICRO_KIND);
				}
				if (bitmap == null
						&& !StringUtils.isBlank(theLarge)) {
					bitmap = ImageUtils.loadImgThumbnail(
							theLarge, 100, 100);
				}
			}
			else if (requestCode == ACTION_CAMERA_REQUEST_CODE && !StringUtils.isBlank(theLarge)) {
				bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
			}
			if (bitmap != null) {
			
				// The bitmap is put into both the preview and the history image view.
				imageView1_bitmap_yulan.setImageBitmap(bitmap);
				imageView1_bitmap_yulan.setVisibility(View.GONE);
				if (imageView1_medical_historys != null) {
					imageView1_medical_historys.setImageBitmap(bitmap);
				}
				
				String savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Tongxin/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}

				String largeFileName = FileUtils.getFileName(theLarge);
				String largeFilePath = savePath + largeFileName;

				// A file that is already named "thumb_..." and sits in the thumbnail folder is
				// reused as it is. Otherwise "IMG_1.jpg", for example, maps to "thumb_IMG_1.jpg",
				// which is reused if present and created from theLarge if not.
				if (largeFileName.startsWith("thumb_")
						&& new File(largeFilePath).exists()) {
					theThumbnail = largeFilePath;
					imgFile = new File(theThumbnail);
				} else {
					String thumbFileName = "thumb_" + largeFileName;
					theThumbnail = savePath + thumbFileName;
					if (new File(theThumbnail).exists()) {
						imgFile = new File(theThumbnail);
					} else {
						try {
							ImageUtils.createImageThumbnail(this,
									theLarge, theThumbnail, 800, 80);
							imgFile = new File(theThumbnail);
						} catch (IOException e) {
							e.printStackTrace();
							// On IOException the method returns early, so listPath keeps its
							// previous image.
							return;
						}
					}
				}

				// When the list held zero or one entry, it ends up holding only the new thumbnail,
				// which save uploads as photo2.
				if(listPath.size()>0){
					listPath.remove(0);
				}
				listPath.add(imgFile);
			}
		}
		if (requestCode == CodeUtil.request_code_hospital_id) {
			if (data.getStringExtra("hospital_id") != null) {
				String hospital_id = data.getStringExtra("hospital_id");
				if (!StringUtils.isBlank(hospital_id)) {
					// Integer.parseInt throws NumberFormatException if the returned id is not
					// numeric.
					medicalHistoryBean.setHospital_id(Integer
							.parseInt(hospital_id));
					if (data.getStringExtra("hospital_name") != null && !"".equals(data.getStringExtra("hospital_name"))) {
						medical_history_modify_structure_value.setText(data.getStringExtra("hospital_name"));
					}
				}
			}
		}else if (requestCode == CodeUtil.request_code_data_dic_symptoms) {
			data.getStringExtra("id");
			if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
				medical_history_modify_content_value.setText(data.getStringExtra("name"));
			}
		}else if (requestCode == CodeUtil.request_code_pinyin) {
			data.getStringExtra("id");
			if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
				medical_history_modify_content_value1.setText(data.getStringExtra("name"));
			}
		}
		
		
	}
	
	private File imgFile;

	/**
	 * Returning false lets the EditText still handle the touch for focus and the cursor after the
	 * picker is posted.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.doctor_patient_medical_history_modify_record_time) {
				date_handler.sendEmptyMessage(DATE_DIALOG_ID);
			}
			break;
		}
		return false;
	}
    
    /**
     * The status text changes in every case, but recording starts only when getRecorderPath has
     * given a non-blank folder.
     */
    private void startRecorder(String name){
    	mvTimeMess.setText("录用中... 再次点击录音键结束录音，并上传录音文件");
    	if(!StringUtils.isBlank(savePath)){
    		recordUtils.start(savePath, name);
    	}
    }
    
    /**
     * Stops the recorder and puts the file from savePath and fileName in place of the first
     * listPaths entry, so playback and save use this recording.
     */
    private void stopRecorder(){
    	
    	mvTimeMess.setText("结束");
    	recordUtils.stop();
    	amrFile = new File(savePath,fileName);
    	if(listPaths.size()>0){
    		listPaths.remove(0);
    	}
    	listPaths.add(amrFile);
    	
	}
    
    private void deleteVoiceFile(){
    	
    	File newPath = new File(savePath + fileName);
    	if(newPath != null && newPath.exists() && newPath.isFile()){
    		newPath.delete();
    	}
	}
    
    private String getRecorderPath(){
    	return FileUtils.getAppCache(this, "voice");
	}

    /**
     * Every message, whatever its content, shows the success toast, returns request_code_flush and
     * finishes the screen.
     */
    private Handler handler_save = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(PatientMedicalHistoryModifyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			setResult(CodeUtil.request_code_flush, intent);
			finish();
		}
	};

	
	
	public void initLinear() {
		list3 = (LinearLayout) findViewById(R.id.list3);
		list4 = (LinearLayout) findViewById(R.id.list4);
		list5 = (LinearLayout) findViewById(R.id.list5);
		list6 = (LinearLayout) findViewById(R.id.list6);
		list7 = (LinearLayout) findViewById(R.id.list7);
		list8 = (LinearLayout) findViewById(R.id.list8);
		
	}
	
	
   
    /**
     * Shows a confirmation dialog built from the builderdialog layout. button2_tiixing only closes
     * it. button3_tiixing closes it and posts the record id to the delete endpoint with no files.
     */
    public void initdlog() {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		View view = LayoutInflater.from(PatientMedicalHistoryModifyActivity.this).inflate(
				R.layout.builderdialog, null);
		builder.setView(view);
		final AlertDialog adg = builder.create();
		adg.show();
		TextView button2_tiixing = (TextView)view.findViewById(R.id.button2_tiixing)  ;
		button2_tiixing.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				adg.dismiss();
				
			}
		});
		
		TextView button3_tiixing = (TextView)view.findViewById(R.id.button3_tiixing)  ;
		button3_tiixing.setOnClickListener(new OnClickListener(){
			 @Override
    			public void onClick(View arg0) {
				adg.dismiss();
				 
				 
				 Map<String, Object> params = new HashMap<String, Object>();
				 
		    		// Uses the token value already in AppClient.remember_token, without the
		    		// remember_token_content call that save makes first.
		    		params.put("remember_token", AppClient.remember_token);
		    		params.put("id",medicalHistoryBean.getId());
		    		
		        	String url = "https://service.doctor-app.example/destroy_medical_history.json?";
		    		HttpUtil.post(PatientMedicalHistoryModifyActivity.this, url, params, null, new DialogTextListener(PatientMedicalHistoryModifyActivity.this) {
							
							@Override
							public void onSuccess(String responseString) {
								String context = responseString;
								JSONObject jsonObj = null;
								try {
									jsonObj = new JSONObject(context);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									// As with save, a response without "success" throws inside the
									// try and is only printed, so no toast appears.
									if(jsonObj != null && jsonObj.getBoolean("success")){
										Log.i("TAG", "jsonm======"+jsonObj.toString());
										Toast.makeText(PatientMedicalHistoryModifyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										setResult(CodeUtil.request_code_flush, intent);
										finish();
									}else{
										Toast.makeText(PatientMedicalHistoryModifyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();	
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
    			}
    		});
	
    }
	
}
