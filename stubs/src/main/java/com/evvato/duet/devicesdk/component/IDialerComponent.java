// Stands in for the controller SDK's dialer component interface (only the methods the module implements).
package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.DialerStatus;
import com.evvato.duet.devicesdk.type.PhonebookRecord;

/**
 * Declares a dialer's hook, dialing, status, auto-answer and audible-ring calls, listener
 * registration, and the process methods that fire each dialer event.
 */
public interface IDialerComponent
{
	public boolean isOffHook();
	public void setOffHook(boolean state);
	public void cycleOffHook();
	public void dialNumber(String number);
	public void dialDTMF(char dtmf);
	public void dial(PhonebookRecord record);
	public void dial(String recordID);
	public void dial(int index);
	public void redial();
	public String getLastNumberDialed();
	public void flashHook();
	public DialerStatus getDialerStatus();
	public boolean isAutoAnswerOn();
	public void setAutoAnswerOn(boolean state);
	public void cycleAutoAnswer();
	public boolean isAudibleRingOn();
	public void setAudibleRingOn(boolean state);
	public void cycleAudibleRing();
	public void addDialerComponentListener(IDialerComponentListener listener);
	public void removeDialerComponentListener(IDialerComponentListener listener);
	public void processDialerStatusEvent(DialerComponentEvent event);
	public void processAutoAnswerOnEvent(DialerComponentEvent event);
	public void processAudibleRingOnEvent(DialerComponentEvent event);
	public void processIncomingCallEvent(DialerComponentEvent event);
	public void processOffHookEvent(DialerComponentEvent event);
}
