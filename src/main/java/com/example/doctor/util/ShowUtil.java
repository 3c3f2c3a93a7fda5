/*
 * Turns null into an empty string and returns other text unchanged.
 */
package com.example.doctor.util;

public class ShowUtil {
	public static String showText(String text)
	{
		if(text==null)
			text="";
		else if(text=="")
			text="";
		return text;
	}
}
