/*
 * Event log summary: the first and next entry ids, plus the creation time as a long.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnEventLogInfo {
    public int idFirst;
    public int idNext;
    public long creationTime;
}
