// Stand-in for the controller SDK's timeline listener.
package com.evvato.duet.util;

public interface TimelineListener
{
	public void handleTimelineEvent(Timeline sender);
}
