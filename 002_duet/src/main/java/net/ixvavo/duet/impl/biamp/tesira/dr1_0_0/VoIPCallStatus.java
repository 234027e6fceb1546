/*
 * Holds the status of one VoIP call: a fixed ID, state and prompt codes, and the caller's number
 * and name. The state and prompt start at the UNKNOWN codes and the strings start empty.
 * setCallerID fills the number and name by splitting a raw caller-ID string.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import java.util.StringTokenizer;

public class VoIPCallStatus
{
	private int callID;
	private int callState;
	private int callPrompt;
	private String callNumber;
	private String callName;

	public VoIPCallStatus(int callID)
	{
		this.callID = callID;
		this.callState = VoIPCallState.VOIP_CALL_STATE_UNKNOWN;
		this.callPrompt = VoIPCallPrompt.VOIP_PROMPT_UNKNOWN;
		this.callNumber = "";
		this.callName = "";
	}

	public int getCallPrompt()
	{
		return callPrompt;
	}

	public void setCallPrompt(int callPrompt)
	{
		this.callPrompt = callPrompt;
	}

	public int getCallState()
	{
		return callState;
	}

	public void setCallState(int callState)
	{
		this.callState = callState;
	}

	public int getCallID()
	{
		return callID;
	}

	public String getCallerNumber()
	{
		return callNumber;
	}

	public String getCallerName()
	{
		return callName;
	}
	
	public void setCallerNumber(String number)
	{
		callNumber = number;
	}
	
	public void setCallerName(String name)
	{
		callName = name;
	}
	
	/**
	 * A null argument leaves the number and name unchanged. StringTokenizer drops empty tokens
	 * between adjacent delimiters, so the count depends only on non-empty pieces. For example,
	 * A"555"Bob"B gives four tokens, so the number is 555 and the name is Bob. A fourth token is
	 * ignored.
	 */
	public void setCallerID(String callerID)
	{
		if (callerID != null)
		{
			// Split on backslashes and quotes; the second token is the number, the third the name
			StringTokenizer tokens = new StringTokenizer(callerID, "\\\"");
			switch (tokens.countTokens())
			{
			case 3:
			{
				tokens.nextToken();
				callNumber = tokens.nextToken();
				callName = "";
			}
			break;

			case 4:
			{
				tokens.nextToken();
				callNumber = tokens.nextToken();
				callName = tokens.nextToken();
			}
			break;
			
			// Any token count other than 3 or 4 clears both fields to empty strings rather than
			// keeping the old values.
			default:
			{
				callName = "";
				callNumber = "";
			}
			}
		}
	}
}
