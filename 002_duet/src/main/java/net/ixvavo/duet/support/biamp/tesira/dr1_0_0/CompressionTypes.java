/*
 * A type-safe set of compression settings, each with a name, an integer code and display text.
 * Each constant adds itself to a static list when the class initializes. The two find methods scan
 * that list by name or by code, and both fall back to OFF.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import java.util.ArrayList;
import java.util.Iterator;

public class CompressionTypes extends com.evvato.duet.devicesdk.base.TypeSafeEnumBase
{

    /**
     * This list must be declared above the constants. Static initializers run in textual order, so
     * otherwise enumList.add in the constructor would hit a null list during class initialization.
     */
    private static ArrayList enumList = new ArrayList();
    public static final CompressionTypes RATIO4TO1 = new CompressionTypes("RATIO4TO1", 3, "4:1");
    public static final CompressionTypes RATIO15TO1 = new CompressionTypes("RATIO15TO1", 14, "15:1");
    public static final CompressionTypes RATIO20TO1 = new CompressionTypes("RATIO20TO1", 19, "20:1");
    /**
     * OFF is registered last, so it is matched only after the three ratios. It is also the
     * fallback for failed lookups.
     */
    public static final CompressionTypes OFF = new CompressionTypes("OFF", 0, "OFF");
    private int value;
    private String name;
    private String formatedValue;

    protected CompressionTypes(String enumStr, int value, String formatedValue)
    {
        super(enumStr);
        enumList.add(this);
        this.value = value;
        name = enumStr;
        this.formatedValue = formatedValue;
    }

    public int getValue()
    {
        return value;
    }

    public String getName(){
    	return name;
    }
    
    public String getFormatedValue()
    {
        return formatedValue;
    }

    /**
     * Finds a constant by exact, case-sensitive name match. An unknown name, or null, returns OFF,
     * which looks the same as a real match on "OFF".
     */
    public static CompressionTypes find(String enumString)
    {
        for (Iterator i = enumList.iterator(); i.hasNext();)
        {
            CompressionTypes type = (CompressionTypes)i.next();
            if (type instanceof CompressionTypes)
            {
                if (type.getName().equals(enumString))
                    return type;
            }
        }

        return OFF;
    }

    /**
     * Finds a constant by code; for example, find(14) returns RATIO15TO1. An unmatched code such
     * as 5 returns OFF.
     */
    public static CompressionTypes find(int enumVal)
    {
        for (Iterator i = enumList.iterator(); i.hasNext();)
        {
            CompressionTypes type = (CompressionTypes)i.next();
            if (type instanceof CompressionTypes)
            {
                if (type.getValue() == enumVal)
                    return type;
            }
        }

        return OFF;
    }

}
