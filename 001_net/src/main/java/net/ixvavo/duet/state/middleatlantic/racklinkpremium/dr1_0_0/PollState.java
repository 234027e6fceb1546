package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

/**
 * Stores poll flags.
 *
 */
public class PollState
{
	/**
	 * All flags start false, so nothing counts as pollable until a setter enables it.
	 */
	private boolean pollOutletsState;
	private boolean pollOutletsInfo;
	private boolean pollDryContacts;
	private boolean pollPdu;

	/**
	 * Creates PollState instance.
	 */
	public PollState()
	{
		try
		{
			this.pollOutletsState = false;
			this.pollOutletsInfo = false;
			this.pollDryContacts = false;
			this.pollPdu = false;
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Returns a flag whether Outlets State could be polled.
	 * @return Flag whether Outlets State could be polled.
	 */
	public boolean GetPollOutletsState()
	{
		// These getters and setters only store and return flags. Changing a flag does not itself
		// start or stop any polling.
		return this.pollOutletsState;
	}

	/**
	 * Returns a flag whether Outlets Info could be polled.
	 * @return Flag whether Outlets Info could be polled.
	 */
	public boolean GetPollOutletsInfo()
	{
		return this.pollOutletsInfo;
	}

	/**
	 * Returns a flag whether Dry Contacts could be polled.
	 * @return Flag whether Dry Contacts could be polled.
	 */
	public boolean GetPollDryContacts()
	{
		return this.pollDryContacts;
	}

	/**
	 * Returns a flag whether PDU properties could be polled.
	 * @return Flag whether PDU properties could be polled.
	 */
	public boolean GetPollPdu()
	{
		return this.pollPdu;
	}

	/**
	 * Sets the flag whether Outlets State could be polled.
	 * @param pollOutletsState Flag whether Outlets State could be polled.
	 */
	public void SetPollOutletsState(boolean pollOutletsState)
	{
		this.pollOutletsState = pollOutletsState;
	}

	/**
	 * Sets the flag whether Outlets Info could be polled.
	 * @param pollOutletsInfo Flag whether Outlets Info could be polled.
	 */
	public void SetPollOutletsInfo(boolean pollOutletsInfo)
	{
		this.pollOutletsInfo = pollOutletsInfo;
	}

	/**
	 * Sets the flag whether Dry Contacts could be polled.
	 * @param pollDryContacts Flag whether Dry Contacts could be polled.
	 */
	public void SetPollDryContacts(boolean pollDryContacts)
	{
		this.pollDryContacts = pollDryContacts;
	}

	/**
	 * Sets the flag whether PDU properties could be polled.
	 * @param pollPdu Flag whether PDU properties could be polled.
	 */
	public void SetPollPdu(boolean pollPdu)
	{
		this.pollPdu = pollPdu;
	}
}
