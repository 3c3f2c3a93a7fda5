/*
 * Callback contract through which code hands a parsed JSONObject to an implementer's getJSONObject
 * method.
 */
package com.example.doctor.util;

import org.json.JSONObject;

public interface CallbackJSONObject {
	public void getJSONObject(JSONObject jsonObject);
}
