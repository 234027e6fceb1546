/*
 * Device reply whose result wraps references to an outlet's sensors.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseOutletSensors extends Response {
    public ResultOutletSensors result;
}
