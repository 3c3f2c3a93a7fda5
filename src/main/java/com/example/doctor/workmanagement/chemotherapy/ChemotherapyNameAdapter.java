/*
 * Draws each map as a single name row for the picker list. It holds the caller's list by
 * reference, so notifyDataSetChanged shows changes made to that list in place. For uid "1" a row
 * shows planname, plus "_" and diseasename when there is one; for uid "2" it shows
 * medichinenamech. The row's TextView is tagged with its map.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldeno.doctor.R;

import java.util.List;
import java.util.Map;

public class ChemotherapyNameAdapter extends BaseAdapter {
	
	public Context context;
    public List<Map<String , Object>> maps;
    LayoutInflater inflater;
    
   class ViewHolder{ 
	    public TextView name ;
	 }
	private boolean engilsh;
    private String uid;

	public ChemotherapyNameAdapter(Context context ,List<Map<String,Object>> maps,String uid,boolean engilsh) {
		this.context = context;
        this.maps = maps;
        this.inflater = LayoutInflater.from(context);
        this.uid = uid;
        this.engilsh = engilsh;
	} 
	
	public int getCount() {
		// A null list counts as empty.
		return maps==null?0:maps.size();
	}

	public Object getItem(int position) {
		return maps.get(position) ;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        
        if(convertView == null){  
             holder = new ViewHolder();  
             
             convertView = inflater.inflate(R.layout.work_management_addchemotherapy_item, null);  
             
             holder.name = (TextView)convertView.findViewById(R.id.work_management_addchemotherapy_item_tv_tname);
                    
             convertView.setTag(holder);  
        }  
        else{  
             // A recycled row reuses the holder stored in its tag, which avoids repeating
             // findViewById.
             holder = (ViewHolder)convertView.getTag();  
        }  
        
        final Map<String , Object> map = maps.get(position);

        // For any other uid the text is not set, so a recycled row keeps its earlier text.
        if("1".equals(uid))
        {
        	String planname = getString(map.get("planname"));
            String diseasename = getString(map.get("diseasename"));
           
            // A missing diseasename arrives as "null" from getString, so only the plan name is
            // shown.
            if("".equals(diseasename) || "null".equals(diseasename) || diseasename==null){
            	holder.name.setText(planname);
            }
            else{
            	holder.name.setText(planname + "_" + diseasename);
            }
            holder.name.setTag(map);
        }
        else if("2".equals(uid))
        {
        
				String medichinenameen = getString(map.get("medichinenamech"));
				holder.name.setText(medichinenameen);
				holder.name.setTag(map);
        }
             
        return convertView;
	}

	/**
	 * Turns null into "null" and the string "null" into ""; any other value gives its toString.
	 */
	public String getString(Object object){
		
		String s = "";
		
		if(!"null".equals(object))
			s = s+object;
				
		return s;
	}
	
  

	
}
