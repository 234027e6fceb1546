/*
 * Runs the module's console jobs end to end against a DSP rig, one rig per test, built for an IP
 * link (false) or a serial link through a relay (true) and given the alias, preset and login lines
 * its DSP is to know. A test writes console lines with line, adds components by number and address
 * with add, then waits on output text with await or reads what the rig's DSP holds and received.
 * The expected levels fit a 0..255 scale over -100..12 dB. The @After method stops the rig after
 * every test, failed or not.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The module's jobs from the console, against the DSP stand-in. */
public class AudioJobsTest
{
	/**
	 * Alias lines handed to the rig; most tests take all three, some only the first two.
	 */
	static final String[] BLOCKS = { "alias Level1 5120", "alias Mute1 5121", "alias Fader2 1024" };
	static final String LEVEL1 = "LEVEL[Level1|level|1|0|3]", MUTE1 = "STATE[Mute1|mute|1|0]";

	private DspRig rig;

	@After
	public void stop()
	{
		if (rig != null) rig.stop();
	}

	/** Telnet options answered (the received bytes kept one to one), login, verbose off, components read. */
	@Test
	public void startsOverIpAnsweringTelnetOptionsAndLoggingIn() throws Exception
	{
		rig = new DspRig(false, new String[] { BLOCKS[0], BLOCKS[1], "login admin secret" });
		rig.line("command 1 PROPERTY-User_Name,admin");
		rig.line("command 1 PROPERTY-Password,secret");
		// This LEVEL address has three fields against LEVEL1's five; the last check shows
		// component 3 then answers nothing, while component 1 does.
		rig.line("call 3 addAudioProcessorComponent LEVEL[Mute1|level|1]");
		rig.add("1", LEVEL1, "2", MUTE1);
		// On failure the message lists every recorded answer; the four given must all be among
		// them, in any order.
		assertTrue(rig.dsp.telnetAnswers().toString(), rig.dsp.telnetAnswers().containsAll(java.util.Arrays.asList("WILL 31", "SB 31 0 200 0 100", "DO 1", "WONT 24")));
		assertTrue(rig.dsp.received().contains("SESSION set verbose false"));
		assertTrue(rig.out.indexOf("ONLINE true") >= 0);
		assertTrue(rig.out.indexOf("AP_LEVEL 1 228") >= 0);
		assertTrue(rig.out.indexOf("AP_STATE 2 OFF") >= 0);
		rig.line("command 3 ?ACTUAL_LEVEL_VALUE");
		rig.line("command 1 ?ACTUAL_LEVEL_VALUE");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE-0");
		assertEquals("the address with too few fields added nothing", -1, rig.out.indexOf("COMMAND 3 "));
	}

	@Test
	public void startsOverSerialThroughTheRelay() throws Exception
	{
		rig = new DspRig(true, BLOCKS);
		// The relay's port is set to 115200 with hardware and software handshake off.
		rig.await("PORT SET BAUD 115200,N,8,1 485 DISABLE");
		rig.await("PORT HSOFF");
		rig.await("PORT XOFF");
		rig.add("1", LEVEL1, "2", MUTE1);
		assertTrue(rig.dsp.received().contains("exit"));
		rig.line("call 2 setAudioProcessorStateOn true");
		rig.await("AP_STATE 2 ON");
	}

	@Test
	public void propertiesAreKeptUnderTheirKnownKeysWithValidValues() throws Exception
	{
		rig = new DspRig(false, BLOCKS);
		rig.line("command 1 ?PROPERTY-ip_address");
		rig.await("PROPERTY ip_address=127.0.0.1");
		// Keys match without regard to case and the answer echoes the key as asked. 9600 is a
		// listed rate and is kept; 12345 is not and falls back to 115200; port 99999 is past
		// 65535, so the default 23 returns.
		rig.line("command 1 PROPERTY-baud_rate,9600");
		rig.line("command 1 ?PROPERTY-Baud_Rate");
		rig.await("PROPERTY Baud_Rate=9600");
		rig.line("command 1 PROPERTY-Baud_Rate,12345");
		rig.line("command 1 ?PROPERTY-Baud_Rate");
		rig.await("PROPERTY Baud_Rate=115200");
		rig.line("command 1 PROPERTY-IP_Port,99999");
		rig.line("command 1 ?PROPERTY-ip_port");
		rig.await("PROPERTY ip_port=23");
	}

	@Test
	public void levelsAreSetRampedAndFedBack() throws Exception
	{
		rig = new DspRig(false, BLOCKS).add("1", LEVEL1, "2", "LEVEL[Fader2|level|1|0|0]");
		// Traced on the scale: round(128 * 112 / 255) = round(56.2) = 56, and 56 - 100 = -44 dB;
		// 255 gives the top, 12 dB.
		rig.line("call 1 setAudioProcessorLevel 128");
		rig.await("AP_LEVEL 1 128");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE--44");
		assertEquals("-44.000000", rig.dsp.value("Level1", "level", "1"));
		rig.line("call 2 setAudioProcessorLevel 255");
		rig.await("AP_LEVEL 2 255");
		assertEquals("12.000000", rig.dsp.value("Fader2", "level", "1"));

		// Feedback keeps only values in range: 50 dB lies above 12 and is dropped, -10 passes and
		// is answered again on query.
		rig.line("command 1 ACTUAL_LEVEL_VALUE-50");
		rig.line("command 1 ACTUAL_LEVEL_VALUE--10");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE--10");
		assertEquals("50 dB is above the range and is dropped", -1, rig.out.indexOf("ACTUAL_LEVEL_VALUE-50"));
		rig.line("command 1 ?ACTUAL_LEVEL_VALUE");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE--10");

		// Holding channel 24 ramps up in 3 dB steps (-10, -7, -4); releasing it freezes the level,
		// checked by two reads 1.2 s apart.
		rig.line("on 1 24");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE--7");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE--4");
		rig.line("off 1 24");
		Thread.sleep(1200);
		String stopped = rig.dsp.value("Level1", "level", "1");
		Thread.sleep(1200);
		assertEquals("releasing channel 24 stops the ramp", stopped, rig.dsp.value("Level1", "level", "1"));
		// Channel 25 ramps down in the same 3 dB steps from the frozen level, rounded to whole dB.
		rig.line("on 1 25");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE-" + (Math.round(Double.parseDouble(stopped)) - 3));
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE-" + (Math.round(Double.parseDouble(stopped)) - 6));
		rig.line("off 1 25");

		// A change made on the DSP side comes back: -100 dB is the bottom of the scale, level 0.
		rig.dsp.setting("\"Level1\" set level 1 -100");
		rig.await("AP_LEVEL 1 0");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE--100");
	}

	@Test
	public void statesAreSetAndFedBack() throws Exception
	{
		rig = new DspRig(false, BLOCKS).add("1", MUTE1, "2", "LEVELSTATE[Level1|level|mute|1|0|2]");
		rig.line("call 1 setAudioProcessorStateOn true");
		rig.await("AP_STATE 1 ON");
		rig.line("call 2 setAudioProcessorStateOn true");
		rig.await("AP_STATE 2 ON");
		// A level sent to the LEVELSTATE component leaves its mute as set before.
		rig.line("call 2 setAudioProcessorLevel 255");
		rig.await("AP_LEVEL 2 255");
		assertEquals("true", rig.dsp.value("Level1", "mute", "1"));
		rig.dsp.setting("\"Mute1\" set mute 1 false");
		rig.await("AP_STATE 1 OFF");
		// A state component takes no level, so only its mute reaches the DSP.
		rig.line("call 1 setAudioProcessorLevel 10");
		rig.line("call 1 setAudioProcessorStateOn true");
		rig.await("AP_STATE 1 ON");
		assertNull("a state component sends no level", rig.dsp.value("Mute1", "level", "1"));
	}

	@Test
	public void switchersAndRoutersSwitchAndFeedBack() throws Exception
	{
		rig = new DspRig(false, new String[] { "alias Src1 5300", "alias Router1 5301" }).add("1", "SWITCHER[Src1|4]", "2", "ROUTER[Router1|4|2]");
		rig.line("call 1 switchAudioProcessorInputToOutput 3 1");
		rig.await("AP_SWITCH 1 3 1");
		rig.line("call 2 switchAudioProcessorInputToOutput 5 2");
		rig.line("call 2 switchAudioProcessorInputToOutput 2 2");
		rig.await("AP_SWITCH 2 2 2");
		assertEquals("2", rig.dsp.value("Router1", "input", "2"));
		// The router has 4 inputs; input 5 is refused and the later input 2 is the one set.
		assertEquals("input 5 of 4 is not sent", -1, rig.rest().indexOf("AP_SWITCH 2 5"));
		rig.dsp.setting("\"Src1\" set sourceSelection 4");
		rig.await("AP_SWITCH 1 4 1");
	}

	@Test
	public void presetsAbove1000AreRecalled() throws Exception
	{
		rig = new DspRig(false, new String[] { BLOCKS[0], BLOCKS[1], "preset 1000 \"Level1\" set level 1 0",
			"preset 1001 \"Level1\" set level 1 -100", "preset 1001 \"Mute1\" set mute 1 true" }).add("1", LEVEL1, "2", MUTE1);
		// Preset 1000 never reaches the DSP; preset 1001 sets Level1 to -100 dB, level 0, and
		// mutes Mute1.
		rig.line("call 1 setAudioProcessorPreset 1000");
		rig.line("call 2 setAudioProcessorPreset 1001");
		rig.await("AP_LEVEL 1 0");
		rig.await("AP_STATE 2 ON");
		assertFalse("preset 1000 is not sent", rig.dsp.received().toString().contains("recallPreset  1000"));
	}

	@Test
	public void passThruReachesTheDevice() throws Exception
	{
		rig = new DspRig(false, BLOCKS).add("1", LEVEL1, "2", MUTE1);
		rig.line("command 1 PASSTHRU-\"Nope\" set level 1 -12");
		rig.line("command 1 PASSTHRU-\"Level1\" set level 1 -12");
		rig.await("COMMAND 1 ACTUAL_LEVEL_VALUE--12");
		assertTrue(rig.dsp.received().contains("\"Nope\" set level 1 -12"));
	}

	/** The watchdog's re-subscribe is refused while the subscription lives; once lost, the session starts over. */
	@Test
	public void heartbeatAndWatchdogKeepTheLinkAndALostLinkComesBack() throws Exception
	{
		rig = new DspRig(false, BLOCKS).add("1", LEVEL1, "2", MUTE1);
		// Waits up to 8 s, in 50 ms steps, for a subscribe to be sent twice; the link must stay
		// online meanwhile.
		long end = System.currentTimeMillis() + 8000;
		while (!resubscribed(rig.dsp.received()) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue("watchdog re-subscribed", resubscribed(rig.dsp.received()));
		assertEquals(-1, rig.rest().indexOf("ONLINE false"));

		// Losing the subscriptions ends the session: offline, online again, data read again, and
		// DSP changes reach the module once more.
		rig.dsp.forgetSubscriptions();
		rig.await("ONLINE false");
		rig.await("ONLINE true");
		rig.await("DATA_INITIALIZED true");
		assertTrue(rig.dsp.received().contains("exit"));
		rig.dsp.setting("\"Level1\" set level 1 -100");
		rig.await("AP_LEVEL 1 0");

		// A dropped connection runs the same cycle, after which a mute set on the DSP shows as
		// state 2 ON.
		rig.dsp.dropConnections();
		rig.await("ONLINE false");
		rig.await("ONLINE true");
		rig.dsp.setting("\"Mute1\" set mute 1 true");
		rig.await("AP_STATE 2 ON");
	}

	/**
	 * True when a line holding " subscribe " appears again later in the list; each subscribe sent
	 * only once gives false.
	 */
	static boolean resubscribed(java.util.List received)
	{
		for (int i = 0; i < received.size(); i++)
			if (received.get(i).toString().contains(" subscribe ") && received.lastIndexOf(received.get(i)) > i)
				return true;
		return false;
	}

	/** A level block whose tag holds "max" is read as a level, not as a range bound. */
	@Test
	public void levelOfABlockTaggedMaxIsNotTakenForItsRange() throws Exception
	{
		// The name holds "max", yet its -44 dB reads as level 128, the same point traced for
		// Level1.
		rig = new DspRig(false, new String[] { "alias Maximizer 5120", BLOCKS[1], "\"Maximizer\" set level 1 -44" })
			.add("1", "LEVEL[Maximizer|level|1|0|1]", "2", MUTE1);
		assertTrue(rig.out.indexOf("AP_LEVEL 1 128") >= 0);
	}
}
