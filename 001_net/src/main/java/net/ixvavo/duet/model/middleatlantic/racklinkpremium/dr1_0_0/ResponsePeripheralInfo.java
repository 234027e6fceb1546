/*
 * Device reply whose result wraps a ReturnPeripheralInfo value.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponsePeripheralInfo extends Response {
    public ResultPeripheralInfo result;
}
