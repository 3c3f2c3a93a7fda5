/*
 * Declares saving a Question and looking one up by its question id.
 */
package com.example.doctor.dao;

import com.example.doctor.bean.Question;

public interface QuestionDao {
	public boolean save(Question question);
	
	public Question findQuestionid(String qId);
}
