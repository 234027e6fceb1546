package net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0.NumberRounder;
import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IInitialized;

/**
 * Stores PDU properties with current and rating values.
 * Implements IInitialized interface.
 *
 */
public class PduState implements IInitialized
{
	/**
	 * Every field starts as "", which IsInitialized treats as not received. All fifteen must be
	 * non-empty before the state counts as initialized.
	 */
	private String model;
	private String ipAddress;
	private String macAddress;
	private String ratingVoltage;
	private String ratingCurrent;
	private String ratingFrequency;
	private String ratingPower;
	private String currentRmsVoltage;
	private String currentRmsLoad;
	private String currentWattage;
	private String currentPowerFactor;
	private String thresholdVoltageLow;
	private String thresholdVoltageHigh;
	private String thresholdCurrentLow;
	private String thresholdCurrentHigh;

	/**
	 * Creates PduState instance.
	 */
	public PduState()
	{
		try
		{
			// "" is the not-set marker. A null stored later through a setter is treated the same
			// way.
			this.model = "";
			this.ipAddress = "";
			this.macAddress = "";
			this.ratingVoltage = "";
			this.ratingCurrent = "";
			this.ratingFrequency = "";
			this.ratingPower = "";
			this.currentRmsVoltage = "";
			this.currentRmsLoad = "";
			this.currentWattage = "";
			this.currentPowerFactor = "";
			this.thresholdVoltageLow = "";
			this.thresholdVoltageHigh = "";
			this.thresholdCurrentLow = "";
			this.thresholdCurrentHigh = "";
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Returns PDU's model.
	 * @return Model.
	 */
	public String GetModel()
	{
		return this.model;
	}

	/**
	 * Returns PDU's to-poll IP address.
	 * @return IP address.
	 */
	public String GetIPAddress()
	{
		return this.ipAddress;
	}

	/**
	 * Returns PDU's to-poll MAC address.
	 * @return MAC address.
	 */
	public String GetMACAddress()
	{
		return this.macAddress;
	}

	/**
	 * Returns PDU's Voltage rating.
	 * @return Voltage rating.
	 */
	public String GetRatingVoltage()
	{
		return this.ratingVoltage;
	}

	/**
	 * Returns PDU's Current rating.
	 * @return Current rating.
	 */
	public String GetRatingCurrent()
	{
		return this.ratingCurrent;
	}

	/**
	 * Returns PDU's Frequency rating.
	 * @return Frequency rating.
	 */
	public String GetRatingFrequency()
	{
		return this.ratingFrequency;
	}

	/**
	 * Returns PDU's Power rating.
	 * @return Power rating.
	 */
	public String GetRatingPower()
	{
		return this.ratingPower;
	}

	/**
	 * Returns current RMS Voltage value.
	 * @return Current RMS Voltage.
	 */
	public String GetCurrentRmsVoltage()
	{
		return this.currentRmsVoltage;
	}

	/**
	 * Returns current RMS Load value.
	 * @return Current RMS Load.
	 */
	public String GetCurrentRmsLoad()
	{
		return this.currentRmsLoad;
	}

	/**
	 * Returns current Wattage value.
	 * @return Current Wattage.
	 */
	public String GetCurrentWattage()
	{
		return this.currentWattage;
	}

	/**
	 * Returns current Power Factor value.
	 * @return Current Power Factor.
	 */
	public String GetCurrentPowerFactor()
	{
		return this.currentPowerFactor;
	}

	/**
	 * Returns low RMS Voltage threshold value.
	 * @return Low Threshold of RMS Voltage.
	 */
	public String GetThresholdVoltageLow()
	{
		return this.thresholdVoltageLow;
	}

	/**
	 * Returns high RMS Voltage threshold value.
	 * @return High Threshold of RMS Voltage.
	 */
	public String GetThresholdVoltageHigh()
	{
		return this.thresholdVoltageHigh;
	}

	/**
	 * Returns low RMS Current threshold value.
	 * @return Low Threshold of RMS Current.
	 */
	public String GetThresholdCurrentLow()
	{
		return this.thresholdCurrentLow;
	}

	/**
	 * Returns high RMS Current threshold value.
	 * @return High Threshold of RMS Current.
	 */
	public String GetThresholdCurrentHigh()
	{
		return this.thresholdCurrentHigh;
	}

	/**
	 * Sets model name.
	 * @param model Model name.
	 */
	public void SetModel(String model)
	{
		// The string setters store their argument unchanged. Passing null or "" makes
		// IsInitialized false again.
		this.model = model;
	}

	/**
	 * Sets to-poll IP address.
	 * @param ipAddress IP address.
	 */
	public void SetIPAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	/**
	 * Sets to-poll MAC address.
	 * @param macAddress MAC address.
	 */
	public void SetMACAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	/**
	 * Sets Voltage rating of the PDU.
	 * @param ratingVoltage Voltage rating.
	 */
	public void SetRatingVoltage(String ratingVoltage)
	{
		this.ratingVoltage = ratingVoltage;
	}

	/**
	 * Sets Current rating of the PDU.
	 * @param ratingCurrent Current rating.
	 */
	public void SetRatingCurrent(String ratingCurrent)
	{
		this.ratingCurrent = ratingCurrent;
	}

	/**
	 * Sets Frequency rating of the PDU.
	 * @param ratingFrequency Hertz rating.
	 */
	public void SetRatingFrequency(String ratingFrequency)
	{
		this.ratingFrequency = ratingFrequency;
	}

	/**
	 * Sets Power rating of the PDU.
	 * @param ratingPower Power rating.
	 */
	public void SetRatingPower(String ratingPower)
	{
		this.ratingPower = ratingPower;
	}

	/**
	 * Sets current RMS Voltage value.
	 * @param currentRmsVoltage RMS Voltage value.
	 * @param available Flag whether RMS Voltage is available for the PDU.
	 * @param valid Flag whether RMS Voltage is provided by the PDU.
	 */
	public void SetCurrentRmsVoltage(double currentRmsVoltage, boolean available, boolean valid)
	{
		// When the value is not both available and valid, it is stored as "N/A". Since "N/A"
		// is non-empty, IsInitialized still passes, so a reading the PDU does not provide cannot
		// block initialization. The other three current values follow the same rule.
		if(available == true && valid == true)
			this.currentRmsVoltage = NumberRounder.RoundDouble(currentRmsVoltage);
		else
			this.currentRmsVoltage = "N/A";
	}

	/**
	 * Sets current RMS Load value.
	 * @param currentRmsLoad RMS Load value.
	 * @param available Flag whether RMS Load is available for the PDU.
	 * @param valid Flag whether RMS Load is provided by the PDU.
	 */
	public void SetCurrentRmsLoad(double currentRmsLoad, boolean available, boolean valid)
	{
		// Same rule as the RMS voltage: "N/A" unless both flags are true, and "N/A" counts as set.
		if(available == true && valid == true)
			this.currentRmsLoad = NumberRounder.RoundDouble(currentRmsLoad);
		else
			this.currentRmsLoad = "N/A";
	}

	/**
	 * Sets current Wattage value.
	 * @param currentWattage Wattage value.
	 * @param available Flag whether Wattage is available for the PDU.
	 * @param valid Flag whether Wattage is provided by the PDU.
	 */
	public void SetCurrentWattage(double currentWattage, boolean available, boolean valid)
	{
		// Same rule as the RMS voltage: "N/A" unless both flags are true, and "N/A" counts as set.
		if(available == true && valid == true)
			this.currentWattage = NumberRounder.RoundDouble(currentWattage);
		else
			this.currentWattage = "N/A";
	}

	/**
	 * Sets current Power Factor value.
	 * @param currentPowerFactor Power Factor value.
	 * @param available Flag whether Power Factor is available for the PDU.
	 * @param valid Flag whether Power Factor is provided by the PDU.
	 */
	public void SetCurrentPowerFactor(double currentPowerFactor, boolean available, boolean valid)
	{
		// Same rule as the RMS voltage: "N/A" unless both flags are true, and "N/A" counts as set.
		if(available == true && valid == true)
			this.currentPowerFactor = NumberRounder.RoundDouble(currentPowerFactor);
		else
			this.currentPowerFactor = "N/A";
	}

	/**
	 * Sets RMS Voltage threshold values.
	 * @param thresholdVoltageLow Low Voltage threshold.
	 * @param thresholdVoltageHigh High Voltage threshold.
	 */
	public void SetThresholdVoltage(double thresholdVoltageLow, double thresholdVoltageHigh)
	{
		// Thresholds have no availability flags and are always stored as rounded numbers, never
		// "N/A". Low and high are always set together.
		this.thresholdVoltageLow = NumberRounder.RoundDouble(thresholdVoltageLow);
		this.thresholdVoltageHigh = NumberRounder.RoundDouble(thresholdVoltageHigh);
	}

	/**
	 * Sets RMS Current threshold values.
	 * @param thresholdCurrentLow Low Current threshold.
	 * @param thresholdCurrentHigh High Current threshold.
	 */
	public void SetThresholdCurrent(double thresholdCurrentLow, double thresholdCurrentHigh)
	{
		// Low and high current thresholds are always set together and rounded the same way as the
		// voltage ones.
		this.thresholdCurrentLow = NumberRounder.RoundDouble(thresholdCurrentLow);
		this.thresholdCurrentHigh = NumberRounder.RoundDouble(thresholdCurrentHigh);
	}

	/**
	 * Checks if all the values are initialized.
	 */
	public boolean IsInitialized()
	{
		// Each null test comes before its equals call, so a null field returns false instead of
		// throwing. One empty field is enough to fail.
		if(model == null ||
			model.equals("") ||

			ipAddress == null ||
			ipAddress.equals("") ||

			macAddress == null ||
			macAddress.equals("") ||

			ratingVoltage == null ||
			ratingVoltage.equals("") ||

			ratingCurrent == null ||
			ratingCurrent.equals("") ||

			ratingFrequency == null ||
			ratingFrequency.equals("") ||

			ratingPower == null ||
			ratingPower.equals("") ||

			currentRmsVoltage == null ||
			currentRmsVoltage.equals("") ||

			currentRmsLoad == null ||
			currentRmsLoad.equals("") ||

			currentWattage == null ||
			currentWattage.equals("") ||

			currentPowerFactor == null ||
			currentPowerFactor.equals("") ||

			thresholdVoltageLow == null ||
			thresholdVoltageLow.equals("") ||

			thresholdVoltageHigh == null ||
			thresholdVoltageHigh.equals("") ||

			thresholdCurrentLow == null ||
			thresholdCurrentLow.equals("") ||

			thresholdCurrentHigh == null ||
			thresholdCurrentHigh.equals(""))

			return false;
		else
			return true;
	}
}
