/*
 * Builds each row of a list of patient health records. getView inflates the row, sets the title to
 * the formatted record time and parses the bean's remark as a JSON array of entries carrying
 * itemtype, content and sometimes path. A first pass with org.json renders entries whose content
 * is a JSON array string as name/remark rows, and entries with a path as a tappable image. A
 * second pass with fastjson parses the content of each non-diet entry as a key/value map and adds
 * one label/value row per key, turning known keys into display labels according to the item type.
 * Any exception while building is caught, and the partly filled row is returned.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.alibaba.fastjson.JSONArray;
import com.example.doctor.PhotosActivity;
import com.example.doctor.bean.PhyInfoBean;
import com.example.doctor.util.DateUtils;
import com.example.doctor.util.HttpImageUtil;
import com.example.doctor.util.StringUtils;
import com.example.doctor.util.URLUtils;
import com.jaldeno.doctor.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListViewPatientHealthRecordAdapter extends BaseAdapter 
{
	
	public static String TAG = "ListViewPatientConsultationAdapter";
	
	private LayoutInflater listContainer;
	private List<PhyInfoBean> listItems;
	private int itemViewResource;
	private Context context;

	private Map<String, String> map_uri = new HashMap<String,String>();
	
	/**
	 * Bitmap cache keyed by image path, kept for the adapter's lifetime; a stored null is treated
	 * as a miss because the lookup tests for non-null.
	 */
	private Map<String, Bitmap> bitmap_uir = new HashMap<String,Bitmap>();
	
	//自定义控件集合
	static class ListItemView{
	    public TextView listitem_patient_health_record_item_title;
	}
	
	public ListViewPatientHealthRecordAdapter(Context context, List<PhyInfoBean> data,int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);	//创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}
	
	public int getCount() {
		return listItems.size();
	}
	
	/**
	 * Returns null and 0 for every position; the PhyInfoBean is kept instead as the tag of the
	 * title view.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}
	
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		 
		try
		{
			// Inflated anew on each call so the rows appended below start from an empty container
			// rather than one holding an earlier record's rows.
			convertView = listContainer.inflate(this.itemViewResource, null);
			 ListItemView listItemView = new ListItemView();
			 listItemView.listitem_patient_health_record_item_title = (TextView) convertView.findViewById(R.id.listitem_patient_health_record_item_title);
			 // The holder becomes the row's tag, while the title's own tag holds the bean.
			 convertView.setTag(listItemView);
			 
			  final PhyInfoBean item = listItems.get(position);
			  Log.e("TAG", "item=" +item);
			  
			final LinearLayout layout_all = (LinearLayout) convertView.findViewById(R.id.listitem_patient_health_record_item_context);
			 
			listItemView.listitem_patient_health_record_item_title.setText(DateUtils.DateToString(item.getRecord_time()));
			 listItemView.listitem_patient_health_record_item_title.setTag(item);
			 
			 // With a null remark, the row shows only the title.
			 if(item.getRemark() !=null)
			 {
				
				 // Parses the remark string as an array; a malformed or non-array remark throws,
				 // and the catch at the end returns the row with just its title.
				 JSONArray jsonArray = JSON.parseObject(item.getRemark(),JSONArray.class);
				 Log.e("TAG", "jsonArray========"+jsonArray.toString());
				 
				 // An empty array leaves the row with only its title.
				 if(jsonArray.isEmpty())
				 {
					 return convertView;
				 }
				 else if(jsonArray.size()>0)
				 {
					 // This pass runs for one or more entries. It reparses the
					 // array with org.json and renders array-valued content and image paths.
					 String array = jsonArray.toString();
					 // The array is turned back into text and reparsed with org.json, whose
					 // optString returns an empty string for missing keys, so the blank checks
					 // below need no null handling.
					 org.json.JSONArray json = new org.json.JSONArray(array);
					 Log.i("TAG", json.toString()+"length90=="+json.length());
					 for(int i=0; i<json.length(); i++)
					 {
						 JSONObject jsonObject = json.getJSONObject(i);
						 Log.i("TAG", jsonObject.toString());
						 // In this pass, itemtype is only logged.
						 if(!StringUtils.isBlank(jsonObject.optString("itemtype")))
						 {
							 Log.i("TAG", "========jsonObject.optString)====="+jsonObject.optString("itemtype"));
						 }
						 
						 // Only content whose trimmed text starts with '[' is parsed as an array;
						 // text that looks like an array but is invalid throws JSONException,
						 // which ends the row at the catch below.
						 if(!StringUtils.isBlank(jsonObject.optString("content")) && jsonObject.optString("content").trim().startsWith("["))
						 {
							 Log.i("TAG", "========jsonObject.optString)====="+jsonObject.optString("content"));
							 // Only content that is a JSON array string of objects is rendered
							 // here; other content is left to the map pass below.
							 org.json.JSONArray json_contents = new org.json.JSONArray(jsonObject.optString("content"));
							 
							 for (int j = 0; j < json_contents.length(); j++) {
								 // Each array element gets its own horizontal row, which stays
								 // empty when both name and remark are blank.
								 LinearLayout layout = new LinearLayout(context);
									layout.setOrientation(LinearLayout.HORIZONTAL);
									layout.setGravity(Gravity.LEFT);
									LinearLayout.LayoutParams edit_params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									edit_params.setMargins(0, 0, 0, 0);
									TextView textView1 = new TextView(context);
									JSONObject jsonObject_content = json_contents.optJSONObject(j);
									if(!StringUtils.isBlank(jsonObject_content.optString("name")))
									{
										textView1.setText("食物名称" + "  ");
										// Labels get a fixed 300 px width so the values after them
										// start in the same column.
										textView1.setWidth(300);// 宽度
										textView1.setTextColor(Color.parseColor("#3d3d3d"));
										
										textView1.setTextSize(16f);// 文字尺寸
										textView1.setGravity(Gravity.LEFT);// 内容位置
										layout.addView(textView1);
										
										TextView edit_date = new TextView(context);
										edit_date.setText(jsonObject_content.optString("name"));
										edit_date.setLayoutParams(edit_params);
										edit_date.setGravity(Gravity.LEFT);
										edit_date.setTextColor(Color.parseColor("#3d3d3d"));
										
										edit_date.setTextSize(16f);
										layout.addView(edit_date);
									}
									if(!StringUtils.isBlank(jsonObject_content.optString("remark")))
									{
										
										textView1 = new TextView(context);
										textView1.setText("特别说明" + "  ");
										textView1.setWidth(300);// 宽度
										textView1.setTextColor(Color.parseColor("#3d3d3d"));
										
										textView1.setTextSize(16f);// 文字尺寸
										textView1.setGravity(Gravity.LEFT);// 内容位置
										layout.addView(textView1);
										
										TextView edit_date = new TextView(context);
										edit_date.setText(jsonObject_content.optString("remark"));
										edit_date.setLayoutParams(edit_params);
										edit_date.setGravity(Gravity.LEFT);
										edit_date.setTextColor(Color.parseColor("#3d3d3d"));
										
										edit_date.setTextSize(16f);
										layout.addView(edit_date);
									}
									layout_all.addView(layout);
							} 
						 }
						 
						 
						 
						 // An entry with a path gets its image in a separate row, after any rows
						 // built from its content.
						 if(!StringUtils.isBlank(jsonObject.optString("path")))
						 {
							 LinearLayout layout = new LinearLayout(context);
								layout.setOrientation(LinearLayout.HORIZONTAL);
								layout.setGravity(Gravity.LEFT);
								LinearLayout.LayoutParams edit_params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								edit_params.setMargins(0, 0, 0, 0);
							 Log.i("TAG", "========jsonObject.optString)====="+jsonObject.optString("path"));
							 final String path = jsonObject.optString("path");
							 if(path == null)
							 {
								return null; 
							 }
							 
							 
								final Bitmap bitmap1;
								// Cache hit reuses the bitmap; otherwise it is fetched, compressed
								// and stored under the path.
								if (bitmap_uir.get(path) != null) {
									bitmap1 = bitmap_uir.get(path);
									 
								} else {
									bitmap1 = URLUtils.compressImage(HttpImageUtil
											.getNetBitmapThread(path, context));
									bitmap_uir.put(path, bitmap1);
								}
								
								ImageView iamgeView = new ImageView(context);
								iamgeView.setLayoutParams(edit_params);
								iamgeView.setImageBitmap(bitmap1);
								iamgeView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// A tap sends the bitmap to PhotosActivity as PNG bytes
										// under the extra "bitmap", and does nothing when loading
										// gave null.
										if (bitmap1 != null) {
											Intent intent = new Intent(context,
													PhotosActivity.class);
											ByteArrayOutputStream baos = new ByteArrayOutputStream();
											bitmap1.compress(Bitmap.CompressFormat.PNG, 100,
													baos);
											byte[] bitmapByte = baos.toByteArray();
											intent.putExtra("bitmap", bitmapByte);
											context.startActivity(intent);
										}
									}
								});
								layout.addView(iamgeView);
							 layout_all.addView(layout);
						 }
						 
						 
						 
					 }
					 
				 }
				 
				 // This pass runs for every entry.
				 for (int i = 0; i <jsonArray.size(); i++) {
					 
					 
					 // The second pass walks the same entries by index with fastjson, so its map
					 // rows are added after all rows from the first pass.
					 com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
					 String names =jsonObject.getString("itemtype");
					 String contents = jsonObject.getString("content");
					 Map<String, String> map = null;
					 Log.i("TAG", "contnts====="+contents.toString());
					 Log.i("TAG", "jsonobject========="+jsonObject.toString()); 
					 
					 // Every entry must carry itemtype, since equals is called on it; for any type
					 // other than diet, content must be a JSON object text whose values are
					 // strings, because each value is cast to String below.
					 if(!names.equals("饮食"))
					 {
						 map = JSON.parseObject(jsonObject.getString("content"),Map.class);
					 }
					
			          Log.e("TAG", "map========"+map); 

			         Log.i("TAG", "names=========="+names); 
			          // diet entries carry an array and were rendered above
			          if(map == null)
			          {
			        	  continue;
			          }
			          Iterator iter = map.keySet().iterator();  
					 while (iter.hasNext()) {  
						  Object key = iter.next(); 
						  
						  String name =jsonObject.getString("itemtype");
						
						  Log.i("TAG", "name===" +name);
						  Object val = map.get(key);
						  
						  // A key with no label for its item type keeps its raw key text as the
						  // label.
						  String key_name = (String)key;
						  String content = (String)val;
						  
						  LinearLayout layout = new LinearLayout(context);
						  layout.setOrientation(LinearLayout.HORIZONTAL);
						  layout.setGravity(Gravity.LEFT);
						  LinearLayout.LayoutParams	edit_params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
						  edit_params.setMargins(0, 0, 0, 0);
						   TextView textView1 = new TextView(context);
						   // Known keys are replaced by display labels that depend on the entry's
						   // item type.
						   if("自我评估".equals(names))
						   {
							   if("painstatus".equals(key))
						    		 key_name="疼痛感";
						    	 else if("anxiousstatus".equals(key))
						    		 key_name="焦虑情绪";
						    	 else if("depressstatus".equals(key))
						    		 key_name="抑郁情绪";
						    	 else if("healthstatus".equals(key))
						    		 key_name="疲劳";
						    	 else if("sleepstatus".equals(key)) 
						    		 key_name="失眠";
						   }
						   
						   else if("睡眠".equals(names))
						   {
							   if("quality".equals(key))
						    		 key_name="睡眠质量";
						    	 else if("length".equals(key))
						    		 key_name="睡眠时长";
						    	 else if("remark".equals(key))
						    		 key_name="补充说明";
						   }
						  
						   
						   else if("运动".equals(names))
						   {
							   if("level".equals(key))
						    		 key_name="运动强度";
						    	 else if("length".equals(key))
						    		 key_name="运动时长";
						    	 else if("remark".equals(key))
						    		 key_name="补充说明";
						   }
						   
						  
						   else if("饮食".equals(names))
						   {
							   if("name".equals(key))
						    		 key_name="食品名称";
						    	 else if("remark".equals(key))
						    		 key_name="补充说明";
						   }
						  
						   else if("用药".equals(names))
						   {
							   if("name".equals(key))
						    		 key_name="药品名称";
						    	 else if("remark".equals(key))
						    		 key_name="补充说明";
						    	 else if("dosage".equals(key)) 
						    		 key_name="用量";
						   }
						   
						   else if("脉搏".equals(names))
						   {
								  // Pulse entries keep their raw keys and get a per-minute suffix
								  // on the value instead, e.g. "72" becomes "72次/分".
								  content += "次/分";
						   }
						   
						   
						   // Two spaces separate the label from the value shown after it.
						   textView1.setText(key_name + "  ");
						   textView1.setWidth(300);//宽度
						   textView1.setTextColor(Color.parseColor("#3d3d3d"));
						   textView1.setTextSize(16f);//文字尺寸
						   textView1.setGravity(Gravity.LEFT);//内容位置
						   
						   TextView edit_date = new TextView(context);
						   edit_date.setText(content);
						   edit_date.setLayoutParams(edit_params);
						   edit_date.setGravity(Gravity.LEFT);
						   edit_date.setTextColor(Color.parseColor("#3d3d3d"));    
						       edit_date.setTextSize(16f);
								 
						       layout.addView(textView1);
						       layout.addView(edit_date);
						       // Each key/value pair goes into its own horizontal row in the
						       // container.
						       layout_all.addView(layout);
					           
						   
					 }
					 
				}
			 }
			 
		}catch(Exception e)
		{
			// Any failure while building is printed, and the row keeps whatever views were added
			// before it and is still returned.
			e.printStackTrace();
		}
		return convertView;
	}
}
