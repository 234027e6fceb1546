// Stand-in for a controller serial port: relays the bytes the module sends to a TCP address
// (host:port, e.g. the DSP stand-in) and hands what comes back to the device's data listeners
// as string events (type 32, byte[]).
package standin;

import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.da.NetLinxDevice;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;

public class SerialPort implements Runnable
{
	private final NetLinxDevice device;
	private final Socket socket;

	public SerialPort(NetLinxDevice device, String relay) throws IOException
	{
		this.device = device;
		int colon = relay.lastIndexOf(':');
		socket = new Socket(relay.substring(0, colon), Integer.parseInt(relay.substring(colon + 1)));
		Thread t = new Thread(this, "serial " + device.getDPS());
		t.setDaemon(true);
		t.start();
	}

	public synchronized void write(byte[] b)
	{
		try
		{
			socket.getOutputStream().write(b);
			socket.getOutputStream().flush();
		}
		catch (IOException e)
		{
			System.out.println("serial relay: " + e);
		}
	}

	public void close()
	{
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
	}

	public void run()
	{
		byte[] buf = new byte[4096];
		try
		{
			InputStream in = socket.getInputStream();
			for (int n; (n = in.read(buf)) > 0;)
			{
				Event e = new Event();
				e.dps = device.getDPS();
				e.type = 32;
				e.dataType = 9;
				e.dataValue = Arrays.copyOf(buf, n);
				device.handleDataEvent(e);
			}
		}
		catch (IOException e)
		{
		}
		if (!socket.isClosed())
			device.notifyOffline();
	}
}
