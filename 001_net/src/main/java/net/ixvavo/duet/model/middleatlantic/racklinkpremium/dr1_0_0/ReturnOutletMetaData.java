/*
 * Outlet description with label, receptacle type, integer rating, relay flags and a nameplate.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnOutletMetaData {
    public String label;
    public String receptacleType;
    public CommonRating2 rating;
    public int maxRelayCycleCnt;
    public boolean isSwitchable;
    public boolean isLatching;
    public CommonNamePlate namePlate;
}
