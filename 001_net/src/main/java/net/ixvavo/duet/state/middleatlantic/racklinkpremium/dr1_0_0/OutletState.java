package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0.NumberRounder;
import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IInitialized;

/**
 * State of one outlet. Readings are kept as display strings. state uses Integer.MAX_VALUE for not
 * yet reported, 1 for open and 0 for closed.
 */
public class OutletState implements IInitialized
{
    /** The outlet id */
    private int id = 0;
    /** The outlet label */
    private String label = "";
    /** The outlet select state */
    private boolean selected = false;
    /** The outlet current rms voltage */
    private String currentRmsVoltage = "";
    /** The outlet current rms load */
    private String currentRmsLoad = "";
    /** The outlet current wattage */
    private String currentWattage = "";
    /** The outlet current power factor */
    private String currentPowerFactor = "";
    /** The outlet open/close state */
    private int state = Integer.MAX_VALUE;
        
    /**
    * Constructs a new <code>OutletState</code> object. 
    * <p>
    * No arguments need be passed in.
    */ 
    public OutletState()
    {
        try 
        {
            this.id = 0;
            this.selected = false;
            this.label = "";
            this.currentRmsVoltage = "";
            this.currentRmsLoad = "";
            this.currentWattage = "";
            this.currentPowerFactor = "";
            this.state = Integer.MAX_VALUE;
        } 
        catch (Exception ex) { }
    }
    
    /**
    * Constructs a new <code>OutletState</code> object.
    * <p>
    * @param id The <code>OutletState</code> id.
    * @param name The <code>OutletState</code> label.
    */ 
    public OutletState(int id, String name)
    {
        try 
        {
            this.id = id;
            this.selected = false;
            this.label = name;
            this.currentRmsVoltage = "";
            this.currentRmsLoad = "";
            this.currentWattage = "";
            this.currentPowerFactor = "";
            // New outlets start with empty readings and an unknown state, so they stay
            // uninitialized until every reading and the state are set.
            this.state = Integer.MAX_VALUE; 
        }
        catch (Exception ex) { }
    }
    
    /**
    * Gets the id.
    * <p>
    * @return <code>integer</code> representing the <code>OutletState</code> id.
    */ 
    public int GetID()
    {
        return this.id;
    }
    
    /**
    * Gets the label.
    * <p>
    * @return <code>String</code> representing the <code>OutletState</code> label.
    */
    public String GetLabel()
    {
        return this.label;
    }
    
    /**
    * Gets the selected state.
    * <p>
    * @return <code>true</code> if the <code>Outlet</code> is selected.
    */
    public boolean GetSelected()
    {
        return this.selected;
    }
    
    /**
    * Gets the RMS voltage value.
    * <p>
    * @return <code>String</code> representing the <code>OutletState</code> rms voltage.
    */
    public String GetCurrentRmsVoltage()
    {
        return this.currentRmsVoltage;
    }
    
    /**
    * Gets the current RMS load.
    * <p>
    * @return <code>String</code> representing the <code>OutletState</code> current RMS load.
    */
    public String GetCurrentRmsLoad()
    {
        return this.currentRmsLoad;
    }
    
    /**
    * Gets the current wattage.
    * <p>
    * @return <code>String</code> representing the <code>OutletState</code> current wattage.
    */
    public String GetCurrentWattage()
    {
        return this.currentWattage;
    }
    
    /**
    * Gets the power factor.
    * <p>
    * @return <code>String</code> representing the <code>OutletState</code> power factor.
    */
    public String GetCurrentPowerFactor()
    {
        return this.currentPowerFactor;
    }
    
    /**
    * Gets the state.
    * <p>
    * @return <code>true</code> if the <code>Outlet</code> is open.
    */
    public boolean GetState()
    {
        // False both for a closed outlet and for a state not yet reported.
        return (this.state == 1);
    }
         
    /**
    * Sets the id.
    * <p>
    * @param value An <code>int</code> containing the <code>OutletState</code> id.
    */ 
    public void SetID(int value)
    {
        this.id = value;
    }

    /**
    * Sets the label.
    * <p>
    * @param value A <code>String</code> containing the <code>OutletState</code> label.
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
    * @param value A <code>boolean</code> indicating the <code>Outlet</code> select state. Pass a
    * <code>true</code> for <code>"Select"</code> or a <code>false</code> for <code>"Unselect"</code>.
    */
    public void SetSelected(boolean value)
    {
        this.selected  = value;
    }
    
    /**
    * Sets the <code>OutletState</code> current rms voltage, or "N/A".
    * <p>
    * @param value A <code>double</code> containing the <code>OutletState</code> current rms voltage.
    * @param available A <code>boolean</code> indicating whether the value is available.
    * @param valid A <code>boolean</code> indicating whether the value is valid.
    */
    public void SetCurrentRmsVoltage(double value, boolean available, boolean valid)
    {
        // A number is shown only when both flags are true; otherwise the text is "N/A", which
        // still counts as set for IsInitialized.
        this.currentRmsVoltage = (available && valid) ? NumberRounder.RoundDouble(value) : "N/A";
    }
    
    /**
    * Sets the <code>OutletState</code> current rms load, or "N/A".
    * <p>
    * @param value A <code>double</code> containing the <code>OutletState</code> current rms load.
    * @param available A <code>boolean</code> indicating whether the value is available.
    * @param valid A <code>boolean</code> indicating whether the value is valid.
    */
    public void SetCurrentRmsLoad(double value, boolean available, boolean valid)
    {
        this.currentRmsLoad = (available && valid) ? NumberRounder.RoundDouble(value) : "N/A";
    }
    
    /**
    * Sets the <code>OutletState</code> current wattage, or "N/A".
    * <p>
    * @param value A <code>double</code> containing the <code>OutletState</code> current wattage.
    * @param available A <code>boolean</code> indicating whether the value is available.
    * @param valid A <code>boolean</code> indicating whether the value is valid.
    */
    public void SetCurrentWattage(double value, boolean available, boolean valid)
    {
        this.currentWattage = (available && valid) ? NumberRounder.RoundDouble(value) : "N/A";
    }
    
    /**
    * Sets the <code>OutletState</code> current power factor, or "N/A".
    * <p>
    * @param value A <code>double</code> containing the <code>OutletState</code> current power factor.
    * @param available A <code>boolean</code> indicating whether the value is available.
    * @param valid A <code>boolean</code> indicating whether the value is valid.
    */
    public void SetCurrentPowerFactor(double value, boolean available, boolean valid)
    {
        this.currentPowerFactor = (available && valid) ? NumberRounder.RoundDouble(value) : "N/A";
    }
    
    /**
    * Toggles the state.
    */
    public void ToggleState()
    {
        // An unknown state stays unknown; only a reported 0 or 1 flips.
        if (this.state != Integer.MAX_VALUE)
        { this.state = (this.state == 0) ? 1 : 0; }
    }
    
    /**
    * Sets the state.
    * <p>
    * @param value A <code>boolean</code> indicating the <code>Outlet</code> state. Pass a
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
        // The label, all four readings and the state must be set. "N/A" readings pass, but empty
        // or null ones fail. The id is not checked.
        if
        (
            this.label == null || this.label.equals("") ||
            this.currentRmsVoltage == null || this.currentRmsVoltage.equals("") ||
            this.currentRmsLoad == null || this.currentRmsLoad.equals("") ||
            this.currentWattage == null || this.currentWattage.equals("") ||
            this.currentPowerFactor == null || this.currentPowerFactor.equals("") ||
            this.state == Integer.MAX_VALUE
        )
        { return false; }
        else { return true; }
    }
}
