/*
 * Reference entry from a device reply, holding an rid and a type string.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

public class CommonListInfo {
    public String rid;
    public String type;
}
