// Stand-in for the controller SDK's module interface.
package com.evvato.duet.devicesdk.base;

public interface IModule
{
	public String getProperty(String key);

	public int getDebugState();

	public void addModuleComponentListener(IModuleComponentListener l);

	public void processAdvancedEvent(ModuleComponentEvent e);
}
