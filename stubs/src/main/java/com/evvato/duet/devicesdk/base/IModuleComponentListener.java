// Stand-in for the controller SDK's listener on a module's events.
package com.evvato.duet.devicesdk.base;

public interface IModuleComponentListener
{
	public void processAdvancedEvent(ModuleComponentEvent e);

	public void processDataInitializedEvent(ModuleComponentEvent e);

	public void processDebugEvent(ModuleComponentEvent e);

	public void processDeviceOnLineEvent(ModuleComponentEvent e);

	public void processPassBackEvent(ModuleComponentEvent e);

	public void processPortOnLineEvent(ModuleComponentEvent e);
}
