/*
 * Outlet state reading: a timestamp, an availability flag and the value.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnOutletGetState {
    public int timestamp;
    public boolean available;
    public int value;
}
