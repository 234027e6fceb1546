/*
 * Unit metadata: nameplate, revisions, identifiers and capability flags. The field is spelled
 * nameplate here but namePlate in ReturnOutletMetaData.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnPduMetaData {
    public CommonNamePlate nameplate;
    public String hwRevision;
    public String fwRevision;
    public String ctrlBoardSerial;
    public String macAddress;
    public boolean hasSwitchableOutlets;
    public boolean hasMeteredOutlets;
    public boolean isInlineMeter;
    public boolean hasLatchingOutletRelays;
    public boolean isEnergyPulseSupported;
}
