/*
 * Holds one sensor reading with its numeric value, validity and availability flags, threshold
 * status and integer timestamp.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnSensorReading
{
    public double value;
    public boolean valid;
    public SubSensorReadingStatus status;
    public boolean available;
    public int timestamp;
}
