/*
 * Turns a list of follow-up intervals into day counts and posts them, with the token, patient id,
 * start time and remark, to a follow-up endpoint. It reports whether the JSON reply's success
 * field is true. Any parse, network or JSON failure is printed and yields false.
 */
package com.example.doctor.dao.impl;

import com.example.doctor.AppClient;
import com.example.doctor.dao.FollowDao;
import com.example.doctor.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随访
 * 
 */
public class FollowDaoImpl implements FollowDao {

	/**
	 * Holds the last parsed server reply; each addFollow call overwrites it.
	 */
	JSONObject jsonObj;

	@Override
	public boolean addFollow(String remember_token, String patient_id, String followup_begintime,
			List<Map<String, String>> listUps, String remark) {
		int day = 0;
		String ymwd, n, c;
		try {
			String followupss = "[";
			for (int i = 0; i < listUps.size(); i++) {
				Map<String, String> map = listUps.get(i);
				ymwd = map.get("ymwd");
				// Each "ymwd" value is a number followed by one unit character. For example, "3周"
				// splits into n="3" and c="周". A non-numeric prefix throws, and the method returns
				// false.
				n = ymwd.substring(0, ymwd.length() - 1);
				c = ymwd.substring(n.length(), ymwd.length());
				// 日 keeps n, 周 multiplies by 7 (so "3周" gives 21), 月 multiplies by 30, and any
				// other unit multiplies by 365.
				if ("日".equals(c))
					day = Integer.parseInt(n);
				else if ("周".equals(c))
					day = Integer.parseInt(n) * 7;
				else if ("月".equals(c))
					day = Integer.parseInt(n) * 30;
				else
					day = Integer.parseInt(n) * 365;
				followupss += day + ",";
				if (i == 0) {
					// The first interval's day count is stored globally before the request is
					// sent, so it changes even when the post later fails.
					AppClient.refreshDays = day;
				}
			}
			// Replaces the trailing comma with a closing bracket, so days 7 and 60 become
			// "[7,60]".
			followupss = followupss.substring(0, followupss.length() - 1) + "]";
			Map<String, String> map = new HashMap<String, String>();
			map.put("remember_token", remember_token);
			map.put("patient_id", patient_id);
			map.put("followup_begintime", followup_begintime);
			map.put("follow_ups", followupss);
			map.put("remark", remark);
			// 请求的url地址
			String serverUrl = "https://api.clinic.example/create_follow_up.json";
			String resultString = HttpUtil.postRequest(serverUrl, map);
			jsonObj = new JSONObject(resultString);
			if (jsonObj.getBoolean("success")) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
