/*
 * Opens the device calendar's new-event screen, prefilled with a title, a description and a start
 * and end time on one day, and leaves the user to confirm the save. If no installed app can handle
 * the request, a toast reports the failure.
 */
package com.wx.icampus.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.widget.Toast;

import com.wx.icampus.ui.R;

import java.util.Calendar;

/**
 * 类描述: 把活动加入手机日历 <br/>
 * 功能详细描述: 打开日历的新建日程界面，填好标题、描述和起止时间，由用户确认保存。
 */
public class AddEvent2Calendar {

	private static AddEvent2Calendar instance;

	/**
	 * Synchronized lazy creation of the shared instance, which holds no state.
	 */
	public static synchronized AddEvent2Calendar getInstance() {
		if (instance == null) {
			instance = new AddEvent2Calendar();
		}
		return instance;
	}

	/**
	 * @param month 月份，1 到 12
	 */
	public void addEvent2Calendar(Context context, String title, String description, int year,
			int month, int day, int startHour, int endHour) {
		Calendar begin = Calendar.getInstance();
		// clear() wipes the current time first, so minutes, seconds and milliseconds are zero
		// instead of inherited from now.
		begin.clear();
		// Calendar months are zero-based, so month 3 becomes index 2. The time is taken in the
		// device's default time zone.
		begin.set(year, month - 1, day, startHour, 0);
		Calendar end = (Calendar) begin.clone();
		// The end copies the start date and changes only the hour, so both fall on the same day.
		// Calendar is lenient by default, so endHour 24 rolls to midnight of the next day.
		end.set(Calendar.HOUR_OF_DAY, endHour);

		Intent intent = new Intent(Intent.ACTION_INSERT, Events.CONTENT_URI);
		intent.putExtra(Events.TITLE, title);
		intent.putExtra(Events.DESCRIPTION, description);
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTimeInMillis());
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTimeInMillis());
		try {
			// Throws ActivityNotFoundException when no installed app handles the insert intent.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context,
					context.getString(R.string.addEventToCalendarFailure),
					Toast.LENGTH_LONG).show();
		}
	}
}
