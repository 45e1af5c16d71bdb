/*
 * Parses int, long and double from trimmed text, giving the caller's default for null or anything
 * the parser rejects, including whole numbers out of range; e.g. " 42 " gives 42, "4x" the
 * default.
 */
package com.melsanor.lib.util;

/**
 * 字符串到数值的转换：文本为空或不是数字时返回给定的默认值，不抛异常。
 */
public class DataConversion {

	public static int parseInt(String value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long parseLong(String value, long defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static double parseDouble(String value, double defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
