/*
 * Contract for sending a command as a plain string or from an ICommandBuilder.
 */
package com.evvato.common.netlinxUtils;

import com.evvato.common.commandUtils.ICommandBuilder;

public interface ISendCommand
{
	public void sendCommand(ICommandBuilder oCommandBuilder);
	
	public void sendCommand(String strCommand);
}
