/*
 * Stores one entity class in a table of the shared melsanor.db through an ORMLite Dao. Every
 * operation goes through getDataDao, which creates the table and Dao on first use and caches the
 * Dao until close. Each getSqlHelper call returns a new helper, so several entity types can use
 * the same database file, each through its own helper.
 */
package com.melsanor.lib.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 基于 ORMLite 的本地数据库（melsanor.db），每个实体类一张表，第一次使用时建表。
 * 实体类用 ORMLite 的注解（@DatabaseTable / @DatabaseField）。
 */
public class SqliteHelper<T> extends OrmLiteSqliteOpenHelper implements SqlHelperInterface<T> {

	private static final String DATABASE_NAME = "melsanor.db";
	/**
	 * Raising this makes the platform call onUpgrade, which leaves existing tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	private Class<T> clazz;
	private Dao<T, Integer> dao;

	private SqliteHelper(Context context, Class<T> clazz) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.clazz = clazz;
	}

	public static <T> SqliteHelper<T> getSqlHelper(Context context, Class<T> clazz) {
		return new SqliteHelper<T>(context, clazz);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// 表在第一次使用时建立（见 getDataDao）
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	private Dao<T, Integer> getDataDao() throws SQLException {
		if (dao == null) {
			// Creating tables here lets any annotated class get one without listing it in
			// onCreate; IfNotExists makes first use on an existing table harmless.
			TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
			dao = DaoManager.createDao(getConnectionSource(), clazz);
		}
		return dao;
	}

	@Override
	public void addData(T data) throws SQLException {
		getDataDao().create(data);
	}

	/**
	 * 在一个事务中全部添加
	 */
	@Override
	public void addDataAll(final List<T> list) throws SQLException {
		final Dao<T, Integer> d = getDataDao();
		// One transaction: if any create throws, rows already added by this call are rolled back
		// and the exception reaches the caller.
		TransactionManager.callInTransaction(getConnectionSource(), new Callable<Void>() {
			@Override
			public Void call() throws SQLException {
				for (T data : list) {
					d.create(data);
				}
				return null;
			}
		});
	}

	@Override
	public List<T> findAllData() throws SQLException {
		List<T> list = getDataDao().queryForAll();
		// An empty table yields null, so callers must null-check rather than test isEmpty.
		return list.isEmpty() ? null : list;
	}

	@Override
	public List<T> findData(String column, Object value) throws SQLException {
		QueryBuilder<T, Integer> qb = getDataDao().queryBuilder();
		// SelectArg passes value as a bound argument rather than as text in the statement.
		qb.where().eq(column, new SelectArg(value));
		return qb.query();
	}

	@Override
	public void updateData(T data) throws SQLException {
		getDataDao().update(data);
	}

	@Override
	public void deleteData(String column, Object value) throws SQLException {
		DeleteBuilder<T, Integer> db = getDataDao().deleteBuilder();
		db.where().eq(column, new SelectArg(value));
		db.delete();
	}

	@Override
	public void deleteAll() throws SQLException {
		// Called only so the table exists before clearTable empties it.
		getDataDao();
		TableUtils.clearTable(getConnectionSource(), clazz);
	}

	@Override
	public long size() throws SQLException {
		return getDataDao().countOf();
	}

	@Override
	public void close() {
		super.close();
		// Dropping the cached Dao makes the next call rebuild it through getDataDao.
		dao = null;
	}
}
