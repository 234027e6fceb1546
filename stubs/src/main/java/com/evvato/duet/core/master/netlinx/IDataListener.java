// Stand-in for the controller SDK's NetLinx data listener (strings, commands, online/offline).
package com.evvato.duet.core.master.netlinx;

public interface IDataListener
{
	public void handleDataEvent(Event evt);
}
