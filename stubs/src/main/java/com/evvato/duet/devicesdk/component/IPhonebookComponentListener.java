// Stands in for the controller SDK's phonebook listener: told of each phonebook event a component fires.
package com.evvato.duet.devicesdk.component;

public interface IPhonebookComponentListener
{
	public void handleUpdateRecordEvent(PhonebookComponentEvent event);
	public void handleDeleteRecordEvent(PhonebookComponentEvent event);
	public void handleCloseEvent(PhonebookComponentEvent event);
	public void handleSearchDBEvent(PhonebookComponentEvent event);
	public void handleQueryDBEvent(PhonebookComponentEvent event);
	public void handleStartOfSetEvent(PhonebookComponentEvent event);
	public void handleEndOfSetEvent(PhonebookComponentEvent event);
}
