/*
 * Formats Date values as NetLinx-style short date, long date and time strings and parses such
 * strings back. Each call builds its own SimpleDateFormat, so no formatter instance is shared
 * between calls or threads. The overloads without a zone use the JVM default time zone. The parse
 * overloads all end in the three-argument parseDateString. The date-time overloads join a date
 * part and a time part with a space and parse them against a pattern joined the same way.
 */
package com.evvato.common.netlinxUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NetLinxDateUtil
{
	private static final String DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * 24 h x 60 min x 60 s x 1000 ms = 86,400,000.
	 */
	public static final long MILLISECONDS_IN_DAY = 86400000;
	public static final String NETLINX_DATE_FORMAT = "MM/dd/yy";
	public static final String NETLINX_LDATE_FORMAT = "MM/dd/yyyy";
	public static final String NETLINX_TIME_FORMAT = "HH:mm:ss";
	public static final String DATE_TIME_SEPERATOR = " ";
	
	/**
	 * Uses the default time zone and prints no offset, so the text alone doesn't fix the instant;
	 * parseDateString(String) reads it back in the default zone.
	 */
	public static String formatDateAsIsoDateString(Date oDate)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT_PATTERN);
		String strDate = sdf.format(oDate);
		return(strDate);
	}
	
	public static String getNetLinxDateString(Date oDate)
	{
		return(getNetLinxDateString(oDate, TimeZone.getDefault()));
	}
	
	public static String getNetLinxDateString(Date oDate, TimeZone oTimeZone)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(NETLINX_DATE_FORMAT);
		
		// A null zone leaves the formatter on the JVM default zone instead of failing; the other
		// zone-taking methods follow the same rule.
		if (oTimeZone != null)
		{
			sdf.setTimeZone(oTimeZone);
		}
		
		String strDate = sdf.format(oDate);
		return(strDate);
	}
	
	public static String getNetLinxLDateString(Date oDate)
	{
		return(getNetLinxLDateString(oDate, TimeZone.getDefault()));
	}
	
	public static String getNetLinxLDateString(Date oDate, TimeZone oTimeZone)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(NETLINX_LDATE_FORMAT);
		
		if (oTimeZone != null)
		{
			sdf.setTimeZone(oTimeZone);
		}
		
		String strDate = sdf.format(oDate);
		return(strDate);
	}
	
	public static String getNetLinxTimeString(Date oDate)
	{
		return(getNetLinxTimeString(oDate, TimeZone.getDefault()));
	}
	
	public static String getNetLinxTimeString(Date oDate, TimeZone oTimeZone)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(NETLINX_TIME_FORMAT);
		
		if (oTimeZone != null)
		{
			sdf.setTimeZone(oTimeZone);
		}
		
		String strTime = sdf.format(oDate);
		return(strTime);
	}
	
	public static Date parseDateString(String strDate) throws ParseException
	{
		return(parseDateString(strDate, DATE_TIME_FORMAT_PATTERN));
	}
	
	public static Date parseDateString(String strDate, String strPattern) throws ParseException
	{
		return(parseDateString(strDate, strPattern, TimeZone.getDefault()));
	}
	
	public static Date parseDateString(String strDate, String strPattern, TimeZone oTimeZone) throws ParseException
	{
		SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
		
		if (oTimeZone != null)
		{
			sdf.setTimeZone(oTimeZone);
		}
		
		// parse reads from the start of the string and may ignore trailing text, and the formatter
		// is lenient by default, so out-of-range fields roll over instead of raising
		// ParseException.
		Date oDate = sdf.parse(strDate);
		
		return(oDate);
	}
	
	public static Date parseDateTimeStrings(String[] aDateTime) throws ParseException
	{
		return(parseDateTimeStrings(aDateTime, TimeZone.getDefault()));
	}
	
	public static Date parseDateTimeStrings(String[] aDateTime, String[] aPattern) throws ParseException
	{
		return(parseDateTimeStrings(aDateTime, aPattern, TimeZone.getDefault()));
	}
	
	public static Date parseDateTimeStrings(String[] aDateTime, String[] aPattern, TimeZone oTimeZone) throws ParseException
	{
		StringBuffer oDateStringBuffer = new StringBuffer();
		StringBuffer oDatePatternBuffer = new StringBuffer();
		Date oDate;
		
		// Only elements 0 and 1 of each array are read: fewer than two throws
		// ArrayIndexOutOfBoundsException, and any extra elements are ignored.
		oDateStringBuffer.append(aDateTime[0]);
		oDateStringBuffer.append(DATE_TIME_SEPERATOR);
		
		oDateStringBuffer.append(aDateTime[1]);
		
		oDatePatternBuffer.append(aPattern[0]);
		oDatePatternBuffer.append(DATE_TIME_SEPERATOR);
		oDatePatternBuffer.append(aPattern[1]);
		
		oDate = NetLinxDateUtil.parseDateString(oDateStringBuffer.toString(), oDatePatternBuffer.toString(), oTimeZone);
		return(oDate);
	}
	
	public static Date parseDateTimeStrings(String[] aDateTime, TimeZone oTimeZone) throws ParseException
	{
		String[] aFormatPattern = new String[2];
		Date oDate;
		
		// With these defaults the joined pattern is "MM/dd/yyyy HH:mm:ss", so the date part is
		// expected with a four-digit year and the time part in 24-hour form.
		aFormatPattern[0] = NETLINX_LDATE_FORMAT;
		aFormatPattern[1] = NETLINX_TIME_FORMAT;
		
		oDate = parseDateTimeStrings(aDateTime, aFormatPattern, oTimeZone);
		return(oDate);
	}
}
