// Stands in for the DSP's telephone and video blocks behind its text protocol: a dialer block with its
// speed-dial slots, the control-status block of a telephone interface or VoIP card (hook, dialing, ringing,
// caller id, last number, auto answer, and the states of 2 lines x 6 calls), and the attributes of the AV
// input and output blocks. DspServer hands every command on a known tag to block(); the values live in the
// server's store, so subscribers are pushed every change.
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

class DspBlocks
{
	static final int IDLE = 3, DIAL_TONE = 4, DIALING = 6, RINGBACK = 7, RINGING = 8, ACTIVE = 13, ON_HOLD = 15,
		WAITING_RING = 16, CONFERENCE = 17;
	static final int PROMPT_NONE = 1, PROMPT_ENTER_NUMBER = 7, PROMPT_CONNECTING = 8, PROMPT_INCOMING = 9,
		PROMPT_ON_HOLD = 12, PROMPT_CONFERENCE = 14, PROMPT_CONNECTED = 16;
	static final int LINES = 2, CALLS = 6;
	static final long STEP = 300;		// ms from one state of a call being set up to the next
	static final String[] NONE = {};
	static final String PHONE_ATTRIBUTES = " autoAnswer dialing hookState lastNum ringing cid callState lineInUse hookFlash ";
	static final String PHONE_SERVICES = " offHook onHook answer end send lconf resume hold flash ";
	static final String[] INITIAL = {
		// telephone
		"autoAnswer", "false", "dialing", "false", "hookState", "0", "ringing", "false", "lastNum", "\"\"", "cid", "\"\"",
		"displayNameLabel", "\"\"", "speedDialLabel", "\"\"", "speedDialNum", "\"\"",
		// AV input and output
		"videoSource", "1", "activeVideoSource", "1", "negotiatedInputResolution", "[1920 1080]",
		"negotiatedInputFrameRate", "60", "outgoingResolution", "[1920 1080]", "outgoingFrameRate", "60",
		"inputDeviceConnected", "2", "outputDeviceConnected", "2", "testPattern", "1", "activeDeinterlace", "false",
		"embeddedAudioPresents", "[true true false false false false false false]", "embeddedAudioThreshold", "-40.000000",
		"maxRequiredBandwidth", "0.480000", "bandwidthLimit", "0.750000", "currentBandwidth", "0.450000",
		"videoBandwidthConfig", "[5 1 0]", "networkInterfaceType", "1.000000", "incomingFrameRate", "60",
		"incomingResolution", "[1920 1080]", "videoOutputFormat", "1", "negotiatedOutputResolution", "[1920 1080]",
		"negotiatedOutputFrameRate", "60", "transition", "1", "osdDuration", "1",
	};

	private final DspServer server;
	private final Map initial = new HashMap();		// attribute -> value it reads before anything set it
	private final Map phones = new HashMap();		// control-status tag -> Phone
	private final Map links = new HashMap();		// dialer tag -> control-status tag
	private final java.util.Timer timer = new java.util.Timer("dsp-calls", true);

	/** The calls of one control-status block; line and call are 0-based here. */
	class Phone
	{
		final String tag;
		final int[][] state = new int[LINES][CALLS], prompt = new int[LINES][CALLS];
		final String[][] cid = new String[LINES][CALLS];
		final String[] digits = new String[LINES];

		Phone(String tag)
		{
			this.tag = tag;
			for (int l = 0; l < LINES; l++)
			{
				digits[l] = "";
				for (int c = 0; c < CALLS; c++) set(l, c, IDLE, PROMPT_NONE, "");
			}
		}

		void set(int l, int c, int s, int p, String id)
		{
			state[l][c] = s;
			prompt[l][c] = p;
			if (id != null) cid[l][c] = id;
		}

		String callState()
		{
			StringBuilder b = new StringBuilder("[[");
			for (int l = 0; l < LINES; l++)
				for (int c = 0; c < CALLS; c++)
					b.append(b.length() > 2 ? " [" : "[").append(state[l][c]).append(' ').append(l).append(' ').append(c)
						.append(" 0 \"").append(cid[l][c]).append("\" ").append(prompt[l][c]).append(']');
			return b.append("]]").toString();
		}
	}

	DspBlocks(DspServer server)
	{
		this.server = server;
		for (int i = 0; i < INITIAL.length; i += 2) initial.put(INITIAL[i], INITIAL[i + 1]);
		initial.put("callState", new Phone("").callState());
	}

	/**
	 * Services and class-specific block behaviour beyond the generic store (e.g. a dialer's dial).
	 * Called for every command on a known tag, with the tokens as sent (quotes kept); returns the
	 * reply line, or null to leave the command to the generic store.
	 */
	String block(DspServer.Session s, String tag, String verb, List t)
	{
		String attribute = t.size() > 2 ? (String)t.get(2) : "";
		boolean verbose = s != null && s.verbose;
		if ((verb.equals("get") || verb.equals("set") || verb.equals("subscribe")) && initial.containsKey(attribute))
		{
			int end = 3;
			while (end < t.size() && !((String)t.get(end)).startsWith("\"") && !((String)t.get(end)).startsWith("[")) end++;
			String[] idx = DspServer.strings(t, 3, verb.equals("set") ? Math.min(end, t.size() - 1) : end);
			if (server.read(tag, attribute, idx) == null) server.write(tag, attribute, idx, (String)initial.get(attribute));
		}
		if (PHONE_ATTRIBUTES.indexOf(" " + attribute + " ") >= 0 || PHONE_SERVICES.indexOf(" " + verb + " ") >= 0) phone(tag);

		if (verb.equals("link") && t.size() > 2)
		{
			links.put(tag, DspServer.unquote(attribute));
			return "+OK";
		}
		if (verb.equals("get") && t.size() == 3 && (attribute.equals("speedDial") || attribute.equals("speedDialLabel")))
		{
			StringBuilder b = new StringBuilder("[");
			for (int n = 1; n <= 16; n++)
			{
				String v = server.read(tag, attribute.equals("speedDial") ? "speedDialNum" : "speedDialLabel", new String[]{"1", "" + n});
				b.append(n > 1 ? " " : "").append(v != null ? v : "\"\"");
			}
			return DspServer.okValue(verbose, b.append(']'));
		}
		if (verb.equals("get") && attribute.equals("lineInUse") && t.size() > 3)
		{
			Phone p = phone(tag);
			int l = number((String)t.get(3)) - 1;
			if (l < 0 || l >= LINES) return "-ERR address not found: " + t.get(3);
			boolean used = false;
			for (int c = 0; c < CALLS; c++) used |= p.state[l][c] != IDLE;
			return DspServer.okValue(verbose, used);
		}
		if (verb.equals("set") && t.size() > 3)
		{
			for (int b = 3; b < t.size(); b++)
				if (((String)t.get(b)).startsWith("["))
				{
					StringBuilder v = new StringBuilder();
					for (int i = b; i < t.size(); i++) v.append(i > b ? " " : "").append(t.get(i));
					server.write(tag, attribute, DspServer.strings(t, 3, b), v.toString());
					return "+OK";
				}
			String value = (String)t.get(t.size() - 1);
			if (attribute.equals("videoSource"))
			{
				String[] idx = DspServer.strings(t, 3, t.size() - 1);
				server.write(tag, "videoSource", idx, value);
				server.write(tag, "activeVideoSource", idx, value);
				return "+OK";
			}
			if (attribute.equals("hookState"))
				return service(phone(tag), value.equals("OFFHOOK") || value.equals("1") ? "offHook" : "onHook", 0, 0, null);
			if (attribute.equals("hookFlash"))
				return service(phone(tag), "flash", 0, 0, null);
			return null;
		}
		if (verb.equals("ring") && t.size() > 3)
			return ring(phone(tag), number(attribute) - 1, DspServer.unquote((String)t.get(3)), t.size() > 4 ? DspServer.unquote((String)t.get(4)) : "");

		String services = " dial redial dtmf speedDial" + PHONE_SERVICES;
		if (services.indexOf(" " + verb + " ") < 0) return null;
		Phone p = (Phone)phones.get(tag);
		if (p == null && links.containsKey(tag)) p = phone((String)links.get(tag));
		if (p == null && phones.size() == 1) p = (Phone)phones.values().iterator().next();
		if (p == null) return "-ERR no telephone for " + t.get(0);
		int l = t.size() > 2 ? number((String)t.get(2)) - 1 : -1;
		if (l < 0 || l >= LINES) return "-ERR address not found: line";
		if (verb.equals("dtmf"))
		{
			if (t.size() < 4) return "-ERR Parse error";
			for (int c = 0; c < CALLS; c++)
				if (p.state[l][c] == DIAL_TONE) p.digits[l] += DspServer.unquote((String)t.get(3));
			return "+OK";
		}
		int c = t.size() > 3 ? number((String)t.get(3)) - 1 : -1;
		if (c < 0 || c >= CALLS) return "-ERR address not found: call";
		String number = null;
		if (verb.equals("dial") && t.size() > 4) number = DspServer.unquote((String)t.get(4));
		if (verb.equals("redial")) number = text(server.read(p.tag, "lastNum", new String[]{"" + (l + 1)}));
		if (verb.equals("speedDial") && t.size() > 4) number = text(server.read(tag, "speedDialNum", new String[]{"" + (l + 1), (String)t.get(4)}));
		return service(p, verb, l, c, number);
	}

	/** One call service on line l, call c; number is what dial, redial and speedDial dial. */
	String service(final Phone p, String verb, final int l, final int c, String number)
	{
		int s = p.state[l][c];
		if (verb.equals("dial") || verb.equals("redial") || verb.equals("speedDial") || verb.equals("send"))
		{
			if (verb.equals("send"))
			{
				if (s != DIAL_TONE) return "+OK";
				number = p.digits[l];
			}
			if (number == null || number.length() == 0) return "-ERR no number to dial";
			if (s != IDLE && s != DIAL_TONE) return "-ERR call in use";
			p.digits[l] = "";
			p.set(l, c, DIALING, PROMPT_CONNECTING, id(number, ""));
			server.write(p.tag, "lastNum", new String[]{"" + (l + 1)}, "\"" + number + "\"");
			if (l == 0) server.write(p.tag, "lastNum", NONE, "\"" + number + "\"");
			later(p, l, c, DIALING, RINGBACK, PROMPT_CONNECTING, STEP);
			later(p, l, c, RINGBACK, ACTIVE, PROMPT_CONNECTED, 2 * STEP);
		}
		else if (verb.equals("offHook"))
		{
			if (s == RINGING || s == WAITING_RING) p.set(l, c, ACTIVE, PROMPT_CONNECTED, null);
			else if (s == IDLE) p.set(l, c, DIAL_TONE, PROMPT_ENTER_NUMBER, "");
		}
		else if (verb.equals("answer"))
		{
			if (s == RINGING || s == WAITING_RING) p.set(l, c, ACTIVE, PROMPT_CONNECTED, null);
		}
		else if (verb.equals("onHook") || verb.equals("end"))
		{
			p.set(l, c, IDLE, PROMPT_NONE, "");
			p.digits[l] = "";
		}
		else if (verb.equals("hold"))
		{
			if (s == ACTIVE || s == CONFERENCE) p.set(l, c, ON_HOLD, PROMPT_ON_HOLD, null);
		}
		else if (verb.equals("resume"))
		{
			if (s == ON_HOLD) p.set(l, c, ACTIVE, PROMPT_CONNECTED, null);
		}
		else if (verb.equals("flash"))
		{
			if (s == ACTIVE) p.set(l, c, ON_HOLD, PROMPT_ON_HOLD, null);
			else if (s == ON_HOLD) p.set(l, c, ACTIVE, PROMPT_CONNECTED, null);
		}
		else if (verb.equals("lconf"))
		{
			if (s == ACTIVE || s == ON_HOLD) p.set(l, c, CONFERENCE, PROMPT_CONFERENCE, null);
		}
		publish(p);
		return "+OK";
	}

	/** An incoming call on line l (0-based) in the first idle call; answered at once on auto answer. */
	String ring(Phone p, int l, String number, String name)
	{
		if (l < 0 || l >= LINES) return "-ERR address not found: line";
		for (int c = 0; c < CALLS; c++)
			if (p.state[l][c] == IDLE)
			{
				p.set(l, c, RINGING, PROMPT_INCOMING, id(number, name));
				if (l == 0 && c == 0) server.write(p.tag, "cid", NONE, "\"" + id(number, name) + "\"");
				publish(p);
				if ("true".equals(server.read(p.tag, "autoAnswer", new String[]{"" + (l + 1)}))
					|| l == 0 && "true".equals(server.read(p.tag, "autoAnswer", NONE)))
					later(p, l, c, RINGING, ACTIVE, PROMPT_CONNECTED, STEP);
				return "+OK";
			}
		return "-ERR all calls in use";
	}

	/** Moves the call from state from to state to after ms, unless it left state from meanwhile. */
	void later(final Phone p, final int l, final int c, final int from, final int to, final int prompt, long ms)
	{
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				synchronized (server)
				{
					if (p.state[l][c] != from) return;
					p.set(l, c, to, prompt, null);
					publish(p);
				}
			}
		}, ms);
	}

	/** Writes the block's attributes from its calls; line 1, call 1 is what a telephone interface shows. */
	void publish(Phone p)
	{
		int s = p.state[0][0];
		server.write(p.tag, "hookState", NONE, s >= DIAL_TONE && s != RINGING && s != WAITING_RING ? "1" : "0");
		server.write(p.tag, "ringing", NONE, "" + (s == RINGING));
		server.write(p.tag, "dialing", NONE, "" + (s == DIALING || s == RINGBACK));
		server.write(p.tag, "callState", NONE, p.callState());
	}

	Phone phone(String tag)
	{
		Phone p = (Phone)phones.get(tag);
		if (p == null) phones.put(tag, p = new Phone(tag));
		return p;
	}

	/** Caller id as the block gives it: date, number and name, each in escaped quotes. */
	static String id(String number, String name)
	{
		String date = new SimpleDateFormat("MMddHHmm").format(new Date());
		return "\\\"" + date + "\\\"\\\"" + number + "\\\"\\\"" + name + "\\\"";
	}

	static String text(String quoted)
	{
		return quoted == null ? "" : DspServer.unquote(quoted);
	}

	static int number(String s)
	{
		try { return Integer.parseInt(DspServer.unquote(s)); } catch (NumberFormatException e) { return -1; }
	}
}
