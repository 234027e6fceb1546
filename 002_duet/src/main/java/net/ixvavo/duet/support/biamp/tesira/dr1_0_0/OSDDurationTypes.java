/*
 * A type-safe set of on-screen-display durations, each with a name and an integer code. Each
 * constant adds itself to a static list as it is constructed. The two find methods scan that list
 * by name or by code, and both fall back to UNKNOWN.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import java.util.ArrayList;
import java.util.Iterator;

public class OSDDurationTypes extends com.evvato.duet.devicesdk.base.TypeSafeEnumBase
{

    /**
     * Declared first so the list exists before any constant's constructor adds to it. Static
     * initializers run top to bottom.
     */
    private static ArrayList enumList = new ArrayList();
    public static final OSDDurationTypes OFF = new OSDDurationTypes("OFF", 1);
    public static final OSDDurationTypes SECONDS5 = new OSDDurationTypes("SECONDS5", 2);
    public static final OSDDurationTypes SECONDS15 = new OSDDurationTypes("SECONDS15", 3);
    public static final OSDDurationTypes ON = new OSDDurationTypes("ON", 4);
    /**
     * UNKNOWN has code 0 and is registered last. It is both a real value and the fallback for
     * failed lookups.
     */
    public static final OSDDurationTypes UNKNOWN = new OSDDurationTypes("UNKNOWN", 0);
    private int value;
    private String name;

    protected OSDDurationTypes(String enumStr, int value)
    {
        super(enumStr);
        enumList.add(this);

        this.value = value;
        name = enumStr;
    }

    public int getValue()
    {
        return value;
    }
    
    public String getName()
    {
        return name;
    }

    /**
     * Finds a constant by exact, case-sensitive name match. An unknown name or null returns
     * UNKNOWN.
     */
    public static OSDDurationTypes find(String enumString)
    {
        for (Iterator i = enumList.iterator(); i.hasNext();)
        {
            OSDDurationTypes type = (OSDDurationTypes)i.next();
            
            if (type instanceof OSDDurationTypes)
                if (type.getName().equals(enumString))
                    return type;
        }

        return UNKNOWN;
    }

    /**
     * Finds a constant by code; for example, find(3) returns SECONDS15. Any code outside 0 to 4
     * returns UNKNOWN.
     */
    public static OSDDurationTypes find(int enumVal)
    {
        for (Iterator i = enumList.iterator(); i.hasNext();)
        {
            OSDDurationTypes type = (OSDDurationTypes)i.next();
            
            if (type instanceof OSDDurationTypes)
                if (type.getValue() == enumVal)
                    return type;
        }

        return UNKNOWN;
    }

}
