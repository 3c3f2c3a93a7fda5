/*
 * Builds the rows of a patient's health-record timeline list. For each TimeLine entry, getView
 * inflates a row or reuses one, hides every optional field, and then shows and fills only the
 * fields that the entry's first-level code asks for. For treatment (ZL) and health-care (BJKF)
 * entries, the second-level code also decides this. The entry's JSON content supplies most values.
 * Thumbnails load through ImageCache and open PhotosActivity when tapped. Audio rows get a play
 * button whose path is kept in map_uri by position. Chemotherapy delivery times go through
 * mchemformat and the static ListFormatDao, which the constructor sets, so an adapter must be
 * built before mchemformat or gettime runs.
 */
package com.example.doctor.electronichealthrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctor.PhotosActivity;
import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.localization.entity.Patient;
import com.example.doctor.localization.entity.TimeLine;
import com.example.doctor.util.StringUtils;
import com.jaldeno.doctor.R;
import com.bridenix.dao.ListFormatDao;
import com.bridenix.dao.impl.ListFormatDaoImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseAdapter that draws every row from listItems by position; getItem and getItemId carry no
 * data, so all lookups happen inside getView through listItems.get(position).
 */
public class ListViewPatientElectronicHealthRecordAdapter extends BaseAdapter {
	public static String TAG = "ListViewPatientElectronicHealthRecordAdapter";
	private Context context;
	private Patient patient;
	/**
	 * itemViewResource is the layout inflated for each new row in getView; itemViewResources is
	 * stored alongside it from the constructor's resources argument.
	 */
	private int itemViewResource,itemViewResources;
	private LayoutInflater listContainer;
	
	/**
	 * This is the caller's list reference, not a copy, so the caller and the adapter share the
	 * same entries; getCount and getView always read its current contents.
	 */
	private List<TimeLine> listItems;
	/**
	 * Shared image loader from ImageCache.getInstance(context); every thumbnail in getView is
	 * loaded through its displayImage with -1 as the third argument.
	 */
	private ImageCache imageCache;
	/**
	 * 程序的Adapter类，自定义适配器
	 */
	public ListViewPatientElectronicHealthRecordAdapter(Context context, List<TimeLine> data,
			int resource,int resources,Patient patient) {
		// listFormatDao is static, so each new adapter replaces the one instance that mchemformat
		// and gettime use for every adapter.
		listFormatDao = new ListFormatDaoImpl();
		this.context = context;
		// The inflater is built once from the context and reused for every row that has no
		// recycled view.
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.itemViewResources = resources;
		this.listItems = data;
		this.patient=patient;
		this.imageCache=ImageCache.getInstance(context);
	}

	/**
	 * 将要显示在列表中的条目数目
	 */
	public int getCount() {
		// The row count is the live size of the shared list; a null list given to the constructor
		// fails here on the first layout pass.
		return listItems.size();
	}

	/**
	 * Returns null for every position, so list callers that expect an entry object from the
	 * adapter get none.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Maps a row position, as a decimal string, to that row's audio path. SL/BS and KSZLS rows
	 * with audio write it in getView, and the play button's click handler reads it back through
	 * the same captured position; an entry stays until that position is bound again with audio.
	 */
	private Map<String, String> map_uri=new HashMap<String, String>();
	private Map<String, Bitmap> bitmap_uir=new HashMap<String, Bitmap>();
	/**
	 * 返回视图条目itemView
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// View-holder pattern: a new row looks up every child view once and stores them in a
		// ListItemView tag, and a recycled row gets them back from the tag, which avoids repeated
		// findViewById calls.
		ListItemView listItemView = null;
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.textView1_timeout = (TextView) convertView
					.findViewById(R.id.textView1_timeout);
			listItemView.textView2_time_year = (TextView) convertView
					.findViewById(R.id.textView2_time_year);
			listItemView.textView3_stat_over = (TextView) convertView
					.findViewById(R.id.textView3_stat_over);
			
			listItemView.textView4_titlebar=(TextView)convertView.findViewById(R.id.textView4_titlebar);
			listItemView.textView5_imagephoto=(RoundCornerImageView)convertView.findViewById(R.id.textView5_imagephoto);
			listItemView.textView6_audiophoto=(Button)convertView.findViewById(R.id.textView6_audiophoto);
			listItemView.textView7_titles_two=(TextView) convertView.findViewById(R.id.textView7_titles_two);
			listItemView.textView8_layout0_listitem1=(TextView)convertView.findViewById(R.id.textView8_layout0_listitem1);
			listItemView.textView9_layout0_listitem1=(TextView)convertView.findViewById(R.id.textView9_layout0_listitem1);
			listItemView.textView10_layout0_listitem1=(TextView)convertView.findViewById(R.id.textView10_layout0_listitem1);
			listItemView.textView11_layout0_listitem1=(TextView)convertView.findViewById(R.id.textView11_layout0_listitem1);
			listItemView.textView12_layout0_listitem1=(TextView)convertView.findViewById(R.id.textView12_layout0_listitem1);
			
			listItemView.textView13_layout0_listitem1=(TextView)convertView.findViewById(R.id.textView13_layout0_listitem1);
			listItemView.textView7_titles_two_value=(TextView) convertView.findViewById(R.id.textView7_titles_two_value);
			listItemView.textView8_layout0_listitem1_value=(TextView)convertView.findViewById(R.id.textView8_layout0_listitem1_value);
			listItemView.textView9_layout0_listitem1_value=(TextView)convertView.findViewById(R.id.textView9_layout0_listitem1_value);
			listItemView.textView10_layout0_listitem1_value=(TextView)convertView.findViewById(R.id.textView10_layout0_listitem1_value);
			listItemView.textView11_layout0_listitem1_value=(TextView)convertView.findViewById(R.id.textView11_layout0_listitem1_value);
			listItemView.textView12_layout0_listitem1_value=(TextView)convertView.findViewById(R.id.textView12_layout0_listitem1_value);
			listItemView.textView13_layout0_listitem1_value=(TextView)convertView.findViewById(R.id.textView13_layout0_listitem1_value);
			listItemView.linear_layout_background=(LinearLayout) convertView.findViewById(R.id.linear_layout_background);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			// A recycled row still shows the previous entry's texts, visibility and listeners,
			// which is why the reset to GONE further down runs on every bind.
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字和图片
		final TimeLine electronichealth = listItems.get(position);
	
		 // record_time is split on "-". A value shaped like yyyy-MM-dd HH:mm gives the year, the
		 // month and "dd HH:mm". The month and the day part before the space become "MM.dd" in
		 // textView1, and the year goes to textView2. getRecord_time() must not be null.
		 String[] strAString = electronichealth.getRecord_time().split("-");
		String times = " ";
		if (!StringUtils.isBlank(strAString.toString())) {
			// times starts as a single space. With two or more parts it becomes the month, and
			// with three or more, "." plus the day; the clock time after the space is always
			// dropped.
			int lengths = strAString.length;
			if (strAString.length > 1)
				times = strAString[1];	
			if (strAString.length > 2)
				times = times + "." + strAString[2].split(" ")[0];//只显示日，不带时刻
		}
		Log.i("TAG", "times-====" + times.toString());
		if (!StringUtils.isBlank(times)) {
			// textView1 is written only when times is not blank by StringUtils.isBlank, so a row
			// without a month can keep the text of a previously bound entry.
			listItemView.textView1_timeout.setText(times);
		}
		// The first split part is always shown as the year, even when record_time has no "-" at
		// all, in which case it is the whole string.
		listItemView.textView2_time_year.setText(strAString[0]);
		// These labels are hidden right below. They show only if a later branch makes the badge
		// visible again (the HL, YY, SF or BL handling), and those branches may overwrite the
		// text. getState() must not be null.
		if(electronichealth.getState().equals("0")){
			listItemView.textView3_stat_over.setText("未完成");
		}else if(electronichealth.getState().equals("1")){
			listItemView.textView3_stat_over.setText("进行中");
		}else if(electronichealth.getState().equals("2")){
			listItemView.textView3_stat_over.setText("已完成");
		}
		// Resets every optional view to GONE because rows are recycled. Each branch below then
		// makes visible only what it fills, so a new branch must set visibility itself or its
		// fields stay hidden.
		listItemView.textView3_stat_over.setVisibility(View.GONE);
		listItemView.textView4_titlebar.setVisibility(View.GONE);
		listItemView.textView5_imagephoto.setVisibility(View.GONE);
		listItemView.textView6_audiophoto.setVisibility(View.GONE);
		listItemView.textView7_titles_two.setVisibility(View.GONE);
		listItemView.textView7_titles_two_value.setVisibility(View.GONE);
		listItemView.textView8_layout0_listitem1.setVisibility(View.GONE);
		listItemView.textView9_layout0_listitem1.setVisibility(View.GONE);
		
		listItemView.textView10_layout0_listitem1.setVisibility(View.GONE);
		listItemView.textView11_layout0_listitem1.setVisibility(View.GONE);
		listItemView.textView12_layout0_listitem1.setVisibility(View.GONE);
		listItemView.textView13_layout0_listitem1.setVisibility(View.GONE);
		listItemView.textView7_titles_two_value.setVisibility(View.GONE);
		listItemView.textView8_layout0_listitem1_value.setVisibility(View.GONE);
		listItemView.textView9_layout0_listitem1_value.setVisibility(View.GONE);		
		listItemView.textView10_layout0_listitem1_value.setVisibility(View.GONE);
		listItemView.textView11_layout0_listitem1_value.setVisibility(View.GONE);
		listItemView.textView12_layout0_listitem1_value.setVisibility(View.GONE);
		listItemView.textView13_layout0_listitem1_value.setVisibility(View.GONE);
		
		// Default secondary title for every entry: the second-level text plus a space. Most
		// branches below replace it with their own label or value.
		listItemView.textView7_titles_two.setText(electronichealth.getSecond_level()+" ");
		listItemView.textView7_titles_two.setVisibility(View.VISIBLE);
		
		// The timeout view's tag carries "recordId,firstLevel" joined by a comma, so anything
		// reading it can split on the first comma.
		listItemView.textView1_timeout.setTag(electronichealth.getRecord_id()+","+electronichealth.getFirst_level());
		
		// The content area is shown by default; only JLLX rows hide it again, leaving just their
		// header.
		listItemView.linear_layout_background.setVisibility(View.VISIBLE);
		
		// The secondary title's paint is reset to non-bold on every bind because the ZL and BJKF
		// branches turn it bold, and a recycled row would otherwise keep that. The header line is
		// always drawn bold.
		final TextPaint physical_text=listItemView.textView7_titles_two.getPaint();
		physical_text.setFakeBoldText(false);
		final TextPaint physical_text4=listItemView.textView4_titlebar.getPaint();
		physical_text4.setFakeBoldText(true);
		
		
		Log.i("TAG", electronichealth.toString());
		// Physiological measurement: the JSON "content" value plus a unit picked by the
		// second-level name goes to textView7_titles_two_value, e.g. content "36.5" with 体温 shows
		// "36.5℃". If the content is not valid JSON, jsonObject stays null.
		if(electronichealth.getFirst_level().equals("SL")){
			listItemView.textView4_titlebar.setText("生理");
			listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
                 JSONObject jsonObject=null;
                 String jsonText=electronichealth.getContent();
                 try {
					 jsonObject=new JSONObject(jsonText);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			if(electronichealth.getSecond_level().equals("体温")){
				listItemView.textView7_titles_two_value.setText(jsonObject.optString("content")+"℃");
			}
			if(electronichealth.getSecond_level().equals("体重")){
				listItemView.textView7_titles_two_value.setText(jsonObject.optString("content")+"斤");
			}
			if(electronichealth.getSecond_level().equals("血压")){
				listItemView.textView7_titles_two_value.setText(jsonObject.optString("content")+"mmHg");
			}
			if(electronichealth.getSecond_level().equals("心率")){
				listItemView.textView7_titles_two_value.setText(jsonObject.optString("content")+"次/分");
			}
			if(electronichealth.getSecond_level().equals("空腹血糖")){
				listItemView.textView7_titles_two_value.setText(jsonObject.optString("content")+"mmol/L");
			}
			listItemView.textView7_titles_two_value.setVisibility(View.VISIBLE);
		 }
		
		//疾病史
		if(electronichealth.getFirst_level().equals("BS")){
			listItemView.textView4_titlebar.setText("病史");
			listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
			String jsonText=electronichealth.getContent();
			JSONObject jsonObject=null;
			try {
				jsonObject=new JSONObject(jsonText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String content=jsonObject.optString("content");
			Log.i("TAG","content===+"+jsonObject.optString("content"));
			listItemView.textView7_titles_two.setText(electronichealth.getSecond_level());
			listItemView.textView7_titles_two.setVisibility(View.VISIBLE);
			// The literal text "null" is treated like an empty value, and textView8 is still made
			// visible, only with empty text.
			if(content.equals("null")||content==null||"".equals(content)){
				listItemView.textView8_layout0_listitem1.setText("");
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
			}else{
				listItemView.textView8_layout0_listitem1.setText(content);
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
			}	
		   String remark="";
		    // isNull is true for both a missing key and a JSON null, so in either case remark
		    // stays "" and neither remark path below shows anything.
		    if(!jsonObject.isNull("remark")){
				remark=jsonObject.optString("remark");
			}
		    Log.i("TAG", "jsonobject========="+jsonObject.toString());
		    Log.i("TAG", "remark===++"+remark.toString());
			Log.i("TAG",remark.toString());
			// A remark longer than 10 characters is treated as a JSON object in a string, with its
			// own "remark" key, or shown as plain text in textView9 when it is not one. The photo
			// and audio attachments are set up only on this path. A shorter, non-empty remark is
			// shown as plain text in textView9 instead.
			if(remark.length()>10){
				if(remark.toString()==null||"".equals(remark.toString())||remark.toString().equals("null")){
				 }else{
					// If the long remark is not JSON, it is shown as plain text in textView9, json
					// stays null and the code goes on to the attachments.
					JSONObject json=null;
					try {
						 json=new JSONObject(remark.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						listItemView.textView9_layout0_listitem1.setText(remark);
						listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
					  }
						Log.i("TAG", String.valueOf(json));
						String remarks="";			
						// The nested "remark" value is read only when the long remark parsed as a
						// JSON object; otherwise remarks stays "".
						if(json==null||json.toString().equals("null")||"".equals(json)){
						}else{	
							remarks=json.optString("remark");
						}
						Log.i("TAG", "remark_---------------=="+remarks.toString());
					if(remarks==null|remarks.equals("")){
						}		
	                // Attachments come from the entry's own photo and audio paths, not from the
	                // remark JSON; the remark only decides whether this path runs.
	                final String pa_path=electronichealth.getPhoto_path();
	                String au_path=electronichealth.getAudio_path();		
			        // A null or empty photo path skips the thumbnail, which then stays GONE from
			        // the reset above. Otherwise the image loads through ImageCache and a tap
			        // opens PhotosActivity with the path as the "url" extra.
			        if(pa_path==null||"".equals(pa_path)){
			        }else{
							imageCache.displayImage(listItemView.textView5_imagephoto,pa_path, -1);
							listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
							listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, PhotosActivity.class);  
									intent.putExtra("url", pa_path);  
									context.startActivity(intent);  
								}
							});
					  }
					  // With no audio path the play button stays hidden; otherwise it gets the
					  // bofang drawable on its right side and a click handler.
					  if(au_path==null||"".equals(au_path)){
							 listItemView.textView6_audiophoto.setVisibility(View.GONE);
					   }else{
							    final Drawable drawable = context.getResources().getDrawable(R.drawable.bofang);
			                       // 调用setCompoundDrawables时,必须调用Drawable.setBounds(),否则图片不显示;
			                     drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			                    listItemView.textView6_audiophoto.setVisibility(View.VISIBLE);
				                 //图片位于右边
				                listItemView.textView6_audiophoto.setCompoundDrawables(null, null, drawable, null);
                                // The path is stored by position, and the button's tag is set to
                                // that position. The click handler reads the map through its
                                // captured final position, so rebinding the same position with a
                                // different audio path changes what a later click plays.
                                map_uri.put(position+"", au_path);
                          	   listItemView.textView6_audiophoto.setTag(position);  
                          	  listItemView.textView6_audiophoto.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Each click creates a fresh MediaPlayer for the stored path.
									// If it cannot be prepared it is released and not started, and it
									// is released once playback completes.
									MediaPlayer mp=new MediaPlayer();
				                       Uri uri=null;
									// When the stored path is blank by StringUtils.isBlank, uri
									// stays null, and the null is passed on to setDataSource.
									if(!StringUtils.isBlank(map_uri.get(position+"").toString()))
									uri = Uri.parse(map_uri.get(position+"")); 	                     //准备播放
				                     // Failures from setDataSource are only logged, so the player
				                     // then goes on to prepare, which has its own failure handling
				                     // below.
				                     try {
				                          mp.setDataSource(context, uri);  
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
				                                  mp.prepare();
				                        } catch (IllegalStateException e) {
				                                e.printStackTrace();
				                                mp.release();
				                                return;
				                        } catch (IOException e) {
				                                e.printStackTrace();
				                                mp.release();
				                                return;
				                        }  
					                     // The completion listener is attached right after start;
					                     // it releases the player once playback ends, so each
					                     // click's player lives only until its clip finishes.
					                     mp.start();
					                            //播放结束监听
					                     mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {            
					                     @Override
					                     public void onCompletion(MediaPlayer mp) {
					                           mp.release();
					                           }
					                       });
								}
							});
			             }  
					}
			}else if(remark==null|remark.equals("null")|remark.equals("")){
			}else{
				    // A remark of 1 to 10 characters that is not the text "null" is shown as plain
				    // text, with no attachment handling.
				    listItemView.textView9_layout0_listitem1.setText(remark);
				    listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
			}
				
		}
		
		// Lab-test entry: second-level text as the title and the photo as a tappable thumbnail.
		// The photo path is passed to ImageCache without the blank check that the CY and BL
		// branches make.
		if(electronichealth.getFirst_level().equals("JY")){
			listItemView.textView4_titlebar.setText("检验");
			listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
			listItemView.textView7_titles_two.setText(electronichealth.getSecond_level());
			listItemView.textView7_titles_two.setVisibility(View.VISIBLE);
			final String  url=electronichealth.getPhoto_path();
			imageCache.displayImage(listItemView.textView5_imagephoto,url, -1);
			listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
			listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PhotosActivity.class);  
					intent.putExtra("url", url);  
					context.startActivity(intent); 
				}
			});
		
		}
		// Examination entry: laid out like the lab-test branch, with the title from the second
		// level and a tappable thumbnail of the photo path shown unconditionally.
		if(electronichealth.getFirst_level().equals("JC")){
			listItemView.textView4_titlebar.setText("检查");
			listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
			listItemView.textView7_titles_two.setVisibility(View.VISIBLE);
			listItemView.textView7_titles_two.setText(electronichealth.getSecond_level());
		    final String url=electronichealth.getPhoto_path();
		    imageCache.displayImage(listItemView.textView5_imagephoto,url, -1);
			listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
			listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PhotosActivity.class);  
					intent.putExtra("url", url);  
					context.startActivity(intent); 
				}
			});
	    }
		
		// Treatment entry: the header reads 治疗, the secondary title turns bold, and each
		// second-level code below replaces that title with its own label and fills its own fields.
		// A second-level code not listed here keeps the default title.
		if(electronichealth.getFirst_level().equals("ZL")){
			listItemView.textView4_titlebar.setText("治疗");
			physical_text.setFakeBoldText(true);
			listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
			listItemView.textView7_titles_two.setVisibility(View.VISIBLE);
			
			
			//手术
			if(electronichealth.getSecond_level().equals("SS")){
				listItemView.textView7_titles_two.setText("手术");
				String name = null;
				String remark =null;		 
				 try {
					JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					name=jsonObject.optString("name");
					remark=jsonObject.optString("remark");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// remark is normalized to "" so that the concatenation and the equals checks below
				// never see null.
				if(remark==null||remark.equals("")){
					remark="";
				}
				listItemView.textView8_layout0_listitem1.setText(name);
				listItemView.textView9_layout0_listitem1.setText(remark+"");
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				if(remark==null||"".equals(remark)||(remark.equals("null")))
				{}
				else
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
				
			}			
			//成药
			if(electronichealth.getSecond_level().equals("CY")){
			  	     String name = null;
					String frequency =null;
					String dosage =null;
					String dosageunit =null;
					String period =null;
					String periodunit = null;
					String remark=null;
					final String photos_path=electronichealth.getPhoto_path();			 
					 try {
						JSONObject jsonObject=new JSONObject(electronichealth.getContent());

						name=jsonObject.optString("name");
						 frequency=jsonObject.optString("frequency");
						 dosage=jsonObject.optString("dosage");
						 dosageunit=jsonObject.optString("dosageunit");
						 period=jsonObject.optString("period");
						 periodunit=jsonObject.optString("periodunit"); 
						remark=jsonObject.optString("remark");					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The thumbnail is set up only for a photo path that is non-null, non-empty
					// and not "null". The log line prefixes a host to the path, but the image
					// itself is requested with the raw path.
					if(photos_path==null||"".equals(photos_path)||photos_path.equals("null")){
					}else{
					Log.i("TAG","imageURL===="+"http://images.example/"+photos_path);
					final String url = photos_path;
					imageCache.displayImage(listItemView.textView5_imagephoto,url, -1);
					listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
					listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PhotosActivity.class);
							intent.putExtra("url", url);
							context.startActivity(intent);
						}
					});
					}
					
					listItemView.textView7_titles_two.setText("成药");
					// "".equals(name) comes first, and each && stops at the first failing test, so
					// name.equals runs only after name is known to be non-null.
					if(!"".equals(name)&&!(name==null)&&!name.equals("null")){
						listItemView.textView8_layout0_listitem1.setText(name);
						listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				    }
					if(!"".equals(frequency)&&!(frequency==null)&&!frequency.equals("null")){
						listItemView.textView9_layout0_listitem1.setText(frequency);
						listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
				    }
					if(!"".equals(dosage)&&!(dosage==null)&&!dosage.equals("null")){
						listItemView.textView10_layout0_listitem1.setText("每次"+dosage+dosageunit);
						listItemView.textView10_layout0_listitem1.setVisibility(View.VISIBLE);
				    }
					if(!"".equals(period)&&(period!=null)&&!period.equals("null")){
						listItemView.textView11_layout0_listitem1.setText("疗程"+period+periodunit);
						listItemView.textView11_layout0_listitem1.setVisibility(View.VISIBLE);
					}
                    if(remark==null||remark.equals("")){
						remark="";
					}
					listItemView.textView12_layout0_listitem1.setText(remark+"");
					if(remark==null||"".equals(remark)||(remark.equals("null")))
					{}
					else
					listItemView.textView12_layout0_listitem1.setVisibility(View.VISIBLE);
			    }
				
			//中草药
			if(electronichealth.getSecond_level().equals("ZCY")){
				listItemView.textView7_titles_two.setText("中草药");		
				String herbitems_name1="";
				String herbitems_dosage1="";
				String herbitems_name2="";
				String herbitems_dosage2="";
				 String frequency="";
					String dosage="";
					String dosageunit="";
					String period="";
					String periodunit = "";
					final String pa_path=electronichealth.getPhoto_path();
					String remark="";
				 try {
					JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					Log.i("TAG", jsonObject.toString());
			 // herbitems is read as text and then parsed as an array. A missing key gives "",
			 // which fails to parse, so control jumps to the catch and frequency, dosage, period
			 // and remark all stay "".
			 JSONArray jsonArray = new JSONArray(jsonObject.optString("herbitems").toString());
					Log.i("TAG",jsonArray.toString() );
					for (int i=0;jsonArray!=null&&i<jsonArray.length();i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						if(i==0){
							herbitems_name1=json.optString("name");
							herbitems_dosage1=json.optString("dosage")+"克";
						}
						if(i==1){
							herbitems_name2=json.optString("name");
							herbitems_dosage2=json.optString("dosage")+"克";
						}
					}	
			        frequency=jsonObject.optString("frequency");
					dosage=jsonObject.optString("dosage");
					dosageunit=jsonObject.optString("dosageunit");
					period=jsonObject.optString("period");
					periodunit=jsonObject.optString("periodunit"); 
					remark=jsonObject.optString("remark");
				} catch (JSONException e) {
					e.printStackTrace();
				}
								 
					// The thumbnail is shown even when pa_path is null or empty, unlike the CY
					// branch, which checks the path first.
					Log.i("TAG","imageURL===="+"http://images.example/"+pa_path);
					final String url=pa_path;
					imageCache.displayImage(listItemView.textView5_imagephoto,url, -1);
					listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
					
					listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PhotosActivity.class);  
							intent.putExtra("url", url);  
							context.startActivity(intent);  
						}
					});
				
				listItemView.textView8_layout0_listitem1.setText(herbitems_name1+" "+herbitems_dosage1+"\n"+herbitems_name2+" "+herbitems_dosage2);
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setText(frequency);
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView10_layout0_listitem1.setVisibility(View.VISIBLE);
				// Without a dosage unit, dosage is counted in 付 and the course is appended, e.g.
				// dosage "1", period "7", periodunit "天" gives "每次1付 疗程7天". With a unit, only
				// dosage+unit is shown and the period is left out.
				if(dosageunit==null||"".equals(dosageunit)||(dosageunit.equals("null"))){
					listItemView.textView10_layout0_listitem1.setText("每次"+dosage+"付"+" 疗程"+period+periodunit);
				}else{
					listItemView.textView10_layout0_listitem1.setText(dosage+dosageunit);
				}
				if(remark==null|remark.equals("")){
					remark="";
				}
				// remark always has text here, because it starts as "" and optString does not
				// return null, so only its content decides whether textView12 shows.
				listItemView.textView12_layout0_listitem1.setText(remark+"");
				if(remark==null||"".equals(remark)||(remark.equals("null")))
				{}
				else
				listItemView.textView12_layout0_listitem1.setVisibility(View.VISIBLE);
			}
			//放疗
			
			if(electronichealth.getSecond_level().equals("FL")){
				listItemView.textView7_titles_two.setText("放疗");
				String name="";
				String doasge="";
				String count="";
				String remark="";
						
				 try {
					JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					name=jsonObject.optString("name");
					doasge=jsonObject.optString("dosage");
					 count=jsonObject.optString("count");
					remark=jsonObject.optString("remark");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				listItemView.textView8_layout0_listitem1.setText(name);
				listItemView.textView9_layout0_listitem1.setText("中位剂量"+doasge+"Gy");
				listItemView.textView10_layout0_listitem1.setText("治疗"+count+"次");
				listItemView.textView11_layout0_listitem1.setText(remark+"");
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView10_layout0_listitem1.setVisibility(View.VISIBLE);
				
				if(remark==null||"".equals(remark)||(remark.equals("null")))
				{}
				else
				listItemView.textView11_layout0_listitem1.setVisibility(View.VISIBLE);	
		      }
			
			//其他治疗
			if(electronichealth.getSecond_level().equals("QTZL")){
				listItemView.textView7_titles_two.setText("其他治疗");	
				String remark=null;
				 try {
					 JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					 jsonObject.optString("hospital");
					 remark=jsonObject.optString("remark");
				 } catch (JSONException e) {
						e.printStackTrace();
					}
					if(remark==null||remark.equals("")){
						remark="";
					}
				
				// remark cannot be null here after the normalization just above, so calling equals
				// first does not throw.
				if(remark.equals("null")||("".equals(remark))||remark==null){
				}else{
					listItemView.textView8_layout0_listitem1.setText(remark+"");
					listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				}
			}
			//介入治疗
			if(electronichealth.getSecond_level().equals("JRZL")){
				listItemView.textView7_titles_two.setText("介入治疗");			
				String name = null;
				String remark =null;		
				 try {
						JSONObject jsonObject=new JSONObject(electronichealth.getContent());
						name=jsonObject.optString("name");
						remark=jsonObject.optString("remark");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(remark==null||remark.equals("")){
						remark="";
					}
				 listItemView.textView8_layout0_listitem1.setText(name);
				 listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				 if(remark.equals("null")||("".equals(remark))||remark==null){
					}else{
				listItemView.textView9_layout0_listitem1.setText(remark+"");
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
			}
			}
			//生物免疫治疗
			if(electronichealth.getSecond_level().equals("SWMYZL")){
				listItemView.textView7_titles_two.setText("生物免疫治疗");
				String name = null;
				String remark =null;		
				 try {
					JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					name=jsonObject.optString("name");
					remark=jsonObject.optString("remark");
				} catch (JSONException e) {
					e.printStackTrace();
			    }
				if(remark==null||remark.equals("")){
					remark="";
				}
				listItemView.textView8_layout0_listitem1.setText(name);
				listItemView.textView9_layout0_listitem1.setText(remark+"");
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				if(remark.equals("null")||("".equals(remark))||remark==null){
				}else{
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
			}			
			}
			//口述
			if(electronichealth.getSecond_level().equals("KSZLS")){
				listItemView.textView7_titles_two.setText("口述治疗史");
				String remarked = "";
				final String photos_path=electronichealth.getPhoto_path();	
				String audios_path=electronichealth.getAudio_path();
				try {
					 JSONObject jsonObject3=new JSONObject(electronichealth.getContent());
				   JSONObject jsonObject=new JSONObject(jsonObject3.optString("remark"));
					if(!jsonObject.isNull("remark")){
						remarked=jsonObject.optString("remark");
					}
					
					 if(photos_path==null||"".equals(photos_path)||photos_path.equals("null")){
					 }else{
					final String url =photos_path;
					imageCache.displayImage(listItemView.textView5_imagephoto,url, -1);
					listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
					listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PhotosActivity.class);  
							intent.putExtra("url", url);  
							context.startActivity(intent); 
						}
					});
					}
					   // The play drawable is loaded and sized even when there is no audio path;
					   // it is attached to the button only in the branch below.
					   final Drawable drawable = context.getResources().getDrawable(R.drawable.bofang);
                       // 调用setCompoundDrawables时,必须调用Drawable.setBounds(),否则图片不显示;
                     drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					 if(audios_path==null||"".equals(audios_path)){
							 listItemView.textView6_audiophoto.setVisibility(View.GONE);
						}else{
							listItemView.textView6_audiophoto.setVisibility(View.VISIBLE);
			               //图片位于右边
			                listItemView.textView6_audiophoto.setCompoundDrawables(null, null, drawable, null);
                                  // The same position-keyed map as the medical-history audio path,
                                  // so both kinds of row share one play-handler pattern.
                                  map_uri.put(position+"", audios_path);
                          	   listItemView.textView6_audiophoto.setTag(position);  
                          	  listItemView.textView6_audiophoto.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									MediaPlayer mp=new MediaPlayer();
				                       Uri uri=null;
									if(!StringUtils.isBlank(map_uri.get(position+"").toString()))
									uri = Uri.parse(map_uri.get(position+"")); 	                     //准备播放
				                     try {
				                          mp.setDataSource(context, uri);  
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
				                                  mp.prepare();
				                        } catch (IllegalStateException e) {
				                                e.printStackTrace();
				                                mp.release();
				                                return;
				                        } catch (IOException e) {
				                                e.printStackTrace();
				                                mp.release();
				                                return;
				                        }  
					                     mp.start();
					                            //播放结束监听
					                     mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					                     @Override
					                     public void onCompletion(MediaPlayer mp) {
					                           mp.release();
									}
								});
								}
							});
					}
					} catch (JSONException e) {
					e.printStackTrace();
					}
								
				// remarked is never null at this point, since it starts as "" and optString
				// returns text. The null tests only matter if that changes.
				if(remarked==null|(remarked.toString().equals("")|remarked.toString()==null)){
					remarked="";
				}
				 if(remarked.equals("")||(remarked.equals("null"))||remarked==null){
				 }
				 else{
				     listItemView.textView8_layout0_listitem1.setText(""+remarked+"");
				     listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
					 }
			}
		}
		// Other medical record: the header reads 其它病历, the title is the second-level text, and a
		// thumbnail of the photo path is shown without a blank check.
		if(electronichealth.getFirst_level().equals("BLJL")){
			listItemView.textView4_titlebar.setText("其它病历");
			listItemView.textView7_titles_two.setVisibility(View.VISIBLE);
			listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
			listItemView.textView7_titles_two.setText(electronichealth.getSecond_level());
			final String pa_path=electronichealth.getPhoto_path();
			final String url=pa_path;
			imageCache.displayImage(listItemView.textView5_imagephoto,url, -1);
			listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
			listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PhotosActivity.class);  
					intent.putExtra("url", url);  
					context.startActivity(intent);  
				}
			});
			
		}	
		
		// Health care and rehabilitation: the header reads 其它 text 保健康复 and the secondary title
		// turns bold. The sub-branches re-read the same entry through listItems.get(position),
		// which is the object already held in electronichealth.
		if(electronichealth.getFirst_level().equals("BJKF")){
			listItemView.textView4_titlebar.setText("保健康复");		
			physical_text.setFakeBoldText(true);
			listItemView.textView7_titles_two.setVisibility(View.VISIBLE);
			listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
			// Medication: name goes to textView8 and "每次"+dosage to textView9, both always
			// visible. If the JSON fails to parse, both stay "".
			if(electronichealth.getSecond_level().equals("用药")){
				listItemView.textView7_titles_two.setText(listItems.get(position).getSecond_level());
				String name="";
				String dosage="";
				 try {
					JSONObject jsonObject=new JSONObject(listItems.get(position).getContent());
					name=jsonObject.optString("name");
					dosage=jsonObject.optString("dosage");
				} catch (JSONException e) {
					e.printStackTrace();
			    }				 
				listItemView.textView8_layout0_listitem1.setText(name);
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setText("每次"+dosage);
			}
		
			// Diet: the thumbnail is set up inside the try, after the content has parsed, so
			// invalid content JSON also skips the photo. The JSON "content" text is then parsed as
			// an array of items.
			if(electronichealth.getSecond_level().equals("饮食")){
				listItemView.textView7_titles_two.setText(listItems.get(position).getSecond_level());
				final String pa_path=electronichealth.getPhoto_path();
				String name_josnString=null;
				String remark_jsonString=null;
				try {
					JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					final String url=pa_path;
				     imageCache.displayImage(listItemView.textView5_imagephoto,url, -1);
					listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
					
					listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PhotosActivity.class);  
							intent.putExtra("url", url);  
							context.startActivity(intent);  
						}
					});

					String strs=jsonObject.optString("content");
					JSONArray jsonArray = new JSONArray(strs.toString());
					Log.i("TAG", "jsonArray.toString()==="+jsonArray.toString());
					// Each item overwrites the previous values, so only the last non-null value of
					// each key remains. name_josnString holds the items' "remark" values and goes
					// to textView8, while remark_jsonString holds their "name" values and goes to
					// textView9.
					for (int i=0;jsonArray!=null&&jsonArray.length()>0&&jsonArray!=null&&!"".equals(jsonArray)&&i<jsonArray.length();i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						if(!json.isNull("name")){
							remark_jsonString=json.optString("name");
						}
						if(!json.isNull("remark")){
							name_josnString=json.optString("remark");
						}	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				  }
				listItemView.textView8_layout0_listitem1.setText(name_josnString);
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
				if(remark_jsonString==null||remark_jsonString.equals("")){
					remark_jsonString="";
					}
				listItemView.textView9_layout0_listitem1.setText(remark_jsonString+"");
			}
				
			// Exercise: level goes to 8, length to 9 and remark to 10, all three always visible
			// even when empty.
			if(electronichealth.getSecond_level().equals("运动")){
				listItemView.textView7_titles_two.setText(listItems.get(position).getSecond_level());
				String level="";
				String remark="";
				String length="";
				try {
					JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					level=jsonObject.optString("level");
					remark=jsonObject.optString("remark");
					length=jsonObject.optString("length");
				} catch (JSONException e) {
					e.printStackTrace();
					}
				listItemView.textView8_layout0_listitem1.setText(level);
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setText(length);
				listItemView.textView10_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView10_layout0_listitem1.setText(remark+"");
			}
			
		   // Sleep: quality goes to 8, length to 9 and remark to 10, again always visible.
		   if(electronichealth.getSecond_level().equals("睡眠")){
			    listItemView.textView7_titles_two.setText(listItems.get(position).getSecond_level());
				String remark="";
				String length="";
				String quality="";
				try {
					JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					quality=jsonObject.optString("quality");
					remark=jsonObject.optString("remark");
					length=jsonObject.optString("length");
				} catch (JSONException e) {
					e.printStackTrace();
				 }
			   listItemView.textView8_layout0_listitem1.setText(quality);
			   listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
			   listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
			   listItemView.textView9_layout0_listitem1.setText(length);
			   listItemView.textView10_layout0_listitem1.setVisibility(View.VISIBLE);
				if(remark==null|remark.equals("")){
					remark="";
					}
			   listItemView.textView10_layout0_listitem1.setText(remark+"");
		   }
		   
		   // Self-assessment: five JSON status values, each behind its own label, fill textViews 8
		   // to 12, e.g. healthstatus "3" shows "疲劳度 3".
		   if(electronichealth.getSecond_level().equals("自我评估")){
			   listItemView.textView7_titles_two.setText(listItems.get(position).getSecond_level());
			   	String healthstatus="";
		    	String depressstatus="";
		    	String painstatus="";
		    	String sleepstatus="";
		    	String anxiousstatus="";
				   try {
					JSONObject jsonObject=new JSONObject(electronichealth.getContent());
					healthstatus=jsonObject.optString("healthstatus");
					depressstatus=jsonObject.optString("depressstatus");
					painstatus=jsonObject.optString("painstatus");
					sleepstatus=jsonObject.optString("sleepstatus");
					anxiousstatus=jsonObject.optString("anxiousstatus");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listItemView.textView8_layout0_listitem1.setText("疲劳度 "+healthstatus);
				listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView9_layout0_listitem1.setText("抑郁感 "+depressstatus);
				listItemView.textView10_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView10_layout0_listitem1.setText("疼痛感 "+painstatus);
				listItemView.textView11_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView11_layout0_listitem1.setText("失眠度 "+sleepstatus);
				listItemView.textView12_layout0_listitem1.setVisibility(View.VISIBLE);
				listItemView.textView12_layout0_listitem1.setText("焦虑感 "+anxiousstatus);
		   }
		 }
		// Section header row: the raw content string, not parsed as JSON, becomes the header text,
		// and the content area is hidden so only the header shows.
		if(electronichealth.getFirst_level().equals("JLLX")){
			listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
			listItemView.textView4_titlebar.setText(electronichealth.getContent());
			listItemView.linear_layout_background.setVisibility(View.GONE);
		}
		
		// Chemotherapy is matched on the second level for any first level, and it is not chained
		// to the branches above. The following YY, SF and BL chain runs only when the second level
		// is not HL, so an HL row never gets those treatments.
		if(electronichealth.getSecond_level().equals("HL")){
			listItemView.textView7_titles_two.setText("化疗");
			String name="";
			String remark="";
			String count="";
			String repeatcount="";
			String repeatunit="";
			
			String chemitems_name1="";
			int items_type=0;
			 try {
				JSONObject jsonObject=new JSONObject(electronichealth.getContent());
				name=jsonObject.optString("name");
				count=jsonObject.optString("count");
				// The state selects the badge. State 0 sets the text but leaves the badge hidden.
				// State 1 shows "进行中" only while today is before the end date. State 2 always
				// shows "中止" on the elec_shaps background.
				String endtime=electronichealth.getState();
				if(!jsonObject.isNull("remark")){
					remark=jsonObject.optString("remark");
				}
				if(electronichealth.getState().equals("0")){
					listItemView.textView3_stat_over.setText("未完成");
				}else if(electronichealth.getState().equals("1")){
					// The first 10 characters of end_time are parsed as yyyy-MM-dd, so end_time
					// must have at least 10 characters. If parsing fails, date keeps the moment it
					// was created, the later new Date() is not before it, and the badge stays
					// hidden.
					String ts=electronichealth.getEnd_time().substring(0, 10);
					Log.i("TAG", "================"+ts.toString());
					String[] datesplit=ts.split("-");
				    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
				    Date date = new Date();
				    Log.i("TAG", "date=========="+date.toString());
					try {
						date = df.parse(ts);
					} catch (ParseException e1) {
						e1.printStackTrace();
					} 
				    	     boolean flag=new Date().after(date);
				    	     if(new Date().before(date)){
				    	    	 Log.i("TAG", "after=============大于");
								listItemView.textView3_stat_over.setText("进行中");
								listItemView.textView3_stat_over.setVisibility(View.VISIBLE);
								listItemView.textView3_stat_over.setBackgroundResource(R.drawable.elec_shap);
				    	    } 
				}else if(electronichealth.getState().equals("2")){
					listItemView.textView3_stat_over.setText("中止");
					listItemView.textView3_stat_over.setBackgroundResource(R.drawable.elec_shaps);
					listItemView.textView3_stat_over.setVisibility(View.VISIBLE);
				}			
				 repeatcount=jsonObject.optString("repeatcount");
				 repeatunit=jsonObject.optString("repeatunit");
				 // Builds one text block from chemitems: each item's name, then "
				 // "+dosage_final+"\n" if present, then mchemformat(delivery_time)+"给药", with "\n"
				 // except after the last item. Once any item has a dosage or time, nullable stays
				 // true for the rest of the loop. For example, {A,80mg,"1,8"},{B,50mg} gives "A
				 // 80mg\n"+days+"给药\n"+"B 50mg\n".
				 JSONArray jsonArray = new JSONArray(jsonObject.optString("chemitems"));
					boolean nullable=false;
					for (int i=0;i<jsonArray.length()&&jsonArray!=null&&jsonArray.length()>0;i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						if(!json.isNull("name")){
							chemitems_name1=chemitems_name1+json.optString("name");
						}
					if(!json.isNull("dosage_final")){
						         nullable=true;
						        chemitems_name1=chemitems_name1+" "+json.optString("dosage_final")+"\n";
						        items_type=1;
							    }	
					if(!json.isNull("delivery_time")){
							       nullable=true;
							       items_type=1;
							String first=json.optString("delivery_time");
							if(i<jsonArray.length()-1){	
								String firsttime=mchemformat(first);
								chemitems_name1=chemitems_name1+firsttime+"给药"+"\n";
							}else{
								 String firsttime=mchemformat(first);
								 chemitems_name1=chemitems_name1+firsttime+"给药";
							}
							}	
					  // Items without dosage or time are separated by a line break only while no
					  // earlier item had either, and never after the last item.
					  if(nullable==false&&i<jsonArray.length()-1)
						  chemitems_name1=chemitems_name1+"\n";
					}  	
			} catch (JSONException e) {
				e.printStackTrace();
				}
			listItemView.textView8_layout0_listitem1.setText(name);
			// Whichever value items_type holds, textView10 gets "给药周期:"+repeatcount+repeatunit,
			// e.g. "给药周期:21天" for repeatcount 21 and repeatunit 天. textView11 gets "疗程周期个数:"+count
			// only when count is non-empty and not "null", and is otherwise blanked.
			if(items_type==1){
				listItemView.textView10_layout0_listitem1.setText("给药周期:"+repeatcount+repeatunit);
				if(count!=null&&(!count.equals("null"))&&!"".equals(count))
				listItemView.textView11_layout0_listitem1.setText("疗程周期个数:"+count);
				else
				listItemView.textView11_layout0_listitem1.setText("");
			}else{
				listItemView.textView10_layout0_listitem1.setText("给药周期:"+repeatcount+repeatunit);
				if(count!=null&&(!count.equals("null"))&&!"".equals(count))
				listItemView.textView11_layout0_listitem1.setText("疗程周期个数:"+count);
				else {
				listItemView.textView11_layout0_listitem1.setText("");
				}
			}
			// remark starts as "" and is set only from a non-null JSON value, so the test is
			// whether any remark text exists; an empty remark keeps textView12 hidden.
			if(remark==null|remark.equals("")){
				listItemView.textView12_layout0_listitem1.setVisibility(View.GONE);
			}else{
				listItemView.textView12_layout0_listitem1.setText(remark);
				listItemView.textView12_layout0_listitem1.setVisibility(View.VISIBLE);
			}
			listItemView.textView9_layout0_listitem1.setText(chemitems_name1);
			listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);
			listItemView.textView9_layout0_listitem1.setVisibility(View.VISIBLE);
			listItemView.textView10_layout0_listitem1.setVisibility(View.VISIBLE);
			listItemView.textView11_layout0_listitem1.setVisibility(View.VISIBLE);
			
		  }else if(electronichealth.getFirst_level().equals("YY")){
			  	if(electronichealth.getState().equals("0")){
				listItemView.textView3_stat_over.setText("未完成");
			  }else if(electronichealth.getState().equals("1")){
				  String ts=electronichealth.getEnd_time().substring(0, 10);
					Log.i("TAG", "================"+ts.toString());
					String[] datesplit=ts.split("-");
				    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
				    Date date = new Date();
				    try {
						date = df.parse(ts);
					} catch (ParseException e1) {
						e1.printStackTrace();
					} 
				    	     boolean flag=new Date().after(date);
				    	     if(new Date().before(date)){
				    	    	 Log.i("TAG", "after=============大于");
				    	    	
								listItemView.textView3_stat_over.setText("进行中");
								listItemView.textView3_stat_over.setVisibility(View.VISIBLE);
				    	    	 listItemView.textView3_stat_over.setBackgroundResource(R.drawable.elec_shap);
				    	    } 		 	     	
				  
			}else if(electronichealth.getState().equals("2")){
				listItemView.textView3_stat_over.setText("中止");
				listItemView.textView3_stat_over.setBackgroundResource(R.drawable.elec_shaps);
				listItemView.textView3_stat_over.setVisibility(View.VISIBLE);
			}
			
				listItemView.textView4_titlebar.setText("预约");		
				listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
				String remark="";
				electronichealth.getEnd_time();
			 try {
				 JSONObject jsonObject=new JSONObject(electronichealth.getContent());
				 remark=jsonObject.optString("remark");
			} catch (JSONException e) {
				e.printStackTrace();
				}
			 if("".equals(remark)||remark==null||(remark.equals("null")))
			    	{
			    	}else{
			listItemView.textView7_titles_two.setText(remark);
			listItemView.textView7_titles_two.setVisibility(View.VISIBLE);}
		   }else if(electronichealth.getFirst_level().equals("SF")){
			   if(electronichealth.getState().equals("0")){
				   listItemView.textView3_stat_over.setText("未完成");
			  }else if(electronichealth.getState().equals("1")){
				  String ts=electronichealth.getEnd_time().substring(0, 10);
					Log.i("TAG", "================"+ts.toString());
					String[] datesplit=ts.split("-");
				    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
				    Date date = new Date();
				    Log.i("TAG", "date=========="+date.toString());
					try {
						date = df.parse(ts);
					} catch (ParseException e1) {
						e1.printStackTrace();
					} 
				    	     boolean flag=new Date().after(date);
				    	     if(new Date().before(date)){
				    	    	 Log.i("TAG", "after=============大于");
								listItemView.textView3_stat_over.setText("进行中");
								listItemView.textView3_stat_over.setVisibility(View.VISIBLE);
				    	    	 listItemView.textView3_stat_over.setBackgroundResource(R.drawable.elec_shap);
				    	    } 		 	     	
				  
			}else if(electronichealth.getState().equals("2")){
				listItemView.textView3_stat_over.setText("中止");
				listItemView.textView3_stat_over.setBackgroundResource(R.drawable.elec_shaps);
				listItemView.textView3_stat_over.setVisibility(View.VISIBLE);
			}
				listItemView.textView4_titlebar.setText("随访");		
				listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
				JSONObject jsonObject;
				String remarks="";
				String listpath="";
				String newFormat="";
			try {
				jsonObject = new JSONObject(electronichealth.getContent());
				// getJSONArray throws when "interval" is missing or not an array. Because the
				// remark is read after it, a missing interval also leaves remarks empty.
				JSONArray json=jsonObject.getJSONArray("interval");
				if(!jsonObject.isNull("remark")){
					remarks=jsonObject.optString("remark");
				}
				// Entries shorter than 10 characters are skipped, but numbering follows the array
				// index. Valid entries 0 and 2 give "第1次随访" and "第3次随访". If entry 0 is skipped,
				// the text begins with a line break.
				for(int i=0;json.length()>0&&json!=null&&!"".equals(json)&&i<json.length();i++){
					listpath=new StringBuilder(String.valueOf(json.optString(i))).toString();	
						if(listpath.equals("")||listpath==null||listpath.equals("null")){}
					       else {
					    	   if(listpath.length()<10){
									  
								   }else{
								   String str=listpath.substring(0, 10);
								   if(i==0)
					    	   newFormat= newFormat+"第"+(i+1)+"次随访  "+str;
					    	   else
					    	   newFormat=newFormat+"\n"+"第"+(i+1)+"次随访  "+str;
								   }
					       }
			         }
			} catch (JSONException e) {
					e.printStackTrace();
				}
			if("".equals(newFormat)||(newFormat==null)||newFormat.equals("null"))
			{
			}else{
			listItemView.textView7_titles_two.setText(newFormat);
			listItemView.textView7_titles_two.setVisibility(View.VISIBLE);}
		    if(remarks==null||"".equals(remarks)||(remarks.equals("null"))){
		    	
			}else{
				listItemView.textView8_layout0_listitem1.setText(remarks);
			listItemView.textView8_layout0_listitem1.setVisibility(View.VISIBLE);}
		  }
		   else if(electronichealth.getFirst_level().equals("BL")){
			   	if(electronichealth.getState().equals("0")){
				 listItemView.textView3_stat_over.setText("未完成");
			  }else if(electronichealth.getState().equals("1")){
				  String ts=electronichealth.getEnd_time().substring(0, 10);
					String[] datesplit=ts.split("-");
				    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
				    Date date = new Date();
					try {
						date = df.parse(ts);
					} catch (ParseException e1) {
						e1.printStackTrace();
					} 
				    	     boolean flag=new Date().after(date);
				    	     if(new Date().before(date)){
								listItemView.textView3_stat_over.setText("进行中");
								listItemView.textView3_stat_over.setVisibility(View.VISIBLE);
				    	    	 listItemView.textView3_stat_over.setBackgroundResource(R.drawable.elec_shap);
				    	    } 		 	     	
			}else if(electronichealth.getState().equals("2")){
				listItemView.textView3_stat_over.setText("中止");
				listItemView.textView3_stat_over.setBackgroundResource(R.drawable.elec_shaps);
				listItemView.textView3_stat_over.setVisibility(View.VISIBLE);
			}
				listItemView.textView4_titlebar.setText("病历");		
				listItemView.textView4_titlebar.setVisibility(View.VISIBLE);
				String remarked_bl = "";
			
				 try {
				         JSONObject jsonObject_bl = new JSONObject(electronichealth.getContent());
						 if(!jsonObject_bl.isNull("remark")){
							 remarked_bl=jsonObject_bl.optString("remark");
			             }
			     } catch (JSONException e) {
						e.printStackTrace();
						}
			   if(remarked_bl==null||"".equals(remarked_bl)||(remarked_bl.equals("null"))){
				   
			   }else{
			    listItemView.textView7_titles_two.setText(remarked_bl);
				listItemView.textView7_titles_two.setVisibility(View.VISIBLE);
			}
			    final String pa_path_bl=electronichealth.getPhoto_path();
			    final String url=pa_path_bl;
			    if(pa_path_bl==null||pa_path_bl.equals("")||pa_path_bl.equals("null"))
					{}else{
						imageCache.displayImage(listItemView.textView5_imagephoto,url, -1);
						listItemView.textView5_imagephoto.setVisibility(View.VISIBLE);
						listItemView.textView5_imagephoto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, PhotosActivity.class);  
								intent.putExtra("url", url);  
								context.startActivity(intent);  
							}
						});
				    }
		      }
		
		// The same row view is returned whether it was inflated or recycled; the holder in its tag
		// stays attached for the next reuse.
		return convertView;
	}

	// listItemView类
	static class ListItemView { // 自定义控件集合
		public TextView textView1_patient,textView2_patient,textView3_patient,textView4_patient,
		                         textView5_patient,textView6_patient,textView7_patient,
		                         textView8_patient,textView9_patient,textView10_return,textView12_addPatient;
		public LinearLayout linear_layout_background;
		
		public TextView textView1_timeout,textView2_time_year,textView3_stat_over,textView4_titlebar;
		public RoundCornerImageView textView5_imagephoto;
		 public ImageView imageView1_patient_photos;
		 public Button textView6_audiophoto;
		public TextView textView7_titles_two,textView8_layout0_listitem1,textView9_layout0_listitem1,textView10_layout0_listitem1,textView11_layout0_listitem1,textView12_layout0_listitem1,textView13_layout0_listitem1,
		textView7_titles_two_value,textView8_layout0_listitem1_value,textView9_layout0_listitem1_value,textView10_layout0_listitem1_value,textView11_layout0_listitem1_value,textView12_layout0_listitem1_value,textView13_layout0_listitem1_value;
	}
/**
 * One shared instance for the whole class, assigned in every constructor call and used by
 * mchemformat and gettime.
 */
static ListFormatDao listFormatDao;

/**
 * Formats a Calendar as "year-month-day hour:minute:second" without zero padding, e.g. hour 9 and
 * minute 5 give "9:5". One is added to the month because Calendar.MONTH counts from zero.
 */
private static String getString(Calendar c) {
StringBuffer result = new StringBuffer();
result.append(c.get(Calendar.YEAR));
result.append("-");
result.append(c.get(Calendar.MONTH) + 1);
result.append("-");
result.append(c.get(Calendar.DAY_OF_MONTH));
result.append(" ");
result.append(c.get(Calendar.HOUR_OF_DAY));
result.append(":");
result.append(c.get(Calendar.MINUTE));
result.append(":");
result.append(c.get(Calendar.SECOND));
return result.toString();
}
 
/**
 * Turns a list of values into a day label through listFormatDao.format(tvs, 1, 113): a blank
 * result gives "", and anything else becomes "第"+result+"天". The result is trimmed only for that
 * test, not in the returned text.
 */
private static String gettime(
 
List<String> tvs, TextView text) {
 
// listFormatDao is static and set only by the constructor, so this needs an adapter to have been
// created first.
String fString = listFormatDao.format(tvs, 1,
 
113);
 
return fString.trim().equals("") ? "" : "第" + fString + "天";
}	

/**
 * Loads one image from a URL off the UI thread: doInBackground downloads and decodes it, and
 * onPostExecute, which runs on the UI thread, puts it into the ImageView given to the constructor.
 */
class MyAsynctask extends AsyncTask<String, Void, Bitmap> {  
   
    private ImageView imageView;  
      
    public MyAsynctask(ImageView imageView) {  
        this.imageView = imageView;  
    }  
  
    @Override  
    protected Bitmap doInBackground(String... params) {  
        // Any failure in opening, reading or decoding is caught and logged, and null is returned,
        // so onPostExecute sees null for every kind of error.
        Bitmap bitmap = null;  
        try {  
            URL url = new URL(params[0]);  
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
            InputStream is = conn.getInputStream();  
            bitmap = BitmapFactory.decodeStream(is);  
              
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
          
        return bitmap;  
    }  
  
    @Override  
    protected void onPostExecute(Bitmap result) {  
          
        // On a null result the view keeps whatever image it already had.
        if(result != null){  
            imageView.setImageBitmap(result);  
        }  
        super.onPostExecute(result);  
    }  
      
}  

/**
 * Converts one delivery_time value into the day label shown after a chemotherapy item. The text is
 * split on commas and each part trimmed, e.g. "1, 8,15" becomes ["1","8","15"]. The list is
 * formatted by listFormatDao and wrapped as "第…天".
 */
public String mchemformat(

String time) {


// An empty time string still yields one empty element, so format always receives at least one
// entry.
String[] times = time.split(",");

List<String> tvs = new ArrayList<String>();

for (int i = 0; i < times.length; i++) {
tvs.add(times[i].trim());
}

String fString = listFormatDao.format(tvs, 1, 113);

// A blank formatted result becomes "", so the caller appends just "给药" with no day text in front.
return fString.trim().equals("") ? "" : "第" + fString + "天";
}	
	
}
