// Stand-in for the controller SDK's advanced event payload: the data and its type.
package com.evvato.duet.devicesdk.base;

public class AdvancedEvent
{
	private final Object data;
	private final TypeSafeEnumBase type;

	public AdvancedEvent(Object data, TypeSafeEnumBase type)
	{
		this.data = data;
		this.type = type;
	}

	public Object getData()
	{
		return data;
	}

	public TypeSafeEnumBase getType()
	{
		return type;
	}
}
