/*
 * Orders Patient entities by sort letters: "@" first, "#" last, everything else by
 * String.compareTo.
 */
package com.example.doctor.listviewpys.util;

import com.example.doctor.localization.entity.Patient;

import java.util.Comparator;

/**
 * 按汉语拼音首字母排序，"@"排在最前，"#"排在最后
 */
public class PinyinComparator implements Comparator<Patient> {
	@Override
	public int compare(Patient o1, Patient o2) {
		String sort1 = o1.getSortLetters();
		String sort2 = o2.getSortLetters();
		// Both sort letters must be non-null, or the equals calls below throw.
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
