/*
 * Nameplate details of a device kept as strings, with its electrical rating nested as a
 * CommonRating.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class CommonNamePlate {
    public String manufacturer;
    public String model;
    public CommonRating rating;
    public String imageFileURL;
    public String partNumber;
    public String serialNumber;
}
