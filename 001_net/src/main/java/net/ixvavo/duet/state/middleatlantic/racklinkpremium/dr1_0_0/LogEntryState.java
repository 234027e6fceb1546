package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0.TimeDateUtil;

/**
* This class implements the model for the state of  a Log Entry. 
* <p>
* The aim is to represent the current property state of a Log Entry.
*/
public class LogEntryState
{
    /** The Log Entry's index */
    private int index = 0;
    /** The Log Entry's id */
    private int id = Integer.MIN_VALUE;
    /** The Log Entry's timestamp */
    private long timestamp = Long.MIN_VALUE;
    /** The Log Entry's date */
    private String date = "";
    /** The Log Entry's time */
    private String time = "";
    /** The Log Entry's category */
    private String category = "";
    /** The Log Entry's message */
    private String message = "";
    
    /**
    * Constructs a new <code>LogEntryState</code> object. 
    * <p>
    * No arguments need be passed in.
    */ 
    public LogEntryState()
    {
        // Integer.MIN_VALUE for id and Long.MIN_VALUE for timestamp mark an entry not yet filled.
        try
        {
            this.index = 0;
            this.id = Integer.MIN_VALUE;
            this.timestamp = Long.MIN_VALUE;
            this.date = "";
            this.time = "";
            this.category = "";
            this.message = "";
        }
        catch (Exception ex) { }
    }

    /**
    * Constructs a new <code>LogEntryState</code> object. 
    * <p>
    * @param index An <code>integer</code> representing the Log Entry's index.
    * @param id An <code>integer</code> representing the Log Entry's id.
    * @param time A <code>long</code> representing the Log Entry's timestamp.
    * @param category A <code>string</code> representing the Log Entry's category.
    * @param message A <code>string</code> representing the Log Entry's message.
    */
    public LogEntryState(int index, int id, long time, String category, String message)
    {
        try
        {
            this.index = index;
            this.id = id;
            // timestamp keeps the raw value in seconds; only the date and time strings are derived
            // from it.
            this.timestamp = time;
            this.date = "";
            this.time = "";
            this.category = category;
            this.message = message;
            
            // Runs last: if it throws, the other fields are already set and date and time stay
            // empty.
            this.SetTime(time);
        }
        catch (Exception ex) { }
    }
    
    /**
    * Gets the Log Entry index.
    * <p>
    * @return <code>integer</code> representing the Log Entry index .
    */ 
    public int GetIndex()
    {
        return this.index;
    }
    
    /**
    * Gets the Log Entry id.
    * <p>
    * @return <code>integer</code> representing the Log Entry id.
    */ 
    public int GetID()
    {
        return this.id;
    }
    
    /**
    * Gets the Log Entry timestamp.
    * <p>
    * @return <code>long</code> representing the Log Entry timestamp.
    */ 
    public long GetTimestamp()
    {
        return this.timestamp;
    }
    
    /**
    * Gets the Log Entry date.
    * <p>
    * @return <code>String</code> representing the Log Entry date.
    */
    public String GetDate()
    {
        return this.date;
    }
    
    /**
    * Gets the Log Entry time.
    * <p>
    * @return <code>String</code> representing the Log Entry time.
    */
    public String GetTime()
    {
        return this.time;
    }
    
    /**
    * Gets the Log Entry category.
    * <p>
    * @return <code>String</code> representing the Log Entry category.
    */
    public String GetCategory()
    {
        return this.category;
    }
    
    /**
    * Gets the Log Entry message.
    * <p>
    * @return <code>String</code> representing the Log Entry message.
    */
    public String GetMessage()
    {
        return this.message;
    }
    
    /**
    * Sets the Log Entry index.
    * <p>
    * @param value An <code>int</code> containing the Log Entry index.
    */ 
    public void SetIndex(int value)
    {
        this.index = value;
    }
     
    /**
    * Sets the Log Entry id.
    * <p>
    * @param value An <code>int</code> containing the Log Entry id.
    */
    public void SetID(int value)
    {
        this.id = value;
    }
    
    /**
    * Sets the Log Entry time.
    * <p>
    * @param value A <code>long</code> containing the Log Entry time.
    */
    public void SetTime(long value)
    {
        this.timestamp = value;
        // Convert value from seconds to milliseconds
        String dateString = TimeDateUtil.toString(new Date(value*1000));
        Date adjustedTime = TimeDateUtil.adjustToLocalTime(dateString);
        
        // Each call makes its own formatters, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat formatter;
        // Two-digit month, then day, then a four-digit year, separated by dashes.
        formatter = new SimpleDateFormat("MM-dd-yyyy");
        this.date = formatter.format(adjustedTime);

        // A 12-hour clock with seconds and an AM/PM marker whose text follows the default locale.
        formatter = new SimpleDateFormat("hh:mm:ss a");
        this.time = formatter.format(adjustedTime);
    }
    
    /**
    * Sets the Log Entry category.
    * <p>
    * @param value A <code>String</code> containing the Log Entry category.
    */
    public void SetCategory(String value)
    {
        this.category = value;
    }
        
    /**
    * Sets the Log Entry message.
    * <p>
    * @param value A <code>String</code> containing the Log Entry message.
    */
    public void SetMessage(String value)
    {
        this.message = value;
    }
}
