/*
 * Holds one chat message row: the parties, the question thread it belongs to, its text and time,
 * and read, type and send flags. Every column is a String, so callers compare or parse time, read
 * state and type as text.
 */
package com.example.doctor.bean;

/**
 * 聊天消息 (talkmessage表).
 */
public class Talkmessage {
	private String me;
	private String username;
	/**
	 * Links the message to a Question through the same string id; nothing here checks that the
	 * question exists.
	 */
	private String questionid;
	private String name;
	private String message;
	private String messagetime;
	/**
	 * Read state kept as text; no allowed values are defined here.
	 */
	private String isread;
	private String messageidentify;
	private String messagetype;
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

	public String getQuestionid() {
		return questionid;
	}

	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessagetime() {
		return messagetime;
	}

	public void setMessagetime(String messagetime) {
		this.messagetime = messagetime;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getMessageidentify() {
		return messageidentify;
	}

	public void setMessageidentify(String messageidentify) {
		this.messageidentify = messageidentify;
	}

	public String getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}
}
