package com.evvato.common.util.text;

public class NumericUtil
{
	/** Decimal text of the number. */
	public static String itoa(int n)
	{
		return Integer.toString(n);
	}
}
