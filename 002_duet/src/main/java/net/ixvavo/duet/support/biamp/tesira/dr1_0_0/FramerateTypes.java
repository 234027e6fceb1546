/*
 * A type-safe set of frame rates. Each value pairs an integer code with a rate string such as
 * "30Hz". Constants register themselves in a static list as the class initializes. find then scans
 * that list in declaration order by name or by code, and returns UNKNOWN when nothing matches.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import java.util.ArrayList;
import java.util.Iterator;

public class FramerateTypes extends com.evvato.duet.devicesdk.base.TypeSafeEnumBase
{

    /**
     * This list must come before the constants so it exists when each constructor adds to it
     * during static initialization.
     */
    private static ArrayList enumList = new ArrayList();
    /**
     * The codes run 1 to 3 for the 60 Hz family and 4 to 6 for the 50 Hz family.
     */
    public static final FramerateTypes fr60Hz_60Hz = new FramerateTypes("fr60Hz_60Hz", 1, "60Hz");
    public static final FramerateTypes fr60Hz_30Hz = new FramerateTypes("fr60Hz_30Hz", 2, "30Hz");
    public static final FramerateTypes fr60Hz_15Hz = new FramerateTypes("fr60Hz_15Hz", 3, "15Hz");
    public static final FramerateTypes fr50Hz_50Hz = new FramerateTypes("fr50Hz_50Hz", 4, "50Hz");
    public static final FramerateTypes fr50Hz_25Hz = new FramerateTypes("fr50Hz_25Hz", 5, "25Hz");
    public static final FramerateTypes fr50Hz_10Hz = new FramerateTypes("fr50Hz_10Hz", 6, "10Hz");
    /**
     * UNKNOWN has code 0 and an empty rate string. It is registered last and is also the value
     * returned when a lookup fails.
     */
    public static final FramerateTypes UNKNOWN = new FramerateTypes("UNKNOWN", 0, "");
    private int value;
    private String framerate;

    /**
     * The constructor passes enumStr to the base class and stores the code and rate string. The
     * name that find(String) compares against is obtained through the inherited getName.
     */
    protected FramerateTypes(String enumStr, int value, String framerate)
    {
        super(enumStr);
        enumList.add(this);
        this.value = value;
        this.framerate = framerate;
    }

    public int getValue()
    {
        return value;
    }

    public String getFramerate()
    {
        return framerate;
    }

    /**
     * Finds a constant by comparing each entry's inherited getName with the argument using equals.
     * A null or unmatched argument returns UNKNOWN.
     */
    public static FramerateTypes find(String name)
    {
        for (Iterator i = enumList.iterator(); i.hasNext();)
        {
            FramerateTypes type = (FramerateTypes)i.next();
            if (type instanceof FramerateTypes)
            {
                if (type.getName().equals(name))
                    return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * Finds a constant by code; for example, find(4) returns fr50Hz_50Hz. find(7) returns UNKNOWN
     * as the fallback, and find(0) returns UNKNOWN as a real match.
     */
    public static FramerateTypes find(int enumVal)
    {
        for (Iterator i = enumList.iterator(); i.hasNext();)
        {
            FramerateTypes type = (FramerateTypes)i.next();
            if (type instanceof FramerateTypes)
            {
                if (type.getValue() == enumVal)
                    return type;
            }
        }

        return UNKNOWN;
    }

}
