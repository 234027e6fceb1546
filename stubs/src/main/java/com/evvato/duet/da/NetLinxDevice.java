// Stand-in for the controller SDK's NetLinx device. A virtual device's sends are printed as
// feedback lines through standin.Host; a physical serial device (device number above 0) relays
// its strings through standin.SerialPort and prints its port commands as PORT lines.
package com.evvato.duet.da;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.DeviceInfo;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IButtonListener;
import com.evvato.duet.core.master.netlinx.IChannelListener;
import com.evvato.duet.core.master.netlinx.ICustomListener;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.core.master.netlinx.ILevelListener;
import com.evvato.duet.core.master.netlinx.Level;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Host;
import standin.SerialPort;

public class NetLinxDevice
{
	private final DPS dps;
	private final boolean virtual;
	private final List<IDataListener> dataListeners = new CopyOnWriteArrayList<IDataListener>();
	private final List<Object> otherListeners = new CopyOnWriteArrayList<Object>();
	private SerialPort serialPort;
	private int channelCount;
	private int levelCount;
	private String duetMake, duetModel, duetVersion, routerMake, routerModel, routerVersion, uniqueID;

	public NetLinxDevice()
	{
		this(new DPS("0:1:0"), false);
	}

	public NetLinxDevice(DPS dps, boolean virtual)
	{
		this.dps = dps;
		this.virtual = virtual;
		if (virtual)
			Host.addDevice(this);
	}

	public void addButtonListener(IButtonListener l) { otherListeners.add(l); }
	public void addChannelListener(IChannelListener l) { otherListeners.add(l); }
	public void addCustomListener(ICustomListener l) { otherListeners.add(l); }
	public void addDataListener(IDataListener l) { dataListeners.add(l); }
	public void addLevelListener(ILevelListener l) { otherListeners.add(l); }

	public void deviceStandby() { }
	public void deviceWake() { }

	public void dispose()
	{
		if (serialPort != null)
			serialPort.close();
		serialPort = null;
		Host.removeDevice(this);
	}

	/**
	 * Returns a new empty record here, with no details of the device.
	 */
	public DeviceInfo getDeviceInfo() { return new DeviceInfo(); }
	public DPS getDPS() { return dps; }
	public String getDuetMake() { return duetMake; }
	public String getDuetModel() { return duetModel; }
	public String getDuetVersion() { return duetVersion; }
	public int getID() { return dps.getDevice(); }
	public String getIDString() { return dps.toString(); }
	public String getRouterMake() { return routerMake; }
	public String getRouterModel() { return routerModel; }
	public String getRouterVersion() { return routerVersion; }
	public String getUniqueID() { return uniqueID; }

	/**
	 * These four handlers do nothing in this stub, so the button, channel, custom and level
	 * listeners kept in otherListeners are never called; the SDK class passes each event to the
	 * listeners of its kind.
	 */
	public void handleButtonEvent(Event e) { }
	public void handleChannelEvent(Event e) { }
	public void handleCustomEvent(Event e) { }
	public void handleLevelEvent(Event e) { }

	/** Hands a data event (string, command, online, offline) to every data listener. */
	public void handleDataEvent(Event e)
	{
		for (IDataListener l : dataListeners)
			l.handleDataEvent(e);
	}

	/** A physical serial port connects to the serial relay (when one is given) and comes online. */
	public boolean initialize()
	{
		if (!virtual && dps.getDevice() > 0 && serialPort == null && Host.getSerialRelay() != null)
		{
			try
			{
				serialPort = new SerialPort(this, Host.getSerialRelay());
			}
			catch (Exception e)
			{
				System.out.println("serial relay " + Host.getSerialRelay() + ": " + e);
				return false;
			}
			notifyOnline();
		}
		return true;
	}

	public void notifyOffline() { fire(1024); }
	public void notifyOnline() { fire(512); }

	private void fire(int type)
	{
		Event e = new Event();
		e.dps = dps;
		e.type = type;
		handleDataEvent(e);
	}

	public void off(int ch) { channel(ch, false); }
	public void offFeedbackChannel(int ch) { channel(ch, false); }
	public void offInputChannel(int ch) { Host.print("INPUT " + dps.getPort() + " " + ch + " OFF"); }
	public void offOutputChannel(int ch) { channel(ch, false); }
	public void on(int ch) { channel(ch, true); }
	public void onFeedbackChannel(int ch) { channel(ch, true); }
	public void onInputChannel(int ch) { Host.print("INPUT " + dps.getPort() + " " + ch + " ON"); }
	public void onOutputChannel(int ch) { channel(ch, true); }

	private void channel(int ch, boolean on)
	{
		Host.print("CHANNEL " + dps.getPort() + " " + ch + (on ? " ON" : " OFF"));
	}

	public void sendCommand(byte[] b) { sendCommand(new String(b)); }
	public void sendCommand(char[] c) { sendCommand(new String(c)); }
	public void sendCommandWide(String s) { sendCommand(s); }

	/**
	 * Prints a COMMAND or PORT line instead of sending the command to the device, as the SDK class
	 * does.
	 */
	public void sendCommand(String s)
	{
		Host.print(virtual ? "COMMAND " + dps.getPort() + " " + s : "PORT " + s);
	}

	public void sendCustom(int id, int nID, int flags, int type, int device, int port, byte[] b, byte[] head) { sendCustom(id, nID, flags, type, device, port, new String(b), head); }
	public void sendCustom(int id, int nID, int flags, int type, int device, int port, char[] c, byte[] head) { sendCustom(id, nID, flags, type, device, port, new String(c), head); }
	public void sendCustomWide(int id, int nID, int flags, int type, int device, int port, String s, byte[] head) { sendCustom(id, nID, flags, type, device, port, s, head); }

	public void sendCustom(int id, int nID, int flags, int type, int device, int port, String s, byte[] head)
	{
		Host.print("CUSTOM " + port + " " + type + " " + s);
	}

	public void sendLevel(int level, Level value)
	{
		Host.print("LEVEL " + dps.getPort() + " " + level + " " + value);
	}

	public void sendString(char[] c) { sendString(new String(c)); }
	public void sendString(String s) { sendString(s.getBytes(StandardCharsets.ISO_8859_1)); }
	public void sendStringWide(String s) { sendString(s); }

	/**
	 * Without a serial port, the bytes are only printed as a STRING line and do not reach a
	 * device.
	 */
	public void sendString(byte[] b)
	{
		if (serialPort != null)
			serialPort.write(b);
		else
			Host.print("STRING " + dps.getPort() + " " + new String(b, StandardCharsets.ISO_8859_1));
	}

	public void setChannelCount(int n) { channelCount = n; }
	/**
	 * Buffer sizes and level types are ignored in this stub.
	 */
	public void setCommandSize(int size, int buffer) { }
	public void setDuetInfo(String make, String model, String version) { duetMake = make; duetModel = model; duetVersion = version; }
	public void setLevelCount(int n) { levelCount = n; }
	public void setLevelType(int level, int[] type) { }
	public void setRouterInfo(String make, String model, String version) { routerMake = make; routerModel = model; routerVersion = version; }
	public void setStringSize(int size, int buffer) { }
	public void setUniqueID(String id) { uniqueID = id; }
}
