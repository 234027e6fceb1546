// Stand-in for the controller's daylight-saving rule: when daylight saving starts or ends.
package com.evvato.duet.core.master;

import java.time.LocalTime;

public abstract class DaylightSavingsRule
{
	private final int month;
	private final LocalTime takesEffectOn;

	protected DaylightSavingsRule(int month, LocalTime takesEffectOn)
	{
		this.month = month;
		this.takesEffectOn = takesEffectOn;
	}

	/** 1 = January. */
	public int getMonth()
	{
		return month;
	}

	public LocalTime getTakesEffectOn()
	{
		return takesEffectOn;
	}
}
