/*
 * Shows one row per dosing entry: medicine name, dosage, dosage unit, and a delivery-day line
 * built by mchemformat. When preview is set, three of the four fields take the deeplines color.
 * The height of the last bound row is kept for callers to read through getHeight.
 */
package com.example.doctor.workmanagement.chemotherapy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldeno.doctor.R;
import com.bridenix.dao.ListFormatDao;
import com.bridenix.dao.impl.ListFormatDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ChemotherapysAdapter extends BaseAdapter {
	
	public Context context;
    public List<Map<String , Object>> maps;
    LayoutInflater inflater; 
    private int height;
	private boolean preview;
    
	/**
	 * Used only by mchemformat to turn a list of day values into one string.
	 */
	ListFormatDao listFormatDao = new ListFormatDaoImpl();
	
   class ViewHolder{ 
	    public TextView name,name1,name2,name3;
	 }

	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public ChemotherapysAdapter(Context context ,List<Map<String,Object>> maps,boolean preview) {
		this.context = context;
        this.maps = maps;
        this.inflater = LayoutInflater.from(context);
        this.preview = preview;
	} 
	
	public int getCount() {
		// A null list counts as empty.
		return maps==null?0:maps.size();
	}

	public Object getItem(int position) {
		return maps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        
        if(convertView == null){  
             holder = new ViewHolder();  
             
             convertView = inflater.inflate(R.layout.work_management_chemotherapys_item, null);  
                   
             holder.name = (TextView)convertView.findViewById(R.id.work_management_chemotherapys_item_tv_name);
             holder.name1 = (TextView)convertView.findViewById(R.id.work_management_chemotherapys_item_tv_name1);
             holder.name2 = (TextView)convertView.findViewById(R.id.work_management_chemotherapys_item_tv_name2);
             holder.name3 = (TextView)convertView.findViewById(R.id.work_management_chemotherapys_item_tv_name3);
                    
             convertView.setTag(holder);  
        }  
        else{  
             holder = (ViewHolder)convertView.getTag();  
        }  
       
            Map<String , Object> map = maps.get(position);
            String medichinenamech = getString(map.get("medichinenamech"));
	          String dosage = getString(map.get("dosage"));
	          String deliverytime = getString(map.get("deliverytime"));
	          deliverytime = mchemformat(deliverytime);
	          String dosageunit = getString(map.get("dosageunit"));
	          holder.name.setText(medichinenamech);
	          holder.name1.setText(dosage);
	          holder.name2.setText(dosageunit);
	          // "给药" is appended even when mchemformat returns "", so the row then shows only that
	          // suffix.
	          holder.name3.setText(deliverytime + "给药");
	          holder.name.setTag(map);
	          // preview is fixed for each adapter, so every row gets the same colors; name2, the
	          // dosage unit, keeps its layout color.
	          if(preview){
	        	  holder.name.setTextColor(context.getResources().getColor(R.color.deeplines));
	        	  holder.name1.setTextColor(context.getResources().getColor(R.color.deeplines));
	        	  holder.name3.setTextColor(context.getResources().getColor(R.color.deeplines));
	          }
	          
	          // Read during binding, so a freshly inflated row that has not been laid out yet
	          // reports 0; the field ends up holding the last bound row's value.
	          height = convertView.getHeight();
       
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
	
	
	/**
	 * Splits a comma-separated day list and trims each part, so "1, 8" becomes ["1","8"], then
	 * passes the parts to listFormatDao.format. A blank result gives "", and any other result is
	 * wrapped as 第…天.
	 */
	public String mchemformat(String time){
		 String[] times = time.split(",");
		 List<String> tvs = new ArrayList<String>();
		 for(int i=0;i<times.length;i++){
			 tvs.add(times[i].trim());
		 }
		 String fString = listFormatDao.format(tvs, 1, 113);
		   if(fString.trim().equals(""))
			   return "";
		   else
			  return "第"+fString+"天";
	}
	
  

	
}
