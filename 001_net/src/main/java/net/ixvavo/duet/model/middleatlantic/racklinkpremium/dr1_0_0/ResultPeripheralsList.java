/*
 * Result body whose _ret_ is a raw list with no declared element type.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;

public class ResultPeripheralsList {
    public ArrayList _ret_;
}
