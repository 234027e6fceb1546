// Stands in for the controller SDK's phonebook component base: keeps the capacity, fires its listeners for the
// seven phonebook events and prints each on the console. Searching and records are left to the device module.
package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.PhonebookRecord;
import com.evvato.duet.devicesdk.type.PhonebookSearchRequest;
import com.evvato.duet.devicesdk.type.PhonebookSearchSet;

import java.util.ArrayList;

import standin.Host;

public class PhonebookComponentImpl implements IPhonebookComponent
{
	private int index;
	private int capacity = 0;
	private ArrayList listeners = new ArrayList();

	public PhonebookComponentImpl(IPhonebookComponent caller)
	{
		this(caller, 1);
	}

	public PhonebookComponentImpl(IPhonebookComponent caller, int index)
	{
		this.index = index;
	}

	public void updatePhonebookCapacity(int capacity)
	{
		if (this.capacity != capacity)
		{
			this.capacity = capacity;
			Host.print("PHONEBOOK_CAPACITY " + index + " " + capacity);
		}
	}

	public void reinitialize()
	{
	}

	public void refresh()
	{
		Host.print("PHONEBOOK_CAPACITY " + index + " " + capacity);
	}

	// IPhonebookComponent: what the device module does not override

	public int getPhonebookCapacity()
	{
		return capacity;
	}

	public String searchDB(PhonebookSearchRequest query)
	{
		return null;
	}

	public boolean queryDB(PhonebookSearchSet searchSet)
	{
		return false;
	}

	public void closeSearchDB(String searchHandle)
	{
	}

	public void deleteRecord(String recordID)
	{
	}

	public void updateRecord(PhonebookRecord record)
	{
	}

	public void deleteRecord(PhonebookRecord record)
	{
	}

	public synchronized void addPhonebookComponentListener(IPhonebookComponentListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public synchronized void removePhonebookComponentListener(IPhonebookComponentListener listener)
	{
		listeners.remove(listener);
	}

	private synchronized IPhonebookComponentListener[] getListeners()
	{
		return (IPhonebookComponentListener[])listeners.toArray(new IPhonebookComponentListener[listeners.size()]);
	}

	public void processUpdateRecordEvent(PhonebookComponentEvent event)
	{
		Host.print("PHONEBOOK_UPDATE " + event.getIndex() + " " + event.getID() + " " + event.isSuccess());
		IPhonebookComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleUpdateRecordEvent(event);
		}
	}

	public void processDeleteRecordEvent(PhonebookComponentEvent event)
	{
		Host.print("PHONEBOOK_DELETE " + event.getIndex() + " " + event.getID() + " " + event.isSuccess());
		IPhonebookComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleDeleteRecordEvent(event);
		}
	}

	public void processCloseEvent(PhonebookComponentEvent event)
	{
		Host.print("PHONEBOOK_CLOSE " + event.getIndex() + " " + event.getID());
		IPhonebookComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleCloseEvent(event);
		}
	}

	public void processSearchDBEvent(PhonebookComponentEvent event)
	{
		Host.print("PHONEBOOK_SEARCH " + event.getIndex() + " " + event.getID() + " " + event.getSearchSet().getResultCount());
		IPhonebookComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleSearchDBEvent(event);
		}
	}

	public void processQueryDBEvent(PhonebookComponentEvent event)
	{
		PhonebookRecord record = event.getRecord();
		Host.print("PHONEBOOK_RECORD " + event.getIndex() + " " + record.getResultNumber() + " "
			+ record.getRecordID() + "," + record.getDisplayText() + "," + record.getNumber());
		IPhonebookComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleQueryDBEvent(event);
		}
	}

	public void processStartOfSetEvent(PhonebookComponentEvent event)
	{
		Host.print("PHONEBOOK_START_OF_SET " + event.getIndex() + " " + event.getID());
		IPhonebookComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleStartOfSetEvent(event);
		}
	}

	public void processEndOfSetEvent(PhonebookComponentEvent event)
	{
		Host.print("PHONEBOOK_END_OF_SET " + event.getIndex() + " " + event.getID());
		IPhonebookComponentListener[] all = getListeners();
		for (int i = 0; i < all.length; i++)
		{
			all[i].handleEndOfSetEvent(event);
		}
	}
}
