/*
 * Names two video inputs with integer codes, plus an UNKNOWN fallback, using the self-registering
 * type-safe enum pattern. find maps a name or code back to its constant by scanning the static
 * registry.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoSourceTypes extends TypeSafeEnumBase {
    /**
     * Declared first so the list exists before the constant constructors add to it.
     */
    private static ArrayList    enumList  = new ArrayList();
    /**
     * Codes here differ from PortTypes, where HDMI is 2 and DISPLAYPORT is 3, so converting
     * between the two classes must go by name rather than by getValue.
     */
    public static final VideoSourceTypes HDMI = new VideoSourceTypes("HDMI", 1);
    public static final VideoSourceTypes DISPLAYPORT = new VideoSourceTypes("DISPLAYPORT", 2);
    public static final VideoSourceTypes UNKNOWN = new VideoSourceTypes("UNKNOWN", 0);
    private int value = 0;
    
    protected VideoSourceTypes (String name, int value) {
        super (name);
        this.enumList.add(this);
        this.value = value;
    }
    
    public int getValue(){
        return this.value;
    }
    
    public static VideoSourceTypes find(String name) {
        Iterator i = enumList.iterator();
        VideoSourceTypes type = null;

        while (i.hasNext()) {
            type = (VideoSourceTypes) i.next();
            if ((type instanceof VideoSourceTypes) &&
                     (type.getName().equals(name))) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static VideoSourceTypes find(int value) {
        Iterator i = enumList.iterator();
        VideoSourceTypes type = null;

        while (i.hasNext()) {
            type = (VideoSourceTypes) i.next();
            if ((type instanceof VideoSourceTypes) &&
                     (type.getValue() == value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
