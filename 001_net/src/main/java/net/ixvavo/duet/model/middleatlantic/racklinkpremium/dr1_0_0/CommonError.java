/*
 * Numeric code and message of an error returned in a device reply.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class CommonError {
    public int code;
    public String message;
}
