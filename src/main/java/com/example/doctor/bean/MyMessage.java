/*
 * Plain holder pairing a message text with its time text, both kept as strings with no parsing or
 * checks.
 */
package com.example.doctor.bean;

/**
 * 同事消息 (显示用).
 */
public class MyMessage {
	private String message;
	private String time;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
