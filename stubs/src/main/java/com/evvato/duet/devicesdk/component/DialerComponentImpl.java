// Stands in for the controller SDK's dialer component base: keeps off-hook, status, last number, auto answer,
// audible ring and incoming call, fires its listeners on each change and prints the change on the console.
// Dialing itself is left to the device module that extends it.
package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.DialerStatus;
import com.evvato.duet.devicesdk.type.PhonebookRecord;

import java.util.ArrayList;

import standin.Host;

/**
 * Keeps one dialer's off-hook, auto-answer, audible-ring, status, last-number and incoming-call
 * values. An update method acts only on a change, building an event that the matching process
 * method prints through Host, then hands to a snapshot of the listeners. refresh fires all values
 * again, and reinitialize clears them silently. setOffHook and setAutoAnswerOn do nothing here, so
 * their cycle methods change nothing unless a subclass overrides the setter.
 */
public class DialerComponentImpl implements IDialerComponent
{
	private IDialerComponent caller;
	private int index;
	private boolean offHook = false;
	private boolean autoAnswer = false;
	private boolean audibleRing = false;
	private DialerStatus status = DialerStatus.INVALID;
	private String lastNumber = "";
	private String incomingCall = "";
	private ArrayList listeners = new ArrayList();

	public DialerComponentImpl(IDialerComponent caller)
	{
		this(caller, 1);
	}

	public DialerComponentImpl(IDialerComponent caller, int index)
	{
		this.caller = caller;
		this.index = index;
	}

	// values kept for the device module

	public void updateOffHook(boolean state)
	{
		if (offHook != state)
		{
			offHook = state;
			processOffHookEvent(new DialerComponentEvent(caller, String.valueOf(state), index));
		}
	}

	public void updateDialerStatus(DialerStatus state)
	{
		if (status != state)
		{
			status = state;
			processDialerStatusEvent(new DialerComponentEvent(caller, state.getName(), index));
		}
	}

	public void updateLastNumberDialed(String number)
	{
		if (!lastNumber.equals(number))
		{
			lastNumber = number;
			Host.print("LAST_NUMBER " + index + " " + number);
		}
	}

	public void updateAutoAnswer(boolean state)
	{
		if (autoAnswer != state)
		{
			autoAnswer = state;
			processAutoAnswerOnEvent(new DialerComponentEvent(caller, String.valueOf(state), index));
		}
	}

	public void reinitialize()
	{
		offHook = false;
		autoAnswer = false;
		audibleRing = false;
		status = DialerStatus.INVALID;
		lastNumber = "";
		incomingCall = "";
	}

	public void refresh()
	{
		processDialerStatusEvent(new DialerComponentEvent(caller, status.getName(), index));
		processOffHookEvent(new DialerComponentEvent(caller, String.valueOf(offHook), index));
		processAutoAnswerOnEvent(new DialerComponentEvent(caller, String.valueOf(autoAnswer), index));
		processAudibleRingOnEvent(new DialerComponentEvent(caller, String.valueOf(audibleRing), index));
		Host.print("LAST_NUMBER " + index + " " + lastNumber);
	}

	// IDialerComponent: what the device module does not override

	public boolean isOffHook()
	{
		return offHook;
	}

	public void setOffHook(boolean state)
	{
	}

	public void cycleOffHook()
	{
		setOffHook(!isOffHook());
	}

	public void dialNumber(String number)
	{
	}

	public void dialDTMF(char dtmf)
	{
	}

	public void dial(PhonebookRecord record)
	{
	}

	public void dial(String recordID)
	{
	}

	public void dial(int index)
	{
	}

	public void redial()
	{
	}

	public String getLastNumberDialed()
	{
		return lastNumber;
	}

	public void flashHook()
	{
	}

	public DialerStatus getDialerStatus()
	{
		return status;
	}

	public boolean isAutoAnswerOn()
	{
		return autoAnswer;
	}

	public void setAutoAnswerOn(boolean state)
	{
	}

	public void cycleAutoAnswer()
	{
		setAutoAnswerOn(!isAutoAnswerOn());
	}

	public boolean isAudibleRingOn()
	{
		return audibleRing;
	}

	public void setAudibleRingOn(boolean state)
	{
		if (audibleRing != state)
		{
			audibleRing = state;
			processAudibleRingOnEvent(new DialerComponentEvent(caller, String.valueOf(state), index));
		}
	}

	public void cycleAudibleRing()
	{
		setAudibleRingOn(!isAudibleRingOn());
	}

	public synchronized void addDialerComponentListener(IDialerComponentListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public synchronized void removeDialerComponentListener(IDialerComponentListener listener)
	{
		listeners.remove(listener);
	}

	private synchronized IDialerComponentListener[] getListeners()
	{
		return (IDialerComponentListener[])listeners.toArray(new IDialerComponentListener[listeners.size()]);
	}

	public void processDialerStatusEvent(DialerComponentEvent event)
	{
		Host.print("DIALER_STATUS " + event.getIndex() + " " + event.getData());
		IDialerComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleDialerStatusEvent(event);
		}
	}

	public void processAutoAnswerOnEvent(DialerComponentEvent event)
	{
		Host.print("AUTO_ANSWER " + event.getIndex() + " " + event.getData());
		IDialerComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleAutoAnswerOnEvent(event);
		}
	}

	public void processAudibleRingOnEvent(DialerComponentEvent event)
	{
		Host.print("AUDIBLE_RING " + event.getIndex() + " " + event.getData());
		IDialerComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleAudibleRingOnEvent(event);
		}
	}

	public void processIncomingCallEvent(DialerComponentEvent event)
	{
		incomingCall = event.getData();
		Host.print("INCOMING_CALL " + event.getIndex() + " " + incomingCall);
		IDialerComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleIncomingCallEvent(event);
		}
	}

	public void processOffHookEvent(DialerComponentEvent event)
	{
		Host.print("OFF_HOOK " + event.getIndex() + " " + event.getData());
		IDialerComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleOffHookEvent(event);
		}
	}
}
