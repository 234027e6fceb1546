// Stand-in for the controller SDK's timeline: on its own thread it fires one event per entry of
// times (ms; relative = gaps between events, else offsets from the start of each pass), and runs
// the pass repeat more times (-1 = until kill(), 0 = once). pause() holds it, restart() resumes it.
package com.evvato.duet.util;

import java.util.Date;

public class Timeline implements Runnable
{
	private final TimelineListener listener;
	private long[] times;
	private final boolean relative;
	private final int repeat;
	private Thread thread;
	private boolean paused;
	private long startTime;
	private int sequence;
	private int repetition;
	private Date time = new Date();

	public Timeline(TimelineListener listener, long[] times, boolean relative, int repeat)
	{
		this.listener = listener;
		this.times = times;
		this.relative = relative;
		this.repeat = repeat;
	}

	public synchronized void start()
	{
		if (thread != null)
			return;
		paused = false;
		sequence = 0;
		repetition = 0;
		startTime = System.currentTimeMillis();
		thread = new Thread(this, "timeline");
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void kill()
	{
		thread = null;
		paused = false;
		notifyAll();
	}

	public synchronized void pause()
	{
		if (thread != null)
			paused = true;
	}

	/** Resumes a paused timeline; starts one that is not running. */
	public synchronized void restart()
	{
		if (thread == null)
			start();
		paused = false;
		notifyAll();
	}

	public synchronized boolean isPaused()
	{
		return paused;
	}

	public synchronized boolean isRunning()
	{
		return thread != null && !paused;
	}

	public synchronized void reload(long[] times)
	{
		this.times = times;
	}

	public synchronized long getElapsedTime()
	{
		return System.currentTimeMillis() - startTime;
	}

	public boolean getRelative()
	{
		return relative;
	}

	public synchronized int getRepetition()
	{
		return repetition;
	}

	public synchronized int getSequence()
	{
		return sequence;
	}

	public synchronized Date getTime()
	{
		return time;
	}

	public void run()
	{
		Thread me = Thread.currentThread();
		for (int pass = 0; repeat < 0 || pass <= repeat; pass++)
		{
			long[] t;
			synchronized (this)
			{
				t = times;
				repetition = pass;
			}
			for (int i = 0; i < t.length; i++)
			{
				long gap = relative || i == 0 ? t[i] : t[i] - t[i - 1];
				synchronized (this)
				{
					try
					{
						long due = System.currentTimeMillis() + gap;
						for (long left = gap; thread == me && (paused || left > 0); left = due - System.currentTimeMillis())
						{
							if (paused)
							{
								wait();
								due = System.currentTimeMillis() + gap;
							}
							else
								wait(left);
						}
					}
					catch (InterruptedException e)
					{
						return;
					}
					if (thread != me)
						return;
					sequence = i + 1;
					time = new Date();
				}
				listener.handleTimelineEvent(this);
			}
		}
		synchronized (this)
		{
			if (thread == me)
				thread = null;
		}
	}
}
