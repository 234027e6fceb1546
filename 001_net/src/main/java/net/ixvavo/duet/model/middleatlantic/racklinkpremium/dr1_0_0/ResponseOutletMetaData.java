/*
 * Device reply whose result wraps an outlet's metadata description.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseOutletMetaData extends Response {
    public ResultOutletMetaData result;
}
