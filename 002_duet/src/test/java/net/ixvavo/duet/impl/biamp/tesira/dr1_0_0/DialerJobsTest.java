/*
 * Drives the POTS dialer, the VoIP dialer and the phonebook through console call, command and
 * pulse lines. It checks the feedback lines in order with DspRig.await. It also checks the
 * commands and settings the DSP server received or stored. BLOCKS links each dialer to its line
 * block and fills speed-dial slot 3 of Dialer1 and slot 4 of VoIPDialer1, and it sets autoAnswer
 * on VoIP1, so the expected numbers and the start-up auto answer come from there.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The dialer, VoIP dialer and phonebook jobs from the console, against the DSP stand-in. */
public class DialerJobsTest
{
	/**
	 * The escaped quotes are part of the DSP setting lines; labels and numbers are stored quoted,
	 * which is why later asserts compare against "\"5550005\"".
	 */
	static final String[] BLOCKS = { "alias Dialer1 5126", "alias TI1 1", "\"Dialer1\" link \"TI1\"",
		"alias VoIPDialer1 5126", "alias VoIP1 2", "\"VoIPDialer1\" link \"VoIP1\"",
		"\"Dialer1\" set speedDialLabel 1 3 \"Alice\"", "\"Dialer1\" set speedDialNum 1 3 \"5550003\"",
		"\"VoIPDialer1\" set speedDialNum 1 4 \"5550004\"", "\"VoIP1\" set autoAnswer 1 true" };

	private DspRig rig;

	@After
	public void stop()
	{
		if (rig != null) rig.stop();
	}

	@Test
	public void dialerDialsAndFeedsBackItsCalls() throws Exception
	{
		// The bracketed address names the dialer block and its line block, separated by a bar.
		rig = new DspRig(false, BLOCKS).add("1", "DIALER[Dialer1|TI1]");
		rig.line("call 1 dialNumber 5551234");
		rig.await("LAST_NUMBER 1 5551234");
		rig.await("OFF_HOOK 1 true");
		rig.await("DIALER_STATUS 1 DIALING");
		rig.await("DIALER_STATUS 1 CONNECTED");
		rig.line("call 1 dialDTMF 5");
		rig.line("call 1 flashHook");
		rig.line("call 1 setOffHook false");
		rig.await("OFF_HOOK 1 false");
		rig.await("DIALER_STATUS 1 DISCONNECTED");
		// Compared as exact strings, so the spacing of each command must match what the DSP
		// received.
		assertTrue(rig.dsp.received().containsAll(java.util.Arrays.asList("\"Dialer1\" dtmf  1 5", "\"TI1\" set hookFlash 1")));

		rig.line("call 1 dial 17");
		rig.line("call 1 dial 3");
		rig.await("LAST_NUMBER 1 5550003");
		rig.await("DIALER_STATUS 1 CONNECTED");
		assertFalse("slot 17 is not dialed", rig.dsp.received().toString().contains("speedDial  1 1 17"));
		rig.line("call 1 setOffHook false");
		rig.await("OFF_HOOK 1 false");
		// Redial takes the line off hook again and reaches CONNECTED.
		rig.line("call 1 redial");
		rig.await("OFF_HOOK 1 true");
		rig.await("DIALER_STATUS 1 CONNECTED");
		rig.line("call 1 setOffHook false");
		rig.await("OFF_HOOK 1 false");

		rig.line("call 1 setAutoAnswerOn true");
		rig.await("AUTO_ANSWER 1 true");
		// A device-side ring with number and name. The INCOMING_CALL feedback joins them with
		// escaped quotes, so the Java literal is the text 5559876\"\"Bob.
		rig.dsp.setting("\"TI1\" ring 1 \"5559876\" \"Bob\"");
		rig.await("INCOMING_CALL 1 5559876\\\"\\\"Bob");
		// With auto answer on, the ring alone takes the line off hook, and the DSP then holds
		// hookState 1.
		rig.await("OFF_HOOK 1 true");
		assertEquals("1", rig.dsp.value("TI1", "hookState"));
	}

	/**
	 * The device's auto answer is read at start (the get reply is handled), then set, calls run by channel;
	 * two lines of one card each get their own feedback, and the link stays up through the re-subscribes.
	 */
	@Test
	public void voipCallsRunFromCallsChannelsAndCommands() throws Exception
	{
		rig = new DspRig(false, BLOCKS).add("2", "VoIP[VoIPDialer1|VoIP1|1]", "3", "VoIP[VoIPDialer1|VoIP1|2]");
		// The auto-answer read happens during add, so the check uses indexOf over all output
		// instead of await.
		assertTrue("auto answer read from the device:\n" + rig.out, rig.out.indexOf("AUTO_ANSWER 2 true") >= 0);
		rig.line("call 2 setAutoAnswerOn false");
		rig.await("AUTO_ANSWER 2 false");
		rig.line("call 2 dialNumber 5551234");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Dialing");
		rig.await("COMMAND 2 VOIP_CALL_NUMBER-1,5551234");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Active");
		rig.await("DIALER_STATUS 2 CONNECTED");
		// Pulses 306, 304, 305 and 302 move call 1 through On Hold, Active, Conference Active and
		// Idle, as the following awaits show.
		rig.line("pulse 2 306");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,On Hold");
		rig.line("pulse 2 304");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Active");
		rig.line("pulse 2 305");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Conference Active");
		rig.line("pulse 2 302");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Idle");
		rig.await("DIALER_STATUS 2 DISCONNECTED");

		rig.line("command 2 VOIP_ACTIVE_CALL-7");
		rig.line("command 2 VOIP_ACTIVE_CALL-2");
		rig.await("COMMAND 2 VOIP_ACTIVE_CALL-2");
		assertEquals("call 7 is not selected", -1, rig.out.indexOf("VOIP_ACTIVE_CALL-7"));
		rig.dsp.setting("\"VoIP1\" ring 1 \"5559876\" \"Bob\"");
		rig.await("INCOMING_CALL 2 1,5559876");
		rig.line("command 2 ?VOIP_CALL_NAME-1");
		rig.await("COMMAND 2 VOIP_CALL_NAME-1,Bob");
		rig.line("command 2 ?VOIP_CALL_PROMPT-1");
		rig.await("COMMAND 2 VOIP_CALL_PROMPT-1,Incoming Call");
		rig.line("command 2 VOIP_ACTIVE_CALL-1");
		rig.line("pulse 2 301");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Active");
		rig.line("command 2 ?VOIP_CALL_STATE-1");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Active");
		rig.line("command 2 ?VOIP_CALL_NUMBER-1");
		rig.await("COMMAND 2 VOIP_CALL_NUMBER-1,5559876");
		rig.line("command 2 SIM_IC-3");
		rig.await("INCOMING_CALL 2 3,simcall[3]");
		rig.line("pulse 2 310");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Idle");
		rig.line("command 2 ?VOIP_ACTIVE_CALL");
		rig.await("COMMAND 2 VOIP_ACTIVE_CALL-1");

		rig.line("call 2 setOffHook true");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Dial Tone");
		rig.line("call 2 dialDTMF 7");
		// Off hook plus DTMF 7 and pulse 303 report 7 as the last number.
		rig.line("pulse 2 303");
		rig.await("LAST_NUMBER 2 7");
		rig.line("call 2 setOffHook false");
		rig.await("COMMAND 2 VOIP_CALL_STATE-1,Idle");
		// The VoIP dialer uses its own slot 4, 5550004, not Dialer1's slots.
		rig.line("call 2 dial 4");
		rig.await("LAST_NUMBER 2 5550004");

		rig.dsp.setting("\"VoIP1\" ring 2 \"5550002\" \"Carol\"");
		rig.await("INCOMING_CALL 3 1,5550002");
		for (long end = System.currentTimeMillis() + 8000; !AudioJobsTest.resubscribed(rig.dsp.received()) && System.currentTimeMillis() < end; )
			Thread.sleep(50);
		assertTrue("watchdog re-subscribed", AudioJobsTest.resubscribed(rig.dsp.received()));
		assertEquals(-1, rig.out.indexOf("ONLINE false"));
	}

	@Test
	public void phonebookSearchesQueriesAndWritesTheSpeedDialSlots() throws Exception
	{
		rig = new DspRig(false, BLOCKS).add("1", "DIALER[Dialer1|TI1]");
		// A search for * reports key1 with 16 records. RESULT key1 comes first, and the await
		// order requires that.
		rig.line("call 1 searchDB *");
		rig.await("RESULT key1");
		rig.await("PHONEBOOK_SEARCH 1 key1 16");
		// Record 0 gives the start of set, 3 gives slot 3 as "slot,label,number", and 17 is past
		// the 16 records, giving the end of set.
		rig.line("call 1 queryDB key1,0");
		rig.await("PHONEBOOK_START_OF_SET 1 key1");
		rig.line("call 1 queryDB key1,3");
		rig.await("PHONEBOOK_RECORD 1 3 3,Alice,5550003");
		rig.line("call 1 queryDB key1,17");
		rig.await("PHONEBOOK_END_OF_SET 1 key1");
		rig.line("call 1 closeSearchDB key1");
		rig.await("PHONEBOOK_CLOSE 1 key1");

		rig.line("call 1 updateRecord 5,Bob Smith,5550005");
		rig.await("PHONEBOOK_UPDATE 1 5 true");
		rig.line("call 1 deleteRecord 3");
		rig.await("PHONEBOOK_DELETE 1 3 true");
		// Slot 20 is beyond the 16 records, so the delete reports false.
		rig.line("call 1 deleteRecord 20");
		rig.await("PHONEBOOK_DELETE 1 20 false");
		// Deletion writes are not awaited, so this polls up to 3 s until slot 3's number is stored
		// as a pair of quotes.
		for (long end = System.currentTimeMillis() + 3000; !"\"\"".equals(rig.dsp.value("Dialer1", "speedDialNum", "1", "3")) && System.currentTimeMillis() < end; )
			Thread.sleep(20);
		assertEquals("\"Bob Smith\"", rig.dsp.value("Dialer1", "speedDialLabel", "1", "5"));
		assertEquals("\"5550005\"", rig.dsp.value("Dialer1", "speedDialNum", "1", "5"));
		assertEquals("\"\"", rig.dsp.value("Dialer1", "speedDialLabel", "1", "3"));

		// With no components, add only moves the mark, reinitializes and waits for
		// DATA_INITIALIZED before searching again.
		rig.add();
		// "bob" matches "Bob Smith" regardless of case, giving 1 result. "ALI" finds none after
		// slot 3 was cleared, and key1 is reused for each search.
		rig.line("call 1 searchDB bob");
		rig.await("PHONEBOOK_SEARCH 1 key1 1");
		rig.line("call 1 queryDB key1,1");
		rig.await("PHONEBOOK_RECORD 1 1 5,Bob Smith,5550005");
		rig.line("call 1 searchDB ALI");
		rig.await("PHONEBOOK_SEARCH 1 key1 0");
	}
}
