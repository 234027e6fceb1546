/*
 * Pairs a message buffer with the IMainProcessListener that sent it; the no-argument form and
 * clear leave an empty buffer and no sender.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public class BiampOutgoingMessage
{
	private IMainProcessListener sender;
    private ByteBuffer msg;

    public BiampOutgoingMessage()
	{
		sender = null;
		this.msg = new ByteBuffer();
	}

	public BiampOutgoingMessage(IMainProcessListener sender, ByteBuffer msg)
	{
		this.sender = sender;
		this.msg = msg;
	}

    public ByteBuffer getMsg()
	{
		return msg;
	}

	public IMainProcessListener getSender()
	{
		return sender;
	}

	/**
	 * Assigns a new buffer instead of emptying the old one, so a buffer already returned by getMsg
	 * is left as it was.
	 */
	public void clear()
	{
		msg = new ByteBuffer();
		sender = null;
	}
}
