/*
 * Contract for sending a feedback message object, optionally with a given DPS.
 */
package com.evvato.common.netlinxUtils;

import com.evvato.duet.core.master.netlinx.DPS;

public interface ISendCommandFeedback
{

	public void sendFeedback(Object oMessageEvent);
	
	public void sendFeedback(Object oMessageEvent, DPS oDPS);
}
