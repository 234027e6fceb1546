// Stands in for the controller SDK's dialer listener: told of each dialer event a component fires.
package com.evvato.duet.devicesdk.component;

public interface IDialerComponentListener
{
	public void handleDialerStatusEvent(DialerComponentEvent event);
	public void handleAutoAnswerOnEvent(DialerComponentEvent event);
	public void handleAudibleRingOnEvent(DialerComponentEvent event);
	public void handleIncomingCallEvent(DialerComponentEvent event);
	public void handleOffHookEvent(DialerComponentEvent event);
}
