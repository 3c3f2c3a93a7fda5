/*
 * Shows a list of patient questions, each row with the question text, the last-message time and an
 * unread-count badge. Every getCount call sorts the list it was given, in place, by last message
 * time with the newest first, so the positions used in getView follow that order. Holder keeps the
 * three TextViews of each recycled row so findViewById runs only when a row is first inflated.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctor.bean.Talkrecently;
import com.example.doctor.util.MsgJsonUtil;
import com.jaldeno.doctor.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PatientProblemListAdapter extends BaseAdapter {

	private Context context;
	private List<Talkrecently> list;
	private LayoutInflater inflater;
	
	private MsgJsonUtil jsonUtil=new MsgJsonUtil();

	public PatientProblemListAdapter(Context context,List<Talkrecently> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}

	/**
	 * The sort changes the caller's own list, since the adapter keeps a reference to it rather
	 * than a copy.
	 */
	public int getCount() {
		int s=0;
		if(list!=null){
			// newest message first
			Collections.sort(list,new Comparator<Talkrecently>(){
				@Override
				public int compare(Talkrecently arg0, Talkrecently arg1) {
					int flag = 0;
					// The sign of compareTo is inverted. A comparison returning 5 has signum 1,
					// gives flag -1, and puts arg0 before arg1, so the later time comes first.
					switch(Integer.signum(arg0.getLastmessagetime().compareTo(arg1.getLastmessagetime()))){ 
						case 1: 
							flag = -1; 
							break; 
						case -1: 
							flag = 1; 
							break; 
						case 0: 
							flag = 0; 
							break; 
						} 
					return flag; 
				}
				
			});
			s = list.size();
			
		}
		return s;
	}

	
	public Object getItem(int position) {
		return list.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.problem_listview_item, null);
			holder.mycolleague_time = (TextView) convertView.findViewById(R.id.problem_time);
			holder.mycolleague_message = (TextView) convertView
					.findViewById(R.id.problem_msg);
			holder.mycolleague_msgcount = (TextView) convertView
					.findViewById(R.id.problem_listitem_count);
			// New rows start with the badge hidden until getView decides from the unread count.
			holder.mycolleague_msgcount.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		 if(list!=null){
			 String msgjsonString=list.get(position).getQuestion();
			 holder.mycolleague_message.setText(msgjsonString);
			holder.mycolleague_time.setText(list.get(position).getLastmessagetime());
			
			 // A count of 0 hides the badge. Any other value shows it with the number. Setting
			 // visibility in both branches stops a recycled row keeping the badge of an earlier
			 // item.
			 String countString=list.get(position).getNoreadnum()+"";
			 if("0".equals(countString)){
				 holder.mycolleague_msgcount.setVisibility(View.INVISIBLE);
			 }else {
				 holder.mycolleague_msgcount.setVisibility(View.VISIBLE);
				 holder.mycolleague_msgcount.setText(countString);
			 }
		 }

		return convertView;
	}
	
	/**
	 * Lookups for the three TextViews of a row, stored as the row view's tag.
	 */
	class Holder {
		public TextView mycolleague_time;
		public TextView mycolleague_message;
		public TextView mycolleague_msgcount;
	}


}
