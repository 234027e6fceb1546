/*
 * Starts a small module through the console from a manifest built in code, then checks two module
 * jobs against captured output: debug-state reporting with its throttle and repeat rules, and the
 * compile banner printed to System.out a few seconds after start. start gives each test a fresh
 * console writing into buf, and stop ends it, so the timing of one test does not carry into the
 * next.
 */
package com.evvato.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.base.Module;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;

import standin.Console;

/** The library's module jobs, in a small module loaded by the console. */
public class ModuleJobsTest {

	/** Reports its debug state and its compile banner, as a module would. */
	public static class Mod extends Module {
		/**
		 * Both jobs are set up in the constructor, so they begin as soon as the module class named
		 * in the manifest's Duet-Module attribute is created.
		 */
		public Mod(BundleContext bctxt, NetLinxDevice nd, Properties p) {
			super(bctxt, nd, p);
			ReportCompilied.reportCompiled(this, bctxt);
			new DebugStateReporting(this).reportDebugStateChanges();
		}
	}

	private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	private Console console;

	@Before
	public void start() throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-Activator", "com.evvato.duet.devicesdk.base.ModuleActivator");
		a.putValue("Duet-Module", Mod.class.getName());
		// The banner test expects this version text, escaped as 1\.0\.7, in its Compiled line.
		a.putValue("Bundle-Version", "1.0.7");
		console = new Console(new PrintStream(buf, true));
		console.start(mf, getClass().getClassLoader(), new Properties());
	}

	@After
	public void stop() {
		console.stop();
	}

	private String out() {
		return buf.toString();
	}

	@Test
	public void debugStateIsReportedOnQueryAndChangeWithThrottle() throws Exception {
		console.line("command 1 DEBUG-3");
		assertTrue(out(), out().contains("COMMAND 1 DEBUGSTATE-3"));
		// Clearing the buffer makes the following asserts see only output produced after this
		// point.
		buf.reset();
		// within 3 s of the last report nothing is sent
		console.line("command 1 DEBUG-4");
		console.line("command 1 ?DEBUG");
		assertEquals("", out());
		// Just over 3 s, so the throttle window from the last report has passed.
		Thread.sleep(3100);
		// a query is answered with the current state; the same text is not repeated within 30 s
		console.line("command 1 ?debug");
		assertEquals("COMMAND 1 DEBUGSTATE-4", out().trim());
		Thread.sleep(3100);
		// buf is not reset after the previous assert, so this assert and the next show that
		// neither the repeated query nor the query sent to device 2 adds any output.
		console.line("command 1 ?DEBUG");
		assertEquals("COMMAND 1 DEBUGSTATE-4", out().trim());
		console.line("command 2 ?DEBUG");
		assertEquals("COMMAND 1 DEBUGSTATE-4", out().trim());
	}

	@Test
	public void compileBannerIsLoggedThreeSecondsAfterStart() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is swapped for a buffer because the banner is printed there, not to the
		// console; finally puts the old stream back even when an assert fails.
		System.setOut(new PrintStream(log, true));
		try {
			// At 1.5 s the banner must not be out yet; the loop then polls every 100 ms for up to
			// 4 s more.
			Thread.sleep(1500);
			assertFalse(log.toString().contains("Compiled:"));
			for (int i = 0; i < 40 && !log.toString().contains("Compiled:"); i++)
				Thread.sleep(100);
		} finally {
			System.setOut(old);
		}
		// Mod is a nested class, so its name holds '$', escaped here for the regex; the banner
		// line sits between lines holding '-+-' and ends in a word, two digits, a comma, a 20xx
		// year and an hh:mm time.
		assertTrue(log.toString(), log.toString().matches("(?s).*-\\+-.*\\t" + Mod.class.getName().replace("$", "\\$")
				+ " Version: 1\\.0\\.7 Compiled: \\w+ \\d\\d,20\\d\\d \\d\\d:\\d\\d\\n.*-\\+-.*"));
	}
}
