/*
 * Persists industries through ORMLite in the table "industry", one column per annotated field:
 * Chinese and English names and the industry's own string id.
 */
package com.wx.icampus.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 行业，存入本地数据库
 */
@DatabaseTable(tableName = "industry")
public class Industry {

	/**
	 * ORMLite fills in this row key on insert, and it is kept separate from industryId.
	 */
	@DatabaseField(generatedId = true)
	private int database_id;
	@DatabaseField
	private String cnName;
	@DatabaseField
	private String enName;
	@DatabaseField
	private String industryId;

	public void setDatabase_id(int database_id) {
		this.database_id = database_id;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}
}
