// Stand-in for the controller's daylight-saving rule "the n-th weekday of a month", e.g. the
// second Sunday of March at 02:00.
package com.evvato.duet.core.master;

import java.time.LocalTime;

public class OccurrenceOfDayDSR extends DaylightSavingsRule
{
	private final int day;
	private final int occurrence;

	/** day as java.util.Calendar's DAY_OF_WEEK (1 = Sunday). */
	public OccurrenceOfDayDSR(int month, int day, int occurrence, LocalTime takesEffectOn)
	{
		super(month, takesEffectOn);
		this.day = day;
		this.occurrence = occurrence;
	}

	public int getDay()
	{
		return day;
	}

	public int getOccurrence()
	{
		return occurrence;
	}
}
