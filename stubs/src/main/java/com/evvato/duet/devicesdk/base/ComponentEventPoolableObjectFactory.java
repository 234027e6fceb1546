// Stands in for the controller SDK's event factory: makes component events of one class by reflection.
package com.evvato.duet.devicesdk.base;

public class ComponentEventPoolableObjectFactory
{
	private Class eventClass;

	public ComponentEventPoolableObjectFactory(Class eventClass)
	{
		this.eventClass = eventClass;
	}

	public Object makeObject() throws Exception
	{
		return eventClass.getConstructor().newInstance();
	}
}
