// Stand-in for the controller SDK's one-shot timer: after start(), one event after the delay.
package com.evvato.duet.util;

public class Timer
{
	private final TimerListener listener;
	private final long delay;

	public Timer(TimerListener listener, long delay)
	{
		this.listener = listener;
		this.delay = delay;
	}

	public void start()
	{
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(delay);
				}
				catch (InterruptedException e)
				{
					return;
				}
				listener.handleTimerEvent(Timer.this);
			}
		}, "timer");
		t.setDaemon(true);
		t.start();
	}
}
