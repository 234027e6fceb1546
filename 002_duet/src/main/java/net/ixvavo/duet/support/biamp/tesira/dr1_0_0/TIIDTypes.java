/*
 * Maps named constants to integer IDs with the same self-registering type-safe enum pattern as the
 * sibling classes. Lookups scan the registry in declaration order and return UNKNOWN (ID 0) when
 * no entry matches.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.ArrayList;
import java.util.Iterator;

public class TIIDTypes extends TypeSafeEnumBase {
    /**
     * Has to precede the constants, since each constructor appends to it during static
     * initialization.
     */
    private static ArrayList    enumList  = new ArrayList();
    public static final TIIDTypes CARDDIALER = new TIIDTypes("CARDDIALER", 5126);
    public static final TIIDTypes CARDCONTROL = new TIIDTypes("CARDCONTROL", 1029);
    public static final TIIDTypes HD1Dialer = new TIIDTypes("HD1Dialer", 5128);
    public static final TIIDTypes UNKNOWN = new TIIDTypes("UNKNOWN", 0);
    private int id = 0; 
    
    protected TIIDTypes (String name, int id) {
        super (name);
        this.enumList.add(this);
        this.id = id;
    }
    
    public int getID(){
        return this.id;
    }
    
    /**
     * The comparison is exact and case-sensitive, so "HD1Dialer" matches but "HD1DIALER" returns
     * UNKNOWN.
     */
    public static TIIDTypes find(String name) {
        Iterator i = enumList.iterator();
        TIIDTypes type = null;

        while (i.hasNext()) {
            type = (TIIDTypes) i.next();
            if ((type instanceof TIIDTypes) &&
                     (type.getName().equals(name))) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * For example, find(5126) returns CARDDIALER and find(1029) returns CARDCONTROL.
     */
    public static TIIDTypes find(int id) {
        Iterator i = enumList.iterator();
        TIIDTypes type = null;

        while (i.hasNext()) {
            type = (TIIDTypes) i.next();
            if ((type instanceof TIIDTypes) &&
                     (type.getID() == id)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
