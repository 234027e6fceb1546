/*
 * Lists transition modes as named constants with integer codes, registered in a static list as
 * they are created. find converts a name or code back to the matching constant and returns UNKNOWN
 * when none matches.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.util.ArrayList;
import java.util.Iterator;

public class TransitionTypes extends TypeSafeEnumBase {
    private static ArrayList    enumList = new ArrayList();
    public static final TransitionTypes FREEZEANDFADE   = new TransitionTypes("FREEZEANDFADE", 1);
    public static final TransitionTypes OSD             = new TransitionTypes("OSD", 2);
    public static final TransitionTypes INSTANT         = new TransitionTypes("INSTANT", 3);
    public static final TransitionTypes UNKNOWN         = new TransitionTypes("UNKNOWN", 0);
    private int value = 0;
    /**
     * Starts as "" from its initializer, which runs after super(name), and is then overwritten
     * with the constructor argument.
     */
    private String name = "";
    
    protected TransitionTypes (String name, int value) {
        super (name);
        this.enumList.add(this);
        this.value = value;
        this.name = name;
    }
    
    public int getValue(){
        return this.value;
    }
 
    /**
     * Overrides the inherited accessor with the locally stored copy; find(String) compares through
     * this method, so name lookups depend on this field.
     */
    public String getName(){
        return this.name;
    }

   public static TransitionTypes find(String name) {
        Iterator i = enumList.iterator();
        TransitionTypes type = null;

        while (i.hasNext()) {
            type = (TransitionTypes) i.next();
            if ((type instanceof TransitionTypes) &&
                     (type.getName().equals(name))) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * For example, find(3) returns INSTANT, and find(0) returns UNKNOWN.
     */
    public static TransitionTypes find(int value) {
        Iterator i = enumList.iterator();
        TransitionTypes type = null;

        while (i.hasNext()) {
            type = (TransitionTypes) i.next();
            if ((type instanceof TransitionTypes) &&
                     (type.getValue() == value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
