// Stand-in for the controller SDK's power component interface.
package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.PowerState;

public interface IPowerComponent
{
	public void cyclePower();

	public void setPower(PowerState ps);

	public PowerState getPower();

	public void addPowerComponentListener(IPowerComponentListener l);

	public void removePowerComponentListener(IPowerComponentListener l);
}
