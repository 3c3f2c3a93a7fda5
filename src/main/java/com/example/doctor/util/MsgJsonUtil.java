/*
 * Builds and reads chat-message JSON whose content travels as Base64 text. getJson assembles the
 * string by hand. Each putJson method parses a received body with fastjson and returns one field,
 * with putJsonmsg decoding content back to text.
 */
package com.example.doctor.util;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgJsonUtil {

	public  String getJson(String quesitonIdentify,String content,int descType,String quesionID){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		SimpleDateFormat js=new SimpleDateFormat("yyyyMMdd HHmmss");
		// Base64.DEFAULT wraps lines and ends with a newline; the last character is cut and
		// replaceBlank strips the rest, leaving one line that needs no JSON escaping.
		byte[] encode = Base64.encode(content.getBytes(), Base64.DEFAULT);
		String enc=new String(encode);
		StringBuffer bs=new StringBuffer(enc);	
		String subString = bs.substring(0, enc.length()-1);

		subString = MsgJsonUtil.replaceBlank(subString);
		// questionID is written without quotes, so it must be numeric text for the result to parse
		// and for putJsonquesionID to cast it to Integer.
		String string="{\"questionIdentify\":\""+quesitonIdentify+"\""+",\"content\":\""
				+subString+"\",\"descType\":"+descType+",\"questionID\":"+quesionID+",\"contentTime\""+":"+"\""+df.format(new Date())+"\""+"}";
		Log.i("json", string);
		return string;
	}
	
	public static String replaceBlank(String str) {  
        String dest = "";  
        if (str != null) {  
            // The pattern matches any run of whitespace, including empty matches, so every space,
            // tab and line break is removed; null input gives an empty string.
            Pattern p = Pattern.compile("\\s*|\r|\n");  
            Matcher m = p.matcher(str);  
            dest = m.replaceAll("");  
        }  
        return dest;  
    }  

	public String putJsonmsg(String msgBody){
		com.alibaba.fastjson.JSONObject json= com.alibaba.fastjson.JSONObject.parseObject(msgBody);  
		String content = (String) json.get("content");
		byte[] decode = Base64.decode(content, Base64.DEFAULT);		
		String res =new String(decode);
		Log.i("json", res+"");
		return res;
	}
	public String putJsonquesionID(String msgBody){
		com.alibaba.fastjson.JSONObject json= com.alibaba.fastjson.JSONObject.parseObject(msgBody);  
		int quesionID=(Integer) json.get("questionID");
		return quesionID+"";
		
	}	
	public String putJsonDescType(String msgBody){
		com.alibaba.fastjson.JSONObject json= com.alibaba.fastjson.JSONObject.parseObject(msgBody);  
		int descType=(Integer) json.get("descType");
		return descType+"";		
	}
	public String putJsonContentTime(String msgBody){
		com.alibaba.fastjson.JSONObject json= com.alibaba.fastjson.JSONObject.parseObject(msgBody);  
		String contentTime=(String) json.get("contentTime");
		return contentTime;			
	}
	
	public String putJosnQuestionIdentify(String msgBody){
		com.alibaba.fastjson.JSONObject json= com.alibaba.fastjson.JSONObject.parseObject(msgBody);  
		String questionIdentify=(String) json.get("questionIdentify");
		return questionIdentify;	
	}
	
}
