/*
 * Persists class groups through ORMLite in the table "class_group", with one column per annotated
 * field.
 */
package com.wx.icampus.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 班级，存入本地数据库
 */
@DatabaseTable(tableName = "class_group")
public class ClassGroup2 {

	/**
	 * ORMLite fills in this row key on insert, and it is kept separate from the string id below.
	 */
	@DatabaseField(generatedId = true)
	private int database_id;
	@DatabaseField
	private String classname;
	@DatabaseField
	private String id;

	public void setDatabase_id(int database_id) {
		this.database_id = database_id;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
