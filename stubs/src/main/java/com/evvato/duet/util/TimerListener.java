// Stand-in for the controller SDK's timer listener.
package com.evvato.duet.util;

public interface TimerListener
{
	public void handleTimerEvent(Timer sender);
}
