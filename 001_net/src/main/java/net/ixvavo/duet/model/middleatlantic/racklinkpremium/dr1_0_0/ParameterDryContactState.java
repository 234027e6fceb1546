/*
 * Parameter carrying a new dry contact state; the empty constructor leaves it at 0.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ParameterDryContactState extends Parameter {
    public int newState;

    public ParameterDryContactState() {
    }

    public ParameterDryContactState(int newState) {
        this.newState = newState;
    }
}
