/*
 * Defines integer channel codes for power, outlet and contact selection, power actions on a
 * selection, and four polling controls, with most groups ending in a feedback code.
 */
package net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0;

/**
* Advanced channel events
*/
public class CustomAdvancedChannel
{

    /**
     * Basic power codes; unlike the later groups they are not consecutive (9, 27, 28, 255).
     */
    public static final int  POWER_CYCLE  =   9;
    public static final int  POWER_ON     =  27;
    public static final int  POWER_OFF    =  28;
    public static final int  POWER_FB     = 255;

    /**
     * Selection codes run consecutively from 301 to 308, with the feedback code last.
     */
    public static final int  SELECT_ON                  = 301;
    public static final int  SELECT_OFF                 = 302;
    public static final int  SELECT_CYCLE               = 303;
    public static final int  SELECT_ALL_OUTLETS         = 304;
    public static final int  SELECT_NONE_OUTLETS        = 305;
    public static final int  SELECT_ALL_CONTACTS        = 306;
    public static final int  SELECT_NONE_CONTACTS       = 307;
    public static final int  SELECT_FB                  = 308;

    /**
     * The tens digit picks the target, 31x for outlets and 32x for contacts, and the units digit
     * picks the action: 1 is cycle, 2 is on, 3 is off. For example, 322 is power on for the
     * selected contacts.
     */
    public static final int  POWER_CYCLE_SELECTED_OUTLETS   = 311;
    public static final int  POWER_ON_SELECTED_OUTLETS      = 312;
    public static final int  POWER_OFF_SELECTED_OUTLETS     = 313;
    public static final int  POWER_CYCLE_SELECTED_CONTACTS  = 321;
    public static final int  POWER_ON_SELECTED_CONTACTS     = 322;
    public static final int  POWER_OFF_SELECTED_CONTACTS    = 323;

    /**
     * Poll outlet state
     */
    public static final int  POLL_OUTLET_STATE_CYCLE    = 331;
    /**
     * Each polling group uses four consecutive codes in the order cycle, enable, disable,
     * feedback, and the groups start 4 apart: 331, 335, 339, 343.
     */
    public static final int  POLL_OUTLET_STATE_ENABLE   = 332;
    public static final int  POLL_OUTLET_STATE_DISABLE  = 333;
    public static final int  POLL_OUTLET_STATE_FB       = 334;

    /**
     * Poll outlet information
     */
    public static final int  POLL_OUTLET_INFO_CYCLE     = 335;
    public static final int  POLL_OUTLET_INFO_ENABLE    = 336;
    public static final int  POLL_OUTLET_INFO_DISABLE   = 337;
    public static final int  POLL_OUTLET_INFO_FB        = 338;

    /**
     * Poll contact state
     */
    public static final int  POLL_CONTACT_STATE_CYCLE   = 339;
    public static final int  POLL_CONTACT_STATE_ENABLE  = 340;
    public static final int  POLL_CONTACT_STATE_DISABLE = 341;
    public static final int  POLL_CONTACT_STATE_FB      = 342;

    /**
     * Poll PDU information
     */
    public static final int  POLL_PDU_INFO_CYCLE        = 343;
    public static final int  POLL_PDU_INFO_ENABLE       = 344;
    public static final int  POLL_PDU_INFO_DISABLE      = 345;
    public static final int  POLL_PDU_INFO_FB           = 346;
}
