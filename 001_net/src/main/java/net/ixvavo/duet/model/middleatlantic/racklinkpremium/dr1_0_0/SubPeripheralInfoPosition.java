/*
 * Holds a peripheral's position as a port type code and a port number.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class SubPeripheralInfoPosition
{
    public int portType;
    public int port;
}
