/*
 * Device reply to setting an outlet state; its result holds an integer.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseOutletSetState extends Response {
    public ResultOutletSetState result;
}
