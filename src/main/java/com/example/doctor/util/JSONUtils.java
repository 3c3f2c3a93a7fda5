/*
 * Projects JSON text, parsed with org.json, into maps holding only the requested keys. Each method
 * parses the text and selects one source: the "data" array, the "data" object, a named object or a
 * top-level array. It then copies each entry of name into a HashMap with its raw JSON value. Any
 * JSONException, including one for a missing key, is printed, and null is returned instead of a
 * partial result.
 */
package com.example.doctor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description
 *	获取有多行数据的一组json
 */
public class JSONUtils {

	
	public static List<Map<String, Object>> parserJSON(String jsonStr,String []name){
		
		JSONObject jsonObject;
		JSONArray products = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			products = jsonObject.getJSONArray("data");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < products.length(); i++) {
				JSONObject json = products.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();

				for (int j = 0; j < name.length; j++) {
					// json.get throws for an absent key, so one element lacking any requested name
					// makes the whole call return null; JSON null comes through as
					// JSONObject.NULL.
					map.put(name[j], json.get(name[j]));
				}
				
				list.add(map);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();	
		}
		return null;
	}
	public static List<Map<String, Object>> parserJSONNoArray(String jsonStr,String []name){
		
		JSONObject jsonObject;
		JSONObject products = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			products = jsonObject.getJSONObject("data");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
				// The single "data" object is wrapped in a one-element list so callers can treat
				// it like the array form.
				JSONObject json = products;
				Map<String, Object> map = new HashMap<String, Object>();

				for (int j = 0; j < name.length; j++) {
					map.put(name[j], json.get(name[j]));
				}
				
				list.add(map);
			
			return list;
		} catch (JSONException e) {
			e.printStackTrace();	
		}
		return null;
	}
	
	public static Map<String, Object> parserJSONObject(String jsonStr,String object_name,String []name){
		
		JSONObject jsonObject;
		JSONObject products = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			products = jsonObject.getJSONObject(object_name);
			
			Map<String, Object> map = new HashMap<String, Object>();

				for (int j = 0; j < name.length; j++) {
					map.put(name[j], products.get(name[j]));
				}
			
			return map;
		} catch (JSONException e) {
			e.printStackTrace();	
		}
		return null;
	}
	
	
	public static List<Map<String, Object>> parserJSON(String arrayString,String jsonStr,String []name){
		
		JSONArray jsonObject;
		try {
			// Here arrayString itself must be the top-level JSON array, with no "data" wrapper.
			jsonObject = new JSONArray(arrayString);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonObject.length(); i++) {
				JSONObject json = jsonObject.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();

				for (int j = 0; j < name.length; j++) {
					map.put(name[j], json.get(name[j]));
				}
				
				list.add(map);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();	
		}
		return null;
	}
	
	
}
