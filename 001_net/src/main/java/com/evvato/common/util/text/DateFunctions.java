/*
 * Static date and duration helpers built on SimpleDateFormat and DecimalFormat. Formatting methods
 * apply a pattern to a given Date, or to the current time in the overloads without one, and return
 * an empty string for a null Date. Parse methods format the Date with a numeric pattern and turn
 * the text into an int, giving 0 for a null Date or for non-numeric text. Duration methods split a
 * millisecond or second count into hours (modulo 24, so whole days are dropped), minutes and
 * seconds.
 */
package com.evvato.common.util.text;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFunctions
	{
	/**
	 * Pattern strings for SimpleDateFormat; MM_DD_YYYY is private and is reached only through
	 * currentFormattedDate_mmddyyyy.
	 */
	public static final String			MM_DD_YY_HH_MM_SS				= "MM/dd/yy HH:mm:ss";
	
	public static final String	YYYY_M_MDD						= "yyyyMMdd";
	public static final String	HH_MM_SS_S						= "HH:mm:ss:S";
	public static final String M_MDDYYYY = "MMddyyyy"; 
	private static final String MM_DD_YYYY						= "MM/dd/yyyy";
	public static final String	MDDYYYY_HH_MM_SS				= "MMddyyyy HH:mm:ss";
	public static final String	MDDYYYYHHMMSS					= "MMddyyyyHHmmss";	
	public static final String	MM_DD_YYYY_HH_MM_SS				= "MM/dd/yyyy HH:mm:ss";
	public static final String	HH_MM_SS						= "HH:mm:ss";
	
	public static String currentFormattedTime()
		{
		return formatDateTime(HH_MM_SS);
		}

	public static String currentFormattedDateTime_mmddyyy_HHmmss(boolean withSlash)
		{
		String formatted = "";
		// withSlash selects the separated pattern; otherwise all fields run together with no
		// separators.
		if(withSlash){
			formatted  = formatDateTime(MM_DD_YYYY_HH_MM_SS);
			}
		else{
		formatted  = formatDateTime(MDDYYYYHHMMSS);
		}
		return formatted;
		}
	public static String currentFormattedDate_mmddyyyy(boolean withSlash) {
		String formatted = "";
		if(withSlash){
			formatted = formatDateTime(MM_DD_YYYY);
		}else{ 
			formatted = formatDateTime(M_MDDYYYY);
		}
		
		return formatted;
	}

	public static String currentFormattedTimeAndMSecs()
		{
		return formatDateTime(HH_MM_SS_S);
		}

	public static String extractDate(Date dateTime)
		{
		return formatDateTime(dateTime,YYYY_M_MDD);
		}

	public static String extractDateDay(Date dateTime)
		{
		return formatDateTime(dateTime, "dd");
		}

	/**
	 * Pattern u is the day of the week, 1 (Monday) to 7 (Sunday).
	 */
	public static String extractDateDayofWeek(Date dateTime)
		{
		return formatDateTime(dateTime, "u");
		}

	public static String extractDateMonth(Date dateTime)
		{
		return formatDateTime(dateTime, "MM");
		}

	public static String extractDateYear()
		{
		return extractDateYear(nowDate());
		}

	public static String extractDateYear(Date dateTime)
		{
		return formatDateTime(dateTime, "yyyy");
		}
	public static String extractDateYearMonth()
	{
	return extractDateYearMonth(nowDate());
	}
	
	public static String extractDateYearMonth(Date dateTime)
	{
	return formatDateTime(dateTime, "yyyyMM");
	}
	
	public static String extractHour(Date date)
		{
		return formatDateTime(date, "HH");
		}

	public static String extractMillisecond(Date date)
		{
		// With "SS" the millisecond is zero-padded to at least two digits, so 7 ms gives "07" and
		// 250 ms gives "250".
		return formatDateTime(date, "SS");
		}

	public static String extractMinute(Date date)
		{
		return formatDateTime(date, "mm");
		}

	public static String extractSecond(Date date)
		{
		return formatDateTime(date, "ss");
		}

	public static String formatDateTime(Date date)
		{
		return formatDateTime(date, MM_DD_YY_HH_MM_SS);
		}

	public static String formatDateTime(Date date, String format)
		{
		String sFormatted = "";
		if (date != null)
			{
			// Creating a new formatter on each call means no SimpleDateFormat instance is shared
			// between callers; a bad pattern makes the constructor throw IllegalArgumentException.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			sFormatted = sdf.format(date);
				}
		return sFormatted;
		}

	public static String formatDateTime(String format)
		{
		return formatDateTime(new Date(), format);
		}

	public static String millisecondsToHourMinutesString(long time)
		{
		// Trace for 5400000 ms: 5400000 / 60000 = 90, and 90 % 60 = 30 minutes; 5400000 / 3600000
		// = 1 hour; the result is "1 hour 30 minutes".
		int minutes = (int) ((time / (1000 * 60)) % 60);
		int hours = (int) ((time / (1000 * 60 * 60)) % 24);
		StringBuffer sb = new StringBuffer();
		if (hours > 0)
			{
			sb.append(hours).append(" hour");
			if (hours > 1)
				{
				sb.append("s");
				}
			sb.append(" ");
			}
		sb.append(minutes).append(" minute");
		// Only counts above one get an s, so zero minutes reads "0 minute".
		if (minutes > 1)
			{
			sb.append("s");
			}
		return sb.toString();
		}

	public static String millisecondsToString(long time)
		{
		// Example for 3723045 ms: 45 ms, 3723 s % 60 = 3 s, 62 min % 60 = 2 min and 1 hour, giving
		// "01 hour 02 minutes 03 seconds 45 milliseconds".
		int milliseconds = (int) (time % 1000);
		int seconds = (int) ((time / (1000)) % 60);
		int minutes = (int) ((time / (1000 * 60)) % 60);
		int hours = (int) ((time / (1000 * 60 * 60)) % 24);
		// The "00" pattern pads to two digits but does not cut longer values, so 5 prints as "05"
		// and 123 as "123".
		NumberFormat formatter = new DecimalFormat("00");
		String millisecondsStr = formatter.format(milliseconds);
		String secondsStr = formatter.format(seconds);
		String minutesStr = formatter.format(minutes);
		String hoursStr = formatter.format(hours);
		String text = "";
		// Each unit above zero is written with a singular or plural word, and zero units are left
		// out; the milliseconds part is always appended.
		if (hours > 0)
			{
			if (hours == 1)
				{
				text = hoursStr + " hour ";
				}
			else
				{
				text = hoursStr + " hours ";
				}
			}// if (hours>0)
		if (minutes > 0)
			{
			if (minutes == 1)
				{
				text += minutesStr + " minute ";
				}
			else
				{
				text += minutesStr + " minutes ";
				}
			}// if (minutes>0)
		if (seconds > 0)
			{
			if (seconds == 1)
				{
				text += secondsStr + " second ";
				}
			else
				{
				text += secondsStr + " seconds ";
				}
			}// if (seconds>0)
		text += millisecondsStr + " milliseconds";
		text = text.trim();
		return text;
		}// millisecondsToString

	public static String millisecondsToString(long time, boolean withOutMS)
		{
		if (withOutMS == false)
			{
			return millisecondsToString(time);
			}
		// This branch drops milliseconds; for example, 120000 ms gives "02 minutes 00 seconds".
		int seconds = (int) ((time / (1000)) % 60);
		int minutes = (int) ((time / (1000 * 60)) % 60);
		int hours = (int) ((time / (1000 * 60 * 60)) % 24);
		NumberFormat formatter = new DecimalFormat("00");
		String secondsStr = formatter.format(seconds);
		String minutesStr = formatter.format(minutes);
		String hoursStr = formatter.format(hours);
		String text = "";
		if (hours > 0)
			{
			if (hours == 1)
				{
				text = hoursStr + " hour ";
				}
			else
				{
				text = hoursStr + " hours ";
				}
			}// if (hours>0)
		if (minutes > 0)
			{
			if (minutes == 1)
				{
				text += minutesStr + " minute ";
				}
			else
				{
				text += minutesStr + " minutes ";
				}
			}// if (minutes>0)
		// Seconds are written even when zero, so any input below 1000 ms gives "00 seconds".
		if (seconds == 1)
			{
			text += secondsStr + " second";
			}
		else
			{
			text += secondsStr + " seconds";
			}
		text = text.trim();
		return text;
		}// millisecondsToString

	public static Date nowDate()
		{
		return new Date();
		}

	public static long nowTime()
		{
		return nowDate().getTime();
		}

	public static int parseDate(Date date)
		{
		return parseDateTime(date, YYYY_M_MDD);
		}

	public static int parseDateDay(Date date)
		{
		return parseDateTime(date, "dd");
		}

	public static int parseDateDayofWeek(Date date)
		{
		return parseDateTime(date, "u");
		}

	public static int parseDateMonth(Date date)
		{
		return parseDateTime(date, "MM");
		}

	public static int parseDateTime(Date date, String format)
		{
		int iRet = 0;
		if (date != null)
			{
			String sFormatted = formatDateTime(date, format);
			iRet = tryParse(sFormatted);
			}
		return iRet;
		}

	private static int tryParse(String sValue)
		{
		return tryParse(sValue, 0);
		}

	private static int tryParse(String sValue, int iDefault)
		{
		int iRet = iDefault;
		try
			{
			// A pattern with separators, such as "HH:mm", produces text that parseInt rejects, so
			// the default 0 is returned.
			iRet = Integer.parseInt(sValue);
			}
		catch (NumberFormatException ex)
			{
			// the idea is simple if we can't parse -- just return the default
			}
		return iRet;
		}

	public static int parseDateYear(Date date)
		{
		return parseDateTime(date, "yyyy");
		}

	public static int parseDateYearMonth(Date date)
		{
		return parseDateTime(date, "yyyyMM");
		}
	
	public static int parseHour(Date date)
		{
		return parseDateTime(date, "HH");
		}

	public static int parseMillisecond(Date date)
		{
		// Uses the same "SS" formatting as extractMillisecond, so the value is the full
		// millisecond, from 0 to 999.
		return parseDateTime(date, "SS");
		}

	public static int parseMinute(Date date)
		{
		return parseDateTime(date, "mm");
		}

	public static int parseSecond(Date date)
		{
		return parseDateTime(date, "ss");
		}

	public static String secondsToString(long time)
		{
		// Input is in seconds: 3725 gives 01:02:05, and 90000 (25 hours) wraps to 01:00:00.
		int seconds = (int) (time % 60);
		int minutes = (int) ((time / (60)) % 60);
		int hours = (int) ((time / (60 * 60)) % 24);
		NumberFormat formatter = new DecimalFormat("00");
		String secondsStr = formatter.format(seconds);
		String minutesStr = formatter.format(minutes);
		String hoursStr = formatter.format(hours);
		return hoursStr + ":" + minutesStr + ":" + secondsStr;
		}

	}
