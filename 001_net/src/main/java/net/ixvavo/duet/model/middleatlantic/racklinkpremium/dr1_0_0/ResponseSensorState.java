/*
 * Device reply whose result wraps a ReturnSensorState value.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseSensorState extends Response {
    public ResultSensorState result;
}
