/*
 * Holds a sensor's four threshold levels, each with its own active flag, plus a deassertion
 * hysteresis value and an integer assertion timeout.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class ReturnSensorThreshold  
{
    public double upperCritical;
    public boolean upperCriticalActive;
    public double upperWarning;
    public boolean upperWarningActive;
    public double lowerWarning;
    public boolean lowerWarningActive;
    public double lowerCritical;
    public boolean lowerCriticalActive;
    public double deassertionHysteresis;
    public int assertionTimeout;
}
