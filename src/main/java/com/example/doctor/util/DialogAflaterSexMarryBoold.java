/*
 * Shows list-picking dialogs built from a list of strings and reports the picked item to the
 * caller's Handler. initListViewBuilder also posts the choice to a patient-info endpoint on a
 * background thread and messages the Handler only after the server answers, while
 * initListViewBuilders and initListViewBuilderHistory send the choice straight away. All three
 * share MyAdapterListView and its Holder to draw the rows, and each dismisses its dialog once a
 * row is chosen or the cancel button is pressed.
 */
package com.example.doctor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.AppClient;
import com.jaldeno.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DialogAflaterSexMarryBoold {

	//选择对话框，选中后提交修改患者信息
	public void initListViewBuilder(final ArrayList<String>list,String title,final Context context,final Handler handler,final String url,final String utils,final String strName,final int args,final Integer patientid){
		AlertDialog.Builder builder =new AlertDialog.Builder(context);
		// Cancelable, so a back press closes the dialog without any Handler message.
		builder.setCancelable(true);
		View view=LayoutInflater.from(context).inflate(R.layout.builder_listview, null);
		builder.setView(view);
		final AlertDialog adg=builder.create();
		adg.show();
		TextView textView1_title=(TextView) view.findViewById(R.id.textView1_title);
		if (title!=null) {
			textView1_title.setText(title);
		}
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout1_builder_listview);
		TextView textView2_title=(TextView) view.findViewById(R.id.textView2_title);
		ListView listView1_builder_listview=(ListView) view.findViewById(R.id.listView1_builder_listview);
		Button button1_cancel_builder_listview=(Button) view.findViewById(R.id.button1_cancel_builder_listview);
		button1_cancel_builder_listview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adg.dismiss();
			}
		});
		// The adapter only renders the strings; the item listener below reads list.get(position)
		// itself because getItem returns the position, not the string.
		MyAdapterListView adapter=new MyAdapterListView(list, context,utils, adg,handler);
		Log.i("TAG", "list========="+list.toString())	;
		listView1_builder_listview.setAdapter(adapter);
		listView1_builder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
		
				// The network call runs off the UI thread; the outcome reaches the caller only
				// through the handler.
				new Thread(){
					public void run() {
						// This local shadows the url parameter, so the request always goes to this
						// fixed endpoint.
						String url = "https://service.doctor-app.example/doc_modify_pat_info.json";
						    Map<String, Object> params = new HashMap<String, Object>();
							try {
								// Sends the session token from AppClient.remember_token, the
								// tapped string under the key strName and the patient id; e.g.
								// strName "sex" and a tap on row 1 of ["男","女"] posts sex=女.
								params.put("remember_token", AppClient.remember_token);
								Log.i("TAG", "https://service.doctor-app.example/doc_modify_pat_info.json");
								params.put(strName, list.get(arg2));
								params.put("patient_id", patientid);
			    		         String context = AppClient.http_post(url, params);
			    		         JSONObject jsonObj = new JSONObject(context);
			    		         Log.i("TAG", "context.tostring()=========='"+context.toString())	;
								Message message =new Message();
								// Defaults describe failure: what=100, arg1=-1. Only a response
								// whose success field is true switches to what=arg1=args with the
								// chosen string in obj, so the handler must handle both 100 and
								// args.
								message.arg1=-1;
								message.what=100;
								if(jsonObj.getBoolean("success")){
									message.arg1=args;
									message.what=args;
									message.obj=list.get(arg2);
								}
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
								Message message = handler.obtainMessage(100);
								message.arg1 = -1;
								handler.sendMessage(message);
							}
						
						// Dismissal comes after the message is sent, on both the success and
						// failure paths.
						adg.dismiss();
					}
				}.start();
				
			}
		});

}
	/**
	 * Adapter over the dialog's strings; it recycles row views through Holder and fills only the
	 * first text view of each row.
	 */
	class MyAdapterListView extends BaseAdapter{
		private ArrayList<String> list=new ArrayList<String>();
		private LayoutInflater inflater;
		private Context context;
		private String utils;
		private AlertDialog adg;
		public MyAdapterListView(ArrayList<String> list, Context context,String utils,AlertDialog adg,Handler handler) {
			super();
			this.context = context;
			this.list = list;
			this.utils=utils;
			this.inflater = LayoutInflater.from(context);
			Log.i("TAG", "list.toStirng()====="+list.toString());
			this.adg=adg;
		}

		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the string at it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a row only when no recycled view is offered, storing its text views in a
			// Holder tag so later calls skip findViewById.
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.builder_listview_items, null);
				holder=new Holder();
				holder.textView1_builder_listview_items=(TextView) convertView.findViewById(R.id.textView1_builder_listview_items);
				holder.textView2_builder_listview_items=(TextView) convertView.findViewById(R.id.textView2_builder_listview_items);
				convertView.setTag(holder);
			}else {
				holder=(Holder) convertView.getTag();
			}
			Log.i("TAG", "list=========="+list.toString());
			holder.textView1_builder_listview_items.setText(list.get(position));
			
			return convertView;
		}
		
	}
	class Holder{
		TextView textView2_builder_listview_items;
		TextView textView1_builder_listview_items;
	}
	
	//修改选项 --单项修改
	public void initListViewBuilders(final ArrayList<String>list,String title,final Context context,final Handler handler,final String url,final String utils,final String strName,final int args,final Integer patientid){
		AlertDialog.Builder builder =new AlertDialog.Builder(context);
		builder.setCancelable(true);
		View view=LayoutInflater.from(context).inflate(R.layout.listview_items_buildes, null);
		builder.setView(view);
		final AlertDialog adg=builder.create();
		adg.show();
		TextView textView1_title=(TextView) view.findViewById(R.id.textView1_title);
		if (title!=null) {
			textView1_title.setText(title);
		}
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout1_builder_listview);
		TextView textView2_title=(TextView) view.findViewById(R.id.textView2_title);
		ListView listView1_builder_listview=(ListView) view.findViewById(R.id.listView1_builder_listview);
		Button button1_cancel_builder_listview=(Button) view.findViewById(R.id.button1_cancel_builder_listview);
		button1_cancel_builder_listview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adg.dismiss();
			}
		});
		MyAdapterListView adapter=new MyAdapterListView(list, context,utils, adg,handler);
		Log.i("TAG", "list========="+list.toString())	;
		listView1_builder_listview.setAdapter(adapter);
		listView1_builder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
								Message message =new Message();
								message.arg1=args;
								message.what=args;
								message.obj=list.get(arg2);
								handler.sendMessage(message);
							adg.dismiss();
				
			}
		});

}
	
	
	//修改选项大对话框
			public void initListViewBuilderHistory(final ArrayList<String>list,String title,final Context context,final Handler handler,final String url,final String utils,final String strName,final int args,final Integer patientid){
				AlertDialog.Builder builder =new AlertDialog.Builder(context);
				builder.setCancelable(true);
				View view=LayoutInflater.from(context).inflate(R.layout.listview_items_buildes, null);
				builder.setView(view);
				final AlertDialog adg=builder.create();
				adg.show();
				TextView textView1_title=(TextView) view.findViewById(R.id.textView1_title);
				if (title!=null) {
					textView1_title.setText(title);
				}
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayout1_builder_listview);
				TextView textView2_title=(TextView) view.findViewById(R.id.textView2_title);
				ListView listView1_builder_listview=(ListView) view.findViewById(R.id.listView1_builder_listview);
				Button button1_cancel_builder_listview=(Button) view.findViewById(R.id.button1_cancel_builder_listview);
				button1_cancel_builder_listview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						adg.dismiss();
					}
				});
				MyAdapterListView adapter=new MyAdapterListView(list, context,utils, adg,handler);
				Log.i("TAG", "list========="+list.toString())	;
				listView1_builder_listview.setAdapter(adapter);
				listView1_builder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
							long arg3) {
										Message message =new Message();
										message.arg1=args;
										message.what=args;
										message.obj=list.get(arg2);
										handler.sendMessage(message);
									adg.dismiss();
						
					}
				});

		}
}
