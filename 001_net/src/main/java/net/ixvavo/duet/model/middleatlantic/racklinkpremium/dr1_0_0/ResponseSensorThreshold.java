/*
 * Device reply whose result wraps a ReturnSensorThreshold value.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseSensorThreshold extends Response {
    public ResultSensorThreshold result;
}
