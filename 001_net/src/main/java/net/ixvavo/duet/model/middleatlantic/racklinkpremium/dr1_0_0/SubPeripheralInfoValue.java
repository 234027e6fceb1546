/*
 * Describes a peripheral through its device info, package class, device identifier and an untyped
 * list of positions.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;

public class SubPeripheralInfoValue 
{
    public CommonListInfo device;
    public String packageClass;
    public ArrayList position;
    public SubPeripheralInfoDeviceID deviceID;
}
