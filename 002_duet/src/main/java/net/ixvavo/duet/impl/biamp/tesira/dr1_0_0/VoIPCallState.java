/*
 * Maps the integer VoIP call-state codes to display strings, in the same way VoIPCallPrompt maps
 * prompt codes. Each state is a static final int, and getText switches over them, returning
 * "Unknown" for any code without a case. The class holds no state; the constructor exists but sets
 * nothing.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public class VoIPCallState
{
	public VoIPCallState()
	{
	}
	
	public static final int VOIP_CALL_STATE_UNKNOWN				    = 0;
	public static final int VOIP_CALL_STATE_INIT					= 1;
	public static final int VOIP_CALL_STATE_FAULT					= 2;
	public static final int VOIP_CALL_STATE_IDLE					= 3;
	public static final int VOIP_CALL_STATE_DIALTONE				= 4;
	public static final int VOIP_CALL_STATE_SILENT					= 5;
	public static final int VOIP_CALL_STATE_DIALING					= 6;
	public static final int VOIP_CALL_STATE_RINGBACK				= 7;
	public static final int VOIP_CALL_STATE_RINGING					= 8;
	/**
	 * Code 9 is skipped between RINGING (8) and BUSY (10), so getText(9) returns "Unknown".
	 */
	public static final int VOIP_CALL_STATE_BUSY					= 10;
	public static final int VOIP_CALL_STATE_REJECT					= 11;
	public static final int VOIP_CALL_STATE_INVALID_NUMBER			= 12;
	public static final int VOIP_CALL_STATE_ACTIVE					= 13;
	public static final int VOIP_CALL_STATE_ACTIVE_MUTED			= 14;
	public static final int VOIP_CALL_STATE_ON_HOLD					= 15;
	public static final int VOIP_CALL_STATE_WAITING_RING			= 16;
	public static final int VOIP_CALL_STATE_CONF_ACTIVE				= 17;
	public static final int VOIP_CALL_STATE_CONF_HOLD				= 18;
	/**
	 * The transfer states take the codes 19 through 29 with no gaps, and each has its own case in
	 * getText.
	 */
	public static final int VOIP_CALL_STATE_XFER_INIT				= 19;
	public static final int VOIP_CALL_STATE_XFER_SILENT				= 20;
	public static final int VOIP_CALL_STATE_XFER_REQ_DIALING		= 21;
	public static final int VOIP_CALL_STATE_XFER_PROCESS			= 22;
	public static final int VOIP_CALL_STATE_XFER_REPLACES_PROCESS	= 23;
	public static final int VOIP_CALL_STATE_XFER_ACTIVE			    = 24;
	public static final int VOIP_CALL_STATE_XFER_RINGBACK			= 25;
	public static final int VOIP_CALL_STATE_XFER_ON_HOLD			= 26;
	public static final int VOIP_CALL_STATE_XFER_DECISION			= 27;
	public static final int VOIP_CALL_STATE_XFER_INIT_ERROR			= 28;
	public static final int VOIP_CALL_STATE_XFER_WAIT				= 29;
	
	/**
	 * Looks up the text for one state code; every case ends in break, so exactly one string is
	 * chosen. For example, getText(13) returns "Active" and getText(0) returns "Unknown".
	 */
	public static String getText(int callState)
	{
		// Kept for 0, 9, negative values and anything above 29, none of which has a case.
		String stateText = "Unknown";

		switch(callState)
		{
		case VOIP_CALL_STATE_INIT:
			stateText = "Init";
			break;
		case VOIP_CALL_STATE_FAULT:
			stateText = "Fault";
			break;
		case VOIP_CALL_STATE_IDLE:
			stateText = "Idle";
			break;
		case VOIP_CALL_STATE_DIALTONE:
			stateText = "Dial Tone";
			break;
		case VOIP_CALL_STATE_SILENT:
			stateText = "Silent";
			break;
		case VOIP_CALL_STATE_DIALING:
			stateText = "Dialing";
			break;
		case VOIP_CALL_STATE_RINGBACK:
			stateText = "Ringback";
			break;
		case VOIP_CALL_STATE_RINGING:
			// RINGING shows "Incoming Call", the same text VoIPCallPrompt gives for
			// INCOMING_CALL_FROM. A displayed string alone therefore does not say whether it came
			// from a state or a prompt.
			stateText = "Incoming Call";
			break;
		case VOIP_CALL_STATE_BUSY:
			stateText = "Busy";
			break;
		case VOIP_CALL_STATE_REJECT:
			stateText = "Reject";
			break;
		case VOIP_CALL_STATE_INVALID_NUMBER:
			stateText = "Invalid Number";
			break;
		case VOIP_CALL_STATE_ACTIVE:
			stateText = "Active";
			break;
		case VOIP_CALL_STATE_ACTIVE_MUTED:
			stateText = "Active Muted";
			break;
		case VOIP_CALL_STATE_ON_HOLD:
			stateText = "On Hold";
			break;
		case VOIP_CALL_STATE_WAITING_RING:
			stateText = "Waiting Ring";
			break;
		case VOIP_CALL_STATE_CONF_ACTIVE:
			stateText = "Conference Active";
			break;
		case VOIP_CALL_STATE_CONF_HOLD:
			stateText = "Conference Hold";
			break;
		case VOIP_CALL_STATE_XFER_INIT:
			stateText = "Transfer Init";
			break;
		case VOIP_CALL_STATE_XFER_SILENT:
			stateText = "Transfer Silent";
			break;
		case VOIP_CALL_STATE_XFER_REQ_DIALING:
			stateText = "Transfer Request Dialing";
			break;
		case VOIP_CALL_STATE_XFER_PROCESS:
			stateText = "Transfer Process";
			break;
		case VOIP_CALL_STATE_XFER_REPLACES_PROCESS:
			stateText = "Transfer Replaces Process";
			break;
		case VOIP_CALL_STATE_XFER_ACTIVE:
			stateText = "Transfer Active";
			break;
		case VOIP_CALL_STATE_XFER_RINGBACK:
			stateText = "Transfer Ringback";
			break;
		case VOIP_CALL_STATE_XFER_ON_HOLD:
			stateText = "Transfer On Hold";
			break;
		case VOIP_CALL_STATE_XFER_DECISION:
			stateText = "Transfer Decision";
			break;
		case VOIP_CALL_STATE_XFER_INIT_ERROR:
			stateText = "Transfer Init Error";
			break;
		case VOIP_CALL_STATE_XFER_WAIT:
			stateText = "Transfer Wait";
			break;
		}
		
		return stateText;
	}
}
