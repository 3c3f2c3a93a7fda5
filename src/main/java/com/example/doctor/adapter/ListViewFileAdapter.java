/*
 * Adapts a list of FileBean objects to rows that show each bean's name in the android.R.id.text1
 * TextView of the layout passed to the constructor. getView inflates a new row for every position
 * it is asked to draw.
 */
package com.example.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctor.bean.FileBean;

import java.util.List;

public class ListViewFileAdapter extends BaseAdapter {

    public static String TAG = "ListViewPatientStudyAdapter";
    private Context context;
    private LayoutInflater listContainer;//布局
    private int itemViewResource;//项目布局文件
    private List<FileBean> listItems;

    public  ListViewFileAdapter(Context context, List<FileBean> data,int resource) {
        this.context = context;
        listContainer=LayoutInflater.from(context);
        this.itemViewResource=resource;
        listItems = data;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, or this throws NullPointerException
        // when the list view asks for its size.
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutinflater=LayoutInflater.from(context);
        View view=layoutinflater.inflate(itemViewResource, null);
        if(view!=null){
            // The item layout must contain a TextView with the id android.R.id.text1. Otherwise
            // findViewById returns null and setText throws.
            TextView listitem_name=(TextView)view.findViewById(android.R.id.text1);
            listitem_name.setText(listItems.get(position).getName());
        }
        return view;
    }

    /**自定义控件集合*/
    static class ListItemView {
        public TextView text1;

    }

}
