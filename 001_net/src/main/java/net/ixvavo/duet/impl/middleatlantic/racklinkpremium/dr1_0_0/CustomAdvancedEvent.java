/*
 * Declares a fixed set of named event constants, each created once by passing a string identical
 * to its field name to the TypeSafeEnumBase constructor. They cover PDU identity and ratings, live
 * PDU readings, voltage and load thresholds, temperature, dry contact and outlet lists, per-outlet
 * readings, and log list control with paging.
 */
package net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

public class CustomAdvancedEvent extends TypeSafeEnumBase
{
    /**
     * PDU information group: model, network addresses and the four rated values for voltage,
     * current, frequency and power.
     */
    public static final CustomAdvancedEvent PDU_INFO_MODEL = new CustomAdvancedEvent("PDU_INFO_MODEL");
    public static final CustomAdvancedEvent PDU_INFO_IP_ADDRESS = new CustomAdvancedEvent("PDU_INFO_IP_ADDRESS");
    public static final CustomAdvancedEvent PDU_INFO_MAC_ADDRESS = new CustomAdvancedEvent("PDU_INFO_MAC_ADDRESS");
    public static final CustomAdvancedEvent PDU_INFO_RATING_VOLTAGE = new CustomAdvancedEvent("PDU_INFO_RATING_VOLTAGE");
    public static final CustomAdvancedEvent PDU_INFO_RATING_CURRENT= new CustomAdvancedEvent("PDU_INFO_RATING_CURRENT");
    public static final CustomAdvancedEvent PDU_INFO_RATING_FREQUENCY= new CustomAdvancedEvent("PDU_INFO_RATING_FREQUENCY");
    public static final CustomAdvancedEvent PDU_INFO_RATING_POWER= new CustomAdvancedEvent("PDU_INFO_RATING_POWER");
    /**
     * Live PDU readings; the same four quantities reappear per outlet under the OUTLET_CURRENT_
     * names.
     */
    public static final CustomAdvancedEvent PDU_CURRENT_VOLTAGE = new CustomAdvancedEvent("PDU_CURRENT_VOLTAGE");
    public static final CustomAdvancedEvent PDU_CURRENT_LOAD = new CustomAdvancedEvent("PDU_CURRENT_LOAD");
    public static final CustomAdvancedEvent PDU_CURRENT_WATTAGE = new CustomAdvancedEvent("PDU_CURRENT_WATTAGE");
    public static final CustomAdvancedEvent PDU_CURRENT_POWER_FACTOR = new CustomAdvancedEvent("PDU_CURRENT_POWER_FACTOR");
    /**
     * Thresholds come in MIN and MAX pairs, voltage first and then load.
     */
    public static final CustomAdvancedEvent PDU_THRESHOLD_VOLTAGE_MIN = new CustomAdvancedEvent("PDU_THRESHOLD_VOLTAGE_MIN");
    public static final CustomAdvancedEvent PDU_THRESHOLD_VOLTAGE_MAX = new CustomAdvancedEvent("PDU_THRESHOLD_VOLTAGE_MAX");
    public static final CustomAdvancedEvent PDU_THRESHOLD_LOAD_MIN = new CustomAdvancedEvent("PDU_THRESHOLD_LOAD_MIN");
    public static final CustomAdvancedEvent PDU_THRESHOLD_LOAD_MAX = new CustomAdvancedEvent("PDU_THRESHOLD_LOAD_MAX");
    /**
     * Temperature has one current reading plus its own MIN and MAX thresholds, kept apart from the
     * voltage and load thresholds.
     */
    public static final CustomAdvancedEvent PDU_TEMP_CURRENT = new CustomAdvancedEvent("PDU_TEMP_CURRENT");
    public static final CustomAdvancedEvent PDU_TEMP_THRESHOLD_MIN = new CustomAdvancedEvent("PDU_TEMP_THRESHOLD_MIN");
    public static final CustomAdvancedEvent PDU_TEMP_THRESHOLD_MAX = new CustomAdvancedEvent("PDU_TEMP_THRESHOLD_MAX");
    /**
     * Each list comes as a pair, the list itself and a matching _INFO event, the same pattern used
     * for outlets and logs.
     */
    public static final CustomAdvancedEvent DRY_CONTACT_LIST = new CustomAdvancedEvent("DRY_CONTACT_LIST");
    public static final CustomAdvancedEvent DRY_CONTACT_LIST_INFO = new CustomAdvancedEvent("DRY_CONTACT_LIST_INFO");
    public static final CustomAdvancedEvent OUTLET_LIST = new CustomAdvancedEvent("OUTLET_LIST");
    public static final CustomAdvancedEvent OUTLET_LIST_INFO = new CustomAdvancedEvent("OUTLET_LIST_INFO");
    public static final CustomAdvancedEvent OUTLET_CURRENT_VOLTAGE = new CustomAdvancedEvent("OUTLET_CURRENT_VOLTAGE");
    public static final CustomAdvancedEvent OUTLET_CURRENT_LOAD = new CustomAdvancedEvent("OUTLET_CURRENT_LOAD");
    public static final CustomAdvancedEvent OUTLET_CURRENT_WATTAGE = new CustomAdvancedEvent("OUTLET_CURRENT_WATTAGE");
    public static final CustomAdvancedEvent OUTLET_CURRENT_POWER_FACTOR = new CustomAdvancedEvent("OUTLET_CURRENT_POWER_FACTOR");
    /**
     * Log events: list and info, then actions to refresh and clear, then four paging moves.
     */
    public static final CustomAdvancedEvent LOG_LIST = new CustomAdvancedEvent("LOG_LIST");
    public static final CustomAdvancedEvent LOG_LIST_INFO = new CustomAdvancedEvent("LOG_LIST_INFO");
    public static final CustomAdvancedEvent LOG_REFRESH = new CustomAdvancedEvent("LOG_REFRESH");
    public static final CustomAdvancedEvent LOG_CLEAR = new CustomAdvancedEvent("LOG_CLEAR");
    /**
     * Paging moves run in the order top, up, down, bottom.
     */
    public static final CustomAdvancedEvent LOG_PAGE_TOP = new CustomAdvancedEvent("LOG_PAGE_TOP");
    public static final CustomAdvancedEvent LOG_PAGE_UP = new CustomAdvancedEvent("LOG_PAGE_UP");
    public static final CustomAdvancedEvent LOG_PAGE_DOWN = new CustomAdvancedEvent("LOG_PAGE_DOWN");
    public static final CustomAdvancedEvent LOG_PAGE_BOTTOM = new CustomAdvancedEvent("LOG_PAGE_BOTTOM");
    


   /**
    * Protected, so new instances can only come from this class, its subclasses or code in the same
    * package; every constant above goes through it.
    */
   protected CustomAdvancedEvent( String name )
   {
      // Hands the name to the base class unchanged; this constructor itself does no check on the
      // name.
      super( name );
   }
}
