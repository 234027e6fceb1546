// Stand-in for the controller SDK's module base class: properties, debug state and log, the
// module's events turned into feedback lines (through standin.Host) and passed to its listeners.
package com.evvato.duet.devicesdk.base;

import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.Level;
import com.evvato.duet.da.NetLinxDevice;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.BundleContext;

import standin.Host;

/**
 * Keeps a module's properties, debug level and online and data-initialized flags, prints the
 * advanced, online and data-initialized events it gets through Host, then passes each to every
 * listener in the order added. Its lifecycle and NetLinx handlers do nothing until a subclass
 * overrides them.
 */
public class Module implements IModule
{
	protected BundleContext bctxt;
	private final NetLinxDevice netLinxDevice;
	private final Properties properties;
	private final List<IModuleComponentListener> listeners = new CopyOnWriteArrayList<IModuleComponentListener>();
	private volatile int debugState = 1;
	private volatile boolean deviceOnLine;
	private volatile boolean dataInitialized;

	public Module(BundleContext bctxt, NetLinxDevice netLinxDevice, Properties properties)
	{
		this.bctxt = bctxt;
		this.netLinxDevice = netLinxDevice;
		this.properties = properties;
	}

	public String getProperty(String key)
	{
		return properties.getProperty(key);
	}

	public void setProperty(String key, String value)
	{
		properties.setProperty(key, value);
	}

	public int getDebugState()
	{
		return debugState;
	}

	public void setDebugState(int level)
	{
		debugState = level;
		ModuleComponentEvent e = new ModuleComponentEvent(this, level, 1);
		for (IModuleComponentListener l : listeners)
			l.processDebugEvent(e);
	}

	/** Prints the text when level (1 error .. 4 debug) is within the debug state. */
	public void log(int level, String text)
	{
		if (level <= debugState)
			System.out.println(text);
	}

	public NetLinxDevice getNetLinxDevice()
	{
		return netLinxDevice;
	}

	public void reinitialize()
	{
	}

	public void refresh()
	{
	}

	public void dispose()
	{
	}

	protected void doAddNetLinxDeviceListeners()
	{
	}

	protected boolean doNetLinxDeviceInitialization()
	{
		return true;
	}

	public boolean isDeviceOnLine()
	{
		return deviceOnLine;
	}

	public boolean isDataInitialized()
	{
		return dataInitialized;
	}

	public void handleChannelEvent(Event e, int channel, boolean on)
	{
	}

	public void handleCommandEvent(Event e, String cmd)
	{
	}

	public void handleLevelEvent(Event e, int level, Level value)
	{
	}

	public void addModuleComponentListener(IModuleComponentListener l)
	{
		listeners.add(l);
	}

	/** Command (64), channel (4/8) and level (16) feedback on the event's port. */
	public void processAdvancedEvent(ModuleComponentEvent mce)
	{
		Event e = mce.getEvent();
		int port = mce.getPort();
		if (e.type == 64)
			Host.print("COMMAND " + port + " " + (e.dataValue instanceof char[] ? new String((char[]) e.dataValue) : new String((byte[]) e.dataValue)));
		else if (e.type == 4 || e.type == 8)
			Host.print("CHANNEL " + port + " " + e.idx + (e.type == 4 ? " ON" : " OFF"));
		else if (e.type == 16)
			Host.print("LEVEL " + port + " " + e.idx + " " + e.dataValue);
		for (IModuleComponentListener l : listeners)
			l.processAdvancedEvent(mce);
	}

	public void processDeviceOnLineEvent(ModuleComponentEvent mce)
	{
		deviceOnLine = mce.getBooleanValue();
		Host.print("ONLINE " + deviceOnLine);
		for (IModuleComponentListener l : listeners)
			l.processDeviceOnLineEvent(mce);
	}

	public void processDataInitializedEvent(ModuleComponentEvent mce)
	{
		dataInitialized = mce.getBooleanValue();
		Host.print("DATA_INITIALIZED " + dataInitialized);
		for (IModuleComponentListener l : listeners)
			l.processDataInitializedEvent(mce);
	}
}
