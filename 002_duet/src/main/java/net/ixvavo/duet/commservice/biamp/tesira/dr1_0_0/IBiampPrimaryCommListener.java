/*
 * Callbacks about an IBiampRedundantCommListener, which registers this primary through its
 * registerAsPrimary method.
 */
package net.ixvavo.duet.commservice.biamp.tesira.dr1_0_0;

public interface IBiampPrimaryCommListener{

    void iamInitialized(IBiampRedundantCommListener listener);

    void deactivatedEvent(IBiampRedundantCommListener listener);

    void activatedEvent(IBiampRedundantCommListener listener);
}
