/*
 * Control and query operations on a timeline: start, pause, restart, kill and reload intervals,
 * and read elapsed time, sequence, repetition and running or paused state.
 */
package com.evvato.common.timerUtils.interfaces;

import java.util.Date;

public interface ITimelineImpl
	{
	long 	getElapsedTime();
	boolean	getRelative();
	int		getRepetition();
	int		getSequence();
	Date 	getTime();
	boolean isPaused();
	boolean isRunning();
	void 	kill();
	boolean notPaused();
	boolean notRunning();
	void	pause();
	void	reload(long[] intervals);
	void	reload(long interval);
	void 	restart();
	void	start();
	}
