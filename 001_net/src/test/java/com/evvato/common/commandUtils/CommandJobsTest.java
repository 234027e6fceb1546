/*
 * Exercises the command helpers on literal inputs: CommandParser splitting text into a header and
 * quote-aware parameters, CommandBuilder quoting parameters that hold commas or quotes,
 * NetLinxMessageImpl's KEY=value view of a command, and the escape and unescape pair in
 * NetLinxUtil. Each test builds its own inputs, so the tests share no state.
 */
package com.evvato.common.commandUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvato.common.netlinxUtils.NetLinxUtil;
import com.evvato.common.netlinxUtils.netLinxMessage.NetLinxMessageImpl;
import com.evvato.duet.core.master.netlinx.Event;

import java.util.Arrays;

import org.junit.Test;

/** Parsing, building, the KEY=value view and parameter escaping of NetLinx commands. */
public class CommandJobsTest {

	@Test
	public void parsesHeaderAndQuotedParameters() throws Exception {
		Event e = new Event();
		// The header " outlet " comes back trimmed and upper-cased as OUTLET; the quoted "a,b"
		// keeps its comma as one parameter and " c " is trimmed to c.
		e.dataValue = " outlet -1,\"a,b\", c ".getBytes();
		CommandParser p = new CommandParser(e);
		assertEquals("OUTLET", p.getHeader());
		assertEquals(Arrays.asList("1", "a,b", "c"), p.getParameters());
		assertTrue(p.isHeader("Outlet") && p.headerStartsWith("out") && !p.isQueryCommand());
		// Indexes count from zero: with three parameters, 2 is the last one present.
		assertTrue(p.hasParameterValueAt(2) && !p.hasParameterValueAt(3));
		// The two-argument form accepts any count in the range; the one-argument form demands that
		// exact count and throws otherwise.
		p.validateParameterCount(1, 3);
		try {
			p.validateParameterCount(2);
			fail();
		} catch (InvalidNumberOfArgumentsException x) {
			assertTrue(x.getMessage().endsWith("must include exactly 2 arguments."));
		}
		// A query header keeps the case it was given: ?debug is not upper-cased, unlike OUTLET
		// above.
		CommandParser q = new CommandParser("?debug");
		assertTrue(q.isQueryCommand() && q.notHasParameters());
		assertEquals("?debug", q.getHeader());
	}

	@Test
	public void buildsEscapedCommand() {
		CommandBuilder b = new CommandBuilder("NAME", new String[] { "a,b", "say \"hi\"" });
		b.addParameter("key", "v");
		// "a,b" is wrapped in quotes because of its comma; say "hi" has each quote doubled but is
		// not wrapped, having no comma; addParameter appends key=v.
		assertEquals("NAME-\"a,b\",say \"\"hi\"\",key=v", b.toString());
		assertArrayEquals(b.toString().getBytes(), b.toBytes());
		CommandBuilder bare = new CommandBuilder("POLL");
		assertEquals("POLL", bare.toString());
		// With no parameters the '-' after the header appears only once this flag is set.
		bare.setIncludeHeaderDelimiter(true);
		assertEquals("POLL-", bare.toString());
		// The static form passes its parameter text through as is: the comma and quote in x,"y are
		// not escaped.
		assertEquals("CMD-x,\"y", CommandBuilder.toString("CMD", "x,\"y"));
	}

	@Test
	public void messageSplitsKeyValuePairsAndPayload() {
		// The command is upper-cased, keys become upper case while values such as Auto keep
		// theirs, and FLAG, having no '=', is not a key.
		NetLinxMessageImpl m = new NetLinxMessageImpl(event("dpaddress-level=5,FLAG,Mode=Auto"));
		assertEquals("DPADDRESS", m.getCommand());
		assertEquals("5", m.getParameterKVP().get("LEVEL"));
		assertEquals(Arrays.asList("LEVEL", "MODE"), m.getParameterKeys());
		assertEquals(Arrays.asList("5", "Auto"), m.getParameterValues());
		assertEquals("FLAG,LEVEL=5,MODE=Auto", m.getParameterKvpToString());
		// the payload is what follows the first '-', whatever the header's case or spacing
		assertEquals("level=5,FLAG,Mode=Auto", m.getParameterPayload());
		// The space before '-' does not stop the payload from being found.
		assertEquals("12345%0", new NetLinxMessageImpl(event("DPADDRESS -12345%0")).getParameterPayload());
		// Text with no '-' has an empty payload.
		assertEquals("", new NetLinxMessageImpl(event("?DEBUG")).getParameterPayload());
		assertTrue(new NetLinxMessageImpl(event("set-<Struct>a")).isStructMessage());
		assertFalse(new NetLinxMessageImpl(event("<struct>")).isStructMessage());
	}

	/**
	 * Wraps the text's default-charset bytes as the event's data, the form the message classes
	 * read.
	 */
	private static Event event(String text) {
		Event e = new Event();
		e.dataValue = text.getBytes();
		return e;
	}

	@Test
	public void escapesAndUnescapesParameters() {
		String line = NetLinxUtil.escapeParameters(Arrays.asList("a,b", "x\"y", null, "z"));
		// Traced: a,b is quoted for its comma, x"y has its quote doubled, the null becomes an
		// empty field between two commas, and z is left alone.
		assertEquals("\"a,b\",x\"\"y,,z", line);
		assertEquals(Arrays.asList("a,b", "x\"y", "", "z"), NetLinxUtil.unescapeParameters(line));
		// The array form trims blanks around each value and drops the empty field after the
		// trailing comma.
		assertArrayEquals(new String[] { "q", "r" }, NetLinxUtil.unescapeParametersToStringArray(" q ,r,"));
		// a doubled quote is one literal quote wherever it stands, so every value comes back
		String[] quoted = { "\"quoted\"", "\"", "a,b" };
		assertEquals(Arrays.asList(quoted), NetLinxUtil.unescapeParameters(NetLinxUtil.escapeParameters(Arrays.asList(quoted))));
		assertEquals(Arrays.asList(quoted), new CommandParser(new CommandBuilder("NAME", quoted).toString()).getParameters());
		// The text """a" is an opening quote, a doubled quote standing for one literal quote, then
		// a and a closing quote, so it unescapes to "a.
		assertEquals(Arrays.asList("\"a"), NetLinxUtil.unescapeParameters("\"\"\"a\""));
	}
}
