/*
 * Holds a zone number, a component type string and the BiampProtocolInfo they belong to. All three
 * are set once in the constructor and are only read through getters.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public class SubscriptionWatchdogPayload {

	/**
	 * The MIN_VALUE default is always overwritten by the single constructor.
	 */
	private int zone = Integer.MIN_VALUE;
	private String componentType = null;
	private BiampProtocolInfo payload = null;
	
	public SubscriptionWatchdogPayload(int zone, String componentType, BiampProtocolInfo payload){
		this.zone = zone;
		this.componentType = componentType;
		this.payload = payload;
	}
 
	public String getComponentType() {
		return componentType;
	}
	
	public BiampProtocolInfo getPayload() {
		return payload;
	}
	
	public int getZone() {
		return zone;
	}
}
