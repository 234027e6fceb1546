// Stand-in for the NetLinx controller: loads a module bundle as the controller does (manifest,
// Bundle-Activator, start), turns typed lines into NetLinx traffic on the module's virtual device
// and prints the feedback the module sends back (through Host).
package standin;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.Level;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.base.ModuleActivator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Console
{
	private final PrintStream out;
	private BundleActivator activator;
	private BundleContext context;
	private Module module;
	private DPS duetDevice;

	public Console(PrintStream out)
	{
		this.out = out;
	}

	/** Starts the bundle whose headers are the manifest's main attributes plus extra. */
	public void start(Manifest mf, ClassLoader loader, Properties extra) throws Exception
	{
		start(mf, loader, extra, null, System.currentTimeMillis());
	}

	/** Starts the bundle jar, loaded beside the SDK stand-in, OSGi, org.json and bcprov. */
	public void start(File bundleJar, Properties extra) throws Exception
	{
		Manifest mf;
		try (JarFile jar = new JarFile(bundleJar))
		{
			mf = jar.getManifest();
		}
		ClassLoader loader = new URLClassLoader(new URL[] { bundleJar.toURI().toURL() }, Console.class.getClassLoader());
		start(mf, loader, extra, bundleJar.toURI().toString(), bundleJar.lastModified());
	}

	private void start(Manifest mf, ClassLoader loader, Properties extra, final String location, final long lastModified) throws Exception
	{
		final Hashtable<String, String> headers = new Hashtable<String, String>();
		for (Map.Entry<Object, Object> e : mf.getMainAttributes().entrySet())
			headers.put(e.getKey().toString(), e.getValue().toString());
		headers.putIfAbsent("Duet-Device", "41001:1:0");
		headers.putIfAbsent("Physical-Device", "0:1:0");
		for (String key : extra.stringPropertyNames())
			headers.put(key, extra.getProperty(key));
		duetDevice = new DPS(headers.get("Duet-Device"));
		Host.reset(out, headers.get("Serial-Relay"));

		final Bundle bundle = (Bundle) Proxy.newProxyInstance(Console.class.getClassLoader(), new Class[] { Bundle.class }, (p, m, a) ->
		{
			switch (m.getName())
			{
			// The headers are a plain Hashtable, so their keys must match case exactly. OSGi's
			// getHeaders treats manifest header names as case-insensitive.
			case "getHeaders": return headers;
			// When the bundle is started from a Manifest and a class loader, location is null
			// here. An OSGi bundle always has a location string.
			case "getLocation": return location;
			case "getLastModified": return lastModified;
			default: return standard(p, m, a);
			}
		});
		// Every getBundle overload returns this one bundle and ignores its argument, where OSGi
		// looks up the bundle by the id it is given. registerService falls through to standard and
		// gives null, where OSGi returns a ServiceRegistration.
		context = (BundleContext) Proxy.newProxyInstance(Console.class.getClassLoader(), new Class[] { BundleContext.class }, (p, m, a) ->
			m.getName().equals("getBundle") ? bundle : standard(p, m, a));
		activator = (BundleActivator) loader.loadClass(headers.get("Bundle-Activator")).getDeclaredConstructor().newInstance();
		activator.start(context);
		if (activator instanceof ModuleActivator)
			module = ((ModuleActivator) activator).getModule();
	}

	/** What an absent service, header or bundle gives: null, or the zero value of a primitive. */
	private static Object standard(Object proxy, Method m, Object[] a)
	{
		switch (m.getName())
		{
		case "equals": return proxy == a[0];
		case "hashCode": return System.identityHashCode(proxy);
		case "toString": return "standin " + m.getDeclaringClass().getSimpleName();
		}
		Class<?> r = m.getReturnType();
		if (r == boolean.class)
			return false;
		if (r == long.class)
			return 0L;
		if (r == int.class)
			return 0;
		return null;
	}

	public Object getModule()
	{
		return module;
	}

	public void stop()
	{
		try
		{
			if (activator != null)
				activator.stop(context);
		}
		catch (Exception e)
		{
			out.println("ERROR " + e);
		}
		activator = null;
	}

	/** One console line; false after quit. */
	public boolean line(String text)
	{
		String[] w = text.trim().split("\\s+", 3);
		try
		{
			switch (w[0])
			{
			case "quit":
				stop();
				return false;
			case "":
				return true;
			case "command":
				command(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
				return true;
			case "on":
			case "off":
				channel(Integer.parseInt(w[1]), Integer.parseInt(w[2].trim()), w[0].equals("on"));
				return true;
			case "pulse":
				channel(Integer.parseInt(w[1]), Integer.parseInt(w[2].trim()), true);
				channel(Integer.parseInt(w[1]), Integer.parseInt(w[2].trim()), false);
				return true;
			case "level":
				String[] lv = w[2].trim().split("\\s+");
				Level value = new Level(0L);
				value.setVal(Float.parseFloat(lv[1]));
				Event e = event(Integer.parseInt(w[1]), 16);
				e.idx = Integer.parseInt(lv[0]);
				e.dataType = 1;
				e.dataValue = value;
				module.handleLevelEvent(e, e.idx, value);
				return true;
			case "call":
				call(Integer.parseInt(w[1]), w[2]);
				return true;
			default:
				out.println("ERROR unknown verb " + w[0]);
			}
		}
		catch (InvocationTargetException e)
		{
			out.println("ERROR " + e.getCause());
		}
		catch (Exception e)
		{
			out.println("ERROR " + e);
		}
		return true;
	}

	private Event event(int port, int type)
	{
		Event e = new Event();
		e.dps = new DPS(duetDevice.getDevice(), port, duetDevice.getSystem());
		e.type = type;
		return e;
	}

	private void channel(int port, int channel, boolean on)
	{
		Event e = event(port, on ? 4 : 8);
		e.idx = channel;
		module.handleChannelEvent(e, channel, on);
	}

	private void command(int port, String cmd) throws Exception
	{
		String upper = cmd.toUpperCase();
		if (upper.startsWith("PROPERTY-"))
		{
			int comma = cmd.indexOf(',');
			module.setProperty(cmd.substring(9, comma), cmd.substring(comma + 1));
		}
		else if (upper.startsWith("?PROPERTY-"))
			Host.print("PROPERTY " + cmd.substring(10) + "=" + module.getProperty(cmd.substring(10)));
		else if (upper.equals("REINIT"))
			module.reinitialize();
		else if (upper.startsWith("DEBUG-"))
			module.setDebugState(Integer.parseInt(cmd.substring(6).trim()));
		else if (upper.startsWith("PASSTHRU-"))
			module.getClass().getMethod("passThru", byte[].class).invoke(module, cmd.substring(9).getBytes());
		else
		{
			Event e = event(port, 64);
			e.dataType = 9;
			e.dataValue = cmd.getBytes();
			module.handleCommandEvent(e, cmd);
			for (NetLinxDevice nd : Host.devices(duetDevice.getDevice(), port))
				nd.handleDataEvent(e);
		}
	}

	/**
	 * Calls method on the component at port (a public getXxxComponent(int) of the module), else on
	 * the module with port as first argument. A non-void result is printed as RESULT.
	 */
	private void call(int port, String text) throws Exception
	{
		String[] w = text.trim().split("\\s+", 2);
		String args = w.length > 1 ? w[1] : "";
		boolean self = false;		// a getter gave the module itself: tried after the real components
		for (Method getter : module.getClass().getMethods())
		{
			if (!getter.getName().matches("get\\w+Component") || getter.getParameterCount() != 1 || getter.getParameterTypes()[0] != int.class)
				continue;
			Object component;
			try
			{
				component = getter.invoke(module, port);
			}
			catch (InvocationTargetException e)
			{
				continue;
			}
			self |= component == module;
			if (component != null && component != module && invoke(component, w[0], args, null))
				return;
		}
		if (self && invoke(module, w[0], args, null))
			return;
		if (!invoke(module, w[0], args, port))
			out.println("ERROR no method " + w[0]);
	}

	private boolean invoke(Object target, String name, String text, Integer port) throws Exception
	{
		int first = port == null ? 0 : 1;
		// Overloads taking numbers, flags and characters are tried before value types, text last.
		java.util.List<Method> methods = new java.util.ArrayList<Method>(java.util.Arrays.asList(target.getClass().getMethods()));
		methods.sort(java.util.Comparator.comparingInt(Console::rank));
		for (Method m : methods)
		{
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(name) || types.length < first || (first == 1 && types[0] != int.class))
				continue;
			int n = types.length - first;
			String[] words = text.isEmpty() ? new String[0] : text.split("\\s+", n);
			if (words.length != n)
				continue;
			Object[] args = new Object[types.length];
			if (first == 1)
				args[0] = port;
			try
			{
				for (int i = 0; i < n; i++)
					args[first + i] = value(types[first + i], words[i]);
			}
			catch (Exception e)
			{
				continue;
			}
			m.setAccessible(true);
			Object r = m.invoke(target, args);
			if (m.getReturnType() != void.class)
				Host.print("RESULT " + r);
			return true;
		}
		return false;
	}

	private static int rank(Method m)
	{
		int r = 0;
		for (Class<?> t : m.getParameterTypes())
			r += t == String.class ? 3 : t.isPrimitive() ? 0 : 2;
		return r;
	}

	/** Text as int, boolean, char, String, or a value type built from a constructor of Strings. */
	private static Object value(Class<?> type, String text) throws Exception
	{
		if (type == int.class || type == Integer.class)
			return Integer.parseInt(text);
		if (type == boolean.class || type == Boolean.class)
		{
			if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
				throw new IllegalArgumentException(text);
			return Boolean.parseBoolean(text);
		}
		if ((type == char.class || type == Character.class) && text.length() == 1)
			return text.charAt(0);
		if (type == String.class)
			return text;
		String[] parts = text.split(",", -1);
		for (Constructor<?> c : type.getConstructors())
		{
			if (c.getParameterCount() != parts.length)
				continue;
			boolean strings = true;
			for (Class<?> p : c.getParameterTypes())
				strings &= p == String.class;
			if (strings)
				return c.newInstance((Object[]) parts);
		}
		throw new IllegalArgumentException("no " + type.getSimpleName() + " from " + text);
	}

	public static void main(String[] args) throws Exception
	{
		Properties extra = new Properties();
		for (int i = 1; i < args.length; i++)
			extra.setProperty(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		Console console = new Console(System.out);
		console.start(new File(args[0]), extra);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		boolean open = true;
		for (String line; open && (line = in.readLine()) != null;)
			open = console.line(line);
		if (open)
			console.stop();
		System.exit(0);
	}
}
