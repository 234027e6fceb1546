// Stand-in for the controller's clock manager settings: its time zone, written as the controller
// writes it ("UTC+00:00"), and its daylight-saving rules and offset. The stand-in controller keeps
// UTC with daylight saving off, the settings a controller has before anyone sets its clock.
package com.evvato.duet.core.master;

import java.time.LocalTime;

public class ClkMgrConfig
{
	private static final String TIMEZONE = "UTC+00:00";
	private static final boolean DAYLIGHT_SAVINGS_ON = false;
	private static final LocalTime DAYLIGHT_SAVINGS_OFFSET = LocalTime.of(1, 0);
	private static final DaylightSavingsRule START = new OccurrenceOfDayDSR(3, java.util.Calendar.SUNDAY, 2, LocalTime.of(2, 0));
	private static final DaylightSavingsRule END = new OccurrenceOfDayDSR(11, java.util.Calendar.SUNDAY, 1, LocalTime.of(2, 0));

	public static String getTimezone()
	{
		return TIMEZONE;
	}

	public static boolean isDaylightSavingsOn()
	{
		return DAYLIGHT_SAVINGS_ON;
	}

	public static LocalTime getDaylightSavingsOffset()
	{
		return DAYLIGHT_SAVINGS_OFFSET;
	}

	public static DaylightSavingsRule getStartDaylightSavingsRule()
	{
		return START;
	}

	public static DaylightSavingsRule getEndDaylightSavingsRule()
	{
		return END;
	}
}
