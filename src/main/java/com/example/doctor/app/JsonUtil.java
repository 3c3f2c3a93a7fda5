package com.example.doctor.app;

import com.alibaba.fastjson.JSON;

/**
 * json 与对象互转。
 */
public class JsonUtil {

	public static <T> T fromJson(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
