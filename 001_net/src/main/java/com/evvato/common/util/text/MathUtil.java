package com.evvato.common.util.text;

public class MathUtil
{
	/** The nearest int, halves rounded up. */
	public static int roundToInt(double value)
	{
		return (int) Math.round(value);
	}
}
