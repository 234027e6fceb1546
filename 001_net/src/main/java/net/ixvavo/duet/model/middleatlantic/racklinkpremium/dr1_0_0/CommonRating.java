/*
 * Electrical rating with every value kept as a string, unlike the integers in CommonRating2.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class CommonRating {
    public String voltage;
    public String current;
    public String frequency;
    public String power;
}
