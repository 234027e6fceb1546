/*
 * Per-outlet settings: name, delays, startup state and the usePduCycleDelay flag.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnOutletSettings {
    public String name;
    public int cycleDelay;
    public boolean nonCritical;
    public int startupState;
    public boolean usePduCycleDelay;
    public int sequenceDelay;
}
