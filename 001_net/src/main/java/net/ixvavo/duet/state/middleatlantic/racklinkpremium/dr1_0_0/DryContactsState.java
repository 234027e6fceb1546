package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;
import java.util.Iterator;

import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IInitialized;

/**
 * Holds dry contacts in insertion order. Index arguments are 1-based: index 1 reads list element
 * 0. An index outside 1..GetCount() is ignored or yields an empty default.
 */
public class DryContactsState implements IInitialized
{
    /** The total number of Dry Contacts. */
    private int total = Integer.MAX_VALUE;
    /** The list of DryContactState entries. */
    private ArrayList contacts = null;
    
    /**
    * Constructs a new <code>DryContactsState</code> object. 
    * <p>
    * No arguments need be passed in.
    */ 
    public DryContactsState() 
    { 
        try 
        {
            this.total = Integer.MAX_VALUE;
            this.contacts = new ArrayList();
        }
        catch (Exception ex) { }
    }

    /**
    * Gets the total number of Dry Contacts.
    * <p>
    * @return <code>integer</code> representing the number of DryContactState objects.
    */
    public int GetTotal()
    {
        // Integer.MAX_VALUE marks a total not yet set and is reported as 0. IsInitialized still
        // tells an unset total from a real 0.
        return (this.total == Integer.MAX_VALUE) ? 0 : this.total;
    }       
    
    /**
    * Gets the total number of Dry Contacts in the list.
    * <p>
    * @return <code>integer</code> representing the number of DryContactState objects in the list.
    */
    public int GetCount()
    {
        // Counts the stored contacts, which can differ from the total given to SetTotal.
        return this.contacts.size();
    }
    
     /**
    * Gets a Dry Contact path.
    * <p>
    * @return <code>String</code> representing a Dry Contact path.
    */
    public String GetPath(int index)
    {
        if ((index > 0) && (index <= this.contacts.size()))
        {
            DryContactState contact = (DryContactState)this.contacts.get(index-1);
            
            // instanceof also rejects a null element, which the cast lets through.
            if (contact instanceof DryContactState)
            { return contact.GetPath(); } 
        }
        
        return "";   
    }
    
    /**
    * Gets a Dry Contact label.
    * <p>
    * @return <code>String</code> representing a Dry Contact label.
    */
    public String GetLabel(int index)
    {
        if ((index > 0) && (index <= this.contacts.size()))
        {
            DryContactState contact = (DryContactState)this.contacts.get(index-1);
            
            if (contact instanceof DryContactState)
            { return contact.GetLabel(); } 
        }
        
        return "";   
    }
    
    /**
    * Gets a Dry Contact select state.
    * <p>
    * @return <code>boolean</code> indicating a Dry Contact select state.
    */
    public boolean GetSelected(int index)
    {
        if ((index > 0) && (index <= this.contacts.size()))
        {
            DryContactState contact = (DryContactState)this.contacts.get(index-1);
            
            if (contact instanceof DryContactState)
            { return contact.GetSelected(); } 
        }
        
        return false;
    }
    
    /**
    * Gets a Dry Contact open/close state.
    * <p>
    * @return <code>boolean</code> indicating a Dry Contact open/close state.
    */
    public boolean GetState(int index)
    {
        if ((index > 0) && (index <= this.contacts.size()))
        {
            DryContactState contact = (DryContactState)this.contacts.get(index-1);
            
            if (contact instanceof DryContactState)
            { return contact.GetState(); } 
        }
        
        return false;
    }
    
    /**
    * Find a Dry Contact by its device path.
    * <p>
    * @return <code>int</code> representing a Dry Contact id.
    */
    public int FindDryContactByPath(String path)
    {
        // Matches by substring rather than equality and returns the first match's id, not its list
        // position. A null path throws NullPointerException.
        for (Iterator i = this.contacts.iterator(); i.hasNext(); )
        {
            DryContactState d = (DryContactState)i.next();
            
            if (d instanceof DryContactState)
            {
                if (d.GetPath().indexOf(path) >= 0)
                { return d.GetID(); }
            }
        }
        
        // Integer.MAX_VALUE means no contact matched.
        return Integer.MAX_VALUE;
    }
    
    /**
    * Get a list of selected Dry Contacts.
    * <p>
    * @return <code>ArrayList</code> containing a list of selected Dry Contacts.
    */
    public ArrayList GetSelectedDryContacts()
    {
        // Returns 1-based list positions as Integer objects, not contact ids, so they fit the
        // index-based methods here.
        ArrayList dryContacts = new ArrayList();
        
        for (int index = 0; index < this.contacts.size(); index++)
        {
            DryContactState contact = (DryContactState)this.contacts.get(index);

            if (contact instanceof DryContactState)
            { 
                if (contact.GetSelected())
                { dryContacts.add(new Integer(index+1)); } 
            }
        }
        
        return dryContacts;
    }
    
    /**
    * Sets the total number of Dry Contacts objects represented by the query.
    * <p>
    * @param value An <code>int</code> containing the number of Dry Contacts.
    */
    public void SetTotal(int value)
    {
        this.total = value;
    }
    
    /**
    * Appends a DryContact object to the Dry Contact list.
    * <p>
    * @param contact A <code>DryContact</code> object containing the Dry Contact id, path, label.
    */
    public void AddDryContact(DryContactState contact)
    {
        // Contacts are unique by id. A later contact with an id already stored is dropped, and the
        // stored one is kept unchanged.
        boolean isFound = false;
        
        for (Iterator i = this.contacts.iterator(); i.hasNext() && !isFound; )
        {
            DryContactState d = (DryContactState)i.next();
            
            if (d instanceof DryContactState)
            { isFound = (d.GetID() == contact.GetID()); }
        }
        
        if (!isFound) { this.contacts.add(contact); }
    }

    /**
    * Toggles the Dry Contact select state.
    */
    public void ToggleDryContactSelect(int index)
    {
        if ((index > 0) && (index <= this.contacts.size()))
        {
            DryContactState d = (DryContactState)this.contacts.get(index-1);
            
            if (d instanceof DryContactState)
            { d.ToggleSelected(); }
        }
    }
    
    /**
    * Sets the Dry Contact select state.
    */
    public void SetDryContactSelect(int index, boolean state)
    {
        if ((index > 0) && (index <= this.contacts.size()))
        {
            DryContactState d = (DryContactState)this.contacts.get(index-1);
            
            if (d instanceof DryContactState)
            { d.SetSelected(state); }
        }
    }
    
    /**
    * Sets all the Dry Contact states, for the listed items, to "Select".
    */
    public void SetDryContactSelectAll()
    {
        for (Iterator i = this.contacts.iterator(); i.hasNext();)
        {
            DryContactState d = (DryContactState)i.next();
            
            if (d instanceof DryContactState)
            { d.SetSelected(true); }
        }
    }
    
    /**
    * Sets all the Dry Contact states, for the listed items, to "Unselect".
    */
    public void SetDryContactSelectClear()
    {
        for (Iterator i = this.contacts.iterator(); i.hasNext();)
        {
            DryContactState d = (DryContactState)i.next();
            
            if (d instanceof DryContactState)
            { d.SetSelected(false); }
        }
    }

    /**
    * Toggles the Dry Contact open/close state.
    */
    public void ToggleDryContactState(int index)
    {
        if ((index > 0) && (index <= this.contacts.size()))
        {
            DryContactState d = (DryContactState)this.contacts.get(index-1);
            
            if (d instanceof DryContactState)
            { d.ToggleState(); }
        }
    }
     
    /**
    * Sets the Dry Contact open/close state.
    */
    public void SetDryContactState(int index, boolean state)
    {
        if ((index > 0) && (index <= this.contacts.size()))
        {
            DryContactState d = (DryContactState)this.contacts.get(index-1);
            
            if (d instanceof DryContactState)
            { d.SetState(state); }
        }
    }
    
    /**
    * Queries the object to determine whether it has been completely initialized.
    * <p>
    * @return <code>True</code> indicates all properties of the object have been initialized. 
    * Otherwise, a <code>False</code> will be returned.
    */
    public boolean IsInitialized()
    {
        // An unset total means not initialized. With a set total, an empty list counts as
        // initialized; otherwise every contact must be.
        if (this.total == Integer.MAX_VALUE)
        { return false; }
        else
        {
            if (this.contacts.size() > 0)
            {
                for (Iterator i = this.contacts.iterator(); i.hasNext();)
                {
                    DryContactState d = (DryContactState)i.next();

                    if (d instanceof DryContactState)
                    { if (!d.IsInitialized()) { return false; } }
                }
            }
            
            return true;
        }
    }
}
