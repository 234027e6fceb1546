// Stands in for the controller SDK's phonebook component interface (only the methods the module implements).
package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.PhonebookRecord;
import com.evvato.duet.devicesdk.type.PhonebookSearchRequest;
import com.evvato.duet.devicesdk.type.PhonebookSearchSet;

/**
 * Declares a phonebook's capacity, searches, record updates and deletes, listener registration,
 * and the process methods firing each phonebook event.
 */
public interface IPhonebookComponent
{
	public int getPhonebookCapacity();
	public String searchDB(PhonebookSearchRequest query);
	public boolean queryDB(PhonebookSearchSet searchSet);
	public void closeSearchDB(String searchHandle);
	public void deleteRecord(String recordID);
	public void updateRecord(PhonebookRecord record);
	public void deleteRecord(PhonebookRecord record);
	public void addPhonebookComponentListener(IPhonebookComponentListener listener);
	public void removePhonebookComponentListener(IPhonebookComponentListener listener);
	public void processUpdateRecordEvent(PhonebookComponentEvent event);
	public void processDeleteRecordEvent(PhonebookComponentEvent event);
	public void processCloseEvent(PhonebookComponentEvent event);
	public void processSearchDBEvent(PhonebookComponentEvent event);
	public void processQueryDBEvent(PhonebookComponentEvent event);
	public void processStartOfSetEvent(PhonebookComponentEvent event);
	public void processEndOfSetEvent(PhonebookComponentEvent event);
}
