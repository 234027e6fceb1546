/*
 * Settings for the whole unit: name, startup state, several delays, relay and energy pulse
 * options, and outletPowerStateSequence as an untyped list.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;

public class ReturnPduSettings {
    public String name;
    public int startupState;
    public int cycleDelay;
    public int inRushGuardDelay;
    public ArrayList outletPowerStateSequence;
    public int powerOnDelay;
    public boolean latchingRelays;
    public boolean energyPulseEnabled;
    public int energyPulsesPerKWh;
}
