/*
 * Formats, parses and shifts calendar dates held as strings or Date values, using SimpleDateFormat
 * in the device's default time zone. Each method that takes a mask falls back to DATE_MASK when
 * the mask is null, trims it otherwise, and builds a new formatter on every call. Parse failures
 * do not throw; they become the epoch, Date(0).
 */
package au.com.my247.hero.util;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DateUtil class
 */
public class DateUtil {

	public static final String DATE_HOUR_MASK = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_MASK = "yyyy-MM-dd";
	public static final String DATE_MASK_LONG = "EEE, d MMM yyyy";
	public static final String DATE_MASK_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DATE_MASK_DD_MM_YYYY = "dd/MM/yyyy";
	public static final String HOUR12_MASK = "h:mm a";
	public static final String HOUR24_MASK = "HH:mm";
	public static final String HOUR24_ONLY_MASK = "HH";
	public static final String HOUR_MASK_HH_MM_SS = "HH:mm:ss";
	
	/**
	 * Only a stored value of "24", in any letter case, gives true; a setting that is unset (null)
	 * or "12" gives false.
	 */
	public static boolean isSystem24Hour(Context context) {
		String timeSetting = android.provider.Settings.System.getString(context.getContentResolver(),
				android.provider.Settings.System.TIME_12_24);
		return timeSetting != null && timeSetting.equalsIgnoreCase("24");
	}
	
	public static String getPreviousDay(String aDay, String mask) {
		Date today = new Date(System.currentTimeMillis());
		String fmtMask = DATE_MASK;
		if (mask != null) {
			fmtMask = mask.trim();
		}

		SimpleDateFormat fmt = new SimpleDateFormat(fmtMask);
		Date aDate;
		try {
			// Steps back one calendar day, so a 23 or 25 hour day at a daylight saving change still
			// gives the day before.
			Calendar cal = Calendar.getInstance();
			// Any exception, including one from a null or unparsable aDay, lands in the catch
			// below; with the default mask, "2024-03-01" gives "2024-02-29".
			cal.setTime(fmt.parse(aDay));
			cal.add(Calendar.DATE, -1);
			aDate = cal.getTime();
		} catch (Exception ex) {
			aDate = new Date(0l);
		}

		return fmt.format(aDate);

	}

	/**
	 * Same rules as getPreviousDay, stepping forward one calendar day.
	 */
	public static String getNextDay(String aDay, String mask) {
		Date today = new Date(System.currentTimeMillis());
		String fmtMask = DATE_MASK;
		if (mask != null) {
			fmtMask = mask.trim();
		}

		SimpleDateFormat fmt = new SimpleDateFormat(fmtMask);
		Date aDate;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(fmt.parse(aDay));
			// Calendar.add carries into the next month and year, so "2023-12-31" gives
			// "2024-01-01".
			cal.add(Calendar.DATE, 1);
			aDate = cal.getTime();
		} catch (Exception ex) {
			aDate = new Date(0l);
		}

		return fmt.format(aDate);

	}

	public static String getToday(String mask) {

		String dateStr;
		long timeInMillis;
		Date nowDate;
		String fmtMask = DATE_MASK;
		if (mask != null) {
			fmtMask = mask.trim();
		}

		SimpleDateFormat fmt = new SimpleDateFormat(fmtMask);

		timeInMillis = System.currentTimeMillis();
		nowDate = new Date(timeInMillis);
		dateStr = fmt.format(nowDate);

		return dateStr;
	}
	
	public static Date getTodayDate() {
		// Formatting and then reparsing with DATE_MASK drops the time of day, leaving midnight at
		// the start of today.
		String d = getToday();
		return getDate(d, DATE_MASK);
	}

	public static String getDateStr(Date aDate, String mask) {

		String dayStr = "";
		String fmtMask = DATE_MASK;
		if (mask != null) {
			fmtMask = mask.trim();
		}

		SimpleDateFormat fmt = new SimpleDateFormat(fmtMask);
		if (aDate != null) {
			dayStr = fmt.format(aDate);
		}

		return dayStr;
	}

	public static String getToday() {
		return getToday(DATE_MASK);
	}

	public static Date getDate(String aDay, String mask) {
		Date today = new Date(System.currentTimeMillis());
		Date aDate = today;
		String fmtMask = DATE_MASK;
		if (mask != null) {
			fmtMask = mask.trim();
		}

		SimpleDateFormat fmt = new SimpleDateFormat(fmtMask);

		try {
			// The formatter is lenient by default, so "2023-02-30" parses as 2 March rather than
			// failing.
			aDate = fmt.parse(aDay);
		} catch (Exception ex) {
			aDate = new Date(0l);
		}

		return aDate;

	}

	public static Date getPreviousYears(int years) {
		Date aDate, now = new Date(System.currentTimeMillis());
		String yr, mt, dy, pYr;

		yr = getDateStr(now, "yyyy");
		mt = getDateStr(now, "MM");
		dy = getDateStr(now, "dd");

		// Only the year shifts: on 2024-05-10 with years = 18, the string "2006-05-10" is built
		// and parses to midnight of that day.
		int pYrs = Integer.valueOf(yr).intValue() - years;
		pYr = String.valueOf(pYrs);
		aDate = getDate(pYr + "-" + mt + "-" + dy, DATE_MASK);

		return aDate;
	}
	
	public static boolean isOverEighteen(Date aDate) {
		boolean isOver18 = true;
		if (aDate != null) {
			long ageMillis = aDate.getTime();
			long ago = getPreviousYears(18).getTime();
			// A birth instant at or before the cutoff passes. Against a cutoff of 2006-05-10
			// 00:00, a birth date of 2006-05-10 passes and 2006-05-11 fails; a null date counts as
			// under 18.
			if (ageMillis > ago) {
				isOver18 = false;
			}
		} else {
			isOver18 = false;
		}
		
		return isOver18;
	}
}
