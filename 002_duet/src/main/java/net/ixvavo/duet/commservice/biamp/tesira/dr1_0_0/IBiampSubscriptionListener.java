/*
 * Receives subscription response buffers and a testInitialized call after registering through
 * registerAsSubscriptionListener.
 */
package net.ixvavo.duet.commservice.biamp.tesira.dr1_0_0;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public interface IBiampSubscriptionListener{
    void subscriptionResponse(ByteBuffer msg);

    void testInitialized();
}
