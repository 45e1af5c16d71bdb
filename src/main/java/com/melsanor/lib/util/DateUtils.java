/*
 * Formats Unix timestamps in seconds as relative or short absolute text, splits a date into year,
 * month, day and weekday strings, and returns the current date or time as text. When
 * SessionApp.languageCode is "en", the labels are English; otherwise Chinese labels are used.
 * getTime2Now and getTime2NowMinute share one month-day hour:minute formatter.
 */
package com.melsanor.lib.util;

import com.melsanor.lib.global.SessionApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static final long DAY = 86400000L;
	private static final long HOUR = 3600000L;
	private static final long MINUTE = 60000L;
	private static final long SECOND = 1000L;

	private static SimpleDateFormat bartDateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");

	static String Tag = "DateUtils";

	/**
	 * pubtime is in seconds since the epoch; 0 yields an empty string.
	 */
	public static String getTime2Now(long pubtime) {

		if (pubtime == 0) {
			return "";
		}

		String hours_ago = null;
		String minutes_ago = null;
		String seconds_ago = null;

		if (SessionApp.languageCode != null
				&& SessionApp.languageCode.equalsIgnoreCase("en")) {
			hours_ago = "hours ago";
			minutes_ago = "minutes ago";
			seconds_ago = "seconds ago";
		} else {
			hours_ago = "小时前";
			minutes_ago = "分钟前";
			seconds_ago = "秒前";
		}

		Date d = new Date();

		// diff is in milliseconds, and the variable named days actually holds whole hours.
		long diff = d.getTime() - pubtime * 1000;
		long days = diff / (1000 * 60 * 60);

		// More than 24 hours shows the absolute time instead. For example, 5 hours ago gives diff
		// 18,000,000 ms, which is 5, so the result is "5 hours ago"; exactly 24 hours still gives
		// "24 hours ago".
		if (days > 24) {
			Date time = new Date(pubtime * 1000);
			String result = bartDateFormat.format(time);
			return result;
		} else if (days > 0) {
			return days + " " + hours_ago;
		} else {
			// Under one hour, 1 to 59 minutes prints minutes; otherwise seconds are printed. A
			// future timestamp makes diff negative, which is clamped to "0 seconds ago".
			long minutes = diff / (1000 * 60);
			if (minutes > 0 && minutes < 60) {
				return minutes + " " + minutes_ago;
			}

			long seconds = diff / (1000);
			if (seconds < 0)
				seconds = 0;
			return seconds + " " + seconds_ago;
		}
	}

	public static String getTime2NowMinute(long pubtime) {

		Date time = new Date(pubtime * 1000);
		String result = bartDateFormat.format(time);

		return result;
	}

	/**
	 * A string containing ':' is parsed as yyyy-MM-dd HH:mm:ss, and any other string as epoch
	 * seconds. A parse failure returns null, while a non-numeric string makes Long.parseLong
	 * throw. The result holds year, 1-based month, day of month and weekday name.
	 */
	public static String[] parserDate(String dateStr) {

		String[] parsers = new String[4];

		// Index 0 is a blank placeholder because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7
		// (Saturday).
		String[] dayNamesC = new String[] { "", "星期日", "星期一", "星期二", "星期三", "星期四",
				"星期五", "星期六", };
		String[] dayNamesE = new String[] { "", "SUN", "MON", "TUE", "WED",
				"THU", "FRI", "SAT", };

		Calendar c = Calendar.getInstance();

		if (dateStr.contains(":")) {
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				date = dateFormat.parse(dateStr);
				c.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}
		else {
			long a = Long.parseLong(dateStr) * 1000;
			c.setTimeInMillis(a);
		}

		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		parsers[0] = "" + c.get(Calendar.YEAR);
		parsers[1] = "" + (c.get(Calendar.MONTH) + 1);
		parsers[2] = "" + c.get(Calendar.DATE);

		if (SessionApp.languageCode != null
				&& SessionApp.languageCode.equalsIgnoreCase("en"))
			parsers[3] = dayNamesE[dayOfWeek];
		else
			parsers[3] = dayNamesC[dayOfWeek];

		return parsers;
	}

	public static String[] getCurrentDate() {

		String[] parsers = new String[3];

		Calendar c = Calendar.getInstance();

		Date date = new Date();

		c.setTime(date);

		parsers[0] = "" + c.get(Calendar.YEAR);
		// The month is left zero-based here, unlike parserDate, so March gives "2".
		parsers[1] = "" + c.get(Calendar.MONTH);
		parsers[2] = "" + c.get(Calendar.DATE);

		return parsers;
	}

	/**
	 * Formats with the default locale and time zone, as does getTime.
	 */
	public static String getDate() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();

		return dateFormat.format(date);
	}

	public static String getTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}
}
