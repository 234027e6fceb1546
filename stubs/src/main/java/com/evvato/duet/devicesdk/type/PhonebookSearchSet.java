// Stands in for the controller SDK's phonebook search set: the handle and result count of a search, and the
// cursors a query reads it at.
package com.evvato.duet.devicesdk.type;

public class PhonebookSearchSet
{
	private String searchHandle;
	private int resultCount;
	private int cursorPosition = 0;
	private int backwardCursorPosition = 0;

	public PhonebookSearchSet(Object source, String description, String searchHandle, PhonebookSearchRequest request, int resultCount)
	{
		this.searchHandle = searchHandle;
		this.resultCount = resultCount;
	}

	/** A set read forward from its first record at a cursor, as the console builds it from text. */
	public PhonebookSearchSet(String searchHandle, String cursorPosition)
	{
		this.searchHandle = searchHandle;
		this.cursorPosition = Integer.parseInt(cursorPosition.trim());
		this.backwardCursorPosition = 1;
	}

	public String getSearchHandle()
	{
		return searchHandle;
	}

	public int getResultCount()
	{
		return resultCount;
	}

	public int getCursorPosition()
	{
		return cursorPosition;
	}

	public int getBackwardCursorPosition()
	{
		return backwardCursorPosition;
	}
}
