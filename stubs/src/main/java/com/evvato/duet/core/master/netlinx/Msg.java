// Stand-in for the controller SDK's NetLinx master message generator.
package com.evvato.duet.core.master.netlinx;

import standin.Host;

public class Msg
{
	/** A port-count answer is master-internal traffic: nothing to show. */
	public static void generateResponsePortCount(int dest, int flag, int msgId, int srcSystem, int srcDevice, int srcPort,
			int system, int device, int port, int dstSystem, int dstDevice, int count, Object data)
	{
	}

	/** A level change on the given device port reaches the program as LEVEL feedback. */
	public static void generateMessageIntLevelChg(int dest, int flag, int msgId, int hops, int srcSystem, int srcDevice,
			int srcPort, int a, int b, int c, int system, int device, int port, int level, int value, Object data)
	{
		Host.print("LEVEL " + port + " " + level + " " + value);
	}
}
