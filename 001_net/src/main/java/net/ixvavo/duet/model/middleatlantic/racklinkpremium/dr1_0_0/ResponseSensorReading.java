/*
 * Device reply whose result wraps a ReturnSensorReading value.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseSensorReading extends Response {
    public ResultSensorReading result;
}
