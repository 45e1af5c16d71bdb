/*
 * ORMLite-mapped tag row stored in the local tag table. TagBean2 extends it unchanged, so the same
 * columns also live in a separate tag2 table. database_id is the generated primary key, so the
 * server's id is an ordinary column and duplicates of it are not prevented.
 */
package com.wx.icampus.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 帖子标签，存入本地数据库
 */
@DatabaseTable(tableName = "tag")
public class TagBean {

	/**
	 * ORMLite assigns this on insert; leave it at 0 for new rows.
	 */
	@DatabaseField(generatedId = true)
	private int database_id;
	@DatabaseField
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String part;
	@DatabaseField
	private String type_id;
	@DatabaseField
	private String sorts;

	public void setDatabase_id(int database_id) {
		this.database_id = database_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setSorts(String sorts) {
		this.sorts = sorts;
	}
}
