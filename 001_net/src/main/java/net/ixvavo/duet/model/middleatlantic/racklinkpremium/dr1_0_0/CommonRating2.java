/*
 * Integer rating with a voltage range and a current value, used in outlet metadata.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class CommonRating2 {
    public int minVoltage;
    public int maxVoltage;
    public int current;
}
