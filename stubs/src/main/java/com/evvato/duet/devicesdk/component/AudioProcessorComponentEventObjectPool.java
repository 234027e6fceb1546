// Stand-in for the controller SDK's pool of audio processor component events: returned events
// are handed out again, filled with the new values.
package com.evvato.duet.devicesdk.component;

import java.util.LinkedList;

public class AudioProcessorComponentEventObjectPool
{
	private final LinkedList free = new LinkedList();

	public synchronized Object borrowObject(Object src, int input, int[] outputs, int index) throws Exception
	{
		if (free.isEmpty())
			return new AudioProcessorComponentEvent(src, input, outputs, index);
		AudioProcessorComponentEvent e = (AudioProcessorComponentEvent) free.removeFirst();
		e.set(src, input, outputs, index);
		return e;
	}

	public synchronized void returnObject(Object o)
	{
		if (o instanceof AudioProcessorComponentEvent)
			free.addFirst(o);
	}
}
