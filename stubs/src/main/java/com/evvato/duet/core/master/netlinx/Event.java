// Stand-in for the controller SDK's NetLinx event (type 4/8 channel on/off, 16 level, 32 string, 64 command, 512 online).
package com.evvato.duet.core.master.netlinx;

public class Event
{
	public DPS dps;
	public int type;
	public int dataType;
	public Object dataValue;
	public int idx;

	public DPS getDPS()
	{
		return dps;
	}
}
