// Stands in for the controller SDK's phonebook search set: the result of a search (handle, request, result
// count) and the cursor a query reads it at.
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

	public void setCursorPosition(int cursorPosition)
	{
		this.cursorPosition = cursorPosition;
	}

	public int getBackwardCursorPosition()
	{
		return backwardCursorPosition;
	}

	public void setBackwardCursorPosition(int backwardCursorPosition)
	{
		this.backwardCursorPosition = backwardCursorPosition;
	}
}
