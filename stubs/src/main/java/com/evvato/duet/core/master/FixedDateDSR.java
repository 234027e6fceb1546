// Stand-in for the controller's daylight-saving rule "a fixed day of a month".
package com.evvato.duet.core.master;

import java.time.LocalTime;

public class FixedDateDSR extends DaylightSavingsRule
{
	private final int day;

	public FixedDateDSR(int month, int day, LocalTime takesEffectOn)
	{
		super(month, takesEffectOn);
		this.day = day;
	}

	/** Day of the month. */
	public int getDay()
	{
		return day;
	}
}
