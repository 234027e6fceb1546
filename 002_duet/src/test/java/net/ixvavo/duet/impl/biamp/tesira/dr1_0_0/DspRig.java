package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.jar.Manifest;

import standin.Console;
import standin.DspServer;

/** The module loaded by the console, talking to a DSP stand-in; console output kept for awaits. */
class DspRig
{
	final StringBuffer out = new StringBuffer();
	final DspServer dsp;
	final Console console;
	private int mark;

	/** settings: DSP settings lines; props: console properties as key=value (the DSP address is added for IP). */
	DspRig(boolean serial, String[] settings, String... props) throws Exception
	{
		dsp = new DspServer(0, settings).setSerial(serial).start();
		Properties p = new Properties();
		if (serial)
		{
			p.setProperty("Physical-Device", "5001:1:0");
			p.setProperty("Serial-Relay", "127.0.0.1:" + dsp.getPort());
		}
		else
			p.setProperty("IP_Port", Integer.toString(dsp.getPort()));
		for (int i = 0; i < props.length; i++)
			p.setProperty(props[i].substring(0, props[i].indexOf('=')), props[i].substring(props[i].indexOf('=') + 1));
		console = new Console(new PrintStream(new OutputStream()
		{
			public void write(int b) { out.append((char)b); }
		}, true));
		console.start(new Manifest(new FileInputStream("src/main/resources/META-INF/MANIFEST.MF")), getClass().getClassLoader(), p);
	}

	/** Adds the components (index, address pairs), reinitializes and waits for the data. */
	DspRig add(String... components) throws Exception
	{
		for (int i = 0; i < components.length; i += 2)
			line("call " + components[i] + " addAudioProcessorComponent " + components[i + 1]);
		mark = out.length();
		line("command 1 REINIT");
		await("DATA_INITIALIZED true");
		return this;
	}

	void line(String text)
	{
		console.line(text);
	}

	/** Waits up to 8 s for the line after the last awaited one, then moves past it. */
	void await(String line) throws InterruptedException
	{
		assertTrue("no line \"" + line + "\" in\n" + out, awaitFor(line, 8000));
	}

	boolean awaitFor(String line, long ms) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20))
		{
			int i = out.indexOf(line + "\n", mark);
			if (i >= 0 && (i == 0 || out.charAt(i - 1) == '\n'))
			{
				mark = i + line.length() + 1;
				return true;
			}
		}
		return false;
	}

	/** Output not yet awaited. */
	String rest()
	{
		return out.substring(mark);
	}

	void stop()
	{
		console.stop();
		dsp.stop();
	}
}
