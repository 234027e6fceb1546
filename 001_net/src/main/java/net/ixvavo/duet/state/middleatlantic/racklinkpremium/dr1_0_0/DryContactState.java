package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IInitialized;

/**
 * State of one dry contact. The state field uses Integer.MAX_VALUE to mean not yet reported; 1
 * means open and 0 means closed.
 */
public class DryContactState implements IInitialized
{
    /** The dry contact id */
    private int id = Integer.MIN_VALUE;
    /** The dry contact device path */
    private String path = "";
    /** The dry contact label */
    private String label = "";
    /** The dry contact select state */
    private boolean selected = false;
    /** The dry contact open/close state */
    private int state = Integer.MAX_VALUE;
    
    /**
    * Constructs a new <code>DryContactState</code> object. 
    * <p>
    * No arguments need be passed in.
    */ 
    public DryContactState()
    {
        try {}
        catch (Exception ex) { }
    }
    
    /**
    * Constructs a new <code>DryContactState</code> object.
    * <p>
    * @param id The <code>DryContactState</code> id.
    * @param name The <code>DryContactState</code> label.
    * @param path The <code>DryContactState</code> device path.
    */ 
    public DryContactState(int id, String name, String path)
    {
        try 
        {
            this.id = id;
            this.path = path;
            this.selected = false;
            this.label = name;
            // A new contact starts with an unknown state, so IsInitialized stays false until
            // SetState is called.
            this.state = Integer.MAX_VALUE;
        }
        catch (Exception ex) { }
    }
    
    /**
    * Gets the id.
    * <p>
    * @return <code>integer</code> representing the <code>DryContactState</code> id.
    */ 
    public int GetID()
    {
        return this.id;
    }
    
    /**
    * Gets the path.
    * <p>
    * @return <code>String</code> representing the <code>DryContactState</code> path.
    */ 
    public String GetPath()
    {
        return this.path;
    }
    
    /**
    * Gets the label.
    * <p>
    * @return <code>String</code> representing the <code>DryContactState</code> label.
    */
    public String GetLabel()
    {
        return this.label;
    }
    
    /**
    * Gets the selected state.
    * <p>
    * @return <code>true</code> if the <code>DryContact</code> is selected.
    */
    public boolean GetSelected()
    {
        return this.selected;
    }
    
    /**
    * Gets the state.
    * <p>
    * @return <code>true</code> if the <code>DryContact</code> is open.
    */
    public boolean GetState()
    {
        // Returns false both for a closed contact and for a state not yet reported.
        return (this.state == 1);
    }
        
    /**
    * Sets the id.
    * <p>
    * @param value An <code>int</code> containing the <code>DryContactState</code> id.
    */ 
    public void SetID(int value)
    {
        this.id = value;
    }
    
    /**
    * Sets the path.
    * <p>
    * @param value A <code>String</code> containing the <code>DryContactState</code> path.
    */
    public void SetPath(String value)
    {
        this.path = value;
    }
    
    /**
    * Sets the label.
    * <p>
    * @param value A <code>String</code> containing the <code>DryContactState</code> label.
    */
    public void SetLabel(String value)
    {
        this.label = value;
    }
    
    /**
    * Toggles the selected state.
    */
    public void ToggleSelected()
    {
        this.selected  = !this.selected;
    }
    
    /**
    * Sets the selected state.
    * <p>
    * @param value A <code>boolean</code> indicating the <code>DryContact</code> select state. Pass a
    * <code>true</code> for <code>"Select"</code> or a <code>false</code> for <code>"Unselect"</code>.
    */
    public void SetSelected(boolean value)
    {
        this.selected  = value;
    }
    
    /**
    * Toggles the state.
    */
    public void ToggleState()
    {
        // An unknown state stays unknown; toggling only flips a reported 0 or 1.
        if (this.state != Integer.MAX_VALUE)
        { this.state = (this.state == 0) ? 1 : 0; }
    }
    
    /**
    * Sets the state.
    * <p>
    * @param value A <code>boolean</code> indicating the <code>DryContact</code> state. Pass a
    * <code>true</code> for <code>"Open"</code> or a <code>false</code> for <code>"Closed"</code>.
    */
    public void SetState(boolean value)
    {
        this.state  = (value) ? 1 : 0;
    }
    
    /**
    * Queries the object to determine whether it has been completely initialized.
    * <p>
    * @return <code>True</code> indicates all properties of the object have been initialized. 
    * Otherwise, a <code>False</code> will be returned.
    */
    public boolean IsInitialized()
    {
        // The id is not checked, so any id passes once the label, path and state are set. A null
        // label or path counts as unset.
        if
        (
            this.label == null || this.label.equals("") ||
            this.path == null || this.path.equals("") ||
            this.state == Integer.MAX_VALUE
        )
        { return false; }
        else { return true; }
    }
}
