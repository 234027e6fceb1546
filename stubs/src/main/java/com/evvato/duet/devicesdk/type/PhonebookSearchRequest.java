// Stands in for the controller SDK's phonebook search request: the text to search for.
package com.evvato.duet.devicesdk.type;

public class PhonebookSearchRequest
{
	private String searchText;

	public PhonebookSearchRequest(String searchText)
	{
		this.searchText = searchText;
	}

	public String getSearchText()
	{
		return searchText;
	}
}
