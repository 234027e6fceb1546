/*
 * Event log chunk: first id, total entry count, creation time and an untyped list of entries.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;

public class ReturnEventLogItem {
    public int idFirst;
    public int allEntryCnt;
    public long logCreationTime;
    public ArrayList selEntries;
}
