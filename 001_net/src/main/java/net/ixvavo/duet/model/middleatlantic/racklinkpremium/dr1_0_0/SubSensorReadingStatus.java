/*
 * Holds four flags marking a reading as above the upper or below the lower warning and critical
 * limits.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class SubSensorReadingStatus 
{
    public boolean aboveUpperCritical;
    public boolean aboveUpperWarning;
    public boolean belowLowerWarning;
    public boolean belowLowerCritical;
}
