// Stand-in for the controller SDK's NetLinx device address (device:port:system).
package com.evvato.duet.core.master.netlinx;

public class DPS
{
	private final String original;
	private int device;
	private int port;
	private int system;

	public DPS(String dps)
	{
		original = dps;
		String[] parts = dps.trim().split(":");
		device = Integer.parseInt(parts[0].trim());
		port = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1;
		system = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0;
	}

	public DPS(int device, int port, int system)
	{
		this(device + ":" + port + ":" + system);
	}

	public int getDevice()
	{
		return device;
	}

	public int getPort()
	{
		return port;
	}

	public int getSystem()
	{
		return system;
	}

	public void setSystem(int system)
	{
		this.system = system;
	}

	public String toOriginalString()
	{
		return original;
	}

	public String toString()
	{
		return device + ":" + port + ":" + system;
	}
}
