/*
 * Groups three integer codes for a peripheral's type, reading type and unit.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class SubPeripheralInfoType
{
    public int type;
    public int readingtype;
    public int unit;
}
