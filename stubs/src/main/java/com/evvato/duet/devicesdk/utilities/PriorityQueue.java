// Stand-in for the controller SDK's priority queue: levels 1..n, the highest level is served
// first, first in first out within a level; a level with a maximum size drops what does not fit.
package com.evvato.duet.devicesdk.utilities;

import java.util.LinkedList;

public class PriorityQueue
{
	private final Que[] ques;

	public PriorityQueue(int levels)
	{
		ques = new Que[levels];
		for (int i = 0; i < levels; i++)
			ques[i] = new Que();
	}

	public Que getQue(int level)
	{
		return ques[level - 1];
	}

	public synchronized void doEnq(Object o, int level)
	{
		Que q = getQue(level);
		if (q.max <= 0 || q.items.size() < q.max)
			q.items.addLast(o);
	}

	/** The oldest entry of the highest non-empty level, or null. */
	public synchronized Object doDeq()
	{
		for (int i = ques.length - 1; i >= 0; i--)
			if (!ques[i].items.isEmpty())
				return ques[i].items.removeFirst();
		return null;
	}

	public synchronized int getQueSize()
	{
		int n = 0;
		for (Que q : ques)
			n += q.items.size();
		return n;
	}

	public synchronized int getQueSize(int level)
	{
		return getQue(level).items.size();
	}

	public synchronized void clearQue()
	{
		for (Que q : ques)
			q.items.clear();
	}

	public static class Que
	{
		private final LinkedList<Object> items = new LinkedList<Object>();
		private volatile int max;

		public void setMaxQueSize(int max)
		{
			this.max = max;
		}
	}
}
