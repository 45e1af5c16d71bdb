/*
 * Checked exception that carries a message plus an optional Object payload, which stays null until
 * setObj is called.
 */
package com.wx.icampus.exception;

public class QueryMaxException extends Exception {

	private static final long serialVersionUID = 2354830418449333769L;
	private Object obj;

	public QueryMaxException(String detailMessage) {
		super(detailMessage);
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
