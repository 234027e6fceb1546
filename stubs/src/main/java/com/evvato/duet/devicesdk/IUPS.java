// Stand-in for the controller SDK's UPS device interface.
package com.evvato.duet.devicesdk;

import com.evvato.duet.devicesdk.component.IPowerComponent;

public interface IUPS
{
	public IPowerComponent getPowerComponent(int index);

	public int getPowerComponentCount();
}
