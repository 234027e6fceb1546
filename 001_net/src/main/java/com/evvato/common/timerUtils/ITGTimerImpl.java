/*
 * Offers a single-timeout timer on top of ITGTimelineImpl, which it creates with the same callback
 * and a one-interval timeline. Starting always kills the timeline first, so start, setTimeout and
 * the autostart path each begin the interval afresh. The timeout is also kept in _interval, so
 * getTimeout answers without asking the timeline.
 */
package com.evvato.common.timerUtils;

import com.evvato.common.sysOutLoggerImpl.BannerLogger;
import com.evvato.common.timerUtils.interfaces.IITGTimerImpl;
import com.evvato.common.timerUtils.interfaces.ITimelineImpl;
import com.evvato.duet.devicesdk.base.IModule;
import com.evvato.duet.util.Timer;
import com.evvato.duet.util.TimerListener;

public class ITGTimerImpl implements TimerListener, IITGTimerImpl
	{
	private VoidVoid 		_methodToCallInEvent	= null;
	private ITimelineImpl 	_timer					= null;
	private long			_interval				= 0;
	
	public ITGTimerImpl(IModule abstraction, String logIdentifier, VoidVoid methodToCallOnEvent, long timeout, boolean autostart)
		{
		this(abstraction, logIdentifier, methodToCallOnEvent, timeout, -1, autostart);
		}

	public ITGTimerImpl(IModule abstraction, String logIdentifier, VoidVoid methodToCallOnEvent, long timeout, int repeat, boolean autostart)
		{
		_methodToCallInEvent = methodToCallOnEvent;
		_interval = timeout;
		// The callback is handed to the timeline as well, so the timeline's events invoke it.
		_timer = new ITGTimelineImpl(abstraction, logIdentifier, timeout, methodToCallOnEvent, repeat, autostart);
		if (autostart)
			{
			// When autostart is true the timeline constructor has already started it; start() here
			// kills it and starts it again.
			this.start();
			}
		}
		
	private ITimelineImpl getTimer()
	{
	return _timer;
	}
	
	public void cancel()
	{
	getTimer().kill();
	}
	
	// Make sure any timer that goes out of context stops running.
	@Override
	public void finalize() throws Throwable
		{
		cancel();
		_methodToCallInEvent = null;
		_timer = null;
		}

	public void handleTimerEvent(Timer sender)
		{
		 try
			{
			_methodToCallInEvent.invoke(); 
			}
		catch (Exception e)
			{
			BannerLogger.logit("handleTimerEvent errored : " + e.toString());
			}
		}

	public boolean isActive()
		{
		return _timer.isRunning();
		}
	
	public boolean notActive()
		{
		return !isActive();
		}
		
	public void setTimeout(long timeout)
		{
		cancel();
		// Recorded before reload so that getTimeout matches the new interval; start() then runs
		// the timer even if it had been cancelled.
		_interval = timeout;
		getTimer().reload(new long[] {timeout});
		start();
		}

	public long getTimeout()
	{
	return _interval;
	}
	
	public void start()
	{
	getTimer().kill();
	getTimer().start();
	}
	}
