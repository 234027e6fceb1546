/*
 * Callbacks for queueing a command together with its IMainProcessListener and queue type, for
 * sending advanced event or channel feedback on a port, and for logging.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public interface IVirtualComponentListener {
	public void processCommand(IMainProcessListener obj, ByteBuffer cmdStr, ProcessQueueType cmdType);
	
	public void sendAdvancedEventFeedback(Object value, CustomAdvancedEvent event, int port);
	
	public void sendAdvancedChannelFeedback(int channel, int port, boolean state);
	
	public void log(int level, String message);
	
}
