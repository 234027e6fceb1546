// Stand-in for the controller's shared state: where feedback lines go (the current console's
// output), the virtual devices the bundle has created, and the serial relay address.
package standin;

import com.evvato.duet.da.NetLinxDevice;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Host
{
	private static volatile PrintStream out = System.out;
	private static volatile String serialRelay;
	private static final List<NetLinxDevice> devices = new CopyOnWriteArrayList<NetLinxDevice>();

	/** Prints one feedback line. */
	public static void print(String line)
	{
		PrintStream o = out;
		synchronized (o)
		{
			o.println(line);
			o.flush();
		}
	}

	/** Starts a new session: feedback goes to o, no virtual device is known yet. */
	public static void reset(PrintStream o, String relay)
	{
		out = o;
		serialRelay = relay;
		devices.clear();
	}

	public static String getSerialRelay()
	{
		return serialRelay;
	}

	public static void addDevice(NetLinxDevice nd)
	{
		devices.add(nd);
	}

	public static void removeDevice(NetLinxDevice nd)
	{
		devices.remove(nd);
	}

	/** The virtual devices on this device number and port. */
	public static List<NetLinxDevice> devices(int device, int port)
	{
		List<NetLinxDevice> l = new java.util.ArrayList<NetLinxDevice>();
		for (NetLinxDevice nd : devices)
			if (nd.getDPS().getDevice() == device && nd.getDPS().getPort() == port)
				l.add(nd);
		return l;
	}
}
