/*
 * Device reply carrying an error object in place of a result.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseError extends Response {
    public CommonError error;
}
