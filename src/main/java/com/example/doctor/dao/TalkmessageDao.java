/*
 * Declares storing conversation messages and two list queries over them: unread messages, and
 * messages for one question.
 */
package com.example.doctor.dao;

import com.example.doctor.bean.Talkmessage;

import java.util.List;

/**
 * 对话信息
 * 
 */
public interface TalkmessageDao {
	public boolean save(Talkmessage talkmessage);

	public List<Talkmessage> findNoReadMSG(Talkmessage talkmessage);
	
	public List<Talkmessage> findMsgTopOne(Talkmessage talkmessage);
}
