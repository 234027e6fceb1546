/*
 * Identifies a peripheral by serial and channel, flags whether it is an actuator, and carries its
 * type codes.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class SubPeripheralInfoDeviceID
{
    public String serial;
    public int channel;
    public boolean isActuator;
    public SubPeripheralInfoType type;
}
