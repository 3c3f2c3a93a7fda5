/*
 * Renders a one-to-one consultation chat in which each message map becomes a right-aligned row
 * when its "sort" is "doctor" and a left-aligned row otherwise. MsgJsonUtil splits each message's
 * "msg" JSON into a description type and a body. Type "1" rows use an image layout whose share
 * icon opens the body as a web link, and other rows show the body as text. Every call inflates a
 * new row, and avatars come from the "photo" value through the shared ImageCache. A nested
 * AsyncTask can download a bitmap, store it in PicDownloadUtil's soft-reference cache and set it
 * on an ImageView.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctor.imagecache.ImageCache;
import com.example.doctor.util.MsgJsonUtil;
import com.example.doctor.util.PicDownloadUtil;
import com.jaldeno.doctor.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 患者单对单问诊适配器
 *
 */
public class PatientDialogAdapter extends BaseAdapter{
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private Context context;
	private Drawable drawable;
	PicDownloadUtil downloadUtil = PicDownloadUtil.getPicDownloadUtil();
	/**
	 * Map obtained from the PicDownloadUtil singleton; its values are SoftReferences, so the
	 * garbage collector may drop drawables when memory is short.
	 */
	private Map<String , SoftReference<Drawable>> imageCache = downloadUtil.getImageCache();
	/**
	 * Set true after a right row and false after a left row, so it holds the side of the last row
	 * bound.
	 */
	private boolean flag;
	private MsgJsonUtil msgJsonUtil = new MsgJsonUtil(); 
	private ImageCache imageLoader;
	
	public PatientDialogAdapter(Context context,List<Map<String, Object>> list){
		this.context =context;
		this.list= list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageCache.getInstance(context);
	}
	@SuppressWarnings("rawtypes")
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		// The type, 1 or 2 from getItemViewType, picks the right or left layout family below.
		int view_type = getItemViewType(position);
		Map<String, Object> map = list.get(position);
		switch (view_type) {
		case 1://右显
			//view_type1的显示
			HolderRight holder_right = new HolderRight();
			if(map!=null){
				// Each message map needs non-null "msg" and "time" values, since both are
				// converted with toString.
				String jsonmsgString = map.get("msg").toString();
				final String desctypeString = msgJsonUtil.putJsonDescType(jsonmsgString);
				final String msgString = msgJsonUtil.putJsonmsg(jsonmsgString);
				
				if(desctypeString.equals("1")){
					contentView = inflater
							.inflate(R.layout.patient_dialog_listview_item_right_image, null);
					holder_right.time = (TextView) contentView
							.findViewById(R.id.patient_dialog_listview_item_right_image_textview_time);
					holder_right.photo = (ImageView) contentView
							.findViewById(R.id.patient_dialog_listview_item_right_image_imageview_photo);
					holder_right.msg_share = (ImageView) contentView.findViewById(R.id.patient_dialog_listview_item_left_image_imageView1);
					// The listener strips blanks from the body with replaceBlank and parses it as
					// a URI; only an http or https scheme launches an ACTION_VIEW intent in the
					// browsable category, and any other or missing scheme does nothing.
					holder_right.msg_share.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String resplaceMsgString = MsgJsonUtil.replaceBlank(msgString);
							Log.i("urlmsgstring", msgString);
							Uri uri = Uri.parse(resplaceMsgString);
							String scheme = uri.getScheme();
							if(!"http".equalsIgnoreCase(scheme)&&!"https".equalsIgnoreCase(scheme)){
								return;
							}
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							// Goes through the adapter's startActivity helper, which forwards to
							// the context.
							startActivity(intent);
						}
					});
					
				}else{
					contentView = inflater
							.inflate(R.layout.patient_dialog_listview_item_right, null);
					holder_right.time = (TextView) contentView
							.findViewById(R.id.patient_dialog_listview_right_textview_time);
					holder_right.photo = (ImageView) contentView
							.findViewById(R.id.patient_dialog_listview_right_imageview_photo);
					holder_right.msg_text = (TextView) contentView
	    					.findViewById(R.id.patient_dialog_listview_right_textview_msg);
					holder_right.msg_text.setText(msgString);
				}
				
				// Only the row at position 0 keeps its timestamp visible; later rows hide it, so
				// the text set on the next line is shown only for the first message.
				if(position>=1){
	    			holder_right.time.setVisibility(View.GONE);
	    		}else{
	    			holder_right.time.setText(map.get("time").toString());
	    		}
				holder_right.time.setText(map.get("time").toString());
			}
			// The avatar URL is built by concatenation, so a missing "photo" becomes the string
			// "null"; doctor_photos is the placeholder.
			String url3 =""+map.get("photo")+"";
    		imageLoader.displayImage(holder_right.photo,url3,R.drawable.doctor_photos);
    		// The incoming contentView is replaced by a freshly inflated layout in every branch;
    		// the holder is attached to the new row.
    		contentView.setTag(holder_right);
    		flag = true;
			break;
		case 2://左显
			//view_type2的显示
			HolderLeft holder_left = new HolderLeft();
			if(map!=null){
				String jsonmsgString = map.get("msg").toString();
				String desctypeString = msgJsonUtil.putJsonDescType(jsonmsgString);
				final String msgString = msgJsonUtil.putJsonmsg(jsonmsgString);
				
				if(desctypeString.equals("1")){
					contentView = inflater
							.inflate(R.layout.patient_dialog_listview_item_left_image, null);
					holder_left.time = (TextView) contentView
							.findViewById(R.id.patient_dialog_listview_item_left_image_textview_time);
					holder_left.photo = (ImageView) contentView
							.findViewById(R.id.patient_dialog_listview_item_left_image_imageview_photo);
					// The share icon is looked up with the same id the right image layout uses, so
					// both image layouts must define that id.
					holder_left.msg_share = (ImageView) contentView.findViewById(R.id.patient_dialog_listview_item_left_image_imageView1);
					holder_left.msg_share.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String resplaceMsgString = MsgJsonUtil.replaceBlank(msgString);
							Log.i("urlmsgstring", msgString);
							Uri uri = Uri.parse(resplaceMsgString);
							String scheme = uri.getScheme();
							if(!"http".equalsIgnoreCase(scheme)&&!"https".equalsIgnoreCase(scheme)){
								return;
							}
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							// Launches directly on the context, with the same effect as the
							// startActivity helper used by right-side rows.
							context.startActivity(intent);
						}
					});
				}else{
					contentView = inflater
							.inflate(R.layout.patient_dialog_listview_item_left, null);
					holder_left.time = (TextView) contentView
							.findViewById(R.id.patient_dialog_listview_left_textview_time);
					holder_left.photo = (ImageView) contentView
							.findViewById(R.id.patient_dialog_listview_left_imageview_photo);
					holder_left.msg_text = (TextView) contentView
	    					.findViewById(R.id.patient_dialog_listview_left_textview_msg);
					holder_left.msg_text.setText(msgString);
				}
				if(position>=1){
	    			holder_left.time.setVisibility(View.GONE);
	    		}else{
	    			holder_left.time.setText(map.get("time").toString());
	    		}
				holder_left.time.setText(map.get("time").toString());
			}
			String url4 =""+map.get("photo")+"";
    		imageLoader.displayImage(holder_left.photo,url4,R.drawable.doctor_photos);
    		contentView.setTag(holder_left);
    		flag = false;
			break;
		}
		
		return contentView;
	}
	@Override
	public int getItemViewType(int position) {
		//sort 为 doctor 时右显, 否则左显
		int flag_viewType;
		// "sort" must be present, and the comparison is case-sensitive: "doctor" goes right, while
		// "Doctor" or any other value goes left.
		if(list.get(position).get("sort").toString()!=null&&list.get(position).get("sort").toString().equals("doctor")){
			flag_viewType = 1;
		}else{
			flag_viewType = 2;
		}
		return flag_viewType;
	}
	/**
	 * Protected hook that forwards to the context; right-side link rows launch their intents
	 * through it.
	 */
	protected void startActivity(Intent intent) {
		context.startActivity(intent);
	}
	class HolderRight{
    	TextView time ;
    	ImageView msg_share;
    	ImageView photo;
    	TextView msg_text;
    }
    class HolderLeft{
    	TextView time;
    	ImageView msg_share;
    	ImageView photo;
    	TextView msg_text;
    }
	/**
	 * Downloads one image off the UI thread. doInBackground opens a connection to params[0],
	 * decodes the stream and caches a drawable under that URL; any exception yields null.
	 * onPostExecute then runs on the UI thread and sets the result on the ImageView passed to the
	 * constructor.
	 */
	class MyAsynctask extends AsyncTask<String, Void, Bitmap>{
		private ImageView imageView;
		public MyAsynctask(ImageView imageView){
			this.imageView = imageView;
		}
		@SuppressWarnings("deprecation")
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap= null;
			HttpURLConnection connection = null;
			InputStream in = null;
			try {
               //定义请求动作
               URL url = new URL(params[0]);
               connection = (HttpURLConnection) url.openConnection();
               in = connection.getInputStream();
               bitmap = BitmapFactory.decodeStream(in);
               // Also overwrites the adapter's drawable field with the latest downloaded image.
               drawable = new BitmapDrawable(bitmap);
               //将图片存到map
               imageCache.put(params[0], new SoftReference<Drawable>(drawable));
               
           } catch (Exception e) {
               e.printStackTrace();
               bitmap = null;
           } finally {
               // The stream and the connection are released in finally whether or not decoding
               // succeeded; errors while closing are only printed.
               if (in != null) {
                   try {
                       in.close();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
               if (connection != null) {
                   connection.disconnect();
               }
           }
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			// A null result from a failed download sets no bitmap, leaving the view empty.
			imageView.setImageBitmap(result);
		}
	}
}
