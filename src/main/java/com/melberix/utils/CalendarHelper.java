/*
 * Converts a Calendar into a JDBC Timestamp for the same instant in milliseconds.
 */
package com.melberix.utils;

import java.sql.Timestamp;
import java.util.Calendar;

public class CalendarHelper {

	public static Timestamp toTimeStamp(Calendar calendar) {
		return new Timestamp(calendar.getTimeInMillis());
	}

}
