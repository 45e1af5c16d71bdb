/*
 * Checked exception carrying a message and an optional Object payload; the payload stays null
 * unless setObj is called.
 */
package com.wx.icampus.exception;

public class VersionExpiredException extends Exception {

	private static final long serialVersionUID = -6137890118194073283L;
	
	private Object obj;

	public VersionExpiredException(String detailMessage) {
		super(detailMessage);
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
