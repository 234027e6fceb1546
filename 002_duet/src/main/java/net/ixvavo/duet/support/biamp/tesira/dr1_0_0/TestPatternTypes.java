/*
 * Enumerates test pattern choices as named constants with integer codes. Each constant adds itself
 * to a static list during class loading. The find methods walk that list to convert a name or code
 * back to its constant, yielding UNKNOWN when nothing matches.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.ArrayList;
import java.util.Iterator;

public class TestPatternTypes extends TypeSafeEnumBase {
    /**
     * Kept above the constants because static initializers run top to bottom and the constructors
     * write into it.
     */
    private static ArrayList    enumList  = new ArrayList();
    public static final TestPatternTypes OFF = new TestPatternTypes("OFF", 1);
    public static final TestPatternTypes COLORBAR = new TestPatternTypes("COLORBAR", 2);
    public static final TestPatternTypes GRID = new TestPatternTypes("GRID", 3);
    public static final TestPatternTypes HDMI420 = new TestPatternTypes("HDMI420", 4);
    public static final TestPatternTypes UNKNOWN = new TestPatternTypes("UNKNOWN", 0);
    private int value = 0;
    
    protected TestPatternTypes (String name, int value) {
        super (name);
        this.enumList.add(this);
        this.value = value;
    }
    
    public int getValue(){
        return this.value;
    }

    public static TestPatternTypes find(String name) {
        Iterator i = enumList.iterator();
        TestPatternTypes type = null;

        while (i.hasNext()) {
            type = (TestPatternTypes) i.next();
            if ((type instanceof TestPatternTypes) &&
                     (type.getName().equals(name))) {
                return type;
            }
        }
        return UNKNOWN;
    }
    
     /**
      * Codes 1 to 4 map to OFF, COLORBAR, GRID and HDMI420; 0 and any other value give UNKNOWN.
      */
     public static TestPatternTypes find(int value) {
        Iterator i = enumList.iterator();
        TestPatternTypes type = null;

        while (i.hasNext()) {
            type = (TestPatternTypes) i.next();
            if ((type instanceof TestPatternTypes) &&
                     (type.getValue() == value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
