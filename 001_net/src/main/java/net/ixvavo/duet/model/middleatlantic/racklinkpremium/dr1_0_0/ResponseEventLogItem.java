/*
 * Device reply whose result wraps a chunk of event log entries.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ResponseEventLogItem extends Response {
    public ResultEventLogItem result;
}
