// Stand-in for the audio DSP and its text protocol server; see the class comment below.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the audio DSP and its text protocol server (Telnet/TCP, or a serial line reached
 * through the console's serial-port relay). It keeps real state: values stored per instance tag,
 * attribute and indexes, set/get/increment/decrement on them, subscriptions that push changes,
 * presets that replay stored commands.
 *
 * Settings (a file given as file=..., or lines given to the constructor), one per line:
 *   alias <tag> <classId>             an instance tag and its class id (SESSION get alias)
 *   default <attribute> <value>       the value an unset attribute of a known tag reads as
 *   preset <n> <command>              a command replayed by "DEVICE" recallPreset <n>
 *   login <user> <password>           ask for a login before the banner (IP only)
 *   <command>                         any protocol command, run once at start (e.g. "Level1" set level 1 -10)
 */
public class DspServer
{
	static final String[] BUILT_IN = {
		"default version \"4.2.0.1\"",
		"default maxLevel 12.000000", "default minLevel -100.000000", "default level 0.000000",
		"default mute false", "default state false", "default sourceSelection 0", "default input 0",
	};
	static final byte IAC = (byte)0xFF, WILL = (byte)0xFB, WONT = (byte)0xFC, DO = (byte)0xFD, DONT = (byte)0xFE,
		SB = (byte)0xFA, SE = (byte)0xF0, ECHO = 1, NAWS = 31, TTYPE = 24;
	static final String BANNER = "Welcome to the Text Protocol Server...";

	private int port;
	private boolean serial;
	private boolean print;
	private ServerSocket server;
	private final Map aliases = new LinkedHashMap();		// tag -> class id
	private final Map defaults = new HashMap();			// attribute -> value
	private final Map values = new HashMap();			// key -> value
	private final Map presets = new HashMap();			// preset number -> List of commands
	private String user, password;
	private final List sessions = new ArrayList();
	private final List telnet = new ArrayList();		// the Telnet answers clients gave
	private final List received = new ArrayList();		// the command lines clients sent
	private Session current;							// the session whose command runs now
	private final DspBlocks blocks = new DspBlocks(this);

	public DspServer(int port)
	{
		this(port, new String[0]);
	}

	public DspServer(int port, String[] settings)
	{
		this.port = port;
		for (int i = 0; i < BUILT_IN.length; i++) setting(BUILT_IN[i]);
		for (int i = 0; i < settings.length; i++) setting(settings[i]);
	}

	/** A serial line: no Telnet, no login, and exit starts a new session with a new banner. */
	public DspServer setSerial(boolean serial) { this.serial = serial; return this; }

	public int getPort() { return server != null ? server.getLocalPort() : port; }

	public synchronized void setting(String line)
	{
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#")) return;
		List t = tokens(line);
		String w = (String)t.get(0);
		if (w.equals("alias") && t.size() >= 3) aliases.put(unquote((String)t.get(1)), t.get(2));
		else if (w.equals("default") && t.size() >= 3) defaults.put(t.get(1), t.get(2));
		else if (w.equals("login") && t.size() >= 2) { user = (String)t.get(1); password = t.size() > 2 ? (String)t.get(2) : ""; }
		else if (w.equals("preset") && t.size() >= 3)
		{
			List l = (List)presets.get(t.get(1));
			if (l == null) presets.put(t.get(1), l = new ArrayList());
			l.add(line.substring(line.indexOf((String)t.get(1)) + ((String)t.get(1)).length()).trim());
		}
		else command(null, line);
	}

	public DspServer start() throws IOException
	{
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() { public void run() { accept(); } }, "dsp-accept");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop()
	{
		try { if (server != null) server.close(); } catch (IOException e) {}
		dropConnections();
	}

	/** Closes every open connection, as a lost network link or a device restart would. */
	public void dropConnections()
	{
		List l;
		synchronized (this) { l = new ArrayList(sessions); }
		for (int i = 0; i < l.size(); i++) ((Session)l.get(i)).close();
	}

	/** Forgets every subscription, as a device does when its configuration is reloaded. */
	public synchronized void forgetSubscriptions()
	{
		for (int i = 0; i < sessions.size(); i++) ((Session)sessions.get(i)).subscriptions.clear();
	}

	/** The Telnet answers received, e.g. "WILL 31", "SB 31 0 200 0 100", "DO 1". */
	public synchronized List telnetAnswers()
	{
		return new ArrayList(telnet);
	}

	/** The command lines received so far, oldest first. */
	public synchronized List received()
	{
		return new ArrayList(received);
	}

	/** The stored value of tag, attribute and indexes, e.g. value("Level1", "level", "1"); null if unset. */
	public synchronized String value(String tag, String attribute, String... indexes)
	{
		return (String)values.get(key(tag, attribute, indexes));
	}

	private void accept()
	{
		while (!server.isClosed())
		{
			try
			{
				final Session s = new Session(server.accept());
				synchronized (this) { sessions.add(s); }
				Thread t = new Thread(new Runnable() { public void run() { s.run(); } }, "dsp-session");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e) {}
		}
	}

	static String key(String tag, String attribute, String[] indexes)
	{
		StringBuilder b = new StringBuilder(tag).append(' ').append(attribute);
		for (int i = 0; i < indexes.length; i++) b.append(' ').append(indexes[i]);
		return b.toString();
	}

	/** Splits on runs of spaces; a quoted token keeps its quotes and may hold spaces and \" escapes. */
	static List tokens(String line)
	{
		List l = new ArrayList();
		int i = 0, n = line.length();
		while (i < n)
		{
			while (i < n && line.charAt(i) == ' ') i++;
			if (i >= n) break;
			int s = i;
			if (line.charAt(i) == '"')
			{
				for (i++; i < n && line.charAt(i) != '"'; i++) if (line.charAt(i) == '\\') i++;
				i = Math.min(i + 1, n);
			}
			else while (i < n && line.charAt(i) != ' ') i++;
			l.add(line.substring(s, i));
		}
		return l;
	}

	static String unquote(String s)
	{
		return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	static boolean isNumber(String s)
	{
		try { Double.parseDouble(s); return true; } catch (NumberFormatException e) { return false; }
	}

	/** A value in the type of the one it replaces: numbers with a '.' keep six decimals. */
	static String typed(String value, String like)
	{
		if (like != null && like.indexOf('.') >= 0 && isNumber(like) && isNumber(value))
			return String.format(Locale.ROOT, "%.6f", Double.parseDouble(value));
		return value;
	}

	/** The stored value, or the default of a known tag's attribute; null when there is none. */
	synchronized String read(String tag, String attribute, String[] indexes)
	{
		String v = (String)values.get(key(tag, attribute, indexes));
		if (v == null && (tag.equals("DEVICE") || aliases.containsKey(tag))) v = (String)defaults.get(attribute);
		return v;
	}

	/** Stores a value and pushes it to every session subscribed to it, if it changed. */
	public synchronized void write(String tag, String attribute, String[] indexes, String value)
	{
		String k = key(tag, attribute, indexes);
		String old = read(tag, attribute, indexes);
		values.put(k, typed(value, old));
		if (!values.get(k).equals(old))
			for (int i = 0; i < sessions.size(); i++) ((Session)sessions.get(i)).push(k, (String)values.get(k));
	}

	/**
	 * One command line; s is null for settings and presets. Returns the reply without its line end,
	 * or null when nothing is to be answered.
	 */
	synchronized String command(Session s, String line)
	{
		List t = tokens(line);
		if (t.size() < 2) return "-ERR Parse error";
		String tag = unquote((String)t.get(0));
		String verb = (String)t.get(1);
		boolean verbose = s != null && s.verbose;

		if (tag.equals("SESSION"))
		{
			if (verb.equals("set") && t.size() >= 4 && t.get(2).equals("verbose"))
			{
				if (s != null) s.verbose = t.get(3).equals("true");
				return "+OK";
			}
			if (verb.equals("get") && t.size() >= 4 && t.get(2).equals("alias"))
			{
				String a = unquote((String)t.get(3));
				if (!aliases.containsKey(a)) return "-ERR address not found: " + t.get(3);
				String v = "[\"" + a + "\" " + aliases.get(a) + " 1]";
				return okValue(verbose, v);
			}
			return "-ERR Parse error";
		}
		if (!tag.equals("DEVICE") && !aliases.containsKey(tag)) return "-ERR address not found: " + t.get(0);
		String r = blocks.block(s, tag, verb, t);
		if (r != null) return r;
		if (t.size() < 3 && !verb.equals("recallPreset")) return "-ERR Parse error";
		String attribute = t.size() > 2 ? (String)t.get(2) : "";

		if (verb.equals("get"))
		{
			String v = read(tag, attribute, strings(t, 3, t.size()));
			if (v == null) return "-ERR address not found: " + attribute;
			return okValue(verbose, v);
		}
		if (verb.equals("set") || verb.equals("increment") || verb.equals("decrement"))
		{
			if (t.size() < 4) return "-ERR Parse error";
			String[] idx = strings(t, 3, t.size() - 1);
			String v = (String)t.get(t.size() - 1);
			if (!verb.equals("set"))
			{
				String old = read(tag, attribute, idx);
				if (old == null || !isNumber(old) || !isNumber(v)) return "-ERR wrong type";
				double d = Double.parseDouble(old) + (verb.equals("increment") ? 1 : -1) * Double.parseDouble(v);
				v = String.format(Locale.ROOT, "%.6f", d);
			}
			write(tag, attribute, idx, v);
			return "+OK";
		}
		if (verb.equals("subscribe") || verb.equals("unsubscribe"))
		{
			int l = 3;
			while (l < t.size() && !((String)t.get(l)).startsWith("\"")) l++;
			if (l >= t.size() || s == null) return "-ERR Parse error";
			String[] idx = strings(t, 3, l);
			String k = key(tag, attribute, idx), label = unquote((String)t.get(l));
			Set labels = (Set)s.subscriptions.get(k);
			if (verb.equals("unsubscribe")) return labels != null && labels.remove(label) ? "+OK" : "-ERR not subscribed";
			String v = read(tag, attribute, idx);
			if (v == null) return "-ERR address not found: " + attribute;
			if (labels == null) s.subscriptions.put(k, labels = new LinkedHashSet());
			if (!labels.add(label)) return "-ERR already subscribed";
			s.later(s.pushLine(label, v));
			return "+OK";
		}
		if (verb.equals("recallPreset") && tag.equals("DEVICE"))
		{
			List p = t.size() > 2 ? (List)presets.get(t.get(t.size() - 1)) : null;
			if (p == null) return "-ERR preset not found";
			for (int i = 0; i < p.size(); i++) command(null, (String)p.get(i));
			return "+OK";
		}
		return "-ERR Unknown command: " + verb;
	}

	/** The reply that gives a value, with its "value": tag in verbose mode. */
	static String okValue(boolean verbose, Object v)
	{
		return (verbose ? "+OK \"value\":" : "+OK ") + v;
	}

	static String[] strings(List t, int from, int to)
	{
		String[] a = new String[Math.max(0, to - from)];
		for (int i = 0; i < a.length; i++) a[i] = (String)t.get(from + i);
		return a;
	}

	/** One client connection: Telnet options, login, banner, then one command per line. */
	class Session
	{
		final Socket socket;
		OutputStream out;
		boolean verbose = true, echo;
		final Map subscriptions = new HashMap();		// key -> its labels
		private final List pending = new ArrayList();

		Session(Socket socket) { this.socket = socket; }

		void run()
		{
			try
			{
				PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
				out = socket.getOutputStream();
				if (!serial)
				{
					send(new byte[]{IAC, DO, NAWS, IAC, WILL, ECHO, IAC, DO, TTYPE});
					negotiate(in, 3);
					while (user != null)
					{
						send("login: ".getBytes("ISO-8859-1"));
						String u = readLine(in, true);
						send("Password: ".getBytes("ISO-8859-1"));
						String p = readLine(in, false);
						if (u == null || p == null) return;
						if (u.equals(user) && p.equals(password)) break;
						send("\r\nLogin incorrect\r\n".getBytes("ISO-8859-1"));
					}
					line(BANNER);
				}
				String l;
				while ((l = readLine(in, true)) != null)
				{
					if (l.trim().length() == 0) continue;
					if (print) System.out.println("DSP < " + l);
					synchronized (DspServer.this) { received.add(l); }
					if (echo) line(l);
					if (l.trim().equals("exit"))
					{
						if (!serial) return;
						synchronized (DspServer.this) { verbose = true; subscriptions.clear(); }
						line(BANNER);
						continue;
					}
					String r;
					synchronized (DspServer.this) { current = this; r = command(this, l); current = null; }
					if (r != null) line(r);
					flushLater();
				}
			}
			catch (IOException e) {}
			finally { close(); }
		}

		/** Reads Telnet answers until n option answers came or the client went quiet. */
		private void negotiate(PushbackInputStream in, int n) throws IOException
		{
			socket.setSoTimeout(2000);
			try
			{
				for (int b; n > 0 && (b = in.read()) >= 0; n--)
					if (!readOption(in, b))
					{
						in.unread(b);
						break;
					}
			}
			catch (java.net.SocketTimeoutException e) {}
			socket.setSoTimeout(0);
		}

		/** Handles one IAC sequence whose first byte b was read; false when b is not IAC. */
		private boolean readOption(InputStream in, int b) throws IOException
		{
			if (b != (IAC & 0xFF)) return false;
			int verb = in.read(), opt = in.read();
			String a = (verb == (WILL & 0xFF) ? "WILL " : verb == (WONT & 0xFF) ? "WONT " : verb == (DO & 0xFF) ? "DO "
				: verb == (DONT & 0xFF) ? "DONT " : verb == (SB & 0xFF) ? "SB " : verb + " ") + opt;
			if (verb == (SB & 0xFF))
			{
				int p = -1, c;
				while ((c = in.read()) >= 0 && !(p == (IAC & 0xFF) && c == (SE & 0xFF)))
				{
					if (p >= 0) a += " " + p;
					p = c;
				}
			}
			else if (verb == (DO & 0xFF) && opt == ECHO) echo = true;
			else if (verb == (DONT & 0xFF) && opt == ECHO) echo = false;
			synchronized (DspServer.this) { telnet.add(a); }
			return true;
		}

		/** A line up to CR or LF, with Telnet options taken out; null at the end of the stream. */
		private String readLine(InputStream in, boolean skipEmpty) throws IOException
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) >= 0)
			{
				if (c == (IAC & 0xFF)) { readOption(in, c); continue; }
				if (c == '\r' || c == '\n')
				{
					if (b.size() == 0 && (skipEmpty || c == '\n')) continue;
					break;
				}
				if (c != 0) b.write(c);
			}
			if (c < 0 && b.size() == 0) return null;
			return b.toString("ISO-8859-1");
		}

		String pushLine(String label, String value)
		{
			return "! \"publishToken\":\"" + label + "\" " + (verbose ? "\"value\":" : "") + value;
		}

		/** Queues a push for after the reply that is being written. */
		void later(String line) { pending.add(line); }

		void push(String key, String value)
		{
			Set labels = (Set)subscriptions.get(key);
			if (labels == null) return;
			for (Iterator i = labels.iterator(); i.hasNext(); )
			{
				String label = (String)i.next();
				if (this == current) later(pushLine(label, value));
				else line(pushLine(label, value));
			}
		}

		void flushLater()
		{
			List l;
			synchronized (DspServer.this) { l = new ArrayList(pending); pending.clear(); }
			for (Iterator i = l.iterator(); i.hasNext(); ) line((String)i.next());
		}

		void line(String text)
		{
			try { send((text + "\r\n").getBytes("ISO-8859-1")); } catch (IOException e) {}
		}

		synchronized void send(byte[] b) throws IOException
		{
			if (out == null) return;
			out.write(b);
			out.flush();
		}

		void close()
		{
			synchronized (DspServer.this) { sessions.remove(this); }
			try { socket.close(); } catch (IOException e) {}
		}
	}

	/**
	 * java -cp 'stubs/target/stubs.jar' standin.DspServer [port] [serial] [file=settings] [tag=classId ...] [login=user:password]
	 * Lines typed afterwards are taken as settings, e.g. a change on the device side or an incoming call
	 * ("TI1" ring 1 "5551234" "Bob").
	 */
	public static void main(String[] args) throws Exception
	{
		int port = 2323;
		List settings = new ArrayList();
		boolean serial = false;
		for (int i = 0; i < args.length; i++)
		{
			String a = args[i];
			if (a.matches("\\d+")) port = Integer.parseInt(a);
			else if (a.equals("serial")) serial = true;
			else if (a.startsWith("file="))
			{
				BufferedReader r = new BufferedReader(new FileReader(a.substring(5)));
				for (String l; (l = r.readLine()) != null; ) settings.add(l);
				r.close();
			}
			else if (a.startsWith("login=")) settings.add("login " + a.substring(6).replace(':', ' '));
			else if (a.indexOf('=') > 0) settings.add("alias \"" + a.substring(0, a.indexOf('=')) + "\" " + a.substring(a.indexOf('=') + 1));
		}
		DspServer dsp = new DspServer(port, (String[])settings.toArray(new String[0])).setSerial(serial);
		dsp.print = true;
		dsp.start();
		System.out.println("DSP listening on 127.0.0.1:" + dsp.getPort() + (serial ? " (serial line)" : ""));
		BufferedReader in = new BufferedReader(new java.io.InputStreamReader(System.in));
		for (String l; (l = in.readLine()) != null; ) dsp.setting(l);
		Thread.currentThread().join();
	}
}
