/*
 * Holds one event log record with a long timestamp. The no-argument constructor leaves every field
 * at its Java default, while the five-argument constructor fills all five fields.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class SubEventLogItem
{
	public SubEventLogItem() {}
	
    public SubEventLogItem
    (
        int index,
        int id,
        long timestamp,
        String eventClass,
        String message
    ) 
    { 
        this.index = index;
        this.id = id;
        this.timestamp = timestamp;
        this.eventClass = eventClass;
        this.message = message;
    }

    public int id;
    public int index;
    public long timestamp;
    public String eventClass;
    public String message;
}
