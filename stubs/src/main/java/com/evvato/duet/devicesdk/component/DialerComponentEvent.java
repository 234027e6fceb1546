// Stands in for the controller SDK's dialer event: a source, a text value and the component index.
// Pools create it through its no-arg constructor and fill it with init.
package com.evvato.duet.devicesdk.component;

public class DialerComponentEvent
{
	private Object source;
	private String data;
	private int index;

	public DialerComponentEvent()
	{
	}

	public DialerComponentEvent(Object source, String data, int index)
	{
		init(source, data, index);
	}

	public void init(Object source, String data, int index)
	{
		this.source = source;
		this.data = data;
		this.index = index;
	}

	public Object getSource()
	{
		return source;
	}

	public String getData()
	{
		return data;
	}

	public int getIndex()
	{
		return index;
	}
}
