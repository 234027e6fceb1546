/*
 * Checks the NetLinx sending helpers and the conversion utilities against the text Host prints for
 * each send. capture points Host at a fresh buffer before every test, and out drops carriage
 * returns so expected text uses plain line feeds. One test sends commands, strings, channels and
 * levels to a device, one builds a virtual device from a module's Duet-Device property and records
 * its listener's events, and one converts events, bytes and hex without printing.
 */
package com.evvato.common.netlinxUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvato.common.commandUtils.CommandBuilder;
import com.evvato.common.util.text.HexUtil;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.devicesdk.base.Module;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import standin.Host;

/** Sending to NetLinx devices, virtual devices, and the event, byte and hex helpers. */
public class DeviceJobsTest {

	private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

	@Before
	public void capture() {
		Host.reset(new PrintStream(buf, true), null);
	}

	private String out() {
		return buf.toString().replace("\r", "");
	}

	@Test
	public void sendsCommandsStringsChannelsAndLevels() {
		// Port 3 of this address is the number that appears in every expected line below.
		IITGNetLinxDevice nd = NetLinxUtil.createNetLinxDevice("41001:3:0");
		new SendCommand(nd).sendCommand(new CommandBuilder("POWER", "ON"));
		MasterSend.MasterSendCommand(nd.getNetLinxDevice(), "MODE-1");
		MasterSend.MasterSendString(nd.getNetLinxDevice(), "hello");
		// MasterChannelOn prints a CHANNEL ON line, while MasterSendRelease prints INPUT OFF for
		// the same channel.
		MasterSend.MasterChannelOn(nd.getNetLinxDevice(), 7);
		MasterSend.MasterSendRelease(nd.getNetLinxDevice(), 7);
		MasterSend.MasterSendLevel(nd.getNetLinxDevice(), 2, 128);
		MasterSend.MasterSendLevel(nd.getNetLinxDevice(), 2, 1.5f);
		// Turning channel 9 off gives two lines, CHANNEL 3 9 OFF and INPUT 3 9 OFF.
		NetLinxUtil.sendNetLinxChannel(nd, false, 9);
		// 99.6 rounds to the level 100.
		NetLinxUtil.sendNetLinxLevel(nd, 99.6, 4);
		// The expected text holds no line for this call, so a level of Integer.MIN_VALUE sends
		// nothing.
		NetLinxUtil.sendNetLinxLevel(nd, Integer.MIN_VALUE, 4);
		assertEquals("COMMAND 3 POWER-ON\nCOMMAND 3 MODE-1\nSTRING 3 hello\nCHANNEL 3 7 ON\nINPUT 3 7 OFF\n"
				+ "LEVEL 3 2 128\nLEVEL 3 2 1.5\nCHANNEL 3 9 OFF\nINPUT 3 9 OFF\nLEVEL 3 4 100\n", out());
	}

	@Test
	public void virtualDevicesComeFromTheModuleAndGrowTheirCounts() {
		Properties p = new Properties();
		p.setProperty("Duet-Device", "41002:5:1");
		// An anonymous subclass with an empty command handler, so the module can be created
		// without a running host.
		Module module = new Module(null, null, p) {
			@Override
			public void handleCommandEvent(Event e, String cmd) {
			}
		};
		IITGNetLinxDevice nd = NetLinxUtil.createVirtualDevice(module);
		assertEquals("41002:5:1", nd.getDPS().toString());
		// Without a Duet-Device property no virtual device is made and null comes back.
		assertNull(NetLinxUtil.createVirtualDevice(new Module(null, null, new Properties())));
		final List types = new ArrayList();
		NetLinxUtil.addListners(nd, new IDataListener() {
			public void handleDataEvent(Event e) {
				types.add(NetLinxUtil.eventTypeToStr(e));
			}
		});
		nd.setChannelCount(100);
		nd.setChannelCount(300);
		nd.setLevelCount(9);
		assertEquals(300, nd.getChannelCount());
		assertEquals(9, nd.getLevelCount());
		// The listener records three Online events over the three count changes, and the channel
		// count keeps the larger value 300.
		assertEquals("[Online, Online, Online]", types.toString());
		NetLinxUtil.sendNetLinxCommandFeedback(module, nd, "STATE-1");
		// The feedback line reads 1, not the 5 of the virtual device's address.
		assertEquals("COMMAND 1 STATE-1\n", out());
	}

	@Test
	public void convertsEventsBytesAndHex() {
		Event e = new Event();
		e.type = 3;
		e.dataType = 10;
		e.dataValue = "txt".toCharArray();
		// Type 3 has no name, so its number is appended to the text with no space between.
		assertEquals("Unknown event type3", NetLinxUtil.eventTypeToStr(e));
		assertEquals("txt", NetLinxUtil.eventValToStr(e));
		assertTrue(NetLinxUtil.channelEventTypeToBool(1) && NetLinxUtil.notONchannelEventType(2));
		// The default format writes each byte as 0X and two upper-case hex digits, comma
		// separated; -1 becomes 0XFF.
		assertEquals("0X0A,0XFF", NetLinxUtil.encodeBytesToHexString(new byte[] { 10, -1 }));
		assertEquals("0A-FF", NetLinxUtil.encodeBytesToHexString(new byte[] { 10, -1 }, NetLinxUtil.FORMAT_HEX_STRING_HYPHEN_SEPARATED));
		// Each character becomes two bytes, high byte first: 'A' gives 0 then 'A'.
		assertArrayEquals(new byte[] { 0, 'A' }, NetLinxUtil.decodeStringToWideChar("A"));
		assertEquals("^UNI", NetLinxUtil.getCommandName("^UNI-1,0"));
		assertEquals("1,0", NetLinxUtil.getCommandValue("^UNI-1,0"));
		// printable text up to the first control byte is kept whole
		assertEquals("OK", NetLinxUtil.convertByteArrayToString("OK\r\n".getBytes()));
		assertEquals("AB", NetLinxUtil.trimString(" AB\r"));
		// A control byte at the start leaves nothing before it, so the result is empty.
		assertEquals("", NetLinxUtil.convertByteArrayToString("\rA".getBytes()));
		// The digits 4 and D make 0x4D, the code of 'M'.
		assertEquals('M', HexUtil.HEXTOA((byte) '4', (byte) 'D'));
		assertEquals(0xAF, HexUtil.HEXTOI('a', 'F'));
		// The byte form reports failure as Integer.MIN_VALUE, here for the pair 'a', '0', while
		// the char form above reads 'a' as the digit 10.
		assertEquals(Integer.MIN_VALUE, HexUtil.HEXTOI((byte) 'a', (byte) '0'));
		assertEquals(31, HexUtil.hextoi("0x1f"));
		// The G is not a hex digit, so the whole text gives Integer.MIN_VALUE.
		assertEquals(Integer.MIN_VALUE, HexUtil.hextoi("1G"));
		assertEquals("ff", HexUtil.itohex(255));
	}
}
