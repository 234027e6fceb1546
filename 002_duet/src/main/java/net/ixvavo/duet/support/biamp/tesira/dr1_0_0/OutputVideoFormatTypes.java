/*
 * A type-safe set of output video formats. Each value pairs an integer code with a display string
 * such as a resolution and refresh rate. The constants register themselves in a static list during
 * class initialization. The two find methods scan that list in declaration order, matching either
 * the inherited name or the code, and return UNKNOWN when nothing matches. getValue and
 * getVideoFormat expose the code and display string of one constant.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import java.util.ArrayList;
import java.util.Iterator;

public class OutputVideoFormatTypes extends com.evvato.duet.devicesdk.base.TypeSafeEnumBase{

    /**
     * This list must appear before the constants: each constructor adds to it, and static fields
     * initialize in textual order.
     */
    private static ArrayList enumList = new ArrayList();
    /**
     * Code 1 is the only entry whose display text is not a resolution string.
     */
    public static final OutputVideoFormatTypes vfEDIDPreferred = new OutputVideoFormatTypes("vfEDIDPreferred",1, "EDID Preferred");
    public static final OutputVideoFormatTypes vf4096x2160p60 = new OutputVideoFormatTypes("vf4096x2160p60",2, "4096x2160p60");
    public static final OutputVideoFormatTypes vf4096x2160p30 = new OutputVideoFormatTypes("vf4096x2160p30",3, "4096x2160p30");
    public static final OutputVideoFormatTypes vf3840x2160p60 = new OutputVideoFormatTypes("vf3840x2160p60",4, "3840x2160p60");
    public static final OutputVideoFormatTypes vf3840x2160p30 = new OutputVideoFormatTypes("vf3840x2160p30",5, "3840x2160p30");
    public static final OutputVideoFormatTypes vf2560x1600p60 = new OutputVideoFormatTypes("vf2560x1600p60",6, "2560x1600p60");
    public static final OutputVideoFormatTypes vf1920x1200p60 = new OutputVideoFormatTypes("vf1920x1200p60",7, "1920x1200p60");
    public static final OutputVideoFormatTypes vf1920x1080p60 = new OutputVideoFormatTypes("vf1920x1080p60",8, "1920x1080p60");
    public static final OutputVideoFormatTypes vf1920x1080p30 = new OutputVideoFormatTypes("vf1920x1080p30",9, "1920x1080p30");
    public static final OutputVideoFormatTypes vf1280x720p60 = new OutputVideoFormatTypes("vf1280x720p60",10, "1280x720p60");
    public static final OutputVideoFormatTypes vf800x600p60 = new OutputVideoFormatTypes("vf800x600p60",11, "800x600p60");
    /**
     * The 50 and 25 Hz formats take codes 12 to 21 and mirror the 60 and 30 Hz formats at codes 2
     * to 11, offset by 10. For example, vf4096x2160p60 is 2 and vf4096x2160p50 is 12, and
     * vf800x600p60 is 11 and vf800x600p50 is 21.
     */
    public static final OutputVideoFormatTypes vf4096x2160p50 = new OutputVideoFormatTypes("vf4096x2160p50",12, "4096x2160p50");
    public static final OutputVideoFormatTypes vf4096x2160p25 = new OutputVideoFormatTypes("vf4096x2160p25",13, "4096x2160p25");
    public static final OutputVideoFormatTypes vf3840x2160p50 = new OutputVideoFormatTypes("vf3840x2160p50",14, "3840x2160p50");
    public static final OutputVideoFormatTypes vf3840x2160p25 = new OutputVideoFormatTypes("vf3840x2160p25",15, "3840x2160p25");
    public static final OutputVideoFormatTypes vf2560x1600p50 = new OutputVideoFormatTypes("vf2560x1600p50",16, "2560x1600p50");
    public static final OutputVideoFormatTypes vf1920x1200p50 = new OutputVideoFormatTypes("vf1920x1200p50",17, "1920x1200p50");
    public static final OutputVideoFormatTypes vf1920x1080p50 = new OutputVideoFormatTypes("vf1920x1080p50",18, "1920x1080p50");
    public static final OutputVideoFormatTypes vf1920x1080p25 = new OutputVideoFormatTypes("vf1920x1080p25",19, "1920x1080p25");
    public static final OutputVideoFormatTypes vf1280x720p50 = new OutputVideoFormatTypes("vf1280x720p50",20, "1280x720p50");
    public static final OutputVideoFormatTypes vf800x600p50 = new OutputVideoFormatTypes("vf800x600p50",21, "800x600p50");
    /**
     * UNKNOWN has code 0 and the display string "0x0". It is registered last and is also returned
     * by failed lookups.
     */
    public static final OutputVideoFormatTypes UNKNOWN = new OutputVideoFormatTypes("UNKNOWN",0, "0x0");

    private int value;
    private String format;

        /**
         * The constructor is protected, so a subclass could create further instances. Each of
         * those would also be added to enumList and become findable.
         */
        protected OutputVideoFormatTypes(String enumString, int value, String format)
        {
            super(enumString);
            enumList.add(this);
            
            this.value = value;
            this.format = format;
        } 
                
        public int getValue()
        {return value;}

        /**
         * Returns the display string, for example "1920x1080p60" for vf1920x1080p60.
         */
        public String getVideoFormat()
        {return format;}
        
        /**
         * Compares each entry's inherited getName with the argument using exact equals. For
         * example, find("vf1280x720p50") returns the constant with code 20. A null or unknown name
         * returns UNKNOWN.
         */
        public static OutputVideoFormatTypes find(String name)
        {
                for (Iterator i = enumList.iterator(); i.hasNext(); ){
                
                        OutputVideoFormatTypes type = (OutputVideoFormatTypes)i.next();
                        
                        if (type instanceof OutputVideoFormatTypes)
                                if (type.getName().equals(name))
                                        return type;
                }

                return UNKNOWN;
        }

        /**
         * Finds a constant by its code; for example, find(8) returns vf1920x1080p60. find(0)
         * matches UNKNOWN directly, and an unused code such as 22 also returns UNKNOWN through the
         * fallback.
         */
        public static OutputVideoFormatTypes find(int enumVal)
        {
                for (Iterator i = enumList.iterator(); i.hasNext(); ){
                
                        OutputVideoFormatTypes type = (OutputVideoFormatTypes)i.next();
                        
                        if (type instanceof OutputVideoFormatTypes)
                                if (type.getValue() == enumVal)
                                        return type;
                }
                
                return UNKNOWN;
        }
}
