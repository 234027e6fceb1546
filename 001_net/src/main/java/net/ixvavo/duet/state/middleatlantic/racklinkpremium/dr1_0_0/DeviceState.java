package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IInitialized;

/**
 * This class implements the model for the state of an abstract Middle Atlantic Device. 
 * <p>
 * The aim is to represent the current state of the Middle Atlantic Device.
 */
public class DeviceState implements IInitialized
{
    /** The state instance for The PDU sensors. */
    private PduState pduState;
    /** The state instance for the Temperature sensors. */
    private TemperatureState temperatureState;
    /** The state instance for the Outlets. */
    private OutletsState outletsState;
    /** The state instance for the Dry Contacts. */
    private DryContactsState dryContactsState;
    /** The state instance for the LogEntries. */
    private LogEntriesState logEntriesState;
     
    /**
    * Constructs a new <code>DeviceState</code> object. 
    * <p>
    * No arguments need be passed in.
    */ 
    public DeviceState()
    {
        // An exception from any constructor below is swallowed, leaving that part and the later
        // parts null, so the getters could return null.
        try
        {
            this.pduState = new PduState();
            this.temperatureState = new TemperatureState();
            this.outletsState = new OutletsState();
            this.dryContactsState = new DryContactsState();
            this.logEntriesState = new LogEntriesState();
        }
        catch (Exception ex) { }
    }

    public PduState GetPduState()
    {
        return this.pduState;
    }

    public TemperatureState GetTemperatureState()
    {
        return this.temperatureState;
    }
    
    public OutletsState GetOutletsState()
    {
        return this.outletsState;
    }
    
    public DryContactsState GetDryContactsState()
    {
        return this.dryContactsState;
    }
    
    public LogEntriesState GetLogEntriesState()
    {
        return this.logEntriesState;
    }

    public boolean IsInitialized()
    {
        // True only when all five parts report initialized. The log part counts as initialized
        // once its page total is set, even with no entries.
        if 
        (
            this.pduState.IsInitialized() &&
            this.temperatureState.IsInitialized() &&
            this.outletsState.IsInitialized() &&
            this.dryContactsState.IsInitialized() &&
            this.logEntriesState.IsInitialized()
        )
        { return true; }
        else { return false; }
    }
}
