/*
 * Holds an integer sensor state together with its availability flag and timestamp.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnSensorState
{
    public int value;
    public boolean available;
    public int timestamp;
}
