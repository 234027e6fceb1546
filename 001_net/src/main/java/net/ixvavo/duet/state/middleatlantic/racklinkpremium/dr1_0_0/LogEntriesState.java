package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;
import java.util.Iterator;

import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IDisposable;

/**
* This class implements the model for the Middle Atlantic state of the Event Logs. 
* <p>
* The aim is to represent the current state of the Event Logs.
*/
public class LogEntriesState implements IDisposable
{   
    /** The minimum number of Log Entries per page. */
    public static final int MIN_ENTRIES_PER_PAGE = 1;
    /** The maximum number of Log Entries per page. */
    public static final int MAX_ENTRIES_PER_PAGE = 10;
    /** The first Log Entry. */
    private int first = Integer.MIN_VALUE;
    /** The last Log Entry. */
    private int last = Integer.MIN_VALUE;
    /** The total number of Log Entries. */
    private int total = Integer.MIN_VALUE;
    /** The current page being viewed. */
    private int currentPage = Integer.MIN_VALUE;
    /** The total number of pages containing Log Entries. */
    private int totalPages = Integer.MAX_VALUE;
    /** The total number of Log Entries per Log Entries list query page. */
    private int entriesPerPage = Integer.MIN_VALUE;
    /** A list of LogEntry entries corresponding to the LogEntries list query. */
    private ArrayList entries = null;
    /** A list of LogEntry entries corresponding to the current page's LogEntries list query. */
    private ArrayList currentList = null;
              
    /**
    * Constructs a new <code>LogEntriesState</code> object. 
    * <p>
    * No arguments need be passed in.
    */ 
    public LogEntriesState()
    {
        // Sentinels: Integer.MIN_VALUE marks unset counters and page, and Integer.MAX_VALUE marks
        // unset totalPages. The page getters map both to 0.
        try
        {
            this.first = Integer.MIN_VALUE;
            this.last = Integer.MIN_VALUE;
            this.total = Integer.MIN_VALUE;
            this.currentPage = Integer.MIN_VALUE;
            this.totalPages = Integer.MAX_VALUE;
            this.entriesPerPage = Integer.MIN_VALUE;
            this.entries = new ArrayList();
            this.currentList = new ArrayList();
        }
        catch (Exception ex) { }
    } 

    /**
    * Gets the number of Log Entries per page.
    * <p>
    * @return <code>integer</code> representing the number of Log Entry objects per page.
    */
    public int GetEntriesPerPage()
    {
        // Integer.MIN_VALUE until SetEntriesPerPage is called; SetEntriesList builds its slice
        // from this value.
        return this.entriesPerPage;
    }
    
    /**
    * Gets the first Log Entry.
    * <p>
    * @return <code>integer</code> representing the first Log Entry.
    */
    public int GetFirst()
    {
        return this.first;
    }    
    
    /**
    * Gets the last Log Entry.
    * <p>
    * @return <code>integer</code> representing the last Log Entry.
    */
    public int GetLast()
    {
        return this.last;
    }   

    /**
    * Gets the total number of Log Entries.
    * <p>
    * @return <code>integer</code> representing the number of Log Entry objects.
    */
    public int GetTotal()
    {
        // first, last and total are returned raw, so they read Integer.MIN_VALUE until set, unlike
        // the page getters, which report 0.
        return this.total;
    }
    
    /**
    * Gets the total number of Log Entries in the list.
    * <p>
    * @return <code>integer</code> representing the number of Log Entry objects in the list.
    */
    public int GetCount()
    {
        // Counts every stored entry, not just those on the current page.
        return this.entries.size();
    }
    
    /**
    * Gets the value of the "currentPage" property.
    * <p>
    * @return <code>integer</code> representing the currentPage property value.
    */
    public int GetCurrentPage()
    {
        return (this.currentPage == Integer.MIN_VALUE) ? 0 : this.currentPage;
    }
    
    /**
    * Gets the value of the "totalPages" property.
    * <p>
    * @return <code>integer</code> representing the totalPages property value.
    */
    public int GetTotalPages()
    {
        return (this.totalPages == Integer.MAX_VALUE) ? 0 : this.totalPages;
    }
    
    /**
    * Gets the Log Entry id.
    * <p>
    * @return <code>String</code> containing the Log Entry id.
    */
    public String GetID(int index)
    {
        // The index is 1-based within the current page, not the whole log. Outside 1..page size
        // the result is an empty string.
        if ((index > 0) && (index <= this.currentList.size()))
        {
            LogEntryState entry  = (LogEntryState)this.currentList.get(index - 1);
        
            if (entry instanceof LogEntryState)
            { return String.valueOf(entry.GetID()); }
        }
        
        return "";
    }

    /**
    * Gets the Log Entry timestamp.
    * <p>
    * @return <code>String</code> containing the Log Entry timestamp.
    */
    public String GetTimestamp(int index)
    {
        if ((index > 0) && (index <= this.currentList.size()))
        {
            LogEntryState entry  = (LogEntryState)this.currentList.get(index - 1);
        
            if (entry instanceof LogEntryState)
            { return String.valueOf(entry.GetTimestamp()); }
        }
        
        return "";
    }
    
    /**
    * Gets the Log Entry date.
    * <p>
    * @return <code>String</code> containing the Log Entry date.
    */
    public String GetDate(int index)
    {
        if ((index > 0) && (index <= this.currentList.size()))
        {
            LogEntryState entry  = (LogEntryState)this.currentList.get(index - 1);
        
            if (entry instanceof LogEntryState)
            { return String.valueOf(entry.GetDate()); }
        }
        
        return "";
    }
    
    /**
    * Gets the Log Entry time.
    * <p>
    * @return <code>String</code> containing the Log Entry time.
    */
    public String GetTime(int index)
    {
        if ((index > 0) && (index <= this.currentList.size()))
        {
            LogEntryState entry  = (LogEntryState)this.currentList.get(index - 1);
        
            if (entry instanceof LogEntryState)
            { return String.valueOf(entry.GetTime()); }
        }
        
        return "";
    }
    
    /**
    * Gets the Log Entry category.
    * <p>
    * @return <code>String</code> containing the Log Entry category.
    */
    public String GetCategory(int index)
    {
        if ((index > 0) && (index <= this.currentList.size()))
        {
            LogEntryState entry  = (LogEntryState)this.currentList.get(index - 1);
        
            if (entry instanceof LogEntryState)
            { return String.valueOf(entry.GetCategory()); }
        }
        
        return "";
    }
    
    /**
    * Gets the Log Entry message.
    * <p>
    * @return <code>String</code> containing the Log Entry message.
    */
    public String GetMessage(int index)
    {
        if ((index > 0) && (index <= this.currentList.size()))
        {
            LogEntryState entry  = (LogEntryState)this.currentList.get(index - 1);
        
            if (entry instanceof LogEntryState)
            { return String.valueOf(entry.GetMessage()); }
        }
        
        return "";
    }
    
    /**
    * Gets the previous page's list of Log Entries.
    */    
    public void GetPreviousPage()
    {
        // Before any page is chosen, currentPage is Integer.MIN_VALUE, so this does nothing.
        if (this.currentPage > 1)
        { this.SetCurrentPage(this.currentPage - 1); }
    }
    
    /**
    * Gets the next page's list of Log Entries.
    */
    public void GetNextPage()
    {
       // Before a page is chosen, this asks for Integer.MIN_VALUE + 1, which SetCurrentPage
       // rejects, so the first page has to be picked explicitly.
       if (this.currentPage < this.totalPages)
       { this.SetCurrentPage(this.currentPage + 1); }
    }
    
    /**
    * Gets the first page's list of Log Entries.
    */
    public void GetFirstPage()
    {
        this.SetCurrentPage(1);
    }

    /**
    * Gets the last page's list of Log Entries.
    */
    public void GetLastPage()
    {
        // With zero pages, SetCurrentPage rejects 0 and the current page stays as it was.
        this.SetCurrentPage(this.totalPages);
    }

    /**
    * Gets the list of Log Entry entries.
    * <p>
    * @return <code>ArrayList</code> containing the list of LogEntryState entries.
    */      
    public ArrayList GetEntriesList()
    {
        // Each page change builds a new list, so a list obtained earlier keeps showing the old
        // page.
        return this.currentList;
    }
    
    /**
    * Sets the number of Log Entries to list per page.
    */      
    public void SetEntriesPerPage(int value)
    { 
        // Clamps to 1..10: 0 or a negative value becomes 1, and 25 becomes 10.
        if (value > 0)
        {
            if (value > this.MAX_ENTRIES_PER_PAGE)
            { this.entriesPerPage = this.MAX_ENTRIES_PER_PAGE; }
            else
            { this.entriesPerPage = value; }
        }
        else { this.entriesPerPage = this.MIN_ENTRIES_PER_PAGE; }
    }
    
    /**
    * Sets the value of first.
    * <p>
    * @param value A <code>integer</code> containing the first.
    */
    public void SetFirst(int value)
    {
        this.first = value;
    }

    /**
    * Sets the value of last.
    * <p>
    * @param value A <code>integer</code> containing the last.
    */
    public void SetLast(int value)
    {
        this.last = value;
    }
    
    /**
    * Sets the total number of Log Entry objects represented by the query.
    * <p>
    * @param value An <code>int</code> containing the number of Log Entries.
    */
    public void SetTotal(int value)
    {
        this.total = value;
    }
    
    /**
    * Sets the value of the "currentPage" property.
    * <p>
    * @param value An <code>integer</code> representing the currentPage property value.
    */
    public void SetCurrentPage(int value)
    {
        // A value outside 1..totalPages is ignored, so the current page and its list stay
        // unchanged.
        if ((value > 0) && (value <= this.totalPages))
        { 
           // Set the field first, because SetEntriesList computes the slice from currentPage.
           this.currentPage = value; 
           this.SetEntriesList(value);
        }
    }
    
    /**
    * Sets the value of the "totalPages" property.
    * <p>
    * @param totalEntries An <code>integer</code> representing the total number of entries.
    * @param entriesPerPage An <code>integer</code> representing the total number of entries per page.
    */ 
    public void SetTotalPages(int totalEntries, int entriesPerPage)
    {
        // Ceiling division. 23 entries at 10 per page give 2 remainder 3, so 3 pages; 20 entries
        // give exactly 2; 0 entries give 0. An entriesPerPage of 0 throws ArithmeticException
        // here, which is not caught.
        int pages = totalEntries / entriesPerPage;
        int remainder = totalEntries % entriesPerPage;
        
        if (remainder > 0)
        { this.totalPages = pages + 1; }
        else { this.totalPages = pages; }
    }
    
    /**
    * Sets the list of Log Entries per page.
    * <p>
    * @param page An <code>integer</code> representing the current page number.
    */
    public void SetEntriesList(int page)
    {
        // Any exception in this block is swallowed, and currentList keeps whatever was added
        // before it.
        try
        {
            // The page is cut from entries in stored order, so the order of AddLogEntry calls sets
            // the display order.
            int totalEntries = this.GetCount();
            this.currentList = new ArrayList();

            if (totalEntries > 0)
            {
                // Zero-based slice bounds: page 3 at 10 per page covers entries 20 to 29.
                int entriesStart = (this.currentPage - 1) * this.entriesPerPage;
                int entriesEnd = (this.currentPage * this.entriesPerPage) - 1;
                
                // The last page is cut to what exists: with 23 entries, page 3 ends at index 22,
                // so it holds three entries.
                if ((totalEntries < this.entriesPerPage) ||
                    (entriesEnd > totalEntries))
                { entriesEnd = totalEntries - 1; }

                for (int index = entriesStart; index <= entriesEnd; index++)
                {
                    LogEntryState entry  = (LogEntryState)this.entries.get(index);
                    
                    if (entry instanceof LogEntryState)
                    { this.currentList.add(entry); } 
                }
            } 
        }
        catch (Exception ex) { }
    }
    
    /**
    * Appends a LogEntryState object to the Log Entry list.
    * <p>
    * @param entry A <code>LogEntryState</code> object containing the Log Entry properties.
    */
    public void AddLogEntry(LogEntryState entry)
    {
        // Entries are unique by id. A later entry with an id already stored is dropped, and the
        // stored one is kept.
        boolean isFound = false;
        
        for (Iterator i = this.entries.iterator(); i.hasNext() && !isFound; )
        {
            LogEntryState l = (LogEntryState)i.next();
            
            if (l instanceof LogEntryState)
            { isFound = (l.GetID() == entry.GetID()); }
        }
        
        if (!isFound) { this.entries.add(entry); }
    }
    
   /**
    * Queries the object to determine whether it has been completely initialized.
    * <p>
    * @return <code>True</code> indicates all properties of the object have been initialized. 
    * Otherwise, a <code>False</code> will be returned.
    */
    public boolean IsInitialized()
    {
        // Only the page total decides this; the entries, page size and current page may still be
        // unset.
        if (this.totalPages == Integer.MAX_VALUE)
        { return false; }
        else
        { return true; }
    }
    
    /**
    * Disposes of the object.
    */
    public void Dispose()
    {
        // entriesPerPage is not reset, so the page size survives Dispose. The lists are replaced,
        // so lists returned earlier still hold the old entries.
        this.first = Integer.MIN_VALUE;
        this.last = Integer.MIN_VALUE;
        this.total = Integer.MIN_VALUE;
        this.currentPage = Integer.MIN_VALUE;
        this.totalPages = Integer.MAX_VALUE;
        this.entries = new ArrayList();
        this.currentList = new ArrayList();
    }
}
