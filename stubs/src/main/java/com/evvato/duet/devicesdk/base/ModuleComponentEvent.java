// Stand-in for the controller SDK's module component event: an advanced event with its NetLinx
// event, or a boolean (online, data initialized) or int (debug level) value, on a port.
package com.evvato.duet.devicesdk.base;

import com.evvato.duet.core.master.netlinx.Event;

import java.util.EventObject;

public class ModuleComponentEvent extends EventObject
{
	private AdvancedEvent advancedEvent;
	private Event event;
	private boolean value;
	private int intValue;
	private final int port;

	public ModuleComponentEvent(Object src, AdvancedEvent advancedEvent, Event event, int port)
	{
		super(src);
		this.advancedEvent = advancedEvent;
		this.event = event;
		this.port = port;
	}

	public ModuleComponentEvent(Object src, boolean value, int port)
	{
		super(src);
		this.value = value;
		this.port = port;
	}

	public ModuleComponentEvent(Object src, int intValue, int port)
	{
		super(src);
		this.intValue = intValue;
		this.port = port;
	}

	public AdvancedEvent getAdvancedEvent()
	{
		return advancedEvent;
	}

	public Event getEvent()
	{
		return event;
	}

	public boolean getBooleanValue()
	{
		return value;
	}

	public int getIntValue()
	{
		return intValue;
	}

	public int getPort()
	{
		return port;
	}
}
