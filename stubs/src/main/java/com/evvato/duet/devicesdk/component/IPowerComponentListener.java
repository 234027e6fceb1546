// Stand-in for the controller SDK's listener to a power component.
package com.evvato.duet.devicesdk.component;

public interface IPowerComponentListener
{
	public void processPowerEvent(PowerComponentEvent e);
}
