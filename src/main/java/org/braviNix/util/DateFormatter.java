/*
 * Turns a Date into a "dd/mm/yyyy hh:mm:ss" string using the default Calendar, padding every field
 * except the year to two digits.
 */
package org.braviNix.util;

import java.util.Calendar;
import java.util.Date;

public class DateFormatter {
	//Formats date/time as dd/mm/yyyy hh:mm:ss
	public static String formatDateTime(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		String year = String.valueOf(cal.get(Calendar.YEAR));
		// Calendar months count from 0, so January (0) becomes "1".
		String month = String.valueOf(cal.get(Calendar.MONTH)+1);
		String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(cal.get(Calendar.MINUTE));
		String second = String.valueOf(cal.get(Calendar.SECOND));
		
		return padTwoDigits(day)+ "/"+padTwoDigits(month)+"/"+year+" "+padTwoDigits(hour)+":"+padTwoDigits(minute)+":"+padTwoDigits(second);
	}
	
	private static String padTwoDigits(String s) {
		String padded = s;
		// Only a one-character string gets a leading zero, so "7" becomes "07" and longer strings
		// pass unchanged.
		if(s.length() == 1) {
			padded = "0"+s;
		}
		return padded;
	}
}
