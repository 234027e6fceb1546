// Stand-in for the controller SDK's NetLinx level value.
package com.evvato.duet.core.master.netlinx;

public class Level
{
	private float value;

	public Level(long value)
	{
		this.value = value;
	}

	public void setVal(float value)
	{
		this.value = value;
	}

	public String toString()
	{
		return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
	}
}
