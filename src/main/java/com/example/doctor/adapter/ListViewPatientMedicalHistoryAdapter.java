/*
 * Binds each medical history record to a recycled list row: a header with the date and hospital,
 * one examination, diagnosis or symptom entry with its text and photo, and a text button that
 * plays the entry's audio. getView turns the record's JSON entries into MhitemBean objects and
 * reads the audio and photo paths from each entry's remark JSON. Two adapter-wide maps are shared
 * by all rows: row position to audio URL, read later by the play button's click handler, and photo
 * path to compressed bitmap, which lets rows that are bound again reuse a photo. Tapping the photo
 * passes its PNG bytes to PhotosActivity, and the nested AsyncTask downloads a single image off
 * the UI thread with a placeholder fallback.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.doctor.PhotosActivity;
import com.example.doctor.bean.MedicalHistoryBean;
import com.example.doctor.bean.MhitemBean;
import com.example.doctor.util.HttpImageUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.URLUtils;
import com.jaldeno.doctor.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ListViewPatientMedicalHistoryAdapter extends BaseAdapter{

	public static String TAG = "ListViewPatientConsultationAdapter";

	private LayoutInflater listContainer; // 视图容器
	private List<MedicalHistoryBean> listItems; // 数据集合
	private int itemViewResource;// 自定义项视图源

	private Context context;

	// ListView组件类，声明这些组件是为了提高效率
	static class ListItemView {
		/**
		 * Holder for the row's child views, built once per inflated view and kept in its tag so a
		 * recycled row skips the findViewById lookups.
		 */
		public TextView listitem_patient_medical_history_item_title;
		public LinearLayout listitem_patient_medical_history1;
		public TextView listitem_patient_medical_history11;// 标题
		public TextView listitem_patient_medical_history12;// 内容
		public ImageView imageView_listitem11;
		public LinearLayout listitem_patient_medical_history2;
		public TextView listitem_patient_medical_history21;
		public TextView listitem_patient_medical_history22;
		public LinearLayout listitem_patient_medical_history3;
		public TextView listitem_patient_medical_history31;
		public TextView listitem_patient_medical_history32;
		public TextView listitem_patient_medical_history_item_title_images;

	}

	public ListViewPatientMedicalHistoryAdapter(Context context, List<MedicalHistoryBean> data,
			int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		itemViewResource = resource;
		listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size(); // 返回数组的长度
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Row position, as a decimal string, to the full audio URL; written while a row is bound and
	 * read when its button is tapped, so a tap uses whatever URL was last stored for that
	 * position.
	 */
	private Map<String, String> map_uri = new HashMap<String, String>();
	/**
	 * Photo path to its compressed bitmap for the adapter's lifetime; a failed fetch stores null,
	 * which the lookup treats as a miss, so that path is fetched again on the next bind.
	 */
	private Map<String, Bitmap> bitmap_uir = new HashMap<String, Bitmap>();
	/**
	 * Held as a field and cleared for each row, so a remark that fails to parse gives no audio path.
	 */
	private String strs_au_th = "";

	// ListView Item设置
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 自定义视图
		ListItemView listItemView = null;
		// A null convertView means the list has no recycled row to offer, so one is inflated and
		// its holder built; otherwise the holder comes back from the tag set below.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(itemViewResource, null);

			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.listitem_patient_medical_history_item_title = (TextView) convertView
					.findViewById(R.id.listitem_patient_medical_history_item_title);

			listItemView.listitem_patient_medical_history1 = (LinearLayout) convertView
					.findViewById(R.id.listitem_patient_medical_history1);
			listItemView.listitem_patient_medical_history11 = (TextView) convertView
					.findViewById(R.id.listitem_patient_medical_history11);
			listItemView.listitem_patient_medical_history12 = (TextView) convertView
					.findViewById(R.id.listitem_patient_medical_history12);
			listItemView.imageView_listitem11 = (ImageView) convertView
					.findViewById(R.id.imageView_listitem11);

			listItemView.listitem_patient_medical_history2 = (LinearLayout) convertView
					.findViewById(R.id.listitem_patient_medical_history2);
			listItemView.listitem_patient_medical_history21 = (TextView) convertView
					.findViewById(R.id.listitem_patient_medical_history21);
			listItemView.listitem_patient_medical_history22 = (TextView) convertView
					.findViewById(R.id.listitem_patient_medical_history22);

			listItemView.listitem_patient_medical_history3 = (LinearLayout) convertView
					.findViewById(R.id.listitem_patient_medical_history3);
			listItemView.listitem_patient_medical_history31 = (TextView) convertView
					.findViewById(R.id.listitem_patient_medical_history31);
			listItemView.listitem_patient_medical_history32 = (TextView) convertView
					.findViewById(R.id.listitem_patient_medical_history32);
			listItemView.listitem_patient_medical_history_item_title_images = (TextView) convertView
					.findViewById(R.id.listitem_patient_medical_history_item_title_images);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// The record time must have at least ten characters and the hospital name must be
		// non-null; the date is the first ten characters, such as the day part of a "yyyy-MM-dd
		// HH:mm:ss" string.
		MedicalHistoryBean item = listItems.get(position);

		Log.e("TAG", "item=" + item);

		// 接收时间的年月日
		String _date = item.getRecord_time().substring(0, 10);
		Log.i("TAG", "_date=========" + _date);
		// 就诊医院
		String _hospit_name = item.getHospital_name().toString();
		Log.i("TAG", "_date===_hospit_name=====" + _hospit_name);

		// A recycled row may still show the audio button, entry block and photo of an earlier
		// record, so all three are cleared first and turned back on only if this record's entries
		// call for them.
		listItemView.listitem_patient_medical_history_item_title_images
				.setVisibility(View.GONE);
		listItemView.listitem_patient_medical_history1
				.setVisibility(View.GONE);
		listItemView.imageView_listitem11.setImageDrawable(null);
		// A record with no entries keeps only the header.
		if (item.getMedical_history_items() != null) {
			// Cleared once per row, not per entry, so within one row an entry whose remark fails
			// to parse keeps the audio and photo paths of the entry before it.
			strs_au_th = "";
			Bitmap bitmap;
			ImageView imageView_viewitem = new ImageView(context);
			String ph_path = "";
			for (Object o : item.getMedical_history_items()) {
				JSONObject jobj = (JSONObject) o;

				MhitemBean pb = JSON.parseObject(jobj.toJSONString(),
						MhitemBean.class);
				Log.i("TAG", "pb.toString" + pb.toString() + "==pb.getContent="
						+ pb.getContent() + "=pb.getItemtype="
						+ pb.getItemtype() + "i====");
				// 从备注中解析音频和图片的路径
				try {
					// optString returns an empty string for a missing key and never null, so both
					// null checks always pass and a remark without au_path or ph_path sets that
					// path to empty.
					org.json.JSONObject job = new org.json.JSONObject(
							pb.getRemark());
					if (job.optString("au_path") != null) {
						strs_au_th = job.optString("au_path");
					}
					if (job.optString("ph_path") != null) {
						ph_path = job.optString("ph_path");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 给播放或者下载文件按钮设置属性
				Drawable drawable_close_eyes = context.getResources()
						.getDrawable(R.drawable.bofang);
				drawable_close_eyes
						.setBounds(
								0,
								0,
								drawable_close_eyes
										.getMinimumWidth(),
								drawable_close_eyes
										.getMinimumHeight());
				Log.i("TAG", "str-au-th===" + strs_au_th.toString());
				// toString on a String returns the same string, so only the empty check decides;
				// an empty path hides the button.
				if (strs_au_th.toString() == null
						|| "".equals(strs_au_th.toString())) {
					// 音频路径为空隐藏旁边文件下载按钮
					listItemView.listitem_patient_medical_history_item_title_images
							.setVisibility(View.GONE);
				} else {
					// The URL is stored under the row position, e.g. row 3 stores under "3" the
					// file-store base address followed by the audio path.
					listItemView.listitem_patient_medical_history_item_title_images
							.setText("点击下载音频文件");
					listItemView.listitem_patient_medical_history_item_title_images
							.setVisibility(View.VISIBLE);
					listItemView.listitem_patient_medical_history_item_title_images
							.setCompoundDrawables(null, null,
									drawable_close_eyes, null);
					// 把路径存放到map中
					map_uri.put(position + "",
							"https://service.clinic.example/filestore/files/"
									+ strs_au_th);

					listItemView.listitem_patient_medical_history_item_title_images
							.setTag(position);
					// 点击文本框播放音频文件
					listItemView.listitem_patient_medical_history_item_title_images
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The audio is prepared off the UI thread and started once
									// ready; the player is released on failure or completion.
									MediaPlayer m = new MediaPlayer();
									Uri uri_data = null;
									// The URL is looked up at tap time through the captured
									// position; a blank entry leaves uri_data null.
									if (!StringUtils.isBlank(map_uri
											.get(position + ""))) {
										uri_data = Uri
												.parse(map_uri
														.get(position + ""));
									}
									try {
										m.setDataSource(context,
												uri_data);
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
										m.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

											@Override
											public void onPrepared(MediaPlayer mp) {
												mp.start();
											}
										});
										m.setOnErrorListener(new MediaPlayer.OnErrorListener() {

											@Override
											public boolean onError(MediaPlayer mp, int what, int extra) {
												mp.release();
												return true;
											}
										});
										// prepareAsync returns at once and playback starts in
										// onPrepared; the error listener returns true to mark the
										// error handled after releasing the player.
										m.prepareAsync();
									} catch (IllegalStateException e) {
										e.printStackTrace();
										m.release();
										return;
									}
									m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(
												MediaPlayer arg0) {
											arg0.release();
										}
									});
								}
							});

				}

				// 网络图片显示
				if (bitmap_uir.get(ph_path) != null) {
					bitmap = bitmap_uir.get(ph_path);
				} else {
					// On a miss the photo is fetched from the image base address plus ph_path,
					// compressed by URLUtils.compressImage and cached under ph_path, so an entry
					// without a photo path is keyed by the empty string.
					bitmap = HttpImageUtil.getNetBitmapThread(
							"https://images.clinic.example/" + ph_path, context);
					bitmap = URLUtils.compressImage(bitmap);
					bitmap_uir.put(ph_path, bitmap);
				}
				final Bitmap bitmap1 = bitmap;
				// The listener is replaced on each pass of the loop, so it holds the bitmap of the
				// entry where the loop stopped: the shown entry, or the last one scanned if none
				// matched.
				listItemView.imageView_listitem11
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (bitmap1 != null) {
									// The bitmap reaches PhotosActivity as PNG bytes in the
									// "bitmap" extra; PNG is lossless, so the quality value of 100
									// has no effect.
									Intent intent = new Intent(context,
											PhotosActivity.class);
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									bitmap1.compress(
											Bitmap.CompressFormat.PNG, 100,
											baos);
									byte[] b = baos.toByteArray();
									intent.putExtra("bitmap", b);
									context.startActivity(intent);
								}

							}
						});
				// 按类型显示内容和图片
				if (pb.getItemtype().equals("CT")||pb.getItemtype().equals("查体")) { // 查体

					// Each of the three branches accepts two type strings and fills the entry
					// block the same way; after a match the loop breaks, so at most one entry is
					// shown per row, while an entry of any other type is skipped.
					listItemView.listitem_patient_medical_history1
							.setVisibility(View.VISIBLE);
					listItemView.listitem_patient_medical_history11
							.setText(pb.getItemtype());
					listItemView.listitem_patient_medical_history12
							.setText(pb.getContent());
					if (bitmap != null) {
						listItemView.imageView_listitem11
								.setImageBitmap(bitmap);
					}

				} else if (pb.getItemtype().equals("ZD")||pb.getItemtype().equals("诊断")) { // 诊断

					listItemView.listitem_patient_medical_history1
							.setVisibility(View.VISIBLE);
					listItemView.listitem_patient_medical_history11
							.setText(pb.getItemtype());
					listItemView.listitem_patient_medical_history12
							.setText(pb.getContent());
					if (bitmap != null) {
						listItemView.imageView_listitem11
								.setImageBitmap(bitmap);
					}

				} else if (pb.getItemtype().equals("ZZ")||pb.getItemtype().equals("症状")) { // 症状

					listItemView.listitem_patient_medical_history1
							.setVisibility(View.VISIBLE);
					listItemView.listitem_patient_medical_history11
							.setText(pb.getItemtype());
					listItemView.listitem_patient_medical_history12
							.setText(pb.getContent());
					if (bitmap != null) {
						listItemView.imageView_listitem11
								.setImageBitmap(bitmap);
					}

				} else {
					// 其他类型不显示，继续查找下一项
					continue;
				}
				// 只显示第一条匹配的项
				break;
			}
		}

		// The header joins the ten-character date and the hospital name with " | ", and the record
		// is kept in the title's tag.
		listItemView.listitem_patient_medical_history_item_title.setText(_date
				+ " | " + item.getHospital_name());
		listItemView.listitem_patient_medical_history_item_title
				.setTag(item);

		return convertView;
	}

	/**
	 * 加载网络图片的异步类
	 * 
	 */
	class MyAsynctask extends AsyncTask<String, Void, Bitmap> {
		private ImageView imageView;

		// 传递控件值进去
		public MyAsynctask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(arg0[0]);
				HttpURLConnection connet = (HttpURLConnection) url
						.openConnection();
				InputStream in = connet.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) { // 开始时是预览图片，如果网络图片不为空则显示网络图片，否则还是显示预览图片
				imageView.setImageBitmap(result);
			} else {
				imageView.setImageResource(R.drawable.yulan);
			}
			super.onPostExecute(result);
		}
	}
}
