// Stand-in for the controller SDK's bundle activator of a module: builds the class the bundle's
// Duet-Module header names with (BundleContext, physical NetLinxDevice, Properties), then runs
// the controller's start-up order; stop disposes the module.
package com.evvato.duet.devicesdk.base;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.da.NetLinxDevice;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ModuleActivator implements BundleActivator
{
	private Module module;
	private NetLinxDevice device;

	public void start(BundleContext ctx) throws Exception
	{
		Properties p = new Properties();
		Dictionary<String, String> h = ctx.getBundle().getHeaders();
		for (Enumeration<String> k = h.keys(); k.hasMoreElements();)
		{
			String key = k.nextElement();
			p.setProperty(key, h.get(key));
		}
		String name = p.getProperty("Duet-Module");
		if (name.indexOf('.') < 0)
			name = getClass().getPackage().getName() + "." + name;
		device = new NetLinxDevice(new DPS(p.getProperty("Physical-Device", "0:1:0")), false);
		module = (Module) Class.forName(name, true, getClass().getClassLoader())
				.getConstructor(BundleContext.class, NetLinxDevice.class, Properties.class).newInstance(ctx, device, p);
		module.doAddNetLinxDeviceListeners();
		if (module.doNetLinxDeviceInitialization())
			device.initialize();
		module.reinitialize();
	}

	public void stop(BundleContext ctx) throws Exception
	{
		if (module != null)
			module.dispose();
		if (device != null)
			device.dispose();
	}

	public Module getModule()
	{
		return module;
	}
}
