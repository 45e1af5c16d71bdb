/*
 * Checked exception with a message and an Object payload that callers attach through setObj and
 * read back through getObj.
 */
package com.wx.icampus.exception;

public class SessionInvalidException extends Exception {

	private static final long serialVersionUID = -6820543798542537851L;
	
	private Object obj;

	public SessionInvalidException(String detailMessage) {
		super(detailMessage);
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
