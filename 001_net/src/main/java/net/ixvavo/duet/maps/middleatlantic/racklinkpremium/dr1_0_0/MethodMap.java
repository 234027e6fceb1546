/*
 * Defines the JSON-RPC method names as type-safe constants, each paired with an index, and looks
 * them up by name or by index. Each constructor call appends the new instance to a shared static
 * list in declaration order. Both find methods scan that list from the start and return UNKNOWN
 * when nothing matches.
 */
package net.ixvavo.duet.maps.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.ArrayList;
import java.util.Iterator;

public class MethodMap extends TypeSafeEnumBase {
    /**
     * Static initializers run top to bottom, so this list must be created before the constants
     * below; declared after them, the constructor would add to a null list.
     */
    private static ArrayList myList = new ArrayList();

    // Values
    public static final MethodMap GET_METADATA = new MethodMap(0, "getMetaData");
    public static final MethodMap GET_SETTINGS = new MethodMap(1, "getSettings");
    public static final MethodMap GET_OUTLETS = new MethodMap(2, "getOutlets");
    public static final MethodMap GET_SENSORS = new MethodMap(3, "getSensors");
    public static final MethodMap GET_READING = new MethodMap(4, "getReading");
    public static final MethodMap GET_STATE = new MethodMap(5, "getState");
    public static final MethodMap GET_THRESHOLD = new MethodMap(6, "getThresholds");
    public static final MethodMap GET_SLOTS = new MethodMap(7, "getDeviceSlots");
    public static final MethodMap GET_DEVICE = new MethodMap(8, "getDevice");
    public static final MethodMap GET_INFO = new MethodMap(9, "getInfo");
    public static final MethodMap GET_CHUNK = new MethodMap(10, "getChunk");
    public static final MethodMap CLEAR = new MethodMap(11, "clear");
    public static final MethodMap SET_OUTLET = new MethodMap(12, "setPowerState");
    public static final MethodMap SET_DRY_CONTACT = new MethodMap(13, "setState");
    /**
     * UNKNOWN is registered like the others, so find("UNKNOWN") or find(14) returns it through a
     * real match rather than the fallback.
     */
    public static final MethodMap UNKNOWN = new MethodMap(14, "UNKNOWN");

    public int index;
    public String cmd;

    protected MethodMap(int index, String cmd) {
        super(cmd);

        this.index = index;
        this.cmd = cmd;

        myList.add(this);
    }

    /**
     * Compares cmd with equals against each registered constant and returns the first match; a
     * null cmd matches nothing and yields UNKNOWN.
     */
    public static MethodMap find(String cmd) {
        for (Iterator i = myList.iterator(); i.hasNext(); ) {
            Object o = i.next();

            if (o instanceof MethodMap) {
                MethodMap type = (MethodMap)o;
                if (type.cmd.equals(cmd)) return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * For example, find(12) returns SET_OUTLET, and any index outside 0 to 14 returns UNKNOWN.
     */
    public static MethodMap find(int index) {
        for (Iterator i = myList.iterator(); i.hasNext(); ) {
            Object o = i.next();

            if (o instanceof MethodMap) {
                MethodMap type = (MethodMap)o;
                if (type.index == index) return type;
            }
        }

        return UNKNOWN;
    }
}
