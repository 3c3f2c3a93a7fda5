/*
 * Renders a list of patient treatment records: each row shows the record's hospital and the first
 * ten characters of its formatted record time, then fields parsed from the record's JSON remark.
 * getView inflates the row, parses the remark into a map, and picks a branch by the record's name
 * code, such as "SS", "CY", "ZCY", "FL", "HL", "QTZL", "JRZL", "SWMYZL" or "KSZLS". Each branch
 * writes labels and values into fixed text view pairs of the row layout. Image paths found in the
 * remark are loaded into one shared image view and kept in an adapter-wide cache keyed by path;
 * tapping the image passes it to PhotosActivity as PNG bytes. The two AsyncTask subclasses
 * download a URL off the main thread, one into a byte array and one into a Bitmap shown in an
 * ImageView.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.doctor.PhotosActivity;
import com.example.doctor.bean.TreateBean;
import com.example.doctor.util.DateUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that holds the caller's list and layout resource and builds every row from scratch. The
 * three maps live as long as the adapter, so their entries are shared by all rows and are never
 * cleared here.
 */
public class ListViewPatientTreatAdapter extends BaseAdapter {
	public static String TAG = "ListViewPatientConsultationAdapter";
	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<TreateBean> listItems;
	private Context context;
	private Bitmap bitmaps =null;
	/**
	 * Maps a row position, written as a string, to the audio path that the play listener of that
	 * row last stored; it is written and read only inside the audio click handler.
	 */
	private Map<String, String> map_uri = new HashMap<String, String>();
	/**
	 * Bitmap cache keyed by image path and shared by every row. A null result is stored like any
	 * other value, but the lookup treats null as a miss, so a failed load is tried again the next
	 * time that path is rendered.
	 */
	private Map<String, Bitmap> bitmap_uir = new HashMap<String, Bitmap>();//key 为图片路径，Bitmap 图片对象
	/**
	 * Maps a row position, written as a string, to the last photo bitmap loaded for it; only the
	 * "KSZLS" photos branch writes here.
	 */
	private Map<String, Bitmap> map_bitmap = new HashMap<String, Bitmap>();

	/**
	 * The list is stored as given, not copied, so changes the caller makes to it show up on the
	 * next getCount and getView.
	 */
	public ListViewPatientTreatAdapter(Context context, List<TreateBean> data, int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		itemViewResource = resource;
		listItems = data;
	}

	@Override
	public int getCount() {
		// Row count comes straight from the backing list, which therefore must not be null.
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position; the bean of a row can instead be read from the tag that
		// getView puts on the title view.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Builds one row: it inflates a fresh view on every call without reusing convertView, binds
	 * the widgets, parses the remark, fills the fields of the matching name branch and sets the
	 * title last. The name branches are separate if statements; they don't chain. At most one
	 * matches, because name codes are compared for exact equality. getName() must not be null,
	 * since equals is called on it directly.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		View listItemView = listContainer.inflate(itemViewResource, null);

		// A new holder is made for each call and never attached to the view as a tag; it serves
		// only as a set of local references while this row is filled.
		ListItemView listItemView1 = new ListItemView();
		// 获取控件对象
		listItemView1.listitem_patient_treat_item_title = (TextView) listItemView
				.findViewById(R.id.listitem_patient_treat_item_title);
		listItemView1.imageView1_patient_treat_caoyao = (ImageView) listItemView
				.findViewById(R.id.imageView1_patient_treat_caoyao);
		listItemView1.textView1__listView = (TextView) listItemView
				.findViewById(R.id.textView1_listView);
		listItemView1.textView2__listView = (TextView) listItemView
				.findViewById(R.id.textView2_listView);
		listItemView1.textView3__listView = (TextView) listItemView
				.findViewById(R.id.textView3_listView);
		listItemView1.textView4__listView = (TextView) listItemView
				.findViewById(R.id.textView4_listView);
		listItemView1.textView5__listView = (TextView) listItemView
				.findViewById(R.id.textView5_listView);
		listItemView1.textView6__listView = (TextView) listItemView
				.findViewById(R.id.textView6_listView);
		listItemView1.textView7__listView = (TextView) listItemView
				.findViewById(R.id.textView7_listView);
		listItemView1.textView8__listView = (TextView) listItemView
				.findViewById(R.id.textView8_listView);
		listItemView1.textView9__listView = (TextView) listItemView
				.findViewById(R.id.textView9_listView);
		listItemView1.textView10__listView = (TextView) listItemView
				.findViewById(R.id.textView10_listView);
		listItemView1.textView11__listView = (TextView) listItemView
				.findViewById(R.id.textView11_listView);
		listItemView1.textView12__listView = (TextView) listItemView
				.findViewById(R.id.textView12_listView);
		listItemView1.textView13__listView = (TextView) listItemView
				.findViewById(R.id.textView13_listView);
		listItemView1.textView14__listView = (TextView) listItemView
				.findViewById(R.id.textView14_listView);
		listItemView1.textView15__listView = (TextView) listItemView
				.findViewById(R.id.textView15_listView);
		listItemView1.textView16__listView = (TextView) listItemView
				.findViewById(R.id.textView16_listView);
		listItemView1.textView17__listView = (TextView) listItemView
				.findViewById(R.id.textView17_listView);
		listItemView1.textView18__listView = (TextView) listItemView
				.findViewById(R.id.textView18_listView);
		listItemView1.textView20_listView = (TextView) listItemView
				.findViewById(R.id.textView20_listView);
		listItemView1.textView21_listView = (TextView) listItemView
				.findViewById(R.id.textView21_listView);

		// The bean is fetched by position, so position must lie between 0 and getCount() - 1.
		final TreateBean item = listItems.get(position);
		Log.e(TAG, "item=" + item);
		LinearLayout list_item = (LinearLayout) listItemView.findViewById(R.id.listitem_patient_treat_report_list);
		LinearLayout currentLayout = new LinearLayout(context);
		currentLayout.setOrientation(LinearLayout.HORIZONTAL);
		currentLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 0, 0);
		final TextView key_edtext = new TextView(context);
		key_edtext.setText("治疗名称 : ");
		key_edtext.setWidth(200);
		key_edtext.setGravity(Gravity.RIGHT);

		// 备注为空时使用空表，避免空指针
		Map<String, Object> map = new HashMap<String, Object>();
		// Only a non-blank remark is parsed, so a missing remark leaves the map empty: the branch
		// still sets the treatment name pair and its key loop does nothing. A remark that is not
		// valid JSON makes the fastjson parse throw, and that exception is not caught here.
		if (item.getRemark() !=null && !StringUtils.isBlank(item.getRemark())){
			map= JSON.parseObject(item.getRemark(), Map.class);
		}
		Log.e("TAG", "map.totring===="+map.toString());

		// Every branch follows one pattern: it sets the treatment label in pair 1/2, then walks
		// the remark keys and fills a label/value pair for each key it knows. When two keys write
		// the same views, the key that the map yields last wins.
		if (item.getName().equals("SS")){
			String treat_name = "手术";
			listItemView1.textView1__listView.setText("治疗名称");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			// Blank keys are skipped. For the rest, each value's toString is called before any key
			// test, so any key with a JSON null value throws NullPointerException in every branch.
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();
					if (key.equals("name")){
						listItemView1.textView3__listView.setText("手术名称  ");
						listItemView1.textView4__listView.setText(map.get("name").toString());
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
						listItemView1.textView4__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("remark")){
						listItemView1.textView5__listView.setText("特别说明  ");
						listItemView1.textView5__listView.setVisibility(View.VISIBLE);
						listItemView1.textView6__listView.setText(map.get("remark").toString());
						listItemView1.textView6__listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// In the "CY" branch, period and unit are joined into one text, but the dosage unit goes
		// to its own view, textView20, beside the dosage.
		if (item.getName().equals("CY")){
			String treat_name = "成药";
			listItemView1.textView1__listView.setText("治疗名称");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			// Accumulators for pieces that arrive under separate keys. They start empty so the
			// first key's value does not carry a leading "null".
			String period="";
			String dosage="";
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();
					if (key.equals("name")){
						listItemView1.textView3__listView.setText("药品名称  ");
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
						listItemView1.textView4__listView.setText(map.get("name").toString());
						listItemView1.textView4__listView.setVisibility(View.VISIBLE);
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("remark")){
						listItemView1.textView5__listView.setText("特别说明  ");
						listItemView1.textView6__listView.setText(map.get("remark").toString());
						listItemView1.textView5__listView.setVisibility(View.VISIBLE);
						listItemView1.textView6__listView.setVisibility(View.VISIBLE);
					}
					// period and periodunit each append to the same string and rewrite textView8,
					// in the order the map yields the keys. With period 7 and unit "d", the text
					// is "7d" if period comes first and "d7" otherwise.
					if (key.equals("period")){
						listItemView1.textView7__listView.setText("用药疗程  ");
						period+=map.get("period").toString();
						listItemView1.textView8__listView.setText(period);
						listItemView1.textView7__listView.setVisibility(View.VISIBLE);
						listItemView1.textView8__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("periodunit")){
						period+=map.get("periodunit").toString();
						listItemView1.textView7__listView.setText("用药疗程  ");
						listItemView1.textView8__listView.setText(period);
						listItemView1.textView7__listView.setVisibility(View.VISIBLE);
						listItemView1.textView8__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("frequency")){
						listItemView1.textView11__listView.setText("用药频次  ");
						listItemView1.textView12__listView.setText(map.get("frequency").toString());
						listItemView1.textView11__listView.setVisibility(View.VISIBLE);
						listItemView1.textView12__listView.setVisibility(View.VISIBLE);
					}
					// dosage is appended only once per row, so the accumulator here holds exactly
					// the dosage value; the unit is written separately under dosageunit.
					if (key.equals("dosage")){
						String dosage_cishu ="";
						dosage_cishu = map.get("dosage").toString();
						listItemView1.textView13__listView.setText("每次用量  ");
						dosage+=dosage_cishu;
						listItemView1.textView14__listView.setText(dosage);
						listItemView1.textView13__listView.setVisibility(View.VISIBLE);
						listItemView1.textView14__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("dosageunit")){
						String dosage_danwei ="";
						dosage_danwei = map.get("dosageunit").toString();
						listItemView1.textView20_listView.setText(dosage_danwei);
						listItemView1.textView20_listView.setVisibility(View.VISIBLE);
					}
					// remark is tested a second time in this branch and, on this pass, also writes
					// the pair 17/18, so the same remark text can appear in two places.
					if (key.equals("remark")){
						listItemView1.textView17__listView.setText("特别说明  ");
						listItemView1.textView18__listView.setText(map.get("remark").toString());
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// The "ZCY" branch can fill both text pairs and the single image view: herb items become
		// text, and each prescription path is loaded as a bitmap.
		if (item.getName().equals("ZCY")){
			String treat_name = "中草药";
			listItemView1.textView1__listView.setText("治疗名称  ");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();
					if (key.equals("name")){
						listItemView1.textView3__listView.setText("药品名称  ");
						listItemView1.textView4__listView.setText(map.get("name").toString());
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
						listItemView1.textView4__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("frequency")){
						listItemView1.textView5__listView.setText("用药频次  ");
						listItemView1.textView6__listView.setText(map.get("frequency").toString());
						listItemView1.textView5__listView.setVisibility(View.VISIBLE);
						listItemView1.textView6__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("remark")){
						listItemView1.textView7__listView.setText("特别说明  ");
						listItemView1.textView8__listView.setText(map.get("remark").toString());
						listItemView1.textView7__listView.setVisibility(View.VISIBLE);
						listItemView1.textView8__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("period")){
						listItemView1.textView9__listView.setText("用药疗程  ");
						listItemView1.textView10__listView.setText(map.get("period").toString());
						listItemView1.textView9__listView.setVisibility(View.VISIBLE);
						listItemView1.textView10__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("periodunit")){
						listItemView1.textView21_listView.setText(map.get("periodunit").toString());
						listItemView1.textView21_listView.setVisibility(View.VISIBLE);
					}
					// frequency is handled twice in this branch: once into pair 5/6, which is made
					// visible, and once into pair 11/12, which only gets text.
					if (key.equals("frequency")){
						listItemView1.textView11__listView.setText("用药频次  ");
						listItemView1.textView12__listView.setText(map.get("frequency").toString());
					}
					if (key.equals("dosage")){
						listItemView1.textView13__listView.setText("每次用量  ");
						listItemView1.textView14__listView.setText(map.get("dosage").toString()+"付");
						listItemView1.textView13__listView.setVisibility(View.VISIBLE);
						listItemView1.textView14__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("dosageunit")){
						listItemView1.textView13__listView.setText("每次用量  ");
						listItemView1.textView16__listView.setText(map.get("dosageunit").toString());
						listItemView1.textView15__listView.setVisibility(View.VISIBLE);
						listItemView1.textView16__listView.setVisibility(View.VISIBLE);
					}
					// 只显示前两味草药及其剂量
					if (key.equals("herbitems")){
						// Example: herbitems
						// [{name:A,dosage:10},{name:B,dosage:5},{name:C,dosage:3}] shows "A10克  "
						// then "\nB5克  ". The third entry is read but adds no text. A parse
						// failure is printed, and the label and visibility below are still set.
						try {
							String herbitems = "";
							// The map value is the fastjson form of the nested array, and its
							// toString gives JSON text again, which org.json parses here.
							JSONArray herbitem = new JSONArray(map.get("herbitems").toString());
							for (int jj = 0; jj < herbitem.length(); jj ++){
								JSONObject jsonObject = herbitem.getJSONObject(jj);
								if (jj == 0){
									String name = jsonObject.optString("name");
									String dosages = jsonObject.optString("dosage");
									herbitems+=name+dosages+"克"+"  ";
									listItemView1.textView18__listView.setText(herbitems);
								}
								if (jj == 1){
									String name = jsonObject.optString("name");
									String dosages = jsonObject.optString("dosage");
									herbitems+="\n"+name+dosages+"克"+"  ";
									listItemView1.textView18__listView.setText(herbitems);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						listItemView1.textView17__listView.setText("草药剂量  ");
						listItemView1.textView17__listView.setVisibility(View.VISIBLE);
						listItemView1.textView18__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("prescriptions")){
						try {
							// Each prescription entry loads into the same image view, so after the
							// loop the view and its click listener hold the last entry's bitmap.
							JSONArray prescription = new JSONArray(map.get("prescriptions").toString());
							for (int k = 0; k < prescription.length(); k++){
								JSONObject jsonObject = prescription.getJSONObject(k);
								/**
								 * 网络路径图片
								 */
								String imgurl = jsonObject.optString("path");
								Bitmap bitmap = null;
								// The cache is checked first. A miss calls
								// HttpImageUtil.getNetBitmapThread and URLUtils.compressImage
								// inside getView, so the row is not returned until that call
								// finishes.
								if (bitmap_uir.get(imgurl) != null){
									bitmap = bitmap_uir.get(imgurl);
								}else{
									bitmap = URLUtils.compressImage(HttpImageUtil.getNetBitmapThread(imgurl, context));
									bitmap_uir.put(imgurl, bitmap);
								}

								// The tag holds the row position; the click listener below does
								// not read it.
								listItemView1.imageView1_patient_treat_caoyao.setImageBitmap(bitmap);
								listItemView1.imageView1_patient_treat_caoyao.setVisibility(View.VISIBLE);
								listItemView1.imageView1_patient_treat_caoyao.setTag(position);
								final Bitmap bitmap_listener = bitmap;
								// The listener keeps the bitmap loaded on this pass of the loop,
								// not whatever the view shows later. A null bitmap makes the tap
								// do nothing.
								listItemView1.imageView1_patient_treat_caoyao.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										if (bitmap_listener != null){
											Intent intent = new Intent(context, PhotosActivity.class);
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											// PNG at quality 100 is lossless, so the activity gets
											// the full bitmap as a byte array under the extra key
											// "bitmap". The whole image travels in the Intent, so
											// its size is bounded by what an Intent can carry.
											bitmap_listener.compress(Bitmap.CompressFormat.PNG, 100, baos);
											byte[] bitmaps = baos.toByteArray();
											intent.putExtra("bitmap", bitmaps);
											context.startActivity(intent);
										}
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (key.equals("audios")){
						try {
							// Only the last audio path stays visible, because each element
							// overwrites pair 7/8. This can also replace a remark written to the
							// same pair earlier in the loop.
							JSONArray audios = new JSONArray(map.get("audios").toString());
							for (int k = 0; k < audios.length(); k++){
								JSONObject jsonObject = audios.getJSONObject(k);
								String path = jsonObject.optString("path");
								listItemView1.textView7__listView.setText("文件  ");
								listItemView1.textView8__listView.setText(path);
								listItemView1.textView7__listView.setVisibility(View.VISIBLE);
								listItemView1.textView8__listView.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// The "FL" branch appends fixed unit text to its numbers: dosage 50 is shown as "50 Gy"
		// and count 25 as "25次".
		if (item.getName().equals("FL")){
			String treat_name = "放疗";
			listItemView1.textView1__listView.setText("治疗名称  ");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();
					if (key.equals("name")){
						listItemView1.textView3__listView.setText("药品名称  ");
						listItemView1.textView4__listView.setText(map.get("name").toString());
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
						listItemView1.textView4__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("date")){
						listItemView1.textView5__listView.setText("放疗时间  ");
						listItemView1.textView6__listView.setText(map.get("date").toString());
						listItemView1.textView5__listView.setVisibility(View.VISIBLE);
						listItemView1.textView6__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("dosage")){
						listItemView1.textView7__listView.setText("中位剂量  ");
						String fanweijiliang = map.get("dosage").toString();
						listItemView1.textView8__listView.setText(fanweijiliang+" Gy");
						listItemView1.textView7__listView.setVisibility(View.VISIBLE);
						listItemView1.textView8__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("count")){
						listItemView1.textView9__listView.setText("治疗次数  ");
						String zhiliaocishu = map.get("count").toString();
						listItemView1.textView10__listView.setText(zhiliaocishu+"次");
						listItemView1.textView9__listView.setVisibility(View.VISIBLE);
						listItemView1.textView10__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("frequency")){
						listItemView1.textView11__listView.setText("用药频次  ");
						listItemView1.textView12__listView.setText(map.get("frequency").toString());
						listItemView1.textView11__listView.setVisibility(View.VISIBLE);
						listItemView1.textView12__listView.setVisibility(View.VISIBLE);
					}
					// dosageunit only sets text on pair 15/16 and never changes its visibility, so
					// whether it shows depends on the layout's default.
					if (key.equals("dosageunit")){
						listItemView1.textView15__listView.setText("每次用量  ");
						listItemView1.textView16__listView.setText(map.get("dosageunit").toString());
					}
					if (key.equals("remark")){
						listItemView1.textView17__listView.setText("特别说明  ");
						listItemView1.textView18__listView.setText(map.get("remark").toString());
						listItemView1.textView18__listView.setVisibility(View.VISIBLE);
						listItemView1.textView17__listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// The "HL" branch checks each value for blank before writing it. date and weight still get
		// their text but are set GONE, so they stay hidden.
		if (item.getName().equals("HL")){
			String treat_name = "化疗";
			listItemView1.textView1__listView.setText("治疗名称  ");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();
					if (key.equals("name")){
						// A blank value skips only this key through continue; the keys the map
						// yields after it are still rendered. Every blank check in this branch
						// behaves the same way.
						if (StringUtils.isBlank(map.get("name").toString())) continue;
						listItemView1.textView3__listView.setText("化疗方案  ");
						listItemView1.textView4__listView.setText(map.get("name").toString());
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
						listItemView1.textView4__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("date")){
						if (StringUtils.isBlank(map.get("date").toString())) continue;
						listItemView1.textView5__listView.setText("治疗日期  ");
						listItemView1.textView6__listView.setText(map.get("date").toString());
						listItemView1.textView5__listView.setVisibility(View.GONE);
						listItemView1.textView6__listView.setVisibility(View.GONE);
					}
					if (key.equals("count")){
						if (StringUtils.isBlank(map.get("count").toString())) continue;
						listItemView1.textView7__listView.setText("疗程次数  ");
						listItemView1.textView8__listView.setText(map.get("count").toString());
						listItemView1.textView7__listView.setVisibility(View.VISIBLE);
						listItemView1.textView8__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("weight")){
						if (StringUtils.isBlank(map.get("weight").toString())) continue;
						listItemView1.textView9__listView.setText("体重  ");
						listItemView1.textView10__listView.setText(map.get("weight").toString()+"斤");
						listItemView1.textView9__listView.setVisibility(View.GONE);
						listItemView1.textView10__listView.setVisibility(View.GONE);
					}
					if (key.equals("time")){
						if (StringUtils.isBlank(map.get("time").toString())) continue;
						listItemView1.textView11__listView.setText("用药时间  ");
						listItemView1.textView12__listView.setText(map.get("time").toString());
						listItemView1.textView11__listView.setVisibility(View.VISIBLE);
						listItemView1.textView12__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("remark")){
						if (StringUtils.isBlank(map.get("remark").toString())) continue;
						listItemView1.textView17__listView.setText("特别说明  ");
						listItemView1.textView18__listView.setText(map.get("remark").toString());
						listItemView1.textView18__listView.setVisibility(View.VISIBLE);
						listItemView1.textView17__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("repeatcount")){
						if (StringUtils.isBlank(map.get("repeatcount").toString())) continue;
						listItemView1.textView13__listView.setText("重复周期  ");
						listItemView1.textView14__listView.setText(map.get("repeatcount").toString());
						listItemView1.textView13__listView.setVisibility(View.VISIBLE);
						listItemView1.textView14__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("repeatunit")){
						if (StringUtils.isBlank(map.get("repeatunit").toString())) continue;
						listItemView1.textView20_listView.setText(map.get("repeatunit").toString());
						listItemView1.textView20_listView.setVisibility(View.VISIBLE);
					}
					// 只显示前两种化疗药物
					if (key.equals("chemitems")){
						// A blank chemitems value skips the label entirely. A non-blank one that
						// fails to parse still shows the label, with an empty value text.
						if (StringUtils.isBlank(map.get("chemitems").toString())) continue;
						// str starts as "", so the null checks below are always true and the label
						// is always made visible once parsing is reached.
						String str = "";
						String pp = "";
						try {
							JSONArray chemitems = new JSONArray(map.get("chemitems").toString());
							// Example: [{name:X},{name:Y},{name:Z}] gives " X\n Y". An entry
							// without a name makes opt return null, which string concatenation
							// renders as "null".
							for (int kk = 0; kk < chemitems.length(); kk ++){
								JSONObject jsonObject = chemitems.getJSONObject(kk);
								if (kk == 0){
									str += " "+jsonObject.opt("name");
								}
								if (kk == 1 ){
									str +="\n "+jsonObject.opt("name");
									pp +=" "+jsonObject.opt("name");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (str != null){
							listItemView1.textView15__listView.setText("化疗药物  ");
							listItemView1.textView16__listView.setText(str);
							listItemView1.textView15__listView.setVisibility(View.VISIBLE);
							listItemView1.textView16__listView.setVisibility(View.VISIBLE);
						}
						if (str != null){
							listItemView1.textView15__listView.setText("化疗药物  ");
							listItemView1.textView16__listView.setText(str);
							listItemView1.textView15__listView.setVisibility(View.VISIBLE);
							listItemView1.textView16__listView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		// The "QTZL" branch reads only the remark key; any other key in the JSON is ignored.
		if (item.getName().equals("QTZL")){
			String treat_name = "其他治疗";
			listItemView1.textView1__listView.setText("治疗名称  ");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();

					if (key.equals("remark")){
						listItemView1.textView17__listView.setText("特别说明  ");
						listItemView1.textView18__listView.setText(map.get("remark").toString());
						listItemView1.textView17__listView.setVisibility(View.VISIBLE);
						listItemView1.textView18__listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// The "JRZL" branch shows name, date and remark, and uses the same date label and views as
		// the "FL" branch.
		if (item.getName().equals("JRZL")){
			String treat_name = "介入治疗";
			listItemView1.textView1__listView.setText("治疗名称  ");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();
					if (key.equals("name")){
						listItemView1.textView3__listView.setText("药品名称  ");
						listItemView1.textView4__listView.setText(map.get("name").toString());
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
						listItemView1.textView4__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("date")){
						listItemView1.textView5__listView.setText("放疗时间  ");
						listItemView1.textView6__listView.setText(map.get("date").toString());
						listItemView1.textView5__listView.setVisibility(View.VISIBLE);
						listItemView1.textView6__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("remark")){
						listItemView1.textView17__listView.setText("特别说明  ");
						listItemView1.textView18__listView.setText(map.get("remark").toString());
						listItemView1.textView17__listView.setVisibility(View.VISIBLE);
						listItemView1.textView18__listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// The "SWMYZL" branch shows only the name and remark keys.
		if (item.getName().equals("SWMYZL")){
			String treat_name = "生物免疫治疗";
			listItemView1.textView1__listView.setText("治疗名称  ");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();
					if (key.equals("name")){
						listItemView1.textView3__listView.setText("免疫治疗法  ");
						listItemView1.textView4__listView.setText(map.get("name").toString());
						listItemView1.textView3__listView.setVisibility(View.VISIBLE);
						listItemView1.textView4__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("remark")){
						listItemView1.textView17__listView.setText("特别说明  ");
						listItemView1.textView18__listView.setText(map.get("remark").toString());
						listItemView1.textView17__listView.setVisibility(View.VISIBLE);
						listItemView1.textView18__listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// The "KSZLS" branch shows date and remark as text, loads photos into the single image
		// view, and turns the audio entry into a tap-to-play control on textView8.
		if (item.getName().equals("KSZLS")){
			String treat_name = "口术治疗史";
			listItemView1.textView1__listView.setText("治疗名称  ");
			listItemView1.textView2__listView.setText(treat_name);
			listItemView1.textView1__listView.setVisibility(View.VISIBLE);
			listItemView1.textView2__listView.setVisibility(View.VISIBLE);
			for(String key : map.keySet()){
				if (!StringUtils.isBlank(key)){
					Log.i("tag","KEY==="+key.toString());
					String key_string = map.get(key).toString();
					if (key.equals("date")){
						listItemView1.textView5__listView.setText("放疗时间  ");
						listItemView1.textView6__listView.setText(map.get("date").toString());
						listItemView1.textView5__listView.setVisibility(View.VISIBLE);
						listItemView1.textView6__listView.setVisibility(View.VISIBLE);
					}
					if (key.equals("remark")){
						listItemView1.textView17__listView.setText("特别说明  ");
						listItemView1.textView18__listView.setText(map.get("remark").toString());
						listItemView1.textView17__listView.setVisibility(View.VISIBLE);
						listItemView1.textView18__listView.setVisibility(View.VISIBLE);
					}
					// Photo loading works the same way as for prescriptions, and the last photo is
					// the one left in the view and in the click listener. It also stores that
					// bitmap in map_bitmap under the row position.
					if (key.equals("photos")){
						try {
							JSONArray photos = new JSONArray(map.get("photos").toString());
							for (int ll = 0; ll < photos.length(); ll++){
								JSONObject jsonObject = photos.getJSONObject(ll);
								/**
								 * 网络路径图片
								 */
								String imgurl = jsonObject.optString("path");

								Bitmap bitmap = null;
								if (bitmap_uir.get(imgurl) != null){
									bitmap = bitmap_uir.get(imgurl);
								}else{
									bitmap = URLUtils.compressImage(HttpImageUtil.getNetBitmapThread(imgurl, context));
									bitmap_uir.put(imgurl, bitmap);
								}

								listItemView1.imageView1_patient_treat_caoyao.setImageBitmap(bitmap);
								listItemView1.imageView1_patient_treat_caoyao.setVisibility(View.VISIBLE);
								listItemView1.imageView1_patient_treat_caoyao.setTag(position);
								map_bitmap.put(position+"", bitmap);
								final Bitmap bitmap_listener = bitmap;
								listItemView1.imageView1_patient_treat_caoyao.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										if (bitmap_listener != null){
											Intent intent = new Intent(context, PhotosActivity.class);
											ByteArrayOutputStream baos = new ByteArrayOutputStream();

											bitmap_listener.compress(Bitmap.CompressFormat.PNG, 100, baos);
											byte[] bitmaps = baos.toByteArray();

											intent.putExtra("bitmap", bitmaps);
											context.startActivity(intent);
										}

									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (key.equals("audios")){
						try {
							JSONArray audios = new JSONArray(map.get("audios").toString());
							for (int l = 0; l < audios.length(); l++){
								final JSONObject jsonObject = audios.getJSONObject(l);
								String path = jsonObject.optString("path");
								listItemView1.textView7__listView.setText("文件  ");
								// The value view shows fixed text instead of the path. The path is
								// kept by the click listener through the final jsonObject.
								listItemView1.textView8__listView.setText("点击下载录音文件");

								Drawable drawable =context.getResources().getDrawable(R.drawable.bofang);
								 /// 这一步必须要做,否则不会显示.
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								 listItemView1.textView8__listView.setCompoundDrawables(null, null, drawable, null);

								// Each loop pass replaces the listener on the same view, so a tap
								// plays only the last audio entry.
								listItemView1.textView8__listView.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// A new player is created on every tap, so taps in quick
										// succession play side by side, each with its own player.
										MediaPlayer mediaPlayer = new MediaPlayer();
										// optString returns "" when there is no path, so the
										// stored value is never null and the toString below cannot
										// throw; a blank path releases the player and returns.
										map_uri.put(position+"", jsonObject.optString("path"));
										Uri path = null;
										if (!(StringUtils.isBlank(map_uri.get(position+"").toString()))){
											path = Uri.parse(map_uri.get(position+""));
										}
										if (path == null) {
											mediaPlayer.release();
											return;
										}
										// Failures from setDataSource are only printed. The code
										// still goes on to prepare, which fails for a player with
										// no source and then releases it.
										try {
											mediaPlayer.setDataSource(context,path);
										} catch (IllegalArgumentException e1) {
											e1.printStackTrace();
										} catch (SecurityException e1) {
											e1.printStackTrace();
										} catch (IllegalStateException e1) {
											e1.printStackTrace();
										} catch (IOException e1) {
											e1.printStackTrace();
										}
										// prepare is synchronous and runs on the thread that
										// delivers the click, so playback starts only after the
										// source is ready.
										try {
											mediaPlayer.prepare();
										} catch (IllegalStateException e) {
											e.printStackTrace();
											mediaPlayer.release();
											return;
										} catch (IOException e) {
											e.printStackTrace();
											mediaPlayer.release();
											return;
										}
										mediaPlayer.start();
										// The listener is attached after start and releases the
										// player when playback ends. A player that never completes
										// is never released here.
										mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

											public void onCompletion(MediaPlayer arg0) {
												arg0.release();

											}
										});
									}
								});
								listItemView1.textView7__listView.setVisibility(View.VISIBLE);
								listItemView1.textView8__listView.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// The title needs the formatted record time to be at least ten characters long, otherwise
		// subSequence throws. Only those first ten characters appear before the hospital name.
		listItemView1.listitem_patient_treat_item_title.setText(DateUtils.DateToString(item.getRecord_time()).subSequence(0, 10) + " - " + item.getHospital_name());
		// The bean is kept as the title's tag so code holding the row view can get its record
		// back.
		listItemView1.listitem_patient_treat_item_title.setTag(item);

		return listItemView;
	}

	/**
	 * Holds references to the row's widgets. Pairs 1 to 18 act as label/value columns, and
	 * textView20 and textView21 hold separate unit texts.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView listitem_patient_treat_item_title;
		public ImageView imageView1_patient_treat_caoyao;
		public TextView textView1__listView;
		public TextView textView2__listView;
		public TextView textView3__listView;
		public TextView textView4__listView;
		public TextView textView5__listView;
		public TextView textView6__listView;
		public TextView textView7__listView;
		public TextView textView8__listView;
		public TextView textView9__listView;
		public TextView textView10__listView;
		public TextView textView11__listView;
		public TextView textView12__listView;
		public TextView textView13__listView;
		public TextView textView14__listView;
		public TextView textView15__listView;
		public TextView textView16__listView;
		public TextView textView17__listView;
		public TextView textView18__listView;
		public TextView textView20_listView;
		public TextView textView21_listView;

	}

	/**
	 * Downloads the body of the URL given as the first parameter into memory, in 8 KB reads. Any
	 * exception, including a malformed URL or a failed connection, is printed, and the task
	 * returns null.
	 */
	class MyAsynctasks extends AsyncTask<String, Void, byte[]>{

		@Override
		protected byte[] doInBackground(String... params) {
			try {
				URL uri= new URL(params[0]);
				HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				byte[] bt = new byte[1024*8];
				int len = 0;
				// read returns -1 at end of stream; each chunk is copied using its actual length,
				// so a short last read adds no stale bytes from earlier reads.
				while ((len = inputStream.read(bt))!=-1) {
					bs.write(bt, 0, len);
					bs.flush();
				}
				bs.close();
				inputStream.close();
				return bs.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Adds nothing to the base behavior; the downloaded bytes are not passed on anywhere.
		 */
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
		}

	}


	/**
	 * Loads the first URL parameter as a Bitmap off the main thread, then shows it in the
	 * ImageView given to the constructor and makes that view open PhotosActivity on tap.
	 */
	class MyAsynctask extends AsyncTask<String, Void, Bitmap>{

		private ImageView imageView;  
		public MyAsynctask(ImageView imageView) {  
			this.imageView = imageView;  
		}  

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;//定义一个Bitmap 对象  
			try {     
				URL uri = new URL(params[0]);      
				HttpURLConnection connection = (HttpURLConnection)uri.openConnection();//创建绑定路径的连接   
				InputStream inputStream = connection.getInputStream(); //获取url路径中的流信息  
				// decodeStream returns null for data it cannot decode, and a failed connection
				// leaves bitmap null, so callers see null for both cases.
				bitmap = BitmapFactory.decodeStream(inputStream);//将流信息转成Bitmap  
			} catch (Exception e) {      
				e.printStackTrace();      
			}     
			return bitmap;   
		}

		/**
		 * Runs on the main thread. The listener is set even when the result is null, and then a
		 * tap does nothing.
		 */
		@Override
		protected void onPostExecute(final Bitmap result) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (result != null){
						Intent intent = new Intent(context, PhotosActivity.class);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						result.compress(Bitmap.CompressFormat.PNG, 100, baos);
						byte[] bitmaps = baos.toByteArray();
						intent.putExtra("bitmap", bitmaps);
						context.startActivity(intent);
					}
				}
			});
			// A null result clears whatever image the view showed before.
			imageView.setImageBitmap(result);
			super.onPostExecute(result);   
		}  
	}
}
