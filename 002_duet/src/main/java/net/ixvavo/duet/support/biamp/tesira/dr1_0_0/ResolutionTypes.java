/*
 * Holds display resolution constants, each carrying a constant name, an integer code and a "WxH"
 * text form. Instances join a static registry as the class loads, and find looks them up by name
 * or code, answering UNKNOWN ("0x0") on a miss.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.ArrayList;
import java.util.Iterator;

public class ResolutionTypes extends TypeSafeEnumBase {
    /**
     * Declared before the constants so it is non-null when their constructors run; list order is
     * declaration order, so RESOLUTION_1280x800 (code 8) sits after RESOLUTION_800x600 (code 7).
     */
    private static ArrayList    enumList  = new ArrayList();
    public static final ResolutionTypes RESOLUTION_4096x2160 = new ResolutionTypes("RESOLUTION_4096x2160", 1, "4096x2160");
    public static final ResolutionTypes RESOLUTION_3840x2160 = new ResolutionTypes("RESOLUTION_3840x2160", 2, "3840x2160");
    public static final ResolutionTypes RESOLUTION_2560x1600 = new ResolutionTypes("RESOLUTION_2560x1600", 3, "2560x1600");
    public static final ResolutionTypes RESOLUTION_1920x1200 = new ResolutionTypes("RESOLUTION_1920x1200", 4, "1920x1200");
    public static final ResolutionTypes RESOLUTION_1920x1080 = new ResolutionTypes("RESOLUTION_1920x1080", 5, "1920x1080");
    public static final ResolutionTypes RESOLUTION_1280x720 = new ResolutionTypes("RESOLUTION_1280x720", 6, "1280x720");
    public static final ResolutionTypes RESOLUTION_800x600 = new ResolutionTypes("RESOLUTION_800x600", 7, "800x600");
    public static final ResolutionTypes RESOLUTION_1280x800 = new ResolutionTypes("RESOLUTION_1280x800", 8, "1280x800");
    public static final ResolutionTypes UNKNOWN = new ResolutionTypes("UNKNOWN", 0, "0x0");
    private int value = 0; 
    private  String resolution = "";
    
    protected ResolutionTypes (String name, int value, String resolution) {
        super (name);
        this.enumList.add(this);
        this.value = value;
        this.resolution = resolution;
    }
    
    public int getValue(){
        return this.value;
    }

    /**
     * Returns the width-by-height text, for example "1920x1080" for RESOLUTION_1920x1080 (code 5).
     */
    public String getResolution(){
        return this.resolution;
    }
    
    /**
     * Matches against the constant name, not the resolution text: find("RESOLUTION_1920x1080")
     * gives the code-5 entry, while find("1920x1080") falls through to UNKNOWN.
     */
    public static ResolutionTypes find(String name) {
        Iterator i = enumList.iterator();
        ResolutionTypes type = null;

        while (i.hasNext()) {
            type = (ResolutionTypes) i.next();
            if ((type instanceof ResolutionTypes) &&
                     (type.getName().equals(name))) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the first entry with an equal code; find(0) reaches UNKNOWN itself, and any code
     * above 8 or below 0 also yields UNKNOWN.
     */
    public static ResolutionTypes find(int value) {
        Iterator i = enumList.iterator();
        ResolutionTypes type = null;

        while (i.hasNext()) {
            type = (ResolutionTypes) i.next();
            if ((type instanceof ResolutionTypes) &&
                     (type.getValue() == value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
