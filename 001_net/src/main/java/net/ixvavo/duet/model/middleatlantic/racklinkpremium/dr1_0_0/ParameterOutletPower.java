/*
 * Parameter holding the power state to set on an outlet, 0 if none is given.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ParameterOutletPower extends Parameter {
    public int pstate;

    public ParameterOutletPower() {
    }

    public ParameterOutletPower(int pstate) {
        this.pstate = pstate;
    }
}
