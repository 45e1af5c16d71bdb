/*
 * Holds one class entry: classId, cnName and enName, all text, each with a getter and a setter.
 */
package com.wx.icampus.entity;

/**
 * 班级（校友查询条件）
 */
public class ClassGroup {

	private String classId;
	private String cnName;
	private String enName;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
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
}
