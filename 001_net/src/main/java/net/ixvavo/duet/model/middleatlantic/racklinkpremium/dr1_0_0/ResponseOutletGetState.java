/*
 * Device reply whose result wraps an outlet's current state reading.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseOutletGetState extends Response {
    public ResultOutletGetState result;
}
