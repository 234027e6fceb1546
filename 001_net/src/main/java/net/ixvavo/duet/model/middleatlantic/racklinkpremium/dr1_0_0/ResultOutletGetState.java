/*
 * Result body whose _ret_ field carries an outlet state reading.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResultOutletGetState {
    public ReturnOutletGetState _ret_;
}
