/*
 * Contract for rendering which numbers from min to max a list of strings contains.
 */
package com.bridenix.dao;

import java.util.List;

/**
 * 将list中的数字进行按规则排序，并返回字符串显示
 */
public interface ListFormatDao {
	public String format(List<String> list, int min, int max);
}
