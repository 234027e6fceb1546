/*
 * Operations a timeout timer offers: start, cancel, activity checks and changing the timeout.
 */
package com.evvato.common.timerUtils.interfaces;

public interface IITGTimerImpl
{
	void	cancel();
	long	getTimeout();
	boolean isActive();
	boolean notActive();
	void	setTimeout(long timeout);
	void	start();	
}
