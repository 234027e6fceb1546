/*
 * Result body whose _ret_ field is a plain integer return value.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResultSensorSetState {
    public int _ret_;
}
