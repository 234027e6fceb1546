/*
 * Callback set passed as the first argument to processCommand, covering response and subscription
 * handling, polling and the initialization lifecycle.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public interface IMainProcessListener {

	public void processResponse(ByteBuffer cmd, ByteBuffer msg);
	
	public void processSubscription(ByteBuffer cmd);
	
	public void poll();
	
	public void reinitialize();
	
	public void refresh();
	
	public void dispose();
	
	public void getInitialized();
	
	public boolean isInitialized();
	
}
