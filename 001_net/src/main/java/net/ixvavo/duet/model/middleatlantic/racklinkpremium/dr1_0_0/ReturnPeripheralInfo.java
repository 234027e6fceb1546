/*
 * Holds a peripheral reply as a type string paired with its nested value details.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnPeripheralInfo
{
    public String type;
    public SubPeripheralInfoValue value;
}
