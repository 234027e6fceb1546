// Stands in for the controller SDK's phonebook event: a search handle or record id (with a success flag),
// a record, or a search set, for the component at an index.
package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.PhonebookRecord;
import com.evvato.duet.devicesdk.type.PhonebookSearchSet;

public class PhonebookComponentEvent
{
	private Object source;
	private String id;
	private boolean success = true;
	private PhonebookRecord record;
	private PhonebookSearchSet searchSet;
	private int index;

	public PhonebookComponentEvent(Object source, String searchHandle, int index)
	{
		this.source = source;
		this.id = searchHandle;
		this.index = index;
	}

	public PhonebookComponentEvent(Object source, String recordID, boolean success, int index)
	{
		this(source, recordID, index);
		this.success = success;
	}

	public PhonebookComponentEvent(Object source, PhonebookRecord record, int index)
	{
		this(source, record.getSearchHandle(), index);
		this.record = record;
	}

	public PhonebookComponentEvent(Object source, PhonebookSearchSet searchSet, int index)
	{
		this(source, searchSet.getSearchHandle(), index);
		this.searchSet = searchSet;
	}

	public Object getSource()
	{
		return source;
	}

	/** The search handle, or the record id of an update or delete. */
	public String getID()
	{
		return id;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public PhonebookRecord getRecord()
	{
		return record;
	}

	public PhonebookSearchSet getSearchSet()
	{
		return searchSet;
	}

	public int getIndex()
	{
		return index;
	}
}
