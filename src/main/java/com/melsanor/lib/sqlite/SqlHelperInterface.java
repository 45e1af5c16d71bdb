/*
 * Contract for storing one entity type in a local database, implemented by SqliteHelper; every
 * data method can fail with SQLException, and close releases the helper behind it.
 */
package com.melsanor.lib.sqlite;

import java.sql.SQLException;
import java.util.List;

/**
 * 一个实体类的本地数据库操作；column 为数据库列名
 */
public interface SqlHelperInterface<T> {
	public void addData(T data) throws SQLException;

	public void addDataAll(List<T> list) throws SQLException;

	/**
	 * 表中没有数据时返回 null
	 */
	public List<T> findAllData() throws SQLException;

	public List<T> findData(String column, Object value) throws SQLException;

	public void updateData(T data) throws SQLException;

	public void deleteData(String column, Object value) throws SQLException;

	public void deleteAll() throws SQLException;

	public long size() throws SQLException;

	public void close();
}
