/*
 * Drives the RackLink module end to end: one PduServer on a free port and one Console that loads
 * the module from the real manifest are shared by every test, and the tests run in name order. All
 * printed text, console feedback and System.out alike, passes through sink into lines; a test
 * takes mark, the list's length, before it sends, and await then scans from that index with a
 * regex, so earlier output cannot satisfy a later check.
 */
package net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserSensorStateResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserSensorThresholdResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Console;
import standin.PduServer;

/**
 * The module as the controller console joins it (its manifest, console lines), against the PDU
 * stand-in. One PDU and one console serve all tests; each test leaves the PDU as it found it, and
 * the last one quits.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PduModuleTest {

	static final List<String> lines = new ArrayList<String>();
	static PrintStream stdout;
	static PduServer pdu;
	static Console console;

	/** Collects console feedback and the module's own output, line by line. */
	static final PrintStream sink = new PrintStream(new OutputStream() {
		// Bytes of the line still being written; a line joins lines only when its '\n' arrives,
		// with '\r' dropped so CRLF and LF output compare alike.
		final ByteArrayOutputStream line = new ByteArrayOutputStream();
		public void write(int b) {
			// Module threads print while tests read, so every access to lines holds its lock.
			synchronized (lines) {
				if (b == '\n') {
					lines.add(line.toString(StandardCharsets.UTF_8).replace("\r", ""));
					line.reset();
				} else {
					line.write(b);
				}
			}
		}
	}, true);

	@BeforeClass
	public static void start() throws Exception {
		stdout = System.out;
		// Redirected so the module's own printed messages, such as its error lines and compile
		// banner, land in lines with the console feedback.
		System.setOut(sink);
		// Port 0 lets the server pick a free port, which getPort then gives to the module through
		// IP_Address.
		pdu = new PduServer(0).start();
		Properties props = new Properties();
		props.setProperty("IP_Address", "127.0.0.1:" + pdu.getPort());
		console = new Console(sink);
		// The manifest path is relative, so the tests must run with the project directory as the
		// working directory.
		console.start(new Manifest(new FileInputStream("src/main/resources/META-INF/MANIFEST.MF")), PduModuleTest.class.getClassLoader(), props);
		// A collection before the compile banner is due must not cancel it.
		System.gc();
		System.runFinalization();
		// Later tests assume the module has loaded its PDU data, so the class waits up to 10 s for
		// this line first.
		await(0, "DATA_INITIALIZED true", 10000);
	}

	@AfterClass
	public static void stop() {
		// The console is stopped before the PDU, and System.out is put back last.
		console.stop();
		pdu.stop();
		System.setOut(stdout);
	}

	static int mark() {
		synchronized (lines) {
			return lines.size();
		}
	}

	static void send(String line) {
		console.line(line);
	}

	/** The first line from index from on that matches regex, waiting up to ms. */
	static String await(int from, String regex, long ms) throws InterruptedException {
		Pattern p = Pattern.compile(regex);
		long end = System.currentTimeMillis() + ms;
		do {
			synchronized (lines) {
				for (int i = from; i < lines.size(); i++) {
					// The regex must match the whole line, not just part of it.
					if (p.matcher(lines.get(i)).matches()) {
						return lines.get(i);
					}
				}
			}
			// The loop body runs at least once, so a wait of 0 ms scans the lines already
			// collected exactly once.
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		// fail throws, so the return is never reached.
		fail("no line " + regex);
		return null;
	}

	static void awaitTrue(String what, BooleanSupplier test, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!test.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail(what);
			}
			Thread.sleep(20);
		}
	}

	/** Sends line and waits for a feedback line after it. */
	static String expect(String line, String regex) throws InterruptedException {
		// The mark is taken before sending so a reply that arrives at once is still found.
		int m = mark();
		send(line);
		return await(m, regex, 5000);
	}

	static void outletState(int outlet, int state) throws InterruptedException {
		awaitTrue("outlet " + outlet + " state " + state, () -> pdu.getOutletState(outlet) == state, 5000);
	}

	static void contactState(int contact, int state) throws InterruptedException {
		awaitTrue("contact " + contact + " state " + state, () -> pdu.getContactState(contact) == state, 5000);
	}

	@Test
	public void t01_startAndReinit() throws Exception {
		// A wait of 0 means these lines must already be there from startup.
		await(0, "ONLINE true", 0);
		await(0, "COMMAND 1 PDU_INFO_MODEL-PDU-6", 0);
		await(0, "COMMAND 1 OUTLET_LIST-3,Display", 0);
		await(0, "COMMAND 1 DRY_CONTACT_LIST_INFO-2", 0);
		await(0, "\tMiddleAtlanticRackLinkPremium Version: 1.0.0 Compiled: .*", 5000);
		int m = mark();
		// REINIT drops the module offline and clears its data, then loads it again within 10 s.
		send("command 1 REINIT");
		await(m, "ONLINE false", 2000);
		await(m, "DATA_INITIALIZED false", 2000);
		await(m, "DATA_INITIALIZED true", 10000);
	}

	@Test
	public void t02_properties() throws Exception {
		// The lower-case key is stored as Username and the value trimmed to admin; the reply names
		// the key as it was queried.
		send("command 1 PROPERTY-username, admin");
		expect("command 1 ?PROPERTY-USERNAME", "PROPERTY USERNAME=admin");
		// An empty value puts the user name back as the PDU expects it for later tests.
		send("command 1 PROPERTY-Username,");
		expect("command 1 ?PROPERTY-duet-module", "PROPERTY duet-module=MiddleAtlanticRackLinkPremium");
	}

	@Test
	public void t03_outletPower() throws Exception {
		// Channels 27 and 28 on device 3 switch outlet 3 on and off at the PDU, answered on
		// channel 255; 9 switches it on from off.
		expect("off 3 27", "CHANNEL 3 255 ON");
		outletState(3, 1);
		expect("off 3 28", "CHANNEL 3 255 OFF");
		outletState(3, 0);
		expect("off 3 9", "CHANNEL 3 255 ON");
		outletState(3, 1);
		send("off 3 28");
		outletState(3, 0);
	}

	@Test
	public void t04_dryContactPower() throws Exception {
		// Dry contact n is device 16 + n: device 17 is contact 1 here and device 18 is contact 2
		// below.
		expect("off 17 27", "CHANNEL 17 255 ON");
		contactState(1, 1);
		expect("off 17 28", "CHANNEL 17 255 OFF");
		contactState(1, 0);
		expect("off 17 9", "CHANNEL 17 255 ON");
		contactState(1, 1);
		send("off 17 28");
		contactState(1, 0);
	}

	@Test
	public void t05_selection() throws Exception {
		// Channel 308 shows selection: 301 sets it and 303 flips it, clearing device 2 but setting
		// device 18, where 302 then clears it; 304 and 305 on device 1 are answered on device 6,
		// and 306 and 307 on device 17.
		expect("off 2 301", "CHANNEL 2 308 ON");
		expect("off 2 303", "CHANNEL 2 308 OFF");
		expect("off 1 304", "CHANNEL 6 308 ON");
		expect("off 1 305", "CHANNEL 6 308 OFF");
		expect("off 18 303", "CHANNEL 18 308 ON");
		expect("off 18 302", "CHANNEL 18 308 OFF");
		expect("off 1 306", "CHANNEL 17 308 ON");
		expect("off 1 307", "CHANNEL 17 308 OFF");

		// With outlets 4 and 6 selected, 312 and 311 each switch both on and 313 switches both
		// off; 305 then clears the selection, as it did above.
		send("off 4 301");
		send("off 6 301");
		send("off 1 312");
		outletState(4, 1);
		outletState(6, 1);
		send("off 1 313");
		outletState(4, 0);
		outletState(6, 0);
		send("off 1 311");
		outletState(4, 1);
		outletState(6, 1);
		send("off 1 313");
		outletState(4, 0);
		outletState(6, 0);
		send("off 1 305");

		// The same steps for contact 2 use 322, 321 and 323, and 307 clears the selection.
		send("off 18 301");
		send("off 1 322");
		contactState(2, 1);
		send("off 1 323");
		contactState(2, 0);
		send("off 1 321");
		contactState(2, 1);
		send("off 1 323");
		contactState(2, 0);
		send("off 1 307");
		// Members outside the selection are left as they were: contact 1 off and outlet 2 on.
		assertEquals(0, pdu.getContactState(1));
		assertEquals(1, pdu.getOutletState(2));
	}

	@Test
	public void t06_polling() throws Exception {
		// Rounds follow each other 0.2 s apart instead of 15 s.
		Field f = MiddleAtlanticRackLinkPremium.class.getDeclaredField("pollTimeOffset");
		f.setAccessible(true);
		// The field is a long array, so its element can be changed in place; the saved value goes
		// back in finally.
		long[] offset = (long[])f.get(console.getModule());
		long saved = offset[0];
		offset[0] = 200;
		try {
			pdu.setTemperature(30);
			// 344 turns temperature polling on, reported on channel 346; 30 degrees comes back
			// with two decimals as 30.00.
			expect("off 1 344", "CHANNEL 1 346 ON");
			await(mark(), "COMMAND 1 PDU_TEMP_CURRENT-30.00", 5000);
			pdu.setTemperature(31.25);
			await(mark(), "COMMAND 1 PDU_TEMP_CURRENT-31.25", 5000);
			expect("off 1 343", "CHANNEL 1 346 OFF");

			// The first round's last request gets an error reply, from an outlet that is gone,
			// once rounds still queued have gone through; that round is over too.
			for (int n = -1; n != pdu.getRequestCount(); Thread.sleep(300)) {
				n = pdu.getRequestCount();
			}
			Field o = PduServer.class.getDeclaredField("outlets");
			o.setAccessible(true);
			List outlets = (List)o.get(pdu);
			Object spare;
			// The server's outlet list is changed under the server's lock and put back in finally,
			// whatever the asserts do.
			synchronized (pdu) { spare = outlets.remove(5); }
			int m = mark();
			try {
				// 332 turns outlet-state polling on, reported on channel 334; the round that
				// reaches the removed outlet logs the error line.
				send("off 1 332");
				await(m, "CHANNEL 1 334 ON", 5000);
				await(m, "<RackLink.Error\\[no resource 5\\]>", 5000);
			} finally {
				synchronized (pdu) { outlets.add(spare); }
			}
			m = mark();
			// A change made on the PDU side reaches the controller only by polling, as channel 255
			// on device 5.
			pdu.setOutletState(5, 0);
			await(m, "CHANNEL 5 255 OFF", 5000);
			m = mark();
			pdu.setOutletState(5, 1);
			await(m, "CHANNEL 5 255 ON", 5000);
			expect("off 1 331", "CHANNEL 1 334 OFF");

			// 339 turns contact polling on; contact 2 reports on device 18.
			expect("off 1 339", "CHANNEL 1 342 ON");
			m = mark();
			pdu.setContactState(2, 1);
			await(m, "CHANNEL 18 255 ON", 5000);
			m = mark();
			pdu.setContactState(2, 0);
			await(m, "CHANNEL 18 255 OFF", 5000);
			expect("off 1 341", "CHANNEL 1 342 OFF");

			expect("off 1 336", "CHANNEL 1 338 ON");
			// The same load line is awaited twice, so at least two rounds of load polling have
			// run.
			await(mark(), "COMMAND 1 OUTLET_CURRENT_LOAD-1,2.40", 5000);
			await(mark(), "COMMAND 1 OUTLET_CURRENT_LOAD-1,2.40", 5000);
			expect("off 1 335", "CHANNEL 1 338 OFF");
			// The closing lines end with every polling feedback channel, 334, 338, 342 and 346,
			// reported off.
			expect("off 1 340", "CHANNEL 1 342 ON");
			expect("off 1 333", "CHANNEL 1 334 OFF");
			expect("off 1 337", "CHANNEL 1 338 OFF");
			expect("off 1 345", "CHANNEL 1 346 OFF");
			expect("off 1 341", "CHANNEL 1 342 OFF");
		} finally {
			offset[0] = saved;
			// Temperature goes back to 22.5 for later tests.
			pdu.setTemperature(22.5);
		}
	}

	@Test
	public void t07_queries() throws Exception {
		// Readings come back with two decimals, as NumberRounder writes them.
		expect("command 1 ?PDU_INFO_MODEL", "COMMAND 1 PDU_INFO_MODEL-PDU-6");
		expect("command 1 ?PDU_INFO_RATING_POWER", "COMMAND 1 PDU_INFO_RATING_POWER-1920VA");
		expect("command 1 ?PDU_CURRENT_VOLTAGE", "COMMAND 1 PDU_CURRENT_VOLTAGE-120.00");
		expect("command 1 ?PDU_THRESHOLD_LOAD_MAX", "COMMAND 1 PDU_THRESHOLD_LOAD_MAX-16.00");
		expect("command 1 ?PDU_TEMP_THRESHOLD_MIN", "COMMAND 1 PDU_TEMP_THRESHOLD_MIN-5.00");
		expect("command 1 ?OUTLET_CURRENT_WATTAGE-1", "COMMAND 1 OUTLET_CURRENT_WATTAGE-1,288.00");
		// A lower-case query header is answered with the upper-case name.
		expect("command 1 ?outlet_current_power_factor-5", "COMMAND 1 OUTLET_CURRENT_POWER_FACTOR-5,0.85");
		expect("command 1 ?DRY_CONTACT_LIST_INFO", "COMMAND 1 DRY_CONTACT_LIST_INFO-2");
		expect("command 1 ?DRY_CONTACT_LIST", "COMMAND 1 DRY_CONTACT_LIST-2,Dry Contact 2");
	}

	@Test
	public void t08_eventLog() throws Exception {
		for (int i = 1; i <= 10; i++) {
			pdu.addLogEntry("Device", "Breaker " + i + " checked");
		}
		// The first row of a refresh is the newest entry, Breaker 10 checked.
		expect("command 1 LOG_REFRESH", "COMMAND 1 LOG_LIST-1,1,\\d+,\\d\\d-\\d\\d-\\d{4},\\d\\d:\\d\\d:\\d\\d [AP]M,Device,Breaker 10 checked");
		int m = mark();
		send("command 1 LOG_PAGE_BOTTOM");
		// At the bottom page the fourth and fifth fields match, and the top page gives 1 in the
		// fourth, so the fifth is the page count compared below.
		String[] info = await(m, "COMMAND 1 LOG_LIST_INFO-.*", 5000).split(",");
		String pages = info[4];
		assertEquals(pages, info[3]);
		// The oldest entry, the server's System started line, is on the bottom page.
		await(m, "COMMAND 1 LOG_LIST-\\d+,\\d+,1,01-01-2026,12:00:00 AM,System,System started", 5000);
		expect("command 1 LOG_PAGE_TOP", "COMMAND 1 LOG_LIST_INFO-\\d+,10,10,1," + pages);
		expect("command 1 LOG_PAGE_DOWN", "COMMAND 1 LOG_LIST_INFO-\\d+,10,\\d+,2," + pages);
		expect("command 1 LOG_PAGE_UP", "COMMAND 1 LOG_LIST_INFO-\\d+,10,10,1," + pages);
		expect("command 1 ?LOG_LIST-2", "COMMAND 1 LOG_LIST_INFO-\\d+,10,\\d+,2," + pages);
		// After clearing, every field is 0 except the page size of 10.
		expect("command 1 LOG_CLEAR", "COMMAND 1 LOG_LIST_INFO-0,10,0,0,0");
	}

	@Test
	public void t09_slip1_lostReplyTimesOut() throws Exception {
		// Replies are refused while the PDU wants a user the module does not give.
		pdu.setUser("admin", "secret");
		int requests = pdu.getRequestCount();
		send("off 4 27");
		awaitTrue("refused request", () -> pdu.getRequestCount() > requests, 5000);
		pdu.setUser(null, null);
		send("off 6 27");
		// The next command only takes effect after the lost request times out, which is allowed up
		// to 9 s.
		awaitTrue("outlet 6 on after the timeout", () -> pdu.getOutletState(6) == 1, 9000);
		send("off 6 28");
		outletState(6, 0);
	}

	@Test
	public void t10_slip2_errorWordInLogEntry() throws Exception {
		// An entry whose text holds the word error still comes back as an ordinary log row.
		pdu.addLogEntry("Device", "Uplink error on port 2");
		expect("command 1 LOG_REFRESH", "COMMAND 1 LOG_LIST-1,1,\\d+,.*,Device,Uplink error on port 2");
	}

	@Test
	public void t11_slip3_pageSizeAppliedAsStored() throws Exception {
		pdu.addLogEntry("Device", "Fan checked");
		// The lower-case key and spaced value are stored as Log_Page_Size=1, and the page size of
		// 1 shows in the second field of LOG_LIST_INFO.
		send("command 1 PROPERTY-LOG_PAGE_SIZE, 1");
		try {
			expect("command 1 ?LOG_LIST-1", "COMMAND 1 LOG_LIST_INFO-\\d+,1,1,1,\\d+");
			expect("command 1 ?PROPERTY-Log_Page_Size", "PROPERTY Log_Page_Size=1");
		} finally {
			// Restored in finally so later paging sees 10 rows a page again.
			send("command 1 PROPERTY-Log_Page_Size,10");
		}
	}

	@Test
	public void t12_slip4_handlerNamesInLogs() throws Exception {
		Object module = console.getModule();
		// A response whose getter throws lets each handler, called by reflection, show that it
		// logs the exception under its own name.
		JsonParserSensorThresholdResponse broken = new JsonParserSensorThresholdResponse() {
			public double getLowerCritical() {
				throw new IllegalStateException("unreadable");
			}
		};
		for (String handler : new String[] { "ProcessPduThresholdVoltageResponse", "ProcessPduThresholdCurrentResponse" }) {
			Method m = MiddleAtlanticRackLinkPremium.class.getDeclaredMethod(handler, JsonParserSensorThresholdResponse.class);
			m.setAccessible(true);
			int from = mark();
			m.invoke(module, broken);
			await(from, "<RackLink." + handler + ".Exception\\[.*unreadable\\]>", 1000);
		}
		Method m = MiddleAtlanticRackLinkPremium.class.getDeclaredMethod("ProcessDryContactGetStateResponse", String.class, JsonParserSensorStateResponse.class);
		m.setAccessible(true);
		int from = mark();
		// A null first argument gives a NullPointerException, logged under the handler's name.
		m.invoke(module, null, new JsonParserSensorStateResponse());
		await(from, "<RackLink.ProcessDryContactGetStateResponse.Exception\\[.*NullPointerException.*", 1000);

		// Debug level 4 makes the event log handler print its trace line; the level goes back to 1
		// in finally.
		send("command 1 DEBUG-4");
		try {
			expect("command 1 LOG_REFRESH", "<RackLink.ProcessEventLogItemResponse\\[\\]>");
		} finally {
			send("command 1 DEBUG-1");
		}
	}

	@Test
	public void t13_levelsAndQuit() throws Exception {
		send("command 1 DEBUG-4");
		// At debug level 4 a level event is logged as level and value joined by '|'.
		expect("level 1 2 50", "<RackLink.handleLevelEvent\\[2\\|50\\]>");
		// line returns false for quit.
		assertFalse(console.line("quit"));
	}
}
