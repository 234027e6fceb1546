// Stands in for the controller SDK's event pool: lends dialer events filled with source, text and index,
// and takes them back for reuse.
package com.evvato.duet.devicesdk.base;

import com.evvato.duet.devicesdk.component.DialerComponentEvent;

import java.util.ArrayList;

public class ComponentEventObjectPool
{
	private ComponentEventPoolableObjectFactory factory;
	private ArrayList idle = new ArrayList();

	public ComponentEventObjectPool(ComponentEventPoolableObjectFactory factory)
	{
		this.factory = factory;
	}

	public synchronized Object borrowObject(Object source, String data, int index) throws Exception
	{
		Object event = idle.isEmpty() ? factory.makeObject() : idle.remove(idle.size() - 1);
		((DialerComponentEvent)event).init(source, data, index);
		return event;
	}

	public synchronized void returnObject(Object event)
	{
		idle.add(event);
	}
}
