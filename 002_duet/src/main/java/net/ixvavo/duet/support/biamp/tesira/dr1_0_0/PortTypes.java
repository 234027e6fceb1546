/*
 * Defines a fixed set of named port constants, each with an integer code, using the type-safe enum
 * pattern. Every instance registers itself in a shared static list as it is built. The two find
 * methods scan that list by name or by code and fall back to UNKNOWN when nothing matches.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.ArrayList;
import java.util.Iterator;

public class PortTypes extends TypeSafeEnumBase {
    /**
     * Must stay declared above the constants: static fields initialize in textual order, so the
     * list has to exist before the first constructor adds to it.
     */
    private static ArrayList    enumList  = new ArrayList();
    public static final PortTypes NONE = new PortTypes("NONE", 1);
    public static final PortTypes HDMI = new PortTypes("HDMI", 2);
    public static final PortTypes DISPLAYPORT = new PortTypes("DISPLAYPORT", 3);
    public static final PortTypes BOTH = new PortTypes("BOTH", 4);
    public static final PortTypes UNKNOWN = new PortTypes("UNKNOWN", 0);
    private int value = 0;
    
    protected PortTypes (String name, int value) {
        super (name);
        this.enumList.add(this);
        this.value = value;
    }
    
    public int getValue(){
        return this.value;
    }
    
    public static PortTypes find(String name) {
        Iterator i = enumList.iterator();
        PortTypes type = null;

        while (i.hasNext()) {
            type = (PortTypes) i.next();
            if ((type instanceof PortTypes) &&
                     (type.getName().equals(name))) {
                return type;
            }
        }
        // For example, find("hdmi") returns UNKNOWN, because the name comparison is
        // case-sensitive.
        return UNKNOWN;
    }

    public static PortTypes find(int value) {
        Iterator i = enumList.iterator();
        PortTypes type = null;

        while (i.hasNext()) {
            type = (PortTypes) i.next();
            if ((type instanceof PortTypes) &&
                     (type.getValue() == value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
