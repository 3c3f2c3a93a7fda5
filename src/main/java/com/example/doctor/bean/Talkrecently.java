/*
 * Holds one row of the recent-chats list: the contact, the last message with its time and type,
 * the unread count and the question it belongs to. It carries fields that also appear in
 * Talkmessage and Question (questionid, question, messageidentify, issend). This class copies
 * nothing between them, so whoever builds a row fills each field.
 */
package com.example.doctor.bean;

/**
 * 最近聊天 (talkrecently表).
 */
public class Talkrecently {
	private String me;
	private String username;
	private String name;
	private String lastmessage;
	private String lastmessagetime;
	/**
	 * Unread count as text; parse it before doing arithmetic.
	 */
	private String noreadnum;
	private String lastmessagetype;
	private String messageidentify;
	private String questionid;
	private String issend;
	/**
	 * Question text is stored on the row itself; no lookup by questionid happens here.
	 */
	private String question;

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

	public String getLastmessage() {
		return lastmessage;
	}

	public void setLastmessage(String lastmessage) {
		this.lastmessage = lastmessage;
	}

	public String getLastmessagetime() {
		return lastmessagetime;
	}

	public void setLastmessagetime(String lastmessagetime) {
		this.lastmessagetime = lastmessagetime;
	}

	public String getNoreadnum() {
		return noreadnum;
	}

	public void setNoreadnum(String noreadnum) {
		this.noreadnum = noreadnum;
	}

	public String getLastmessagetype() {
		return lastmessagetype;
	}

	public void setLastmessagetype(String lastmessagetype) {
		this.lastmessagetype = lastmessagetype;
	}

	public String getMessageidentify() {
		return messageidentify;
	}

	public void setMessageidentify(String messageidentify) {
		this.messageidentify = messageidentify;
	}

	public String getQuestionid() {
		return questionid;
	}

	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}

	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
