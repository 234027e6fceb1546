// Stands in for the controller SDK's phonebook record: id, display text (its label) and number, with the
// search handle and result number a query sets on it.
package com.evvato.duet.devicesdk.type;

public class PhonebookRecord
{
	private String recordID;
	private String displayText;
	private String number;
	private String searchHandle = "";
	private int resultNumber = 0;

	public PhonebookRecord(String recordID, String displayText, String number)
	{
		this.recordID = recordID;
		this.displayText = displayText;
		this.number = number;
	}

	public PhonebookRecord(PhonebookRecord record)
	{
		this(record.recordID, record.displayText, record.number);
		this.searchHandle = record.searchHandle;
		this.resultNumber = record.resultNumber;
	}

	public String getRecordID()
	{
		return recordID;
	}

	public String getDisplayText()
	{
		return displayText;
	}

	public String getLabel()
	{
		return displayText;
	}

	public String getNumber()
	{
		return number;
	}

	public String getSearchHandle()
	{
		return searchHandle;
	}

	public void setSearchHandle(String searchHandle)
	{
		this.searchHandle = searchHandle;
	}

	public int getResultNumber()
	{
		return resultNumber;
	}

	public void setResultNumber(int resultNumber)
	{
		this.resultNumber = resultNumber;
	}
}
