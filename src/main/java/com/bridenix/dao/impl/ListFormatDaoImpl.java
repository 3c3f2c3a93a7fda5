/*
 * Walks each integer from min to max and checks whether the list holds its decimal string.
 * Consecutive present numbers are grouped into runs. A run of three or more becomes "start-end", a
 * run of two becomes "start, end", and a single number stays alone. The runs are then joined with
 * ", ".
 */
package com.bridenix.dao.impl;

import com.bridenix.dao.ListFormatDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 将list中的数字进行按规则排序，并返回字符串显示
 */
public class ListFormatDaoImpl implements ListFormatDao {
	/**
	 * @param list
	 *            list中的数字为min<=i<=max，数字元素需要以字符串形式存放("1"，"2")
	 * @param min
	 *            要加上的最小数
	 * @param max
	 *            要加上的最大数
	 */

	public String format(List<String> list, int min, int max) {
		List<String> stringList = new ArrayList<String>();
		boolean isFirstNumber = true;
		int count = 0;
		String start = "";
		String format = "";
		for (int i = min; i < max + 1; i++) {
			if (list.contains(i + "")) {
				if (isFirstNumber) {
					start = i + "";
					isFirstNumber = false;
				}
				count++;
			} else {
				isFirstNumber = true;
				String end = i - 1 + "";
				// A missing number closes the open run at i - 1, if any run is open.
				if (!"".equals(start)) {
					if (count > 2) {
						stringList.add(start + "-" + end);
					} else if (count > 1) {
						stringList.add(start + ", " + end);
					} else {
						stringList.add(start);
					}
					start = "";
					count = 0;
				}
			}
		}
		// 结尾处仍未结束的连续数字段
		if (!"".equals(start)) {
			// A run still open after the loop reached max, so it ends at max.
			String end = max + "";
			if (count > 2) {
				stringList.add(start + "-" + end);
			} else if (count > 1) {
				stringList.add(start + ", " + end);
			} else {
				stringList.add(start);
			}
		}
		// Strips the brackets from List.toString, so ["1","2","3","5"] over 1..6 gives "1-3, 5",
		// and no matches give "".
		format += stringList.toString()
				.substring(1, stringList.toString().length() - 1).trim();
		return format;
	}
}
