/*
 * Wraps a Timeline so that a plain no-argument callback runs on each timeline event. Every
 * constructor ends in the seven-argument one, which builds the Timeline with this object as its
 * listener and starts it when autostart is set. The convenience constructors always pass relative
 * as true. The Timeline then calls handleTimelineEvent, which invokes the stored VoidVoid and logs
 * any Exception it throws, while the remaining methods forward straight to the held Timeline and
 * finalize kills it when the wrapper is collected.
 */
package com.evvato.common.timerUtils;

import com.evvato.common.sysOutLoggerImpl.BannerLogger;
import com.evvato.common.timerUtils.interfaces.ITimelineImpl;
import com.evvato.duet.devicesdk.base.IModule;
import com.evvato.duet.util.Timeline;
import com.evvato.duet.util.TimelineListener;

import java.util.Date;

public class ITGTimelineImpl implements TimelineListener, ITimelineImpl
	{
	private VoidVoid 		_methodToCallOnEvent	= null;
	/**
	 * Created once in the constructor and reused by reload, restart and the other forwarding
	 * methods; finalize sets it to null.
	 */
	private Timeline		_timeline				= null;

	public ITGTimelineImpl(IModule abstraction, String logIdentifier, long interval, VoidVoid methodToCallOnEvent, boolean autostart)
		{
		// A single interval becomes a one-element array, the same way reload(long) wraps its
		// argument.
		this(abstraction, logIdentifier, methodToCallOnEvent, new long[]{ interval }, true, -1, autostart);
		}
		
	public ITGTimelineImpl(IModule abstraction, String logIdentifier, long interval, VoidVoid methodToCallOnEvent, int repeat, boolean autostart)
		{
		this(abstraction, logIdentifier, methodToCallOnEvent, new long[]{ interval }, true, repeat, autostart);
		}
		
	public ITGTimelineImpl(IModule abstraction, String logIdentifier, long[] interval, VoidVoid methodToCallOnEvent, boolean autostart)
		{
		this(abstraction, logIdentifier, methodToCallOnEvent, interval, true, -1, autostart);
		}
		
	public ITGTimelineImpl(IModule abstraction, String logIdentifier, VoidVoid methodToCallOnEvent, long[] intervals, boolean relative, int repeat, boolean autostart)
		{
		_methodToCallOnEvent	= methodToCallOnEvent;
		// Passing this registers the wrapper as the timeline's listener, which is how
		// handleTimelineEvent gets called.
		_timeline				= new Timeline(this, intervals, relative, repeat);
		if (autostart)
			{
			_timeline.start();
			}		
		
		}
	
	private Timeline getTimeline()
	{
	return _timeline;
	}

	// Make sure any timer that goes out of context stops running.
	@Override
	public void finalize() throws Throwable
		{
		// kill goes through getTimeline, so it has to run before _timeline is set to null, or it
		// would throw NullPointerException.
		kill();
		_methodToCallOnEvent = null;
		_timeline = null;
		super.finalize();
		}

	public long getElapsedTime()
		{
		return getTimeline().getElapsedTime();
		}

	public boolean getRelative()
		{
		return getTimeline().getRelative();
		}

	public int getRepetition()
		{
		return getTimeline().getRepetition();
		}

	public int getSequence()
		{
		return getTimeline().getSequence();
		}

	public Date getTime()
		{
		return getTimeline().getTime();
		}

	public void handleTimelineEvent(Timeline sender)
		{
		 // Any Exception from the callback is logged here and never reaches the timeline,
		 // including a NullPointerException from a null callback.
		 try
			{
			_methodToCallOnEvent.invoke(); 
			}
		catch (Exception e)
			{
			BannerLogger.logit("handleTimelineEvent errored : " + e.toString());
			}
		}
	
	public boolean isPaused()
	{
	return getTimeline().isPaused();
	}
	
	public boolean isRunning()
	{
	return getTimeline().isRunning();
	}
	
	public void kill()
	{
	getTimeline().kill();
	}
	
	public boolean notPaused()
	{
	return !isPaused();
	}
	
	public boolean notRunning()
	{
	return !isRunning();
	}
	
	public void pause()
	{
	getTimeline().pause();
	}	
	
	public void reload(long[] intervals)
	{
	getTimeline().reload(intervals);
	}	

	public void reload(long interval)
	{
	reload(new long[] {interval});
	}	

	public void restart()
	{
	getTimeline().restart();
	}	

	public void start()
	{
	getTimeline().start();
	}	

	}
