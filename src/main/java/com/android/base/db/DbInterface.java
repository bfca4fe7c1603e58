package com.android.base.db;

import java.util.List;

/**
 * 
 * 数据库操作接口.
 */
public interface DbInterface<T> {

	/**
	 * 插入一条记录
	 * 
	 * @param data
	 *            结构内属性不为空成为一条记录
	 * @return 新记录的行ID ,-1失败
	 */
	public long insert(T data);

	/**
	 * 删除有唯一记录的(主键值)功能.其他用法不明显
	 * 
	 * @param data
	 *            结构内不为空的属性成为删除条件.满足条件的记录全部删除
	 * @return 删除的条数 ,-1失败
	 */
	public long delete(T data);

	/**
	 * 更新值
	 * 
	 * @param data
	 *            结构内属性不为空成为更新值
	 * @param where
	 *            更新条件.满足此条件的记录为更新记录
	 * @return 更新的条数 ,-1失败
	 */
	public long update(T data, T where);

	/**
	 * 根据条件查询(默认排序)
	 * 
	 * @param where
	 *            结构内不为空的属性成为查询条件
	 * @return
	 */
	public List<T> query(T where);

	/**
	 * 根据条件查询输出记录
	 * 
	 * @param where
	 *            结构内不为空的属性成为查询条件
	 * @param orderBy
	 *            按照列名从小到大排序（"index log"是以,在前的依据）,null为无排序
	 * @return
	 */
	public List<T> query(T where, String orderBy);

}
