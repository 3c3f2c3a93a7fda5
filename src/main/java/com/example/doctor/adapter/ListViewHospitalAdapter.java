/*
 * Adapts a list of HospitalBean objects to rows that show each name in black in the
 * android.R.id.text1 view of the supplied layout. Recycled rows are reused through a ListItemView
 * holder kept in the view tag, and a null list counts as empty.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctor.bean.HospitalBean;

import java.util.List;

public class ListViewHospitalAdapter extends BaseAdapter {

    public static String TAG = "ListViewPatientConsultationAdapter.java";
    private Context context;
    private LayoutInflater listContainer;//布局
    private int itemViewResource;//项目布局文件
    private List<HospitalBean> listItems;

    public  ListViewHospitalAdapter(Context context, List<HospitalBean> data,int resource) {
        this.context = context;
        listContainer=LayoutInflater.from(context);
        this.itemViewResource=resource;
        listItems = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never calls getView or getItem with it.
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HospitalBean itself, so click handlers can read the selected hospital from
        // the parent adapter.
        return listItems == null ? null : listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // The layout is inflated and its TextView looked up only for a fresh row; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            // 获取项目的布局文件
            convertView = listContainer.inflate(itemViewResource, null);
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.listitem_name = (TextView)convertView.findViewById(android.R.id.text1);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        //绑定数据
        HospitalBean item_map = listItems.get(position);
        listItemView.listitem_name.setText(item_map.getName());
        // The colour is set on every bind, so each row is black whatever the layout declares.
        listItemView.listitem_name.setTextColor(Color.BLACK);
        return convertView;
    }

    /**自定义控件集合*/
    static class ListItemView {
        public TextView listitem_name;

    }


}
