/*
 * Checked exception carrying only a message, so callers of the parsing methods must catch or
 * declare it.
 */
package com.melsanor.lib.exception;

/**
 * 服务器返回的状态码不是 200 时由解析方法抛出
 */
public class WXNetResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public WXNetResponseException(String message) {
		super(message);
	}
}
