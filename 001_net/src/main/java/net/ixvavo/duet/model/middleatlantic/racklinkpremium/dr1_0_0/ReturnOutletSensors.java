/*
 * Holds one CommonListInfo reference, an rid with a type, for each quantity an outlet measures.
 * The ReadingMap names "voltage", "current", "activePower" and "powerFactor" match four of these
 * field names.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnOutletSensors {
    public CommonListInfo voltage;
    public CommonListInfo current;
    public CommonListInfo activePower;
    public CommonListInfo apparentPower;
    public CommonListInfo powerFactor;
    public CommonListInfo lineFrequency;
    public CommonListInfo reactivePower;
    public CommonListInfo activeEnergy;
    public CommonListInfo apparentEnergy;
    public CommonListInfo phaseAngle;
    public CommonListInfo maximumCurrent;
    public CommonListInfo peakCurrent;
    public CommonListInfo displacementPowerFactor;
    public CommonListInfo unbalancedCurrent;
    public CommonListInfo outletState;
}
