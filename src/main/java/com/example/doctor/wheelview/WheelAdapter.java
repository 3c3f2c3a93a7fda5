package com.example.doctor.wheelview;

/**
 * 滚动数据适配器
 */
public interface WheelAdapter {
	
	/**
	 * @return 滚动的条目总数
	 */
	public int getItemsCount();
	
	/**
	 * 获取指定位置条目的文本
	 * @param index 条目位置
	 * @return 条目的文本
	 */
	public String getItem(int index);

	/**
	 * 获得条目的最大长度 (i.e. maximum string length)
	 * @return the maximum length of item texts
	 */
	public int getMaximumLength();
}
