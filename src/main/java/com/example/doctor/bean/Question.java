/*
 * Holds one patient question row, with every column kept as a String, including the unread count
 * and the flags. No conversion happens here, so callers parse numbers such as noreadnum and
 * compare flag values as text.
 */
package com.example.doctor.bean;

/**
 * 患者提问 (question表).
 */
public class Question {
	private String me;
	private String username;
	private String name;
	private String questionid;
	private String question;
	private String questiontime;
	/**
	 * Count kept as text; callers must parse it and handle null or non-numeric values.
	 */
	private String noreadnum;
	private String questionidentify;
	/**
	 * Flag stored as text; its allowed values are not defined in this class.
	 */
	private String issend;

	public String getMe() {
		return me;
	}

	public void setMe(String me) {
		this.me = me;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuestionid() {
		return questionid;
	}

	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestiontime() {
		return questiontime;
	}

	public void setQuestiontime(String questiontime) {
		this.questiontime = questiontime;
	}

	public String getNoreadnum() {
		return noreadnum;
	}

	public void setNoreadnum(String noreadnum) {
		this.noreadnum = noreadnum;
	}

	public String getQuestionidentify() {
		return questionidentify;
	}

	public void setQuestionidentify(String questionidentify) {
		this.questionidentify = questionidentify;
	}

	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}
}
