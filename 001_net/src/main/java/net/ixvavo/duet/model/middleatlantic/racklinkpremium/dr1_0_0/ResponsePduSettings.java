/*
 * Device reply whose result wraps the settings for the whole unit.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponsePduSettings extends Response {
    public ResultPduSettings result;
}
