package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps track of all the known outlets of the PDU and their states.
 *
 */
public class OutletsState
{
	/**
	 * Integer.MAX_VALUE marks a total the PDU has not reported yet. GetTotal reports it as 0 and
	 * IsInitialized treats it as not initialized, so SetTotal(Integer.MAX_VALUE) cannot be told
	 * apart from never being set.
	 */
	private int total;
	/**
	 * Outlets are kept in the order they were added, and an outlet's reading index is its position
	 * plus one, not its ID. Every accessor skips entries that are not OutletState.
	 */
	private ArrayList outlets;

	/**
	 * Creates the OutletsState instance.
	 */
	public OutletsState()
	{
		try
		{
			this.total = Integer.MAX_VALUE;
			this.outlets = new ArrayList();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Returns the total number of outlets the PDU contains.
	 * @return Total outlet count of the PDU.
	 */
	public int GetTotal()
	{
		// Callers see 0 until a real total is set, so an unknown total never shows up as a huge
		// outlet count.
		return (this.total == Integer.MAX_VALUE ? 0 : this.total);
	}

	/**
	 * Returns the actual count of outlets that are currently known to the instance.
	 * @return Outlet count.
	 */
	public int GetCount()
	{
		// This can stay below GetTotal while outlets are still being added. IsInitialized needs
		// the two to match.
		return this.outlets.size();
	}

	/**
	 * Returns an outlet's label.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @return Label.
	 */
	public String GetLabel(int outletReading)
	{
		// The reading index is 1-based. With 3 outlets, reading 3 reads element 2, while reading 0
		// or 4 gets the default "" instead of an exception. The other per-outlet getters and
		// setters use the same bounds.
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			// An entry that is not an OutletState also gets the default instead of a cast failure.
			if(outletState instanceof OutletState)
				return ((OutletState)outletState).GetLabel();
		}

		return "";
	}

	/**
	 * Returns an outlet's select state.
	 * @param outletReading Outlet's reading index (from 1 to actual number of added outlets).
	 * @return Select state of the outlet.
	 */
	public boolean GetSelected(int outletReading)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				return ((OutletState)outletState).GetSelected();
		}

		return false;
	}

	/**
	 * Returns an outlet's reported current RMS Voltage.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @return Current RMS Voltage.
	 */
	public String GetCurrentRmsVoltage(int outletReading)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				return ((OutletState)outletState).GetCurrentRmsVoltage();
		}

		return "";
	}

	/**
	 * Returns an outlet's reported current RMS Load.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @return Current RMS Load.
	 */
	public String GetCurrentRmsLoad(int outletReading)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				return ((OutletState)outletState).GetCurrentRmsLoad();
		}

		return "";
	}

	/**
	 * Returns an outlet's reported current Wattage.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @return Current Wattage.
	 */
	public String GetCurrentWattage(int outletReading)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				return ((OutletState)outletState).GetCurrentWattage();
		}

		return "";
	}

	/**
	 * Returns an outlet's reported current Power Factor.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @return Current Power Factor.
	 */
	public String GetCurrentPowerFactor(int outletReading)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				return ((OutletState)outletState).GetCurrentPowerFactor();
		}

		return "";
	}

	/**
	 * Returns an outlet's reported state.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @return State of the outlet.
	 */
	public boolean GetState(int outletReading)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				return ((OutletState)outletState).GetState();
		}

		return false;
	}

	/**
	 * Returns a new ArrayList with the reading indexes of all selected outlets.
	 * @return List of reading indexes.
	 */
	public ArrayList GetSelectedOutlets()
	{
		// Each call builds a new list, so changing it does not touch the stored outlets. Indexes
		// come out in ascending order; with outlets 1 and 3 selected, the result is [1, 3].
		ArrayList result = new ArrayList();

		for(int i=0; i<this.outlets.size(); i++)
		{
			Object outletState = this.outlets.get(i);

			if(outletState instanceof OutletState)
			{
				// i + 1 turns the 0-based list position into the 1-based reading index the setters
				// expect.
				if(((OutletState)outletState).GetSelected() == true)
					result.add(new Integer(i+1));
			}
		}

		return result;
	}

	/**
	 * Sets the total count of outlets.
	 * @param total Total number of outlets on the PDU.
	 */
	public void SetTotal(int total)
	{
		// The value is not checked against the current outlet count. Passing Integer.MAX_VALUE
		// returns the total to the unknown state.
		this.total = total;
	}

	/**
	 * Adds an OutletState instance to the current list of outlets. If the outlet with the ID of
	 * the added one is already added, then nothing happens.
	 * @param outlet OutletState instance.
	 */
	public void AddOutlet(OutletState outlet)
	{
		// Duplicates are found by GetID, not by list position. When an ID is already present, the
		// first instance stays and the new one is dropped, values included.
		boolean found = false;
		Iterator outletsIter = this.outlets.iterator();
		while(outletsIter.hasNext() && found == false)
		{
			Object outletState = outletsIter.next();

			if(outletState instanceof OutletState &&
				((OutletState)outletState).GetID() == outlet.GetID())
				found = true;
		}

		// A new outlet goes to the end, so its reading index equals GetCount after the add.
		if(found == false)
			this.outlets.add(outlet);
	}

	/**
	 * Toggles outlet's Select property.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 */
	public void ToggleOutletSelect(int outletReading)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				((OutletState)outletState).ToggleSelected();
		}
	}

	/**
	 * Sets outlet's Select property.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @param select New Select property's value.
	 */
	public void SetOutletSelect(int outletReading, boolean select)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				((OutletState)outletState).SetSelected(select);
		}
	}

	/**
	 * Marks all outlets as selected.
	 */
	public void SetOutletSelectAll()
	{
		// Only outlets already added are affected, not the full total the PDU reported.
		Iterator outletsIter = this.outlets.iterator();
		while(outletsIter.hasNext())
		{
			Object outletState = outletsIter.next();

			if(outletState instanceof OutletState)
				((OutletState)outletState).SetSelected(true);
		}
	}

	/**
	 * Marks all outlets as not selected.
	 */
	public void SetOutletSelectClear()
	{
		Iterator outletsIter = this.outlets.iterator();
		while(outletsIter.hasNext())
		{
			Object outletState = outletsIter.next();

			if(outletState instanceof OutletState)
				((OutletState)outletState).SetSelected(false);
		}
	}

	/**
	 * Sets an outlet's current RMS Voltage value.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @param currentRmsVoltage Current RMS Voltage.
	 * @param available Flag whether RMS Voltage is available for the PDU.
	 * @param valid Flag whether RMS Voltage is provided by the PDU.
	 */
	public void SetCurrentRmsVoltage(int outletReading, double currentRmsVoltage, boolean available, boolean valid)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				((OutletState)outletState).SetCurrentRmsVoltage(currentRmsVoltage, available, valid);
		}
	}

	/**
	 * Sets an outlet's current RMS Load value.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @param currentRmsLoad Current RMS Load.
	 * @param available Flag whether RMS Load is available for the PDU.
	 * @param valid Flag whether RMS Load is provided by the PDU.
	 */
	public void SetCurrentRmsLoad(int outletReading, double currentRmsLoad, boolean available, boolean valid)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				((OutletState)outletState).SetCurrentRmsLoad(currentRmsLoad, available, valid);
		}
	}

	/**
	 * Sets an outlet's current Wattage value.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @param currentWattage Current Wattage.
	 * @param available Flag whether Wattage is available for the PDU.
	 * @param valid Flag whether Wattage is provided by the PDU.
	 */
	public void SetCurrentWattage(int outletReading, double currentWattage, boolean available, boolean valid)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				((OutletState)outletState).SetCurrentWattage(currentWattage, available, valid);
		}
	}

	/**
	 * Sets an outlet's current Power Factor value.
	 * @param outletReading Outlet's reading index (from 1 to number of added outlets).
	 * @param currentPowerFactor Current Power Factor.
	 * @param available Flag whether Power Factor is available for the PDU.
	 * @param valid Flag whether Power Factor is provided by the PDU.
	 */
	public void SetCurrentPowerFactor(int outletReading, double currentPowerFactor, boolean available, boolean valid)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				((OutletState)outletState).SetCurrentPowerFactor(currentPowerFactor, available, valid);
		}
	}

	/**
	 * Sets an outlet's State property's value.
	 * @param outletReading Outlet's reading index (from 1 to number of outlets).
	 * @param state Outlet's State.
	 */
	public void SetOutletState(int outletReading, boolean state)
	{
		if(outletReading > 0 && outletReading <= this.outlets.size())
		{
			Object outletState = this.outlets.get(outletReading - 1);

			if(outletState instanceof OutletState)
				((OutletState)outletState).SetState(state);
		}
	}

	/**
	 * Checks the total count of provided outlet readings, and then checks each
	 * reading whether it was initialized.
	 * @return Flag whether all the readings are initialized.
	 */
	public boolean IsInitialized()
	{
		// Three things are required: the total has been reported, exactly that many outlets have
		// been added, and each of them is initialized. With a total of 0 and no outlets, this
		// returns true.
		if(this.total == Integer.MAX_VALUE)
			return false;
		else if(this.total != this.outlets.size())
			return false;
		else
		{
			Iterator outletsIter = this.outlets.iterator();
			while(outletsIter.hasNext())
			{
				Object outletState = outletsIter.next();

				// Entries that are not OutletState count toward the size but are never checked
				// here.
				if(outletState instanceof OutletState)
				{
					if(((OutletState)outletState).IsInitialized() == false)
						return false;
				}
			}
		}

		return true;
	}
}
