/*
 * Screen for creating or editing a patient's treatment medical record, made of a date, a remark
 * and at most one report photo. onCreate inflates the layout, wires the views, and builds a
 * Handler that makes every UI change from messages with what codes 1 to 6; initData then reads the
 * launching Intent's extras. A new record is written synchronously to the local medical-record and
 * timeline stores and queued for upload. An edit runs on a worker thread through
 * WorkManagementDaoImpl and reports back through the Handler. The photo state is shared by several
 * listeners through files, old_img_url, new_img_url and bitmap.
 */
package com.example.doctor.addwork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctor.AppClient;
import com.example.doctor.experience.ExperienceView;
import com.example.doctor.healthrecord.HealthRecordActivity;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.localization.dao.impl.MedicalRecordDaoImpl;
import com.example.doctor.localization.dao.impl.QueueDaoImpl;
import com.example.doctor.localization.dao.impl.TimeLineDaoImpl;
import com.example.doctor.localization.entity.MedicalRecord;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.localization.queue.QueueManager;
import com.example.doctor.ui.AlertDialotgDao;
import com.example.doctor.util.PictureUtil;
import com.example.doctor.workmanagement.daoimpl.WorkManagementDaoImpl;
import com.jaldeno.doctor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AddTreatMedicaRecordActivity extends Activity {
	String ImgUrl;// 相片地址
	Uri selectedImageUri;// 相片uri
	private Patient patient;
	/**
	 * Set from the "isEdit" extra; it makes both save listeners call edit() instead of save() and
	 * relabels the save buttons.
	 */
	private boolean isEdit;
	/**
	 * Last decoded photo; recycled when the photo is deleted and when leaving the screen.
	 */
	private Bitmap bitmap;

	// view控件
	private TextView tv_back, tv_save;// 返回、保存
	private TextView tv_time;// 时间
	private FrameLayout fl_photo;// 报告图片
	private TextView tv_photo_add;// 添加改报告图片
	private ImageView tv_photo_del;// 删除该病历报告图片
	private ImageView iv_photo;// 该病历报告图片
	private EditText et_remark;// 备注
	private LinearLayout ll_save;
	private TextView ll_tv_save;
	private ImageCache imageCache2;
	/**
	 * Non-null only while an edit() worker runs; both save listeners refuse a second submission
	 * until the worker sets it back to null.
	 */
	Thread thread;
	// 时间日期选择Dialog
	private DatePickerDialog datePickerDialog;
	private Handler handler;
	// 选择照片来源的对话框
	public AlertDialotgDao alertDialotgDao = new AlertDialotgDao();
	// 照片来源选项（相机拍照、从相册选取）
	public List<String> list = new ArrayList<String>();
	// 照片工具类对象
	PictureUtil pictureUtil;
	private AlertDialog alertDialog;
	/**
	 * Only set in edit mode, from the "caseId" extra; used both to fetch the record and to update
	 * it.
	 */
	private String caseId;
	// 获取、修改诊疗病历记录
	WorkManagementDaoImpl daoImpl = new WorkManagementDaoImpl();
	/**
	 * Local path of a newly picked photo, sent as the reports value; empty means no new photo, and
	 * edit() sets it to "delete" when a loaded image was removed.
	 */
	private String files = "";
	/**
	 * Image URL loaded for editing; compared with new_img_url to tell whether the user removed it.
	 */
	private String old_img_url="";
	private String new_img_url="";
	/**
	 * 本地数据库
	 */
	QueueDaoImpl queueDaoImpl;
	MedicalRecordDaoImpl medicalRecordDaoImpl;

	// 相册、拍照
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}

			if (position == 0) {// 拍照
				startActivityForResult(pictureUtil.openImageCaptuer(), 1);
			} else {// 从相册取
				startActivityForResult(pictureUtil.openPictures(), 2);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.treat_bingli, null);
		setContentView(view);
		ExperienceView.init_exe(view, this, AppClient.doctor_name,
				AppClient.PASSWORD, AppClient.remember_token);
		pictureUtil = PictureUtil.getInstance(this);
		queueDaoImpl = QueueDaoImpl.getInstance(getApplicationContext());
		medicalRecordDaoImpl = MedicalRecordDaoImpl
				.getInstance(getApplicationContext());

		initView();

		// 时间默认为当前日期
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The yyyy-MM-dd text is split on "-" by handler case 1, and save() appends a clock time
		// to it.
		tv_time.setText(format.format(new Date()));

		handler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				String time, remark, img_url, rTime;
				String[] date;
				int year, month, day;
				switch (msg.what) {
				// Parses the shown date back into picker fields; the month is reduced by one
				// because DatePickerDialog months are zero-based, so month text "03" becomes 2.
				case 1:// 时间日期选择器
					time = tv_time.getText() + "";
					date = time.split("-");
					year = Integer.parseInt(date[0]);
					month = Integer.parseInt(date[1]) - 1;
					day = Integer.parseInt(date[2]);
					// Dismissing any open picker first keeps only one on screen.
					if (datePickerDialog != null && datePickerDialog.isShowing()) {
						datePickerDialog.dismiss();
					}
					datePickerDialog = new DatePickerDialog(
							AddTreatMedicaRecordActivity.this, dateSetListener,
							year, month, day);
					datePickerDialog.show();
					break;
				// Sent by save() with a Boolean in obj; on success the screen closes through
				// onBackPressed and a "refersh" broadcast is sent.
				case 2:// 保存病例记录
					boolean iscreated = (Boolean) msg.obj;
					if (iscreated == true) {
						showToast("添加成功");
						onBackPressed();
						Intent intent = new Intent("refersh");
						sendBroadcast(intent);// 刷新当前页面

					} else {
						showToast("添加失败");
					}
					break;
				case 3:// 图片和备注都为空
					showToast("图片和备注必须填写一项");
					break;
				case 4:// 保存中，耐心等待
					Toast.makeText(getApplicationContext(), "保存中...",
							Toast.LENGTH_LONG).show();
					break;
				// obj holds the list from getCaseHistories; only its first map is read, using keys
				// remark, record_time and reports, and only the first report URL is taken. If
				// reading index 0 of reports throws a JSONException, it is caught and img_url
				// stays "".
				case 5:// 显示待修改的病历信息
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
					if (list != null && !"".equals(list)) {
						Map<String, Object> map = list.get(0);
						remark = (String) map.get("remark");
						rTime = (String) map.get("record_time");
						JSONArray reports = (JSONArray) map.get("reports");
						img_url = "";
						try {
							img_url = reports.getString(0);
							selectedImageUri = Uri.fromFile(new File(""));
						} catch (JSONException e) {
							e.printStackTrace();
						}

						tv_time.setText(rTime);
						et_remark.setText(remark);
						// Uses remark.length(), so the remark from the map must not be null here.
						et_remark.setSelection(remark.length());// 光标位于文字末尾
						// Setting old and new to the same URL means an unchanged edit leaves them
						// equal, so edit() does not send "delete".
						if (img_url != null && !"".equals(img_url)) {
							old_img_url = img_url;
							new_img_url = img_url;
							ImageCache.getInstance(AddTreatMedicaRecordActivity.this)
									.displayImage(iv_photo, img_url,
											R.drawable.doctor_photos);
							iv_photo.setTag(img_url);
							fl_photo.setVisibility(View.VISIBLE);
							tv_photo_add.setVisibility(View.GONE);
						}
					}
					break;
				// Sent by edit(); same flow as case 2 but with edit messages.
				case 6:// 修改病例记录
					boolean iscreated6 = (Boolean) msg.obj;
					if (iscreated6 == true) {
						showToast("修改成功");
						onBackPressed();
						Intent intent1 = new Intent("refersh");
						sendBroadcast(intent1);// 刷新当前页面

					} else {
						showToast("修改失败");
					}
					break;
				}
			}
		};
		// Must run after handler is assigned, because getEditInfo posts its result to it.
		initData();
	}

	// 初始化控件
	private void initView() {
		/* textview */
		tv_back = (TextView) findViewById(R.id.treat_bingli_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tv_save = (TextView) findViewById(R.id.treat_bingli_save);
		// In experience mode saving is replaced by ExperienceView.init_isexpmode; otherwise it is
		// blocked while an edit thread is running.
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppClient.isExcMode) {
					ExperienceView
							.init_isexpmode(AddTreatMedicaRecordActivity.this);
				} else {
					if (thread == null) {
						if (isEdit) {
							edit();
						} else {
							save();
						}
					} else {
						showToast("保存中请稍等");
					}
				}
			}
		});

		tv_time = (TextView) findViewById(R.id.unite_tv_time);
		tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
			}
		});

		tv_photo_add = (TextView) findViewById(R.id.add_work_medical_record_tv_photo_add);
		tv_photo_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog handle is kept in alertDialog so itemClickListener can dismiss it
				// after a choice.
				alertDialog = alertDialotgDao.addViewtSelectItem(
						AddTreatMedicaRecordActivity.this, "添加照片", "取消", list,
						itemClickListener, null);
				alertDialog.show();
			}
		});
		// 删除当前的病历报告图片
		tv_photo_del = (ImageView) findViewById(R.id.add_work_medical_record_tv_photo_delete);
		// Clearing new_img_url and files makes save() see no photo and lets edit() detect that a
		// loaded image was removed.
		tv_photo_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fl_photo.setVisibility(View.GONE);
				tv_photo_add.setVisibility(View.VISIBLE);
				new_img_url ="";
				selectedImageUri = null;
				files = "";
				if(bitmap!=null){
					bitmap.recycle();
				}
			}
		});

		// imageview
		iv_photo = (ImageView) findViewById(R.id.add_work_medical_record_iv_photo);

		// framelayout
		fl_photo = (FrameLayout) findViewById(R.id.add_work_medical_record_fl_photo);
		// Hidden at start; shown only once a photo is picked or loaded.
		fl_photo.setVisibility(View.GONE);

		// edittext
		et_remark = (EditText) findViewById(R.id.unite_remark);

		ll_save = (LinearLayout) findViewById(R.id.unite_ll_save);
		ll_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppClient.isExcMode) {
					ExperienceView
							.init_isexpmode(AddTreatMedicaRecordActivity.this);
				} else {
					if (thread == null) {
						if (isEdit) {
							edit();
						} else {
							save();
						}
					} else {
						showToast("保存中请稍等");
					}
				}
			}
		});
		ll_tv_save = (TextView) findViewById(R.id.unite_tv_save);
	}

	private void initData() {
		// 相册选图标题
		list.add("拍照");
		list.add("从相册选取");

		// Reads "Patient" without checking the bundle, so the launching Intent must carry extras.
		Bundle bundle = getIntent().getExtras();
		patient = (Patient) bundle.get("Patient");
		isEdit = bundle.getBoolean("isEdit");

		if (isEdit) {
			ll_tv_save.setText("修改");
			tv_save.setText("修改");
			caseId = bundle.getString("caseId");
			getEditInfo(caseId);
		}
	}

	// 保存病例记录
	public void save() {
		String remark = et_remark.getText().toString();
		if ("".equals(files) && "".equals(remark)) {
			handler.sendEmptyMessage(3);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"HH:mm:ss");
			String time = tv_time.getText() + " " + sdf.format(new Date());
			String patient_id = patient.getId().toString();
			// 添加到本地数据库
			MedicalRecord medicalRecord = new MedicalRecord();
			medicalRecord.setPatient_id(patient_id);
			medicalRecord.setRecord_time(time);
			medicalRecord.setRemark(remark);
			medicalRecord.setReports(files);
			medicalRecordDaoImpl.addMedicalRecord(medicalRecord);
			TimeLine timeLine = TimeLineDaoImpl
					.getInstance(getApplicationContext()).addTimeLine(time, "1",
							patient_id, "BL", "", "{\"reports\":[\"" + files
									+ "\"],\"remark\":\"" + remark + "\"}",
							files, "");
			HealthRecordActivity.index_of_record_id = timeLine.getId() + "";
			// 添加到本地数据库成功后，开始一个等待队列
			queueDaoImpl.addAllQueue(medicalRecord, "case_histories.json",
					timeLine.getId() + "");
			// Fixed to true; nothing above reports a failure back here.
			boolean iscreated = true;
			Message msg = new Message();
			msg.obj = iscreated;
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
	
	// 修改病例记录
	public void edit() {
		thread = new Thread() {
			@Override
			public void run() {
				String remark;
				remark = et_remark.getText().toString();
				if (new_img_url.equals("") && "".equals(remark)) {
					handler.sendEmptyMessage(3);
					// Clearing the thread lets the user submit again after the warning.
					thread = null;
				} else {
					String time = tv_time.getText().toString();
					String patient_id = patient.getId().toString();
					// Example: old "http…" and new "" gives "delete"; old "" and new "" leaves
					// files unchanged.
					if(!old_img_url.equals(new_img_url)&&"".equals(new_img_url)){
						files="delete";
					}
					handler.sendEmptyMessage(4);
					boolean iscreated = daoImpl.editCaseHistories(
							AddTreatMedicaRecordActivity.this, time, files,
							remark, patient_id, caseId);
					Message msg = new Message();
					msg.obj = iscreated;
					msg.what = 6;
					handler.sendMessage(msg);
					thread = null;
				}
			}
		};
		thread.start();
	}

	// 获取病例信息
	public void getEditInfo(final String caseId) {
		new Thread() {
			public void run() {
				List<Map<String, Object>> list = daoImpl.getCaseHistories(
						caseId, patient.getId() + "");
				Message message = new Message();
				message.obj = list;
				message.what = 5;
				handler.sendMessage(message);
			};
		}.start();
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, so one is added; month index 2 and day 5 become "-03-05",
			// the format case 1 parses back.
			String time = new StringBuilder().append(year).append("-")
					.append(TimeSet(monthOfYear + 1)).append("-")
					.append(TimeSet(dayOfMonth)).toString();
			tv_time.setText(time);
		}
	};

	/**
	 * Pads single digits with a leading zero, for example 7 becomes "07" and 12 stays "12".
	 */
	public String TimeSet(int time) {
		if (time >= 10) {
			return new StringBuilder().append(time).toString();
		} else {
			return new StringBuilder().append("0").append(time).toString();
		}
	}

	// 吐司提示信息
	public void showToast(String content) {
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result is used only on RESULT_OK; the path comes from the photo path pictureUtil
		// recorded when building the capture intent.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ImgUrl = pictureUtil.getmCurrentPhotoPath();
			bitmap = pictureUtil.getimage(ImgUrl);
			if (bitmap != null && !"".equals(bitmap)) {
				iv_photo.setImageBitmap(bitmap);
				fl_photo.setVisibility(View.VISIBLE);
				tv_photo_add.setVisibility(View.GONE);
				// Both files and new_img_url take the local path, so save() and edit() treat it as
				// a new photo.
				files = "";
				files = ImgUrl;
				new_img_url =ImgUrl;
			}
		} else if (requestCode == 2) {
			if (data != null) {
				selectedImageUri = data.getData();
				ImgUrl = pictureUtil.getRealPathFromURI(selectedImageUri);
				bitmap = pictureUtil.getimage(ImgUrl);
				if (bitmap != null && !"".equals(bitmap)) {
					iv_photo.setImageBitmap(bitmap);
					fl_photo.setVisibility(View.VISIBLE);
					tv_photo_add.setVisibility(View.GONE);
					files = "";
					files = ImgUrl;
					new_img_url =ImgUrl;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		new Thread() {
			public void run() {
				QueueManager.getInstance(getApplicationContext()).getAllQueue();
			}
		}.start();
		if(bitmap!=null){
			bitmap.recycle();
		}
		super.onBackPressed();
	}

}
