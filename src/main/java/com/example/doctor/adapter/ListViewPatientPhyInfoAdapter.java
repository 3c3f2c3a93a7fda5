/*
 * Binds each basic physical-information record to a freshly inflated list row titled with the
 * record date, listing each measurement as a name and a value with a unit chosen by the
 * measurement type. The first measurement fills the layout's own text views, and each later one
 * gets new text views appended to the row's container. Blood pressure is split into two values
 * shown on two views.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.doctor.bean.PhyInfoBean;
import com.example.doctor.util.DateUtils;
import com.jaldeno.doctor.R;

import java.util.List;

public class ListViewPatientPhyInfoAdapter extends BaseAdapter{

	public static String TAG = "ListViewPatientPhyInfoAdapter";

	private LayoutInflater listContainer; // 视图容器
	private List<PhyInfoBean> listItems; // 数据集合
	private int itemViewResource;// 自定义项视图源

	private Context context;

	// ListView组件类，声明这些组件是为了提高效率
	static class ListItemView {
		public TextView listitem_patient_phy_info_item_title;
		public TextView textView1_name;
		public TextView textView2_value;
		public TextView textView3_value;
	}

	/**
	 * 构造方法
	 * @param data
	 * @param resource
	 */
	public ListViewPatientPhyInfoAdapter(Context context,List<PhyInfoBean> data, int resource) {
		this.context=context;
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

	// ListView Item设置
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 每次都重新获取list_item布局文件的视图
		convertView = listContainer.inflate(itemViewResource, null);

		// Inflating on every call means text views appended for one record never carry over into
		// another.
		ListItemView listItemView = new ListItemView();
		// 获取控件对象
		listItemView.listitem_patient_phy_info_item_title = (TextView) convertView
				.findViewById(R.id.listitem_patient_phy_info_item_title);
		listItemView.textView2_value = (TextView) convertView
				.findViewById(R.id.textView2_value);
		listItemView.textView3_value = (TextView) convertView
				.findViewById(R.id.textView3_value);
		listItemView.textView1_name = (TextView) convertView
				.findViewById(R.id.textView1_name);

		PhyInfoBean item = listItems.get(position);
		
		LinearLayout listitem_patient_health_record_item_contexts = 
				(LinearLayout) convertView.findViewById(R.id.listitem_patient_health_record_item_contexts);
		// A record with no items shows only the date title.
		if(item.getBasic_phy_info_items()!=null){
			
			// The first item fills the layout's text views; each further item gets its own
			// text views added to the container, so every item shows with its own value.
			boolean first = true;
			for(Object o:item.getBasic_phy_info_items()){
				JSONObject jobj=(JSONObject)o;
				Log.i("TAG", jobj.toString()+"========");
				// Each item is a JSON object with "itemtype" and "content"; itemtype must be
				// non-null for the comparisons below.
				String itemtype = jobj.getString("itemtype");
				String content = jobj.getString("content");
				// 动态加载文本框
				TextView textview_name = new TextView(context);
				TextView textview_value = new TextView(context);
				TextView textview_value2 = new TextView(context);
				if(first){
					textview_name = listItemView.textView1_name;
					textview_value = listItemView.textView2_value;
					textview_value2 = listItemView.textView3_value;
					first = false;
				}else{
					// Added items hide their second value view unless the type is blood pressure,
					// which shows it again below; for the first item that view keeps the
					// visibility set in the layout.
					textview_value2.setVisibility(View.GONE);
					listitem_patient_health_record_item_contexts.addView(textview_name);
					listitem_patient_health_record_item_contexts.addView(textview_value);
					listitem_patient_health_record_item_contexts.addView(textview_value2);
				}
				
				textview_name.setText(itemtype);
				
				// The type checks are separate ifs, but the strings differ, so at most one
				// matches; an unlisted type gets no value text, so an added view stays empty and
				// the first item keeps the layout's text.
				if(itemtype.equals("体温")){
					textview_value.setText(content+"℃");
				}
				if(itemtype.equals("体重")){
					textview_value.setText(content+"斤");
				}
				if(itemtype.equals("血压")){
					Log.i("TAG",itemtype.toString()+"========"+content.toString());
					// Content is split on "-": "120-80" gives 收缩压120mmHg and 舒张压80mmHg, while
					// "120" with no dash leaves the second part empty and shows 舒张压mmHg.
					String[] str=content.split("-");
					String shousuoString="";
					String shuzhangString2="";
					if(str.length>0){
						shousuoString=str[0];
						Log.i("TAG", shousuoString.toString());
					}
					if(str.length>1){
						shuzhangString2=str[1];
					}
					Log.i("TAG", shuzhangString2.toString());
					
					String contentmsgString="";
					String contentmsg="";
					contentmsgString="收缩压"+shousuoString+"mmHg";
					contentmsg="舒张压"+shuzhangString2+"mmHg";

					
					textview_value.setText(contentmsgString);
					textview_value2.setText(contentmsg);
					textview_value2.setVisibility(View.VISIBLE);
				}
				if(itemtype.equals("心率")){
					textview_value.setText(content+"次/分");
				}
				if(itemtype.equals("空腹血糖")){
					textview_value.setText(content+"mmol/L");
				}
				
			}
		}

		
		Log.e(TAG, "PhyInfoBean="+item);
		// The title is the first ten characters of DateUtils.DateToString, which must be at least
		// that long; the record is kept in the title's tag.
		listItemView.listitem_patient_phy_info_item_title.setText(DateUtils.DateToString(item.getRecord_time()).substring(0, 10));
		listItemView.listitem_patient_phy_info_item_title.setTag(item);
		return convertView;
	}
}
