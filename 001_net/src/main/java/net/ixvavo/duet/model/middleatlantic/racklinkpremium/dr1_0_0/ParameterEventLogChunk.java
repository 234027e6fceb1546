/*
 * Parameter selecting a run of event log entries, starting at refId.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;

public class ParameterEventLogChunk extends Parameter {
    public int refId;
    public int count;
    public int direction;
    public ArrayList categories;

    public ParameterEventLogChunk() {
    }

    /**
     * Fixes direction at 1 and starts with an empty categories list; the empty constructor leaves
     * categories null.
     */
    public ParameterEventLogChunk(int start, int count) {
        refId = start;
        this.count = count;
        direction = 1;
        categories = new ArrayList();
    }
}
