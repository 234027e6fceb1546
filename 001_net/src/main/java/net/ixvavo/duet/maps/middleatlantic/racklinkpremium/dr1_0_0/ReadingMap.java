/*
 * Maps the reading names used in device replies, such as "activePower", to type-safe constants
 * with an index. It uses the same scheme as MethodMap: each constructor adds itself to a static
 * list, and both find methods scan that list, returning UNKNOWN when nothing matches.
 */
package net.ixvavo.duet.maps.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.ArrayList;
import java.util.Iterator;

public class ReadingMap extends TypeSafeEnumBase {
    /**
     * Must stay above the constants, because they add themselves to it during static
     * initialization.
     */
    private static ArrayList myList = new ArrayList();

    // Values
    public static final ReadingMap RMS_VOLTAGE = new ReadingMap(0, "voltage");
    public static final ReadingMap RMS_LOAD = new ReadingMap(1, "current");
    public static final ReadingMap WATTAGE = new ReadingMap(2, "activePower");
    public static final ReadingMap POWER_FACTOR = new ReadingMap(3, "powerFactor");
    public static final ReadingMap UNKNOWN = new ReadingMap(4, "UNKNOWN");

    public int index;
    public String cmd;

    protected ReadingMap(int index, String cmd) {
        super(cmd);

        this.index = index;
        this.cmd = cmd;

        myList.add(this);
    }

    public static ReadingMap find(String cmd) {
        for (Iterator i = myList.iterator(); i.hasNext(); ) {
            Object o = i.next();

            if (o instanceof ReadingMap) {
                ReadingMap type = (ReadingMap)o;
                if (type.cmd.equals(cmd)) return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * For example, find(2) returns WATTAGE and find(7) returns UNKNOWN.
     */
    public static ReadingMap find(int index) {
        for (Iterator i = myList.iterator(); i.hasNext(); ) {
            Object o = i.next();

            if (o instanceof ReadingMap) {
                ReadingMap type = (ReadingMap)o;
                if (type.index == index) return type;
            }
        }

        return UNKNOWN;
    }
}
