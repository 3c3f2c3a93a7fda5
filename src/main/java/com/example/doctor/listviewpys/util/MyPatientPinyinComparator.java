/*
 * Orders patient-list beans by sort letters so "@" comes first, "#" comes last, and all others
 * follow String order.
 */
package com.example.doctor.listviewpys.util;

import com.example.doctor.bean.MyPatientsListBean;

import java.util.Comparator;

/**
 * 按汉语拼音首字母排序，"@"排在最前，"#"排在最后
 */
public class MyPatientPinyinComparator implements Comparator<MyPatientsListBean> {
	@Override
	public int compare(MyPatientsListBean o1, MyPatientsListBean o2) {
		String sort1 = o1.getSortLetters();
		String sort2 = o2.getSortLetters();
		if(sort1.equals(sort2)){
			return 0;
		}else if(sort1.equals("@")||sort2.equals("#")){
			return -1;
		}else if(sort1.equals("#")||sort2.equals("@")){
			return 1;
		}else{
			return sort1.compareTo(sort2);
		}
	}
}
