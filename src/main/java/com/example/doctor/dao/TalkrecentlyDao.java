/*
 * Declares the per-question conversation summary store: insert and update rows, reset an unread
 * count, test or fetch by question id, and list summaries by owner, by user, or both.
 */
package com.example.doctor.dao;

import com.example.doctor.bean.Talkrecently;

import java.util.List;

/**
 * 对话记录
 * 
 */
public interface TalkrecentlyDao {
	public boolean save(Talkrecently talkrecently);

	public boolean update(Talkrecently talkrecently);

	public Talkrecently findByQuestionid(Talkrecently bean);

	public Boolean updateNoRead(String qId);

	public Boolean findQuestion(String quesid);

	public List<Talkrecently> findTalkrecentliesByUsername(String username);

	public List<Talkrecently> findTalkrecentlies(String me);

	public List<Talkrecently> findTalkrecentliesByMeUsername(String me,
			String username);
}
