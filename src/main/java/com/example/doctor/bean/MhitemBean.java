package com.example.doctor.bean;

import java.io.Serializable;

/**
 * 病史条目.
 */
public class MhitemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String itemtype;
	private String remark;
	private String photo_path;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhoto_path() {
		return photo_path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	@Override
	public String toString() {
		return "MhitemBean [content=" + content + ", itemtype=" + itemtype
				+ ", remark=" + remark + ", photo_path=" + photo_path + "]";
	}
}
