/*
 * Declares creating a patient follow-up schedule from interval entries, returning whether it
 * succeeded.
 */
package com.example.doctor.dao;

import java.util.List;
import java.util.Map;

/**
 * 添加随访
 * 
 */
public interface FollowDao {
	public boolean addFollow(String remember_token, String patient_id, String followup_begintime,
			List<Map<String, String>> listUps, String remark);
}
