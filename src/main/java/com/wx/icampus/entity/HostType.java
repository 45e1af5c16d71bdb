/*
 * Holds one group type: colour and line values as Strings, a type name, value and id, plus a
 * two-dimensional array of its subtypes.
 */
package com.wx.icampus.entity;

/**
 * 群组类型及其子类型
 */
public class HostType {

	private String item_color_value;
	private String line_value;
	private String type_name;
	private String type_value;
	private String[][] mArraySub;
	private String type_id;

	public String getItem_color_value() {
		return item_color_value;
	}

	public void setItem_color_value(String item_color_value) {
		this.item_color_value = item_color_value;
	}

	public String getLine_value() {
		return line_value;
	}

	public void setLine_value(String line_value) {
		this.line_value = line_value;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getType_value() {
		return type_value;
	}

	public void setType_value(String type_value) {
		this.type_value = type_value;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes the caller makes show through in
	 * this object.
	 */
	public String[][] getmArraySub() {
		return mArraySub;
	}

	/**
	 * Keeps the caller's array reference, so later edits to that array show here too.
	 */
	public void setmArraySub(String[][] mArraySub) {
		this.mArraySub = mArraySub;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
}
