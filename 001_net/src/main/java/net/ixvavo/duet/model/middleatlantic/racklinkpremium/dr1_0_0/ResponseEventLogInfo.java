/*
 * Device reply whose result wraps the event log summary.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseEventLogInfo extends Response {
    public ResultEventLogInfo result;
}
