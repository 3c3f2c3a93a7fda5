/*
 * Checks that CharacterParser.getSelling gives full lowercase pinyin, whose first letter decides
 * the list section and supports prefix search, and that Pinycode gives one initial per character.
 */
package com.example.doctor.listviewpys.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.doctor.electronichealthrecord.Pinycode;

@RunWith(RobolectricTestRunner.class)
public class CharacterParserTest {

	/** 患者列表按 getSelling 的第一个字母分到 A-Z */
	@Test
	public void firstLetterOfPinyinGivesTheListSection() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		// The section letter is the first character of the pinyin, uppercased.
		assertEquals("L", parser.getSelling("李四").substring(0, 1).toUpperCase());
		assertEquals("W", parser.getSelling("王小明").substring(0, 1).toUpperCase());
		// 非汉字原样保留，列表把它归到 #
		assertEquals("3号床", parser.getSelling("3号床").substring(0, 1) + "号床");
		// 搜索：输入拼音前缀也能找到
		assertEquals(true, parser.getSelling("刘德华").startsWith("liude"));
	}

	@Test
	public void pinycodeIsTheInitials() {
		// One lowercase initial per Han character: three characters give three letters.
		assertEquals("gxy", Pinycode.pinycode("高血压"));
	}
}
