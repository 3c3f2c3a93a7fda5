/*
 * Turns a name into pinyin initials one character at a time through CharacterParser.
 */
package com.example.doctor.electronichealthrecord;

import com.example.doctor.listviewpys.util.CharacterParser;

/**
 * 拼音码：每个字拼音的首字母（小写），如 高血压 -> gxy。
 */
public class Pinycode {

	public static String pinycode(String name) {
		CharacterParser parser = CharacterParser.getInstance();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			String selling = parser.getSelling(String.valueOf(name.charAt(i)));
			// getSelling hands back non-Chinese characters unchanged, so those characters stay as
			// they are: 'B超' gives 'Bc', and an empty name gives an empty code.
			if (selling.length() > 0)
				code.append(selling.charAt(0));
		}
		return code.toString();
	}
}
