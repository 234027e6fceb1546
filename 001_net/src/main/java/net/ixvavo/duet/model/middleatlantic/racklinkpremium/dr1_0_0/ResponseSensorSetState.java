/*
 * Device reply to a sensor state change; its result holds an integer.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseSensorSetState extends Response {
    public ResultSensorSetState result;
}
