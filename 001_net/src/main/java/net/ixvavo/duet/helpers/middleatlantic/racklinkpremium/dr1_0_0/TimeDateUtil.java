/*
 * Converts between device timestamps and local time using the master's clock configuration. The
 * configured zone name is mapped to a Java TimeZone, and the daylight-saving start and end rules
 * are resolved to dates in the current year; those dates decide whether a DST offset applies.
 * adjustToLocalTime and adjustToGMT parse "yyyy-MM-dd HH:mm:ss" text and add or subtract the raw
 * zone offset plus the DST offset, while the other methods format a Date into fixed text patterns.
 * No state is kept between calls, and each call reads ClkMgrConfig afresh.
 */
package net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.duet.core.master.ClkMgrConfig;
import com.evvato.duet.core.master.DaylightSavingsRule;
import com.evvato.duet.core.master.FixedDateDSR;
import com.evvato.duet.core.master.OccurrenceOfDayDSR;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.ixvavo.duet.tools.text.middleatlantic.racklinkpremium.dr1_0_0.NumericUtil;

public class TimeDateUtil {
	
	/**
	 * Uses only the zone's raw offset, with daylight saving added separately by
	 * getDSTSavingsOffset; a -5 hour zone returns -18000000 ms.
	 */
	public static long getTimeZoneOffset()
	{
		final TimeZone zone = getTimeZone();
		final long offset = zone.getRawOffset();
		return offset;
	}
	
	@SuppressWarnings("deprecation")
	public static Date getStartDaylight()
	{
		final DaylightSavingsRule _rule = ClkMgrConfig.getStartDaylightSavingsRule();
		// Resolves an occurrence rule in the current year. Rule months are 1-based while Calendar
		// months are 0-based, hence the -1. Starting from day 1, the loop steps one day at a time
		// and counts days whose DAY_OF_WEEK (1 is Sunday) equals the rule's day. With day 1 and
		// occurrence 2, it stops on the month's second Sunday and stamps the rule's hour, minute
		// and second.
		if (_rule instanceof OccurrenceOfDayDSR) {
			final java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
			cal.set(java.util.Calendar.MONTH, ((OccurrenceOfDayDSR)_rule).getMonth() - 1);
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			int occurrenceCount = 0;
			while (true) {
				final int day = cal.get(java.util.Calendar.DAY_OF_WEEK);
				if (day == ((OccurrenceOfDayDSR)_rule).getDay()) {
					++occurrenceCount;
					if (occurrenceCount == ((OccurrenceOfDayDSR)_rule).getOccurrence()) {
						cal.set(java.util.Calendar.HOUR_OF_DAY, ((OccurrenceOfDayDSR)_rule).getTakesEffectOn().getHour());
						cal.set(java.util.Calendar.MINUTE, ((OccurrenceOfDayDSR)_rule).getTakesEffectOn().getMinute());
						cal.set(java.util.Calendar.SECOND, ((OccurrenceOfDayDSR)_rule).getTakesEffectOn().getSecond());
						return cal.getTime();
					}
				}
				cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
			}
		}
		// A fixed-date rule sets month and day directly in the current year; any other rule type,
		// or a null rule, falls through to null.
		if (_rule instanceof FixedDateDSR) {
			final java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(java.util.Calendar.MONTH, ((FixedDateDSR)_rule).getMonth() - 1);
			cal.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
			cal.set(java.util.Calendar.DAY_OF_MONTH, ((FixedDateDSR)_rule).getDay());
			cal.set(java.util.Calendar.HOUR_OF_DAY, ((FixedDateDSR)_rule).getTakesEffectOn().getHour());
			cal.set(java.util.Calendar.MINUTE, ((FixedDateDSR)_rule).getTakesEffectOn().getMinute());
			cal.set(java.util.Calendar.SECOND, ((FixedDateDSR)_rule).getTakesEffectOn().getSecond());
			return cal.getTime();
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public static Date getEndDaylight()
	{
		final DaylightSavingsRule _rule = ClkMgrConfig.getEndDaylightSavingsRule();
		// Resolves the end rule exactly as getStartDaylight resolves the start rule.
		if (_rule instanceof OccurrenceOfDayDSR) {
			final java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
			cal.set(java.util.Calendar.MONTH, ((OccurrenceOfDayDSR)_rule).getMonth() - 1);
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			int occurrenceCount = 0;
			while (true) {
				final int day = cal.get(java.util.Calendar.DAY_OF_WEEK);
				if (day == ((OccurrenceOfDayDSR)_rule).getDay()) {
					++occurrenceCount;
					if (occurrenceCount == ((OccurrenceOfDayDSR)_rule).getOccurrence()) {
						cal.set(java.util.Calendar.HOUR_OF_DAY, ((OccurrenceOfDayDSR)_rule).getTakesEffectOn().getHour());
						cal.set(java.util.Calendar.MINUTE, ((OccurrenceOfDayDSR)_rule).getTakesEffectOn().getMinute());
						cal.set(java.util.Calendar.SECOND, ((OccurrenceOfDayDSR)_rule).getTakesEffectOn().getSecond());
						return cal.getTime();
					}
				}
				cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
			}
		}
		if (_rule instanceof FixedDateDSR) {
			final java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(java.util.Calendar.MONTH, ((FixedDateDSR)_rule).getMonth() - 1);
			cal.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
			cal.set(java.util.Calendar.DAY_OF_MONTH, ((FixedDateDSR)_rule).getDay());
			cal.set(java.util.Calendar.HOUR_OF_DAY, ((FixedDateDSR)_rule).getTakesEffectOn().getHour());
			cal.set(java.util.Calendar.MINUTE, ((FixedDateDSR)_rule).getTakesEffectOn().getMinute());
			cal.set(java.util.Calendar.SECOND, ((FixedDateDSR)_rule).getTakesEffectOn().getSecond());
			return cal.getTime();
		}
		return null;
	}
	
	public static boolean isDaylightSavings(final Date timeDate)
	{
		final Date start = getStartDaylight();
		final Date end = getEndDaylight();
		if (start != null && end != null && timeDate != null) {
			// When start falls after end in the year, only times strictly inside the gap between
			// end and start count as non-DST. With start in November and end in March, a January
			// time returns true; instants equal to start or end also return true here.
			if (start.after(end)) {
				if (timeDate.getTime() > end.getTime() && timeDate.getTime() < start.getTime()) {
					return false;
				}
				return true;
			}
			else {
				// Otherwise DST holds only strictly between start and end, so instants equal to
				// either bound return false, as does any null date.
				if (timeDate.getTime() > start.getTime() && timeDate.getTime() < end.getTime()) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static long getDSTSavingsOffset(final TimeZone zone, Date timeDate)
	{
		// The configuration flag and the date test must both pass. The configured offset is
		// converted to milliseconds, so 1:30:00 gives 3600000 + 1800000 = 5400000.
		if (ClkMgrConfig.isDaylightSavingsOn() && isDaylightSavings(timeDate)) {
			long offset = ClkMgrConfig.getDaylightSavingsOffset().getHour() * 3600 * 1000;
			offset += ClkMgrConfig.getDaylightSavingsOffset().getMinute() * 60 * 1000;
			offset += ClkMgrConfig.getDaylightSavingsOffset().getSecond() * 1000;
			return offset;
		}
		return 0;
	}
	
	public static TimeZone getTimeZone() {
		// Maps the configured name onto a Java zone ID letter by letter: "UTC+05:00" becomes
		// "GTC", then "GMC", then "GMT+05:00". T must be replaced before C, or the new T would
		// turn into M. Every U, T and C in the string is replaced, not only those in the prefix,
		// and TimeZone.getTimeZone returns GMT for an ID it cannot parse.
		String amxtz = ClkMgrConfig.getTimezone();
		amxtz = amxtz.replace('U', 'G');
		amxtz = amxtz.replace('T', 'M');
		amxtz = amxtz.replace('C', 'T');
		final TimeZone zone = TimeZone.getTimeZone(amxtz);
		return zone;
	}
	
	public static Date adjustToLocalTime(final String dateTime)
	{
		@SuppressWarnings("deprecation")
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date gmt;
		try {
			// Text is parsed in the JVM default zone, and the DST test uses the already
			// zone-shifted instant. With a -5 hour zone and 1 hour of DST, the result is the
			// parsed time minus 4 hours; unparseable text returns null.
			gmt = format.parse(dateTime);
			long time = gmt.getTime();
			/* Add time zone offset */
			time += getTimeZoneOffset();
			/* Add daylight savings offset */
			time += getDSTSavingsOffset(TimeDateUtil.getTimeZone(), new Date(time));
			return new Date(time);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date adjustToGMT(final String dateTime)
	{
		@SuppressWarnings("deprecation")
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date gmt;
		try {
			// Reverses adjustToLocalTime, but the DST test runs on the parsed instant before the
			// zone offset is removed. A -5 hour zone with 1 hour of DST adds 4 hours; unparseable
			// text returns null.
			gmt = format.parse(dateTime);
			long time = gmt.getTime();
			/* subtract daylight savings offset */			
			time -= getDSTSavingsOffset(TimeDateUtil.getTimeZone(), new Date(time));
			/* subtract time zone offset */
			time -= getTimeZoneOffset();

			return new Date(time);
		} catch (ParseException e) {
			return null;
		}
	}
	
	public static Date adjustToGMT(Date dateTime)
	{

		// Applies the same arithmetic as the String overload to a Date, with no parsing step.
		long time = dateTime.getTime();
		/* subtract daylight savings offset */			
		time -= getDSTSavingsOffset(TimeDateUtil.getTimeZone(), dateTime);
		/* subtract time zone offset */
		time -= getTimeZoneOffset();

		return new Date(time);
		
	}
	
	public static String getBegininingOfDayLocal()
	{
		@SuppressWarnings("deprecation")
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd' 00:00:00'");
		// The time part is quoted literal text, so the result is today's date in the JVM default
		// zone followed by 00:00:00.
		String sDateTime = format.format(new Date());
		return sDateTime;
	}

	@SuppressWarnings("deprecation")
	public static String getEndOfDayLocal()
	{
		// Uses the same pattern with a literal 23:59:59 as the time.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd' 23:59:59'");
		String sDateTime = format.format(new Date());
		return sDateTime;
	}
	
	public static String formatSoapDateTime(final Date date)
	{
		// T and Z are literal characters, while the date and time fields come from the JVM default
		// zone.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		String sDateTime = format.format(date);
		return sDateTime;
	}
	
	@SuppressWarnings("deprecation")
	public static int getTimeMinutes(final Date date)
	{
		// "mm" yields the two-digit minute of the hour, 00 to 59, which is passed to
		// NumericUtil.atoi for the int result.
		final SimpleDateFormat sDate = new SimpleDateFormat("mm");
		String mins = sDate.format(date);
		return NumericUtil.atoi(mins);
	}
	
	public static String toString(final Date date)
	{
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sDateTime = format.format(date);
		return sDateTime;
	}
	
	public static String toStringTime_24HR(final Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String sDateTime = format.format(date);
        return sDateTime;
	}
	
	public static String toStringTime_12HR(final Date date) {
		// hh gives hours 01 to 12, and a appends the AM/PM marker of the default locale.
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        String sDateTime = format.format(date);
        return sDateTime;
	}
	
	public static String toStringDate(final Date date) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        String sDateTime = format.format(date);
        return sDateTime;
	}

}
