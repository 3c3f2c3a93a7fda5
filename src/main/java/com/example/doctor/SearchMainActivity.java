/*
 * Shows a single-choice list whose contents are picked by the "title" intent extra and returns the
 * chosen entry to the caller. onCreate reads the extras, then initView binds the views, and
 * initData chooses an array and installs the row click handler, so the title must be read before
 * initData runs. A tapped row sends its text back under the "name" extra. Tapping the header text
 * or pressing Back finishes with an intent that has no extras. Every exit uses the same result
 * code, CodeUtil.request_code_pinyin, so the caller tells a choice from a cancel only by whether
 * "name" is present.
 */
package com.example.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctor.experience.ExperienceView;
import com.example.doctor.ui.BaseActivity;
import com.example.doctor.util.CodeUtil;
import com.example.doctor.util.exit.SysApplication;
import com.jaldeno.doctor.R;

public class SearchMainActivity extends BaseActivity{
	
	private ListView listView1_search;
	private TextView textView1_search;


	private String strings;
	/**
	 * Entries shown when the title is "新增治疗".
	 */
	private  String[] nameArray={"手术","成药","中草药","放疗","化疗","其他治疗","介入治疗","生物免疫治疗","口述治疗史"};
	/**
	 * Entries shown when the title is "新增基础生理信息".
	 */
	private  final String[] projectArray={
			"体温",
			"体重",		
			"血压",
			"心率",
			"空腹血糖"		
			};
	/**
	 * Entries shown when the title is "用药频次".
	 */
	private  String[] pinArray={
			"每日一次",
			"每日两次",
			"每日三次",
			"每日四次",
			"每日3次餐前",
			"每早一次",
			"每中一次",
			"每晚一次",
			"每周一次",
			"隔周一次",
			"必要时重复",
			"必要时一次",
			"四小时一次",
			"六小时一次",
			"八小时一次",
			"12小时一次",
			"一小时一次",
			"二小时一次",
			"三小时一次",
			"每30分钟一次",
			"每小时一次",
			"每3小时1次",
			"每72小时一次",
			"每日5次",
			"隔日一次",
			"每3天一次",
			"每周3次",
			"每周2次",
			"每2周1次",
			"每3周1次",
			"每4周1次",
            "每月2次",
            "每月1次",
            "一次",
            "立即",};
	/**
	 * Shared by the titles "疗程次数" and "治疗次数", so both offer the same counts 1 to 10 plus "长期".
	 */
	private  String[] liangArray={"1","2","3","4","5","6","7","8","9","10","长期",};
	private  String[] liangUnitArray={"片","粒","包","滴","喷","支","贴","mg 毫克","ug 微克","g 克","ml 毫升","IU 单位","U 单位","万U 单位"};
	private  String[] tenArray={"1","2","3","4","5","6","7","8","9","10",};
	/**
	 * Entries shown when the title is "每次用量": the counts 1 to 20.
	 */
	private  String[] twyArray={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
	private  final String[] shiArray2={"10 分钟","15 分钟","30 分钟","40 分钟","45 分钟","50 分钟","1 小时","1.5 小时","2 小时","3 小时","4 小时"};
    private  final String[] shiArray={"10 分钟","15 分钟","30 分钟","40 分钟","45 分钟","50 分钟","1 小时","1.5 小时","2 小时","2.5 小时","3 小时","3.5 小时","4 小时","4.5 小时","5 小时","5.5 小时","6 小时","6.5 小时","7 小时","7.5 小时","8 小时","8.5 小时","9 小时","9.5 小时","10 小时","10.5 小时","11 小时","11.5 小时","12 小时"};
	private  final String[] tiwen={"27","28","29","30","31","32","33","34","35","36","37","38","39","40","41","42","43"};
	private  final String[] yinNameArray={"大黄米（黍）","大麦（元麦）","稻谷（早籼）","稻米（大米）","稻米（粳，特级）","稻米（粳，标一）"};
	/**
	 * Set from the "title" extra. It stays null when the extra is absent; then no adapter is set
	 * and the header keeps the text from its layout.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 LayoutInflater factory = LayoutInflater.from(SearchMainActivity.this );
		 // The layout is inflated by hand so that the same root view can be handed to
		 // ExperienceView.init_exe below.
		 View viewContent = factory.inflate(R.layout.activity_search_main, null);
		 setContentView(viewContent);
		 SysApplication.getInstance().addActivity(this);
		 ExperienceView.init_exe(viewContent, SearchMainActivity.this,AppClient.doctor_name,AppClient.PASSWORD,AppClient.remember_token);
		 if(getIntent().getStringExtra("string")!=null){
			 strings = getIntent().getStringExtra("string");
		 }
		 if(getIntent().getStringExtra("title")!=null){
			 title = getIntent().getStringExtra("title");
		 }
		 // initView must run first, because initData sets the adapter and listener on
		 // listView1_search, which stays null until initView looks it up.
		 initView();
		 initData();
		
	}

	public void initView() {
		listView1_search = (ListView)findViewById(R.id.listView1_search);
		textView1_search = (TextView)findViewById(R.id.textView1_search);
		textView1_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Finishes without a "name" extra, which is how the caller sees that nothing was
				// picked.
				SearchMainActivity.this.setResult(CodeUtil.request_code_pinyin, intent);  
				finish();
			}
		});
	}

	public void initData() {
        // Each check calls equals on a literal, so a null title matches none of them. The six
        // titles are distinct, so at most one adapter is set. A title outside these six leaves the
        // list with no adapter and no rows.
        if("用药频次".equals(title)){
            MyAdapterBase adapter = new MyAdapterBase(pinArray, SearchMainActivity.this); 
    		listView1_search.setAdapter(adapter);
		}
		
		if("每次用量".equals(title)){
			MyAdapterBase adapter = new MyAdapterBase(twyArray, SearchMainActivity.this); 
			listView1_search.setAdapter(adapter);
		}

		if("疗程次数".equals(title)){
			MyAdapterBase adapter = new MyAdapterBase(liangArray, SearchMainActivity.this); 
			listView1_search.setAdapter(adapter);
		}
		
		if("治疗次数".equals(title)){
			MyAdapterBase adapter = new MyAdapterBase(liangArray, SearchMainActivity.this); 
			listView1_search.setAdapter(adapter);
		}
		
		if("新增治疗".equals(title)){
			MyAdapterBase adapter = new MyAdapterBase(nameArray, SearchMainActivity.this); 
			listView1_search.setAdapter(adapter);
		}
		
		if("新增基础生理信息".equals(title)){
			MyAdapterBase adapter = new MyAdapterBase(projectArray, SearchMainActivity.this); 
			listView1_search.setAdapter(adapter);
		}


        // The header also works as the cancel control, and it shows the title when one was passed.
        if(title!=null){
        	textView1_search.setText(title);
        }
		listView1_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The row's TextView carries its entry as a tag, set in MyAdapterBase.getView. For
				// example, tapping the third row of the frequency list returns "每日三次".
				TextView tv = (TextView) view.findViewById(R.id.textView1_listview_search_text);
				Intent  intent =  new Intent();
				intent.putExtra("name",tv.getTag().toString() );
				SearchMainActivity.this.setResult(CodeUtil.request_code_pinyin, intent);
				finish();

			}
		});
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Only the first Back event is handled here; auto-repeats from a held key fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			SearchMainActivity.this.setResult(CodeUtil.request_code_pinyin, intent);  
			finish();
         
           // Returning true consumes the key, so the default Back handling does not also finish
           // the activity.
           return true; 
        } 
        return super.onKeyDown(keyCode, event);
     
    }
	
	/**
	 * Shows each string of an array as one row of listview_search_text, and reuses recycled rows
	 * through a Holder kept in the view's tag.
	 */
	class MyAdapterBase extends BaseAdapter {
	
		 
        private String[] strs;  
        private Context context;  
        private LayoutInflater inflater;  
 
        public MyAdapterBase(String[] strs, Context context) {  
            this.strs = strs;  
            this.context = context;  
      
            inflater = LayoutInflater.from(context);  
        }  
 
        /**
         * The array must be non-null; each array that initData passes in is a field set at its
         * declaration.
         */
        public int getCount() {  
            return this.strs.length;  
        }  
 
        public Object getItem(int pos) {  
            return this.strs[pos];  
        }  
 
        /**
         * The position also serves as the id, because rows have no other key.
         */
        public long getItemId(int pos) {  
            return pos;  
        }  
 
        public View getView(int pos, View convertView, ViewGroup parent) {  
        	Holder holder;
        	
            // A new row is inflated only when there is no recycled view. Otherwise the row's
            // Holder saves the findViewById lookup.
            if (convertView == null) {  
                convertView = inflater.inflate(R.layout.listview_search_text, null);  
                holder = new Holder();
    			holder.textView1 = (TextView)convertView.findViewById(R.id.textView1_listview_search_text);
                convertView.setTag(holder);  
            } else {  
                holder = (Holder) convertView.getTag();  
            }  
  
           
            holder.textView1.setText(strs[pos]);  
            // Text and tag are both rewritten on every bind, so a recycled row never reports the
            // entry it showed before.
            holder.textView1.setTag(strs[pos]); 	//将名称存放在tag里，对应点击事件的名称
            return convertView;  
        }  
	}
	
	/**
	 * Caches the child view of one row and is stored as that row's tag.
	 */
	class Holder {
		TextView textView1;
	}
	
}
