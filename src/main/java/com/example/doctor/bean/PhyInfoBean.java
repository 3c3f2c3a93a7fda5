/*
 * Holds one physiological record: an id, the time it was recorded, remark text and a list of item
 * entries.
 */
package com.example.doctor.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 生理信息. Parsed by fastjson; remark is JSON array text and the items hold JSONObjects.
 */
public class PhyInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Date record_time;
	/**
	 * Kept as raw text; turning it into an array is up to the reader.
	 */
	private String remark;
	/**
	 * Raw List with no element type: elements come back as Object and each reader must cast them.
	 */
	private List basic_phy_info_items;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getRecord_time() {
		return record_time;
	}

	public void setRecord_time(Date record_time) {
		this.record_time = record_time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List getBasic_phy_info_items() {
		return basic_phy_info_items;
	}

	public void setBasic_phy_info_items(List basic_phy_info_items) {
		this.basic_phy_info_items = basic_phy_info_items;
	}
}
