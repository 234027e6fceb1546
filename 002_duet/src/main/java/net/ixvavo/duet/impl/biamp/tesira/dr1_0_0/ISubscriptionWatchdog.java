/*
 * Supplies one SubscriptionWatchdogPayload, which holds the zone, the component type and the
 * protocol info.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public interface ISubscriptionWatchdog {

	public SubscriptionWatchdogPayload getSubscription();
	
}
