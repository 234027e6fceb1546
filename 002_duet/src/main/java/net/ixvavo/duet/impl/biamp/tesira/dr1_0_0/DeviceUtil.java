package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.AudioProcessor;
import com.evvato.duet.devicesdk.base.ModuleComponentEvent;
import com.evvato.duet.util.Timeline;
import com.evvato.duet.util.TimelineListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import net.ixvavo.duet.tools.comm.biamp.tesira.dr1_0_0.IDeviceListener;

/**
 * The module's link to the device: its properties, the transport (a TCP client socket when the
 * physical device number is 0, else the serial port of the physical device), the one-at-a-time
 * command queue with its response timer, and the poll and heartbeat ticks. Every callback into
 * the module (received data, ticks, transport events) runs under one lock, one at a time.
 */
public class DeviceUtil implements TimelineListener
{
	public static class Property
	{
		public String key;
		public String value;

		Property(String key, String value)
		{
			this.key = key;
			this.value = value;
		}
	}

	private static final String IP_ADDRESS = "IP_Address";
	private static final String IP_PORT = "IP_Port";
	private static final String BAUD_RATE = "Baud_Rate";
	private static final String[] KEYS = { IP_ADDRESS, IP_PORT, BAUD_RATE, "User_Name", "Password" };

	private static final long QUEUE_TICK = 50;
	private static final long RESPONSE_TIME = 5000;
	private static final int MAX_TIMEOUTS = 3;
	private static final long FIRST_HEARTBEAT = 1000;
	private static final long HEARTBEAT_TIME = 5000;
	private static final long POLL_TIME = 10000;
	private static final long RECONNECT_TIME = 3000;
	private static final int CONNECT_TIMEOUT = 3000;

	private final AudioProcessor module;
	private final IDeviceListener listener;
	private final NetLinxDevice device;
	private final Properties props;
	private final Object lock = new Object();

	private String[] validBaudRates = new String[0];
	private int defaultBaudRate = 115200;
	private String defaultIPAddress = "";
	private int defaultIPPort = 23;

	private boolean online;
	private boolean dataInitialized;
	private boolean queueLocked;
	private boolean portOnline;
	private boolean disposed;
	private int timeoutCount;
	private int link;				// counts the links; callbacks of a closed link are dropped
	private Socket socket;

	private volatile Timeline queueTimeline;
	private Timeline responseTimer;
	private Timeline pollTimeline;
	private Timeline heartbeatTimeline;
	private Timeline firstHeartbeat;
	private Timeline reconnectTimer;

	public DeviceUtil(AudioProcessor module, NetLinxDevice nd, Properties props)
	{
		this.module = module;
		this.listener = (IDeviceListener)module;
		this.device = nd;
		this.props = props;
	}

	// ------------------------------------------------------------------ properties

	public void setValidBaudRates(String[] rates)
	{
		validBaudRates = rates;
	}

	public void setDefaultBaudRate(int rate)
	{
		defaultBaudRate = rate;
		String baud = props.getProperty(BAUD_RATE);
		props.setProperty(BAUD_RATE, validateProperty(BAUD_RATE, baud == null ? "" : baud).value);
	}

	public void setDefaultIPAddress(String address, int port)
	{
		defaultIPAddress = address;
		defaultIPPort = port;
		if (props.getProperty(IP_ADDRESS) == null) props.setProperty(IP_ADDRESS, address);
		if (props.getProperty(IP_PORT) == null) props.setProperty(IP_PORT, Integer.toString(port));
	}

	/** The known spelling of a property key, matched without regard to case; other keys as given. */
	public String getPropertyKey(String key)
	{
		for (int i = 0; i < KEYS.length; i++)
			if (KEYS[i].equalsIgnoreCase(key)) return KEYS[i];
		return key;
	}

	/** The known key with a valid value: a listed baud rate, a port 1..65535, a non-empty address. */
	public Property validateProperty(String key, String value)
	{
		key = getPropertyKey(key);
		if (key.equals(BAUD_RATE) && !Arrays.asList(validBaudRates).contains(value.trim()))
			value = Integer.toString(defaultBaudRate);
		else if (key.equals(IP_PORT))
		{
			int port = -1;
			try { port = Integer.parseInt(value.trim()); } catch (NumberFormatException e) {}
			value = Integer.toString(port >= 1 && port <= 65535 ? port : defaultIPPort);
		}
		else if (key.equals(IP_ADDRESS) && value.trim().length() == 0)
			value = defaultIPAddress;
		return new Property(key, value);
	}

	// ------------------------------------------------------------------ state

	public boolean isIPControlEnabled()
	{
		return device.getDPS().getDevice() == 0;
	}

	public boolean isDeviceOnLine()
	{
		return online;
	}

	public void setOnlineState(boolean state)
	{
		if (online == state) return;
		online = state;
		module.processDeviceOnLineEvent(new ModuleComponentEvent(module, state, 1));
	}

	public boolean isDataInitialized()
	{
		return dataInitialized;
	}

	public void setDataInitializedState(boolean state)
	{
		if (dataInitialized == state) return;
		dataInitialized = state;
		module.processDataInitializedEvent(new ModuleComponentEvent(module, state, 1));
	}

	public void refresh()
	{
		module.processDeviceOnLineEvent(new ModuleComponentEvent(module, online, 1));
		module.processDataInitializedEvent(new ModuleComponentEvent(module, dataInitialized, 1));
	}

	// ------------------------------------------------------------------ connection

	/** Stops the link and every tick, and starts over offline. */
	public void reinitialize()
	{
		synchronized (lock)
		{
			stopAll();
			queueTimeline = pollTimeline = heartbeatTimeline = responseTimer = reconnectTimer = null;
			queueLocked = false;
			timeoutCount = 0;
			setOnlineState(false);
			setDataInitializedState(false);
		}
	}

	/** IP: connects on a worker thread. Serial: goes on when the port is online. */
	public void intitializeConnection()
	{
		synchronized (lock)
		{
			if (disposed) return;
			if (!isIPControlEnabled())
			{
				if (portOnline) listener.handleOnlineEvent();
				return;
			}
			final int myLink = link;
			final String host = props.getProperty(IP_ADDRESS);
			final int port = Integer.parseInt(props.getProperty(IP_PORT));
			Thread t = new Thread(new Runnable() { public void run() { connect(myLink, host, port); } }, "tesira-connect");
			t.setDaemon(true);
			t.start();
		}
	}

	private void connect(int myLink, String host, int port)
	{
		Socket s = new Socket();
		try
		{
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		}
		catch (IOException e)
		{
			synchronized (lock)
			{
				if (myLink != link || disposed) return;
				module.log(1, "DeviceUtil: connect to " + host + ":" + port + " failed: " + e.getMessage());
				listener.handleErrorEvent(1);
			}
			return;
		}
		synchronized (lock)
		{
			if (myLink != link || disposed)
			{
				close(s);
				return;
			}
			socket = s;
			final InputStream in;
			try { in = s.getInputStream(); } catch (IOException e) { return; }
			Thread t = new Thread(new Runnable() { public void run() { read(myLink, in); } }, "tesira-reader");
			t.setDaemon(true);
			t.start();
			listener.handleOnlineEvent();
		}
	}

	private void read(int myLink, InputStream in)
	{
		byte[] buf = new byte[4096];
		try
		{
			for (int n; (n = in.read(buf)) > 0; )
				synchronized (lock)
				{
					if (myLink != link || disposed) return;
					listener.handleIncomingData(n, Arrays.copyOf(buf, n));
				}
		}
		catch (IOException e) {}
		synchronized (lock)
		{
			if (myLink != link || disposed) return;
			module.log(2, "DeviceUtil: connection closed");
			listener.handleOfflineEvent();
		}
	}

	/** Events of the physical device: strings, online, offline and errors of the serial port. */
	public void handleDataEvent(Event evt)
	{
		synchronized (lock)
		{
			if (disposed) return;
			if (evt.type == 512) portOnline = true;
			if (evt.type == 1024) portOnline = false;
			if (isIPControlEnabled()) return;
			if (evt.type == 32)
			{
				byte[] b = (byte[])evt.dataValue;
				listener.handleIncomingData(b.length, b);
			}
			else if (evt.type == 512) listener.handleOnlineEvent();
			else if (evt.type == 1024) listener.handleOfflineEvent();
			else if (evt.type == 128) listener.handleErrorEvent(evt.idx);
		}
	}

	/** The transport is up: the queue runs and the heartbeat starts the session. */
	public void handleOnlineEvent()
	{
		synchronized (lock)
		{
			if (disposed) return;
			if (!isIPControlEnabled()) listener.setCommPort();
			queueLocked = false;
			timeoutCount = 0;
			kill(heartbeatTimeline);
			kill(firstHeartbeat);
			firstHeartbeat = start(FIRST_HEARTBEAT, 0);
			heartbeatTimeline = start(HEARTBEAT_TIME, -1);
		}
	}

	/**
	 * The transport is down: offline, no queue, no ticks. An IP link starts over a few seconds later
	 * through the module's reinitialize, which reads its components again on the new link.
	 */
	public void handleOfflineEvent()
	{
		synchronized (lock)
		{
			if (disposed) return;
			setOnlineState(false);
			setDataInitializedState(false);
			stopPolling();
			killResponseTimer();
			queueLocked = false;
			pauseQueueTimeline();
			kill(heartbeatTimeline);
			kill(firstHeartbeat);
			if (isIPControlEnabled())
			{
				closeLink();
				kill(reconnectTimer);
				reconnectTimer = start(RECONNECT_TIME, 0);
			}
		}
	}

	public void handleErrorEvent(int code)
	{
		module.log(1, "DeviceUtil: link error " + code);
		handleOfflineEvent();
	}

	/** Stops every tick and the link before it returns; no callback runs after it. */
	public void dispose()
	{
		synchronized (lock)
		{
			disposed = true;
			stopAll();
		}
	}

	private void stopAll()
	{
		closeLink();
		kill(reconnectTimer);
		kill(heartbeatTimeline);
		kill(firstHeartbeat);
		kill(pollTimeline);
		kill(queueTimeline);
		kill(responseTimer);
	}

	private void closeLink()
	{
		link++;
		if (socket != null) close(socket);
		socket = null;
	}

	private static void close(Socket s)
	{
		try { s.close(); } catch (IOException e) {}
	}

	// ------------------------------------------------------------------ serial port

	public void setBaud(String baud)
	{
		device.sendCommand("SET BAUD " + baud);
	}

	public void setHardwareHandshake(boolean on)
	{
		device.sendCommand(on ? "HSON" : "HSOFF");
	}

	public void setSoftwareHandshake(boolean on)
	{
		device.sendCommand(on ? "XON" : "XOFF");
	}

	// ------------------------------------------------------------------ sending and the queue

	public void sendString(byte[] b)
	{
		if (!isIPControlEnabled())
		{
			device.sendString(b);
			return;
		}
		Socket s = socket;
		if (s == null)
		{
			module.log(3, "DeviceUtil: not connected, dropped " + new String(b, StandardCharsets.ISO_8859_1).trim());
			return;
		}
		try
		{
			s.getOutputStream().write(b);
			s.getOutputStream().flush();
		}
		catch (IOException e)
		{
			module.log(2, "DeviceUtil: send failed: " + e.getMessage());
		}
	}

	public void sendString(String s)
	{
		sendString(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	public void restartQueueTimeline()
	{
		if (disposed) return;
		if (queueTimeline == null) queueTimeline = start(QUEUE_TICK, -1);
		else queueTimeline.restart();
	}

	public void pauseQueueTimeline()
	{
		if (queueTimeline != null) queueTimeline.pause();
	}

	public void lockQueue(boolean state)
	{
		queueLocked = state;
	}

	public boolean isQueueLocked()
	{
		return queueLocked;
	}

	public void startResponseTimer()
	{
		kill(responseTimer);
		responseTimer = start(RESPONSE_TIME, 0);
	}

	public void killResponseTimer()
	{
		kill(responseTimer);
		responseTimer = null;
	}

	public void setTimeoutCount(int count)
	{
		timeoutCount = count;
	}

	public void startPolling()
	{
		if (disposed) return;
		if (pollTimeline == null) pollTimeline = start(POLL_TIME, -1);
		else pollTimeline.restart();
	}

	public void stopPolling()
	{
		if (pollTimeline != null) pollTimeline.pause();
	}

	/** The queue, response, poll, heartbeat and reconnect ticks, one at a time under the lock. */
	public void handleTimelineEvent(Timeline tl)
	{
		synchronized (lock)
		{
			if (disposed) return;
			if (tl == queueTimeline) listener.deQueue();
			else if (tl == pollTimeline) listener.pollEvent();
			else if (tl == heartbeatTimeline || tl == firstHeartbeat) listener.heartbeatEvent();
			else if (tl == reconnectTimer) module.reinitialize();
			else if (tl == responseTimer)
			{
				responseTimer = null;
				timeoutCount++;
				module.log(2, "DeviceUtil: no response (" + timeoutCount + ")");
				lockQueue(false);
				listener.responseTimeout();
				if (timeoutCount >= MAX_TIMEOUTS)
				{
					// The session is lost: an IP link is closed and connects again later, a serial
					// line starts over at once.
					timeoutCount = 0;
					if (isIPControlEnabled()) listener.handleOfflineEvent();
					else module.reinitialize();
				}
			}
		}
	}

	private Timeline start(long time, int repeat)
	{
		Timeline t = new Timeline(this, new long[] { time }, false, repeat);
		t.start();
		return t;
	}

	private static void kill(Timeline t)
	{
		if (t != null) t.kill();
	}
}
