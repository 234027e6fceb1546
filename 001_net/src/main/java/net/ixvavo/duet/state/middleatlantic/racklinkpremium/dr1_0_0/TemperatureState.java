package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0.NumberRounder;
import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IInitialized;

/**
 * Holds temperature reading and its threshold values. Implements IInitialized interface.
 *
 */
public class TemperatureState implements IInitialized
{
	/**
	 * All four fields start as "", which IsInitialized treats as not set. The path is stored as
	 * given, while the reading and thresholds are stored as rounded strings.
	 */
	private String path;
	private String value;
	private String thresholdLow;
	private String thresholdHigh;

	/**
	 * Create the TemperatureState instance.
	 */
	public TemperatureState()
	{
		try
		{
			this.path = "";
			this.value = "";
			this.thresholdLow = "";
			this.thresholdHigh = "";
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Returns the temperature reading path.
	 * @return Reading path.
	 */
	public String GetPath()
	{
		return this.path;
	}

	/**
	 * Returns the temperature reading.
	 * @return Reading.
	 */
	public String GetValue()
	{
		return this.value;
	}

	/**
	 * Returns the low Threshold value.
	 * @return Low Threshold.
	 */
	public String GetThresholdLow()
	{
		return this.thresholdLow;
	}

	/**
	 * Returns the high Threshold value.
	 * @return High Threshold.
	 */
	public String GetThresholdHigh()
	{
		return this.thresholdHigh;
	}

	/**
	 * Sets the temperature reading path.
	 * @param path Reading path.
	 */
	public void SetPath(String path)
	{
		this.path = path;
	}

	/**
	 * Sets the temperature Reading.
	 * @param value Reading.
	 */
	public void SetValue(double value)
	{
		this.value = NumberRounder.RoundDouble(value);
	}

	/**
	 * Sets the low and high Threshold values.
	 * @param thresholdLow Low Threshold.
	 * @param thresholdHigh High Threshold.
	 */
	public void SetThreshold(double thresholdLow, double thresholdHigh)
	{
		// Both thresholds are always replaced together, so there is no way to set just one.
		this.thresholdLow = NumberRounder.RoundDouble(thresholdLow);
		this.thresholdHigh = NumberRounder.RoundDouble(thresholdHigh);
	}

	/**
	 * Checks if all the values are initialized.
	 */
	public boolean IsInitialized()
	{
		// SetPath, SetValue and SetThreshold must all have been called with usable data. A reading
		// without thresholds, or without a path, still counts as uninitialized.
		if(this.path == null ||
			this.path.equals("") == true ||

			this.value == null ||
			this.value.equals("") == true ||

			this.thresholdLow == null ||
			this.thresholdLow.equals("") == true ||

			this.thresholdHigh == null ||
			this.thresholdHigh.equals("") == true)

			return false;
		else
			return true;
	}
}
