/*
 * Device reply whose result wraps the unit's metadata and nameplate.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponsePduMetaData extends Response {
    public ResultPduMetaData result;
}
