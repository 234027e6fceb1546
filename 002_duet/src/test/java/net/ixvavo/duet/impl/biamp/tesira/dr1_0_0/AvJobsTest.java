/*
 * Drives an AV input component and an AV output component through the console, using DspRig and a
 * DSP server seeded with BLOCKS. Each test queries every property and compares the value after the
 * hyphen in the reply. It then sends sets and checks the DSP's stored values or the commands it
 * received. Finally it pushes device-side changes with dsp.setting and awaits the feedback lines.
 * Because each await moves the rig's mark past its match, awaited lines must appear in the order
 * written.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The AV input and AV output jobs from the console, against the DSP stand-in. */
public class AvJobsTest
{
	/**
	 * Settings lines the DSP server starts with. VideoOut1 has only its first and last audio
	 * entries true, and the output test expects exactly channels 321 and 328 ON from that.
	 */
	static final String[] BLOCKS = { "alias VideoIn1 1", "alias VideoOut1 2",
		"\"VideoIn1\" set embeddedAudioPresents 1 [true true true true true true true true]",
		"\"VideoOut1\" set embeddedAudioPresents 1 [true false false false false false false true]" };

	private DspRig rig;

	@After
	public void stop()
	{
		// Null when the DspRig constructor threw before the assignment.
		if (rig != null) rig.stop();
	}

	/** The embedded audio of the get reply lights 321 (L) and 328 (RS) too; sets and queries; device pushes. */
	@Test
	public void avInputQueriesSetsAndFollowsTheDevice() throws Exception
	{
		// add sends addAudioProcessorComponent, marks the output, sends REINIT and waits for
		// DATA_INITIALIZED true, so the channel and query awaits only match later output.
		rig = new DspRig(false, BLOCKS).add("3", "AVINPUT[VideoIn1]");
		// 321 must be awaited before 328, since the first await moves the mark past its match.
		rig.await("CHANNEL 3 321 ON");
		rig.await("CHANNEL 3 328 ON");
		// Each pair is a property name and the text expected after the hyphen, e.g.
		// "?AV_SOURCE_VIDEO_FPS" must answer "COMMAND 3 AV_SOURCE_VIDEO_FPS-60".
		String[][] queries = { { "ACTIVE_VIDEO_SOURCE", "HDMI" }, { "VIDEO_SOURCE", "HDMI" }, { "ACTIVE_DEINTERLACE", "false" },
			{ "SOURCE_VIDEO_MAX_RESOLUTION", "1920x1080" }, { "SOURCE_VIDEO_COMPRESSION", "Off" }, { "SOURCE_BANDWIDTH_LIMIT", "1Gbps" },
			{ "SOURCE_BANDWIDTH_REQUIRED", "0.48" }, { "TEST_PATTERN", "OFF" }, { "DEVICE_CONNECTED", "HDMI" },
			{ "SOURCE_VIDEO_RESOLUTION", "1920x1080" }, { "SOURCE_AUDIO_THRESHOLD", "-40.00" }, { "SOURCE_VIDEO_FPS", "60" },
			{ "STREAM_RESOLUTION", "1920x1080" }, { "STREAM_FRAMERATE", "60" }, { "STREAM_BANDWIDTH", "0.45" },
			{ "STREAM_NETWORK_INTERFACE_TYPE", "1.00" } };
		for (int i = 0; i < queries.length; i++)
		{
			rig.line("command 3 ?AV_" + queries[i][0]);
			rig.await("COMMAND 3 AV_" + queries[i][0] + "-" + queries[i][1]);
		}

		// One source set is fed back twice, as the active source and then as the video source.
		rig.line("command 3 AV_ACTIVE_VIDEO_SOURCE-DISPLAYPORT");
		rig.await("COMMAND 3 AV_ACTIVE_VIDEO_SOURCE-DISPLAYPORT");
		rig.await("COMMAND 3 AV_VIDEO_SOURCE-DISPLAYPORT");
		// STRIPES is not an accepted pattern, so only COLORBAR is echoed, and the assertFalse
		// shows the unknown name was not sent as value 0.
		rig.line("command 3 AV_TEST_PATTERN-STRIPES");
		rig.line("command 3 AV_TEST_PATTERN-COLORBAR");
		rig.await("COMMAND 3 AV_TEST_PATTERN-COLORBAR");
		assertFalse("an unknown pattern sends nothing", rig.dsp.received().toString().contains("set testPattern 1 0"));
		// The first hyphen separates name and value, so the value is -30.
		rig.line("command 3 AV_SOURCE_AUDIO_THRESHOLD--30");
		// No feedback line is awaited for the threshold, so this polls the DSP's stored value for
		// up to 3 s; it is stored as "-30.000000".
		for (long end = System.currentTimeMillis() + 3000; !"-30.000000".equals(rig.dsp.value("VideoIn1", "embeddedAudioThreshold", "1")) && System.currentTimeMillis() < end; )
			Thread.sleep(20);
		assertEquals("-30.000000", rig.dsp.value("VideoIn1", "embeddedAudioThreshold", "1"));

		// The first and last entries become false, turning channels 321 and 328 OFF.
		rig.dsp.setting("\"VideoIn1\" set embeddedAudioPresents 1 [false true true true true true true false]");
		rig.await("CHANNEL 3 321 OFF");
		rig.await("CHANNEL 3 328 OFF");
		// The pushed two-number array is fed back as width x height, here 1280x720.
		rig.dsp.setting("\"VideoIn1\" set negotiatedInputResolution 1 [1280 720]");
		rig.await("COMMAND 3 AV_SOURCE_VIDEO_RESOLUTION-1280x720");
		rig.dsp.setting("\"VideoIn1\" set activeDeinterlace 1 true");
		rig.await("COMMAND 3 AV_ACTIVE_DEINTERLACE-true");
		// A query after the push returns the pushed value rather than the initial false.
		rig.line("command 3 ?AV_ACTIVE_DEINTERLACE");
		rig.await("COMMAND 3 AV_ACTIVE_DEINTERLACE-true");
		// A non-numeric interface type is fed back as the text itself, where the initial numeric
		// value read "1.00".
		rig.dsp.setting("\"VideoIn1\" set networkInterfaceType 1 AVB");
		rig.await("COMMAND 3 AV_STREAM_NETWORK_INTERFACE_TYPE-AVB");
	}

	/** Pushed test pattern, device connected and network interface type are fed back as the get reply gives them. */
	@Test
	public void avOutputQueriesSetsAndFollowsTheDevice() throws Exception
	{
		rig = new DspRig(false, BLOCKS).add("4", "AVOUTPUT[VideoOut1]");
		rig.line("command 4 AV_TRANSITION-3");
		rig.await("CHANNEL 4 321 ON");
		rig.await("CHANNEL 4 328 ON");
		String[][] queries = { { "VIDEO_OUTPUT_FORMAT", "EDID Preferred" }, { "OSD_DURATION", "OFF" }, { "TEST_PATTERN", "OFF" },
			{ "DEVICE_CONNECTED", "HDMI" }, { "SOURCE_VIDEO_RESOLUTION", "1920x1080" }, { "SOURCE_VIDEO_FPS", "60" },
			{ "SOURCE_AUDIO_THRESHOLD", "-40.00" }, { "STREAM_RESOLUTION", "1920x1080" }, { "STREAM_FRAMERATE", "60" },
			{ "STREAM_BANDWIDTH", "0.45" }, { "STREAM_NETWORK_INTERFACE_TYPE", "1.00" } };
		for (int i = 0; i < queries.length; i++)
		{
			rig.line("command 4 ?AV_" + queries[i][0]);
			rig.await("COMMAND 4 AV_" + queries[i][0] + "-" + queries[i][1]);
		}

		rig.line("command 4 AV_TEST_PATTERN-GRID");
		rig.await("COMMAND 4 AV_TEST_PATTERN-GRID");
		// 9 is rejected and 4 accepted; the feedback reports ON, not the number, while the DSP
		// keeps "4".
		rig.line("command 4 AV_OSD_DURATION-9");
		rig.line("command 4 AV_OSD_DURATION-4");
		rig.await("COMMAND 4 AV_OSD_DURATION-ON");
		assertEquals("4", rig.dsp.value("VideoOut1", "osdDuration", "1"));
		assertFalse("duration 9 sends nothing", rig.dsp.received().toString().contains("osdDuration 1 9"));
		rig.dsp.setting("\"VideoOut1\" set outputDeviceConnected 1 3");
		rig.await("COMMAND 4 AV_DEVICE_CONNECTED-DISPLAYPORT");
		// indexOf from 0 searches all output, not only past the mark, so no test pattern was ever
		// fed back as the raw number 3.
		assertEquals(-1, rig.out.indexOf("AV_TEST_PATTERN-3"));
		rig.dsp.setting("\"VideoOut1\" set incomingResolution 1 [1280 720]");
		rig.await("COMMAND 4 AV_STREAM_RESOLUTION-1280x720");
		// A numeric type is fed back with two decimals (2 gives "2.00"), and text such as AVB is
		// fed back as it is.
		rig.dsp.setting("\"VideoOut1\" set networkInterfaceType 1 2");
		rig.await("COMMAND 4 AV_STREAM_NETWORK_INTERFACE_TYPE-2.00");
		rig.dsp.setting("\"VideoOut1\" set networkInterfaceType 1 AVB");
		rig.await("COMMAND 4 AV_STREAM_NETWORK_INTERFACE_TYPE-AVB");
		assertEquals("3", rig.dsp.value("VideoOut1", "transition", "1"));
		// awaitFor returns false instead of failing, so the message can show the output not yet
		// awaited.
		assertTrue("transition read back on the next poll:\n" + rig.rest(), rig.awaitFor("COMMAND 4 AV_TRANSITION-INSTANT", 12000));
	}
}
