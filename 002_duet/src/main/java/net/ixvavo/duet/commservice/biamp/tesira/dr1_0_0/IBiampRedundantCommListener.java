package net.ixvavo.duet.commservice.biamp.tesira.dr1_0_0;

import net.ixvavo.duet.impl.biamp.tesira.dr1_0_0.IMainProcessListener;
import net.ixvavo.duet.impl.biamp.tesira.dr1_0_0.ProcessQueueType;
import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

/**
 * this is the interface needed to be implemented by the one distributing the data coming from the given connection to the various other Biamp device objects
 */
public interface IBiampRedundantCommListener {

	/**
	 * Callers hand over the sender and the queue type with each command; the buffer itself carries
	 * no sender.
	 */
	void processRedunCommand(IMainProcessListener caller, ByteBuffer cmd, ProcessQueueType queueType);
	boolean isPollReady();
	boolean isDataInitialized();
	void registerAsSubscriptionListener(IBiampSubscriptionListener listener);
	/**
	 * Sets the primary that receives this listener's iamInitialized, activatedEvent and
	 * deactivatedEvent callbacks.
	 */
	void registerAsPrimary(IBiampPrimaryCommListener primary);
}
