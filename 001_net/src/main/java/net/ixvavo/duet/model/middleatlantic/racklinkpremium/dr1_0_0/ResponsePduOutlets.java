/*
 * Device reply whose result holds an untyped list of outlets.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponsePduOutlets extends Response {
    public ResultPduOutlets result;
}
