/*
 * Declares storage operations for MsgSQLite messages: save and update report success, and a query
 * returns unread ones.
 */
package com.example.doctor.dao;

import com.example.doctor.bean.MsgSQLite;

import java.util.List;

/**
 * 医生站内消息
 * 
 */
public interface MsgSqliteDao {
	public boolean save(MsgSQLite msgSQLite);
	
	public Boolean update(MsgSQLite msgSQLite);
	
	public List<MsgSQLite> findAllNoReadMsg(MsgSQLite msgSQLite);
}
