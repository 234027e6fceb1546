/*
 * Device reply whose result wraps one outlet's settings.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseOutletSettings extends Response {
    public ResultOutletSettings result;
}
