/*
 * Stores queue rows through the queue DAO from the DaoSession, held by a lazily created singleton.
 * addAllQueue turns any object into JSON with Gson and saves it with an interface id and entity id
 * as one Queue row. The read methods return all rows, the rows for one entity id, or a single row
 * reloaded by key.
 */
package com.example.doctor.localization.dao.impl;

import android.content.Context;

import com.example.doctor.localization.DBHelper;
import com.example.doctor.localization.dao.DaoSession;
import com.example.doctor.localization.dao.QueueDao;
import com.example.doctor.localization.entity.Queue;
import com.google.gson.Gson;

import de.greenrobot.dao.query.Query;

import java.util.List;

/**
 * QueueDao实现类
 */
public class QueueDaoImpl {
	private static QueueDaoImpl instance;
	private QueueDao queueDao;
	private static Context mContext;
	public static QueueDaoImpl getInstance(Context context){
		if(instance == null){
			instance = new QueueDaoImpl();
			if(null == mContext){
				mContext = context;
			}
			DaoSession session = DBHelper.getDaoSession(mContext);
			instance.queueDao = session.getQueueDao();
		}
		return instance;
	}
	/**
	 * Example: obj is serialized to a JSON string in send_data, and interface_id and entityId are
	 * copied as given before insert.
	 */
	public void addAllQueue(Object obj,String interface_id,String entityId){
		Gson gson2 = new Gson();
		String str = gson2.toJson(obj);
		Queue queue = new Queue();
		queue.setEntityId(entityId);
		queue.setInterface_id(interface_id);
		queue.setSend_data(str);
		addQueue(queue);
	}
	public void addQueue(Queue queue){
		queueDao.insert(queue);
	}
	public void delQueue(Queue queue){
		queueDao.delete(queue);
	}
	public void delQueueByKey(long id){
		queueDao.deleteByKey(id);
	}
    /**
     * Only this method is synchronized, on the singleton instance.
     */
    public synchronized List<Queue> readAllQueue(){
		return queueDao.loadAll();
	}
	/**
	 * Filters on an exact entityId match; no ORDER BY is added, so rows come back in the
	 * database's order.
	 */
	public List<Queue> readAllQueueOrderByEntityId(String entityId){
		Query<Queue> query = queueDao.queryBuilder()
				.where(QueueDao.Properties.EntityId.eq(entityId))
				.build();
		return query.list();
	}
	/**
	 * Reloads by the given queue's id; returns null if that row is gone.
	 */
	public Queue readQueue(Queue queue){
		return queueDao.load(queue.getId());
	}
}
