/*
 * Sample ORMLite entity with a generated key and two text columns.
 */
package com.melsanor.lib.sqlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * SqliteUseDemoActivity 使用的示例实体
 */
@DatabaseTable(tableName = "demo_user")
public class SqliteBean {

	/**
	 * ORMLite fills database_id on create and stores it under column id, so findData and
	 * deleteData must be given "id", not the field name.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int database_id;
	@DatabaseField
	private String username;
	@DatabaseField
	private String password;

	public int getDatabase_id() {
		return database_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
