/*
 * Maps the integer call-prompt codes reported for a VoIP line to short display strings. The codes
 * are plain static int constants rather than a Java enum, so any int can reach getText. getText
 * returns "Unknown" for any code that has no case, including 0. The class keeps no state, so
 * callers use its static members directly.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public class VoIPCallPrompt
{
	/**
	 * The constructor sets nothing, because every member is static. Creating an instance gives no
	 * extra behaviour.
	 */
	public VoIPCallPrompt()
	{
	}
	
	/***** Call Prompt Enum Elements *****/
	public static final int VOIP_PROMPT_UNKNOWN = 0;
	/**
	 * The codes are not contiguous: 4 and 5 have no constant, so getText(4) and getText(5) return
	 * "Unknown".
	 */
	public static final int VOIP_PROMPT_NONE = 1;
	public static final int VOIP_PROMPT_STARTING = 2;
	public static final int VOIP_PROMPT_REGISTERING = 3;
	public static final int VOIP_PROMPT_SIP_USER_NOT_CONFIGURED = 6;
	public static final int VOIP_PROMPT_ENTER_NUMBER = 7;
	public static final int VOIP_PROMPT_CONNECTING = 8;
	public static final int VOIP_PROMPT_INCOMING_CALL_FROM = 9;
	public static final int VOIP_PROMPT_PEER_BUSY = 10;
	public static final int VOIP_PROMPT_CALL_CANNOT_BE_COMPLETED = 11;
	public static final int VOIP_PROMPT_ON_HOLD = 12;
	/**
	 * This code (13) and ON_HOLD (12) are separate values with separate texts, "On Held" and "On
	 * Hold". Code that compares prompt codes must treat them as different.
	 */
	public static final int VOIP_PROMPT_CALL_ON_HELD = 13;
	public static final int VOIP_PROMPT_CONFERENCE = 14;
	public static final int VOIP_PROMPT_CONFERENCE_ON_HOLD = 15;
	public static final int VOIP_PROMPT_CONNECTED = 16;
	public static final int VOIP_PROMPT_CONNECTED_MUTED = 17;
	public static final int VOIP_PROMPT_AUTH_FAILURE = 18;
	public static final int VOIP_PROMPT_PROXY_NOT_CONFIGURED = 19;
	public static final int VOIP_PROMPT_NETWORK_INIT = 20;
	public static final int VOIP_PROMPT_DHCP_IN_PROGRESS = 21;
	public static final int VOIP_PROMPT_NETWORK_LINK_DOWN = 22;
	public static final int VOIP_PROMPT_NETWORK_LINK_UP = 23;
	public static final int VOIP_PROMPT_IPADDR_CONFLICT = 24;
	public static final int VOIP_PROMPT_NETWORK_CONFIGURED = 25;
	public static final int VOIP_PROMPT_CODEC_NEGOTIATION_FAILURE = 26;
	public static final int VOIP_PROMPT_UNEXPECTED_ERROR = 27;
	public static final int VOIP_PROMPT_AUTH_USER_NOT_CONFIGURED = 28;
	public static final int VOIP_PROMPT_AUTH_PASSWORD_NOT_CONFIGURED = 29;
	public static final int VOIP_PROMPT_DND = 30;
	public static final int VOIP_PROMPT_INVALID_NUMBER = 31;
	public static final int VOIP_PROMPT_TEMP_UNAVAILABLE = 32;
	public static final int VOIP_PROMPT_DECLINED = 33;
	public static final int VOIP_PROMPT_SERVICE_UNAVAILABLE = 34;
	public static final int VOIP_PROMPT_FORBIDDEN = 35;
	public static final int VOIP_PROMPT_BEING_XFER_TO = 36;
	public static final int VOIP_PROMPT_XFER_IN_PROCESS = 37;
	public static final int VOIP_PROMPT_XFER_TIME_OUT = 38;
	public static final int VOIP_PROMPT_PROXY_UNAVAILABLE = 39;
	
	/**
	 * Returns the fixed text for one prompt code by switching on the constants below. No case
	 * falls through, so each code yields exactly one string. The method never returns null.
	 */
	public static String getText(int callPrompt)
	{
		// This default is what comes back when no case matches: 0 (UNKNOWN has no case), the gaps
		// 4 and 5, negative numbers, and anything above 39. For example, getText(40) returns
		// "Unknown".
		String promptText = "Unknown";

		// The constants can serve as case labels only because they are compile-time constants
		// (static final int with literal values). Giving any of them a computed value would stop
		// this switch from compiling.
		switch(callPrompt)
		{
		case VOIP_PROMPT_NONE:
			promptText = "None";
			break;
		case VOIP_PROMPT_STARTING:
			promptText = "Starting";
			break;
		case VOIP_PROMPT_REGISTERING:
			promptText = "Registering";
			break;
		case VOIP_PROMPT_SIP_USER_NOT_CONFIGURED:
			promptText = "SIP User Not Configured";
			break;
		case VOIP_PROMPT_ENTER_NUMBER:
			promptText = "Enter Number";
			break;
		case VOIP_PROMPT_CONNECTING:
			promptText = "Connecting";
			break;
		case VOIP_PROMPT_INCOMING_CALL_FROM:
			// The text is just "Incoming Call". No caller number or name is added here; that data
			// lives in VoIPCallStatus.
			promptText = "Incoming Call";
			break;
		case VOIP_PROMPT_PEER_BUSY:
			promptText = "Peer Busy";
			break;
		case VOIP_PROMPT_CALL_CANNOT_BE_COMPLETED:
			promptText = "Call Cannot Be Completed";
			break;
		case VOIP_PROMPT_ON_HOLD:
			promptText = "On Hold";
			break;
		case VOIP_PROMPT_CALL_ON_HELD:
			promptText = "On Held";
			break;
		case VOIP_PROMPT_CONFERENCE:
			promptText = "Conference";
			break;
		case VOIP_PROMPT_CONFERENCE_ON_HOLD:
			promptText = "Conference On Hold";
			break;
		case VOIP_PROMPT_CONNECTED:
			promptText = "Connected";
			break;
		case VOIP_PROMPT_CONNECTED_MUTED:
			promptText = "Connected Muted";
			break;
		case VOIP_PROMPT_AUTH_FAILURE:
			promptText = "Auth Failure";
			break;
		case VOIP_PROMPT_PROXY_NOT_CONFIGURED:
			promptText = "Proxy Not Configured";
			break;
		case VOIP_PROMPT_NETWORK_INIT:
			promptText = "Network Init";
			break;
		case VOIP_PROMPT_DHCP_IN_PROGRESS:
			promptText = "DHCP In Progress";
			break;
		case VOIP_PROMPT_NETWORK_LINK_DOWN:
			promptText = "Network Link Down";
			break;
		case VOIP_PROMPT_NETWORK_LINK_UP:
			promptText = "Network Link Up";
			break;
		case VOIP_PROMPT_IPADDR_CONFLICT:
			promptText = "IP Address Conflict";
			break;
		case VOIP_PROMPT_NETWORK_CONFIGURED:
			promptText = "Network Configured";
			break;
		case VOIP_PROMPT_CODEC_NEGOTIATION_FAILURE:
			promptText = "CODEC Negotiation Failure";
			break;
		case VOIP_PROMPT_UNEXPECTED_ERROR:
			promptText = "Unexpected Error";
			break;
		case VOIP_PROMPT_AUTH_USER_NOT_CONFIGURED:
			promptText = "Auth User Not Configured";
			break;
		case VOIP_PROMPT_AUTH_PASSWORD_NOT_CONFIGURED:
			promptText = "Auth Password Not Configured";
			break;
		case VOIP_PROMPT_DND:
			promptText = "Do Not Disturb";
			break;
		case VOIP_PROMPT_INVALID_NUMBER:
			promptText = "Invalid Dialed Number";
			break;
		case VOIP_PROMPT_TEMP_UNAVAILABLE:
			promptText = "Temporary Not Available";
			break;
		case VOIP_PROMPT_DECLINED:
			promptText = "Call is Declined";
			break;
		case VOIP_PROMPT_SERVICE_UNAVAILABLE:
			promptText = "Service Unavailable";
			break;
		case VOIP_PROMPT_FORBIDDEN:
			promptText = "Call Forbidden";
			break;
		case VOIP_PROMPT_BEING_XFER_TO:
			// The text ends in "to" and nothing is appended to it. Any target must be added by the
			// caller.
			promptText = "Call is Being Transfer to";
			break;
		case VOIP_PROMPT_XFER_IN_PROCESS:
			promptText = "Transfer in Process";
			break;
		case VOIP_PROMPT_XFER_TIME_OUT:
			promptText = "Transfer Timeout";
			break;
		case VOIP_PROMPT_PROXY_UNAVAILABLE:
			promptText = "Proxy Unavailable";
			break;
		}
		
		return promptText;
	}
}
