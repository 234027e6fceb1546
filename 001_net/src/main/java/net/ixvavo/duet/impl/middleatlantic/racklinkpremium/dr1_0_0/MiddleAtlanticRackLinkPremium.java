/*
 * Connects a NetLinx controller to a networked power distribution unit: controller channel and
 * command events become web requests, and JSON replies become state and feedback. Each request is
 * a Command placed in a three-level PriorityQueue. One request at a time is in flight, held in
 * lastOut while queueLocked is set, until HandleResponse or the response timeout unlocks the queue
 * and sends the next. HandleResponse picks a parser and a Process method from lastOut's path and
 * method; Process methods fill DeviceState and Update methods report it as feedback. reinitialize
 * must run first, since only it creates the web service and queues the initialization requests.
 */
package net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.common.ReportCompilied;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.core.master.netlinx.Level;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.UPS;
import com.evvato.duet.devicesdk.base.AdvancedEvent;
import com.evvato.duet.devicesdk.base.ModuleComponentEvent;
import com.evvato.duet.devicesdk.component.IPowerComponent;
import com.evvato.duet.devicesdk.component.IPowerComponentListener;
import com.evvato.duet.devicesdk.component.ISensorComponent;
import com.evvato.duet.devicesdk.component.PowerComponentEvent;
import com.evvato.duet.devicesdk.type.PowerState;
import com.evvato.duet.devicesdk.utilities.PriorityQueue;
import com.evvato.duet.util.Timeline;
import com.evvato.duet.util.TimelineListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

import net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0.CommandBuilder;
import net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0.ResponseCleaner;
import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IMainProcess;
import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IThreadTimerListener;
import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IWebListener;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserErrorResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserEventLogInfoResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserEventLogItemResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserOutletGetStateResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserOutletMetaDataResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserPduMetaDataResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserPduOutletsResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserPeripheralInfoResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserPeripheralsListResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserSensorReadingResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserSensorStateResponse;
import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonParserSensorThresholdResponse;
import net.ixvavo.duet.maps.middleatlantic.racklinkpremium.dr1_0_0.MethodMap;
import net.ixvavo.duet.maps.middleatlantic.racklinkpremium.dr1_0_0.ReadingMap;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.Command;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.SubEventLogItem;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.DeviceState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.DryContactState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.DryContactsState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.LogEntriesState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.LogEntryState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.OutletState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.OutletsState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.PduState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.PollState;
import net.ixvavo.duet.state.middleatlantic.racklinkpremium.dr1_0_0.TemperatureState;
import net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0.WebRequest;
import net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0.WebResponse;
import net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0.WebService;

import org.json.JSONObject;
import org.osgi.framework.BundleContext;

public class MiddleAtlanticRackLinkPremium extends UPS implements IDataListener, 
																	IMainProcess, 
																	IWebListener, 
																	TimelineListener, 
																	IPowerComponent, 
																	IThreadTimerListener, 
																	IMiddleAtlanticRackLinkPremium {
	
	//////////////////////////////////////////////////////////////////////
	// Main Class Variable Declarations
	//////////////////////////////////////////////////////////////////////
	
	private DeviceUtil utilities;
	
	/**
	 * Stays null until reinitialize builds it from the IP_Address, Username and Password
	 * properties; while it is null, SendMessage sends nothing.
	 */
	private WebService ws;
	/**
	 * Replaced by a fresh DeviceState on every reinitialize, which discards outlets, dry contacts,
	 * temperature and log data until the initialization replies refill it.
	 */
	private DeviceState state;
	
	/**
	 * Set true by the first reply HandleResponse handles and set false again only by reinitialize;
	 * isDeviceOnLine reports it.
	 */
	private boolean communicating;
	/**
	 * Becomes true in HandleResponse the first time DeviceState reports itself initialized. The
	 * Poll methods queue no batch before then.
	 */
	private boolean initialized;
	
	/**
	 * Holds the four polling switches. It is created once in the constructor and reinitialize does
	 * not reset it, so polling choices survive a reinitialization.
	 */
	private PollState pollState;
	/**
	 * Null whenever polling is stopped. StartPollTimer creates a timeline only when this is null,
	 * so at most one poll timeline is held here.
	 */
	private Timeline pollTimer;
	
	/**
	 * Pending Commands at priority 1 (poll), 2 (direct status query) or 3 (user command). Enqueue
	 * is the only method that adds to it.
	 */
	private PriorityQueue queue;
	/**
	 * The command whose reply is awaited. HandleResponse reads its path and request method to
	 * decide how to parse the reply, so it must stay unchanged from SendMessage until that reply
	 * or the timeout.
	 */
	private Command lastOut;
	/**
	 * True from SendMessage until the reply is handled or the response timer fires; while it is
	 * set, Dequeue sends nothing.
	 */
	private boolean queueLocked;
	
	/**
	 * Restarted for each request sent and stopped when the reply arrives; if it fires first,
	 * handleTimelineEvent counts a failure.
	 */
	private Timeline responseTimer;
	/**
	 * Counts response timeouts and is set back to zero by reinitialize, which the third counted
	 * timeout triggers.
	 */
	private int failedCount;
		
	/**
	 * Each flag marks a poll batch that is queued but not finished. While a flag is set, the
	 * matching Poll method queues nothing more, and while any flag is set, RestartPollTimer leaves
	 * the timeline alone.
	 */
	private boolean waitingForOutletsStatePoll;
	private boolean waitingForOutletsInfoPoll;
	private boolean waitingForDryContactsPoll;
	private boolean waitingForPduPoll;
	
	/**
	 * Timeline takes an array of times in milliseconds; the single entry gives a response timeout
	 * of 5 000 ms.
	 */
	private final long[] responseTimes = { 1000 * 5 };
	/**
	 * Delay of 1 500 ms handed to each ThreadTimer, after which a state query follows a power
	 * command.
	 */
	private final long[] waitTime = { 1500 };
	/**
	 * Poll interval of 15 000 ms, counted from each (re)start of the poll timeline.
	 */
	private final long[] pollTimeOffset = { (1000 * 15) };
	
	/**
	 * Matches the three priority values below, which run from 1 to 3.
	 */
	public static final int PRIORITY_LEVELS = 3;
	public static final int PRIORITY_COMMAND = 3;
	public static final int PRIORITY_STATUS_DIRECT = 2;
	public static final int PRIORITY_STATUS_POLL = 1;
	/**
	 * When the count of response timeouts reaches this value, handleTimelineEvent calls
	 * reinitialize instead of moving on.
	 */
	public static final int MAX_FAILED_RESPONSES = 3;
	public static final int MIN_ENTRIES_PER_PAGE = 1;
	public static final int MAX_ENTRIES_PER_PAGE = 10;
	/**
	 * Besides capping the outlet count, this is the port offset for dry contacts: contact n uses
	 * NetLinx port MAX_OUTLETS + n, so the contacts cover ports 17 to 32.
	 */
	public static final int MAX_OUTLETS = 16;
	public static final int MAX_DRY_CONTACTS = 16;
	/**
	 * Peripheral type codes that ProcessPeripheralInfoResponse compares with the reply's
	 * getType().
	 */
	public static final int TYPE_TEMPERATURE = 8;
	public static final int TYPE_CONTACT_CLOSURE = 12;
	/**
	 * Length at which UpdateDebug cuts its output line.
	 */
	public static final int MAX_DEBUG_STRING_SIZE = 185;
	
	//////////////////////////////////////////////////////////////////////
	// Main Class Methods
	//////////////////////////////////////////////////////////////////////
	
	public MiddleAtlanticRackLinkPremium(BundleContext bctxt, NetLinxDevice nd, Properties props) {		
		super(bctxt, nd, props);
		
		try {
			// At level 1 only the error messages print. The level-4 trace calls used throughout
			// stay silent until the debug state is raised to 4 or more.
			setDebugState(1); // Default debugging level
			
			UpdateDebug(4, "Constructor");
			
			// Created before the setProperty call below, because the overridden setProperty passes
			// every key and value through DeviceUtil.
			utilities = new DeviceUtil(this, nd, props);
			
			// STATE VARIABLE INITIALIZATION
			
			ws = null;
			state = new DeviceState();
			
			communicating = false;
			initialized = false;
			
			pollState = new PollState();
			pollTimer = null;
			
			lastOut = null;
			queue = new PriorityQueue(MiddleAtlanticRackLinkPremium.PRIORITY_LEVELS);
			queueLocked = false;
			
			responseTimer = null;
			failedCount = 0;
			
			waitingForOutletsStatePoll = false;
			waitingForOutletsInfoPoll = false;
			waitingForDryContactsPoll = false;
			waitingForPduPoll = false;
			
			
			// DEFAULT DEVELOPER PROPERTIES
	
			setProperty("IGNORE-UNKNOWN-NETLINX-COMMAND", "true");
			
			ReportCompilied.reportCompiled(this, bctxt);
			
		}catch(Exception e) {
			// A failure here is only logged; fields after the failing step keep their Java
			// defaults.
			UpdateDebug(1, "Constructor.Exception", e.toString());
		}
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Resets all state, rebuilds the web service from the properties and starts initialization.
	////////////////////////////////////////////////////////////////////////////////////////////////	

	public void reinitialize() {		 
		try {
			UpdateDebug(4, "reinitialize");
			
			super.reinitialize();			
			utilities.reinitialize();
			
			communicating = false;
			initialized = false;
			
			// A fresh state drops all outlets, contacts and log entries. The initialization chain
			// queued at the end of this method refills it.
			state = new DeviceState();
			
			// The keys pass through the overridden getProperty, so they are translated before
			// lookup.
			ws = new WebService(this, getProperty("IP_Address"), 
										getProperty("Username"), 
										getProperty("Password"));
			
			LogEntriesState ls = state.GetLogEntriesState();
			// A missing or non-numeric Log_Page_Size throws here. The catch then only logs it, so
			// timer shutdown, queue clearing, the feedback refresh and the initialization requests
			// are all skipped.
			ls.SetEntriesPerPage(Integer.parseInt(getProperty("Log_Page_Size")));
			
			// Any request still in flight is abandoned: lastOut is dropped and the queue is
			// unlocked.
			lastOut = null;
			queueLocked = false;
			failedCount = 0;
			
			// Both timelines are killed here. The poll timeline starts again only when
			// initialization completes, in HandleResponse.
			StopResponseTimer();
			StopPollTimer();
			
			waitingForOutletsStatePoll = false;
			waitingForOutletsInfoPoll = false;
			waitingForDryContactsPoll = false;
			waitingForPduPoll = false;
			
			// Clearing before GetInitialized makes the initialization requests the first ones
			// queued after the reset.
			queue.clearQue();
			
			// Pushes the reset flags and the empty state to the controller, so it sees the device
			// offline and uninitialized until replies arrive.
			UpdateAll();
			
			// The first Enqueue in this chain sends at once, because the queue was just cleared
			// and unlocked.
			GetInitialized();

		}catch(Exception e) {
			UpdateDebug(1, "Reinitialize.Exception", e.toString());
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// The key is translated by the DeviceUtil method getPropertyKey() before the lookup.
	/////////////////////////////////////////////////////////////////////////////////////////////////
	
	public String getProperty(String key) {
		
		key = utilities.getPropertyKey(key);
		return (super.getProperty(key));
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	// The key and value are checked by the DeviceUtil method validateProperty() before storing.
	////////////////////////////////////////////////////////////////////////////////////////////
	
	public void setProperty(String key, String value) {
		
		UpdateDebug(4, "setProperty", new StringBuffer(String.valueOf(key)).append("|").append(value).toString());
	
		// Log_Page_Size is matched by substring of the key as stored. A non-numeric value throws
		// out of setProperty after the property has already been stored.
		DeviceUtil.Property prop = utilities.validateProperty(key, value);
		// The stored key and value are the ones DeviceUtil returns, which may differ from those
		// passed in; the page-size update below uses the returned ones too.
		super.setProperty(prop.key, prop.value);
		
		if(prop.key.indexOf("Log_Page_Size") >= 0) {
			LogEntriesState ls = state.GetLogEntriesState();
			ls.SetEntriesPerPage(Integer.parseInt(prop.value));
		}
		
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Handles NetLinx CHANNEL events. Ports 1-16 address outlets,
	// ports 17-32 address dry contacts, port 1 carries the global functions.
	////////////////////////////////////////////////////////////////////////////		

	public void handleChannelEvent(Event obj, int channel, boolean on) {

		UpdateDebug(4, "handleChannelEvent", new StringBuffer(String.valueOf(channel)).append("|").append(on).toString());
		
		// The device port picks the target. For example, port 5 is outlet 5 and port 21 is dry
		// contact 5 (21 - MAX_OUTLETS); port 0 and ports above 32 match no branch.
		int port = obj.getDPS().getPort();
		
		if(!on) { // Only channel-off events are handled
			
			// Power and select channels test the outlet range first and then the dry contact
			// range. The selected-set and polling channels act only on port 1.
			if(channel == CustomAdvancedChannel.POWER_ON) { // CHAN_ON - Power On
											
				if(port > 0 && port <= MAX_OUTLETS) {
								
					OutletPowerOn(port);
					
				}else if(port > MAX_OUTLETS && port <= (MAX_OUTLETS * 2)) {
					
					DryContactPowerOn(port - MAX_OUTLETS);
					
				}
							
			}else if(channel == CustomAdvancedChannel.POWER_OFF) { // CHAN_OFF - Power Off
				
				if(port > 0 && port <= MAX_OUTLETS) {
					
					OutletPowerOff(port);
					
				}else if(port > MAX_OUTLETS && port <= (MAX_OUTLETS * 2)) {
					
					DryContactPowerOff(port - MAX_OUTLETS);
					
				}
				
			}else if(channel == CustomAdvancedChannel.POWER_CYCLE) { // CHAN_POWER - Power Cycle
				
				if(port > 0 && port <= MAX_OUTLETS) {
					
					// A power cycle inverts the cached state rather than switching off and then on
					// again; see OutletPowerCycle.
					OutletPowerCycle(port);
					
				}else if(port > MAX_OUTLETS && port <= (MAX_OUTLETS * 2)) {
					
					DryContactPowerCycle(port - MAX_OUTLETS);
					
				}
				
			}else if(channel == CustomAdvancedChannel.POWER_ON_SELECTED_OUTLETS) { // Power On Selected Outlets
				
				// Port 1 is also outlet 1 for the per-item channels, so the global functions share
				// that port with it.
				if(port == 1) { 
					
					OutletPowerOnSelected();
					
				}
				
			}else if(channel == CustomAdvancedChannel.POWER_OFF_SELECTED_OUTLETS) { // Power Off Selected Outlets
				
				if(port == 1) {
					
					OutletPowerOffSelected();
					
				}
				
			}else if(channel == CustomAdvancedChannel.POWER_CYCLE_SELECTED_OUTLETS) { // Power Cycle Selected Outlets
				
				if(port == 1) {
					
					OutletPowerCycleSelected();
					
				}
					
			}else if(channel == CustomAdvancedChannel.POWER_ON_SELECTED_CONTACTS) { // Power On Selected Dry Contacts
				
				if(port == 1) {
				
					DryContactPowerOnSelected();
					
				}
				
			}else if(channel == CustomAdvancedChannel.POWER_OFF_SELECTED_CONTACTS) { // Power Off Selected Dry Contacts
				
				if(port == 1) {
				 	
					DryContactPowerOffSelected();
					
				}
			
			}else if(channel == CustomAdvancedChannel.POWER_CYCLE_SELECTED_CONTACTS) { // Power Cycle Selected Dry Contacts
				
				if(port == 1) {
					
					DryContactPowerCycleSelected();
					
				}
			
			}else if(channel == CustomAdvancedChannel.SELECT_ON) { // Select Outlet/Contact
				
				if(port > 0 && port <= MAX_OUTLETS) {
					
					SetOutletSelect(port, true);
					
				}else if(port > MAX_OUTLETS && port <= (MAX_OUTLETS * 2)) {
					
					SetDryContactSelect(port - MAX_OUTLETS, true);
					
				}
				
			}else if(channel == CustomAdvancedChannel.SELECT_OFF) { // Unselect Outlet/Contact
				
				if(port > 0 && port <= MAX_OUTLETS) {
					
					SetOutletSelect(port, false);
					
				}else if(port > MAX_OUTLETS && port <= (MAX_OUTLETS * 2)) {
					
					SetDryContactSelect(port - MAX_OUTLETS, false);
					
				}
				
			}else if(channel == CustomAdvancedChannel.SELECT_CYCLE) { // Toggle Outlet/Contact Select
				
				if(port > 0 && port <= MAX_OUTLETS) {
				
					ToggleOutletSelect(port);
					
				}else if(port > MAX_OUTLETS && port <= (MAX_OUTLETS * 2)) {
					
					ToggleDryContactSelect(port - MAX_OUTLETS);
					
				}
				
			}else if(channel == CustomAdvancedChannel.SELECT_ALL_OUTLETS) { // Select All Outlets
				
				if(port == 1) {
					
					SelectAllOutlets();
					
				}
				
			}else if(channel == CustomAdvancedChannel.SELECT_NONE_OUTLETS) { // Clear All Outlets
				
				if(port == 1) {
					
					ClearAllOutlets();
					
				}
				
			}else if(channel == CustomAdvancedChannel.SELECT_ALL_CONTACTS) { // Select All Dry Contacts
				
				if(port == 1) {
					
					SelectAllDryContacts();
										
				}
				
			}else if(channel == CustomAdvancedChannel.SELECT_NONE_CONTACTS) { // Clear All Dry Contacts
							
				if(port == 1) {
					
					ClearAllDryContacts();
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_PDU_INFO_CYCLE) { // Toggle PDU Polling
				
				// Each polled data set has three channels: toggle, enable and disable, all passed
				// to the matching polling method.
				if(port == 1) {
					
					PollingPduCycle();
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_PDU_INFO_ENABLE) { // Start Polling PDU
				
				if(port == 1) {
					
					SetPollingPdu(true);
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_PDU_INFO_DISABLE) { // Stop Polling PDU
				
				if(port == 1) {
					
					SetPollingPdu(false);
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_OUTLET_STATE_CYCLE) { // Toggle Outlet State Polling
				
				if(port == 1) {
					
					PollingOutletsStateCycle();
					
				}
								
			}else if(channel == CustomAdvancedChannel.POLL_OUTLET_STATE_ENABLE) { // Start Polling Outlet State
				
				if(port == 1) {
					
					SetPollingOutletsState(true);
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_OUTLET_STATE_DISABLE) { // Stop Polling Outlet State
				
				if(port == 1) {
					
					SetPollingOutletsState(false);
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_OUTLET_INFO_CYCLE) { // Toggle Outlet Info Polling
				
				if(port == 1) {
					
					PollingOutletsInfoCycle();
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_OUTLET_INFO_ENABLE) { // Start Polling Outlet Info
				
				if(port == 1) {
					
					SetPollingOutletsInfo(true);
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_OUTLET_INFO_DISABLE) { // Stop Polling Outlet Info
				
				if(port == 1) {
					
					SetPollingOutletsInfo(false);
					
				}
			
			}else if(channel == CustomAdvancedChannel.POLL_CONTACT_STATE_CYCLE) { // Toggle Dry Contact State Polling
				
				if(port == 1) {
				
					PollingDryContactsCycle();
					
				}
				
			}else if(channel == CustomAdvancedChannel.POLL_CONTACT_STATE_ENABLE) { // Start Polling Dry Contact State
				
				if(port == 1) {
				
					SetPollingDryContacts(true);
					
				}
							
			}else if(channel == CustomAdvancedChannel.POLL_CONTACT_STATE_DISABLE) { // Stop Polling Dry Contact State
				
				if(port == 1) {
				
					SetPollingDryContacts(false);
					
				}
			
			}
						
		}
		
	} // End of Function
	
	//////////////////////////////////////////////////////////////////////////
	// Handles NetLinx COMMAND events on port 1: "?" queries and event log commands.
	//////////////////////////////////////////////////////////////////////////

	public void handleCommandEvent(Event obj, String cmd) {
		
		UpdateDebug(4, "handleCommandEvent", cmd);
		
		try {
			
			int port = obj.getDPS().getPort();
			
			// Only the command is uppercased before matching; the event names it is compared with
			// are used as they are.
			String upperCmd = cmd.toUpperCase();
						
			if(port == 1)
			{				
				// Commands that start with "?" ask for a cached value to be sent again; no request
				// goes to the device.
				if(upperCmd.startsWith("?")) {
					
					if(upperCmd.indexOf("-") >= 0) {
						
						// The number after the last dash is the outlet or page index, so a query
						// ending in "-3" gives 3. A non-numeric tail throws NumberFormatException,
						// which the catch below logs.
						int index = Integer.parseInt(upperCmd.substring(upperCmd.lastIndexOf("-") + 1));
						
						// indexOf(...) > 0 requires the name to appear after position 0, where the
						// "?" sits. Matching is by substring, so the first branch whose name
						// occurs in the command wins; a new query whose name contains an existing
						// one must be tested before it.
						if(upperCmd.indexOf(CustomAdvancedEvent.LOG_LIST.getName()) > 0) {
							
							LogEntriesState ls = state.GetLogEntriesState();
							// The page number goes to LogEntriesState without a range check in
							// this method, and then the list is sent again with that page.
							ls.SetCurrentPage(index);
							UpdateLogEntriesList();
							
						}else if(index > 0 && index <= MAX_OUTLETS) {
												
							// Indexes outside 1..MAX_OUTLETS fall through silently. The reply
							// payload is "index,value": outlet 3 with a cached voltage of 2.5
							// sends the event name, a dash and "3,2.5".
							if(upperCmd.indexOf(CustomAdvancedEvent.OUTLET_CURRENT_VOLTAGE.getName()) > 0) {
																
								OutletsState oss = state.GetOutletsState();
								MessageFormat format = new MessageFormat("{0},{1}");
								String payload = format.format(new Object[] {String.valueOf(index), oss.GetCurrentRmsVoltage(index)});
								sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_CURRENT_VOLTAGE, 1);
								
							}else if(upperCmd.indexOf(CustomAdvancedEvent.OUTLET_CURRENT_LOAD.getName()) > 0) {
							
								OutletsState oss = state.GetOutletsState();
								MessageFormat format = new MessageFormat("{0},{1}");
								String payload = format.format(new Object[] {String.valueOf(index), oss.GetCurrentRmsLoad(index)});
								sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_CURRENT_LOAD, 1);
								
							}else if(upperCmd.indexOf(CustomAdvancedEvent.OUTLET_CURRENT_WATTAGE.getName()) > 0) {
							
								OutletsState oss = state.GetOutletsState();
								MessageFormat format = new MessageFormat("{0},{1}");
								String payload = format.format(new Object[] {String.valueOf(index), oss.GetCurrentWattage(index)});
								sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_CURRENT_WATTAGE, 1);
								
							}else if(upperCmd.indexOf(CustomAdvancedEvent.OUTLET_CURRENT_POWER_FACTOR.getName()) > 0) {
							
								OutletsState oss = state.GetOutletsState();
								MessageFormat format = new MessageFormat("{0},{1}");
								String payload = format.format(new Object[] {String.valueOf(index), oss.GetCurrentPowerFactor(index)});
								sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_CURRENT_POWER_FACTOR, 1);
								
							}
							
						}
						
					}else {
						
						// Queries without a dash name a PDU, temperature or dry contact value and
						// are answered from the cached state.
						if(upperCmd.indexOf(CustomAdvancedEvent.PDU_INFO_MODEL.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetModel(), CustomAdvancedEvent.PDU_INFO_MODEL, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_INFO_IP_ADDRESS.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetIPAddress(), CustomAdvancedEvent.PDU_INFO_IP_ADDRESS, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_INFO_MAC_ADDRESS.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetMACAddress(), CustomAdvancedEvent.PDU_INFO_MAC_ADDRESS, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_INFO_RATING_VOLTAGE.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetRatingVoltage(), CustomAdvancedEvent.PDU_INFO_RATING_VOLTAGE, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_INFO_RATING_CURRENT.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetRatingCurrent(), CustomAdvancedEvent.PDU_INFO_RATING_CURRENT, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_INFO_RATING_FREQUENCY.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetRatingFrequency(), CustomAdvancedEvent.PDU_INFO_RATING_FREQUENCY, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_INFO_RATING_POWER.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetRatingPower(), CustomAdvancedEvent.PDU_INFO_RATING_POWER, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_CURRENT_VOLTAGE.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetCurrentRmsVoltage(), CustomAdvancedEvent.PDU_CURRENT_VOLTAGE, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_CURRENT_LOAD.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetCurrentRmsLoad(), CustomAdvancedEvent.PDU_CURRENT_LOAD, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_CURRENT_WATTAGE.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetCurrentWattage(), CustomAdvancedEvent.PDU_CURRENT_WATTAGE, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_CURRENT_POWER_FACTOR.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetCurrentPowerFactor(), CustomAdvancedEvent.PDU_CURRENT_POWER_FACTOR, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_THRESHOLD_VOLTAGE_MIN.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetThresholdVoltageLow(), CustomAdvancedEvent.PDU_THRESHOLD_VOLTAGE_MIN, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_THRESHOLD_VOLTAGE_MAX.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetThresholdVoltageHigh(), CustomAdvancedEvent.PDU_THRESHOLD_VOLTAGE_MAX, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_THRESHOLD_LOAD_MIN.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetThresholdCurrentLow(), CustomAdvancedEvent.PDU_THRESHOLD_LOAD_MIN, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_THRESHOLD_LOAD_MAX.getName()) > 0) {
							
							PduState ps = state.GetPduState();
							sendAdvancedEventFeedback(ps.GetThresholdCurrentHigh(), CustomAdvancedEvent.PDU_THRESHOLD_LOAD_MAX, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_TEMP_CURRENT.getName()) > 0) {
							
							TemperatureState ts = state.GetTemperatureState();
							sendAdvancedEventFeedback(ts.GetValue(), CustomAdvancedEvent.PDU_TEMP_CURRENT, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_TEMP_THRESHOLD_MIN.getName()) > 0) {
							
							TemperatureState ts = state.GetTemperatureState();
							sendAdvancedEventFeedback(ts.GetThresholdLow(), CustomAdvancedEvent.PDU_TEMP_THRESHOLD_MIN, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.PDU_TEMP_THRESHOLD_MAX.getName()) > 0) {
							
							TemperatureState ts = state.GetTemperatureState();
							sendAdvancedEventFeedback(ts.GetThresholdHigh(), CustomAdvancedEvent.PDU_TEMP_THRESHOLD_MAX, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.DRY_CONTACT_LIST_INFO.getName()) > 0) {
							
							DryContactsState dcs = state.GetDryContactsState();
							String payload = String.valueOf(dcs.GetCount());
							sendAdvancedEventFeedback(payload, CustomAdvancedEvent.DRY_CONTACT_LIST_INFO, 1);
							
						}else if(upperCmd.indexOf(CustomAdvancedEvent.DRY_CONTACT_LIST.getName()) > 0) {
							
							DryContactsState dcs = state.GetDryContactsState();
							// Sends one "n,label" event per dry contact, with n counting from 1 to
							// the contact count.
							for(int i = 1; i <= dcs.GetCount(); i++) {
								MessageFormat format = new MessageFormat("{0},{1}");
								String payload = format.format(new Object[] {String.valueOf(i), dcs.GetLabel(i)});
								sendAdvancedEventFeedback(payload, CustomAdvancedEvent.DRY_CONTACT_LIST, 1);
							}
							
						}
						
					}										
					
				}else {
				
					// Non-query commands are matched with indexOf >= 0, so the name may appear
					// anywhere in the command, including at the start.
					if(upperCmd.indexOf(CustomAdvancedEvent.LOG_REFRESH.getName()) >= 0) {
						
						RefreshLog();
						
					}else if(upperCmd.indexOf(CustomAdvancedEvent.LOG_CLEAR.getName()) >= 0) {
						
						ClearLog();
						
					}else if(upperCmd.indexOf(CustomAdvancedEvent.LOG_PAGE_TOP.getName()) >= 0) {
						
						LogPageTop();
						
					}else if(upperCmd.indexOf(CustomAdvancedEvent.LOG_PAGE_UP.getName()) >= 0) {
						
						LogPageUp();
						
					}else if(upperCmd.indexOf(CustomAdvancedEvent.LOG_PAGE_DOWN.getName()) >= 0) {
						
						LogPageDown();
						
					}else if(upperCmd.indexOf(CustomAdvancedEvent.LOG_PAGE_BOTTOM.getName()) >= 0) {
						
						LogPageBottom();
						
					}					
				
				}
				
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "handleCommandEvent.Exception", e.toString());
		}
		
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Handles NetLinx LEVEL events by passing them to the base class.
	////////////////////////////////////////////////////////////////////////////		

    public void handleLevelEvent(Event obj, int level, Level value) {
    	
    	UpdateDebug(4, "handleLevelEvent", new StringBuffer(String.valueOf(level)).append("|").append(value).toString());
    	
    	super.handleLevelEvent(obj, level, value);
        				        
    }
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Registers this module as data listener on the NetLinx device.
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void doAddNetLinxDeviceListeners() {

		// Registration makes the device's data events reach handleDataEvent.
		getNetLinxDevice().addDataListener(this);
		
	}
	
	protected boolean doNetLinxDeviceInitialization() {
		
		return false;
		
	}
		
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Reports whether the device is communicating
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean isDeviceOnLine() {
		
		return (communicating);
		
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Reports whether the device data has been initialized
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean isDataInitialized() {
		
		return (initialized);
		
	}

	// Class IDataListener methods:
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// Passes data events from the NetLinx device to DeviceUtil
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void handleDataEvent(Event evt) {
		
		utilities.handleDataEvent(evt);
		
	}

	// The following IPowerComponent interface methods:
		
	public IPowerComponent getPowerComponent(int index) {return null;}
	/**
	 * These interface methods do nothing: no power components are reported and getPower returns
	 * null. Outlet and contact power go through the outlet and dry contact methods below instead.
	 */
	public int getPowerComponentCount() {return 0;}
	public void cyclePower() {}
	public void setPower(PowerState ps) {}
	public PowerState getPower() {return null;}
	public void setPowerSensor(ISensorComponent isen) {}
	public void setPowerSensor(NetLinxDevice nld, int nIOChan) {}
	public void cyclePowerInternal() {}
	public void setPowerInternal(PowerState ps) {}
	public void addPowerComponentListener(IPowerComponentListener lstnr) {}
	public void removePowerComponentListener(IPowerComponentListener lstnr) {}
	
    public void processPowerEvent(PowerComponentEvent evt) {
    	
    }
	
    //////////////////////
	// IWebListener Interface
	//////////////////////
	
	public void ProcessWebResponse(WebRequest request, WebResponse response)
	{ 
		try
		{
			// The instanceof test also rejects a null response.
			if (response instanceof WebResponse)
			{
				// Only status 200 is handled. Any other status is just logged, so the queue stays
				// locked and lastOut stays set until the response timer fires and moves on.
				if(response.code == 200)
				{
					HandleResponse(response.dataString);
				}else
				{
					UpdateDebug(1, "ProcessWebResponse.Error", response.dataString); 		
				}
			}	
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessWebResponse.Exception", e.toString());
		}
	
	}
	
	///////////////////
	// IMainProcess Interface
	///////////////////
	
	public void Debug(int level, String header, String value)
	{
		UpdateDebug(level, header, value);
	}
	
	/**
	 * Runs for each status-200 reply. It stops the response timer, marks the device communicating,
	 * parses the reply according to lastOut, checks whether initialization has just completed,
	 * ends lost poll batches and finally unlocks the queue and sends the next command. Unlocking
	 * must come before Dequeue, because Dequeue sends only while queueLocked is false.
	 */
	public void HandleResponse(String response)
	{ 
		
		try
		{
			UpdateDebug(4, "HandleResponse", response);
			
			// Stopped first, so the timeout cannot count this request as failed while its reply is
			// being handled.
			StopResponseTimer();
			
			if(communicating == false)
			{
				communicating = true;
				UpdateCommunicating();
			}			
			
			// A reply that is not a JSON object makes the JSONObject constructor throw. That sends
			// control to the catch, which empties the queue.
			Object r = null;
			
			// A response with a top-level "error" member is parsed as an error response, and no
			// state is updated for lastOut.
			if(new JSONObject(ResponseCleaner.CleanResponse(response)).has("error"))
			{
				r = new JsonParserErrorResponse();
				((JsonParserErrorResponse)r).parse(ResponseCleaner.CleanResponse(response));
				if(r instanceof JsonParserErrorResponse)
				{
					ProcessErrorResponse((JsonParserErrorResponse)r);
				}
			}
			else if (lastOut instanceof Command)
			{
				// Paths are tested in order by substring: outlet, inlet, peripheral device
				// manager, peripheral device slot, event log. Only paths that match none of these
				// are told apart by request method alone, and a path that contains "outlet" is
				// always handled as an outlet.
				if(lastOut.path.indexOf("outlet") >= 0)
				{
					
					String outletString = null;
					
					// For reading and state requests the outlet number comes from the
					// second-to-last path segment; for other methods it comes from the last
					// segment.
					if(lastOut.request.method.equals(MethodMap.GET_READING.cmd) == false && 
						lastOut.request.method.equals(MethodMap.GET_STATE.cmd) == false)
					{
						outletString = lastOut.path.substring(lastOut.path.lastIndexOf("/") + 1);
					}else
					{
						String outletPath = lastOut.path;
						int lastIndex = outletPath.lastIndexOf("/");
						// If the path has no slash after position 0, outletString stays null and
						// the reply is dropped without error.
						if(lastIndex > 0)
						{
							outletPath = outletPath.substring(0, lastIndex);
							outletString = outletPath.substring(outletPath.lastIndexOf("/") + 1);
						}
					}
					
					if(outletString != null && outletString.equals("") == false)
					{
					
						// Paths carry 0-based outlet numbers and the state is 1-based, so segment
						// "2" becomes outlet 3. A non-numeric segment throws into the catch below.
						int outlet = Integer.parseInt(outletString) + 1;
					
						if (lastOut.request.method.equals(MethodMap.GET_READING.cmd)) 
						{
							r = new JsonParserSensorReadingResponse();
							((JsonParserSensorReadingResponse)r).parse(ResponseCleaner.CleanResponse(response));
							if(r instanceof JsonParserSensorReadingResponse)
							{
								// The reading kind is the ReadingMap command that the path
								// contains. A reading whose path names none of the four is parsed
								// but stored nowhere.
								if(lastOut.path.indexOf(ReadingMap.RMS_VOLTAGE.cmd) >= 0)
								{
									ProcessOutletCurrentRmsVoltageResponse(outlet, (JsonParserSensorReadingResponse)r);
								}else if(lastOut.path.indexOf(ReadingMap.RMS_LOAD.cmd) >= 0)
								{
									ProcessOutletCurrentRmsLoadResponse(outlet, (JsonParserSensorReadingResponse)r);
								}else if(lastOut.path.indexOf(ReadingMap.WATTAGE.cmd) >= 0)
								{
									ProcessOutletCurrentWattageResponse(outlet, (JsonParserSensorReadingResponse)r);
								}else if(lastOut.path.indexOf(ReadingMap.POWER_FACTOR.cmd) >= 0)
								{
									ProcessOutletCurrentPowerFactorResponse(outlet, (JsonParserSensorReadingResponse)r);
								}				
							}
						}else if (lastOut.request.method.equals(MethodMap.GET_METADATA.cmd)) 
						{
							r = new JsonParserOutletMetaDataResponse();
							((JsonParserOutletMetaDataResponse)r).parse(ResponseCleaner.CleanResponse(response));
							if(r instanceof JsonParserOutletMetaDataResponse)
							{
								ProcessOutletMetadataResponse(outlet, (JsonParserOutletMetaDataResponse)r);
							}				
						}else if (lastOut.request.method.equals(MethodMap.GET_STATE.cmd)) 
						{
							r = new JsonParserOutletGetStateResponse();
							((JsonParserOutletGetStateResponse)r).parse(ResponseCleaner.CleanResponse(response));
							if(r instanceof JsonParserOutletGetStateResponse)
							{
								ProcessOutletGetStateResponse(outlet, (JsonParserOutletGetStateResponse)r);
							}				
						}
						
					}			
					
				}else if (lastOut.path.indexOf("inlet") >= 0)
				{
								
					// Inlet replies update the PDU-wide values; thresholds are read here only for
					// voltage and load.
					if (lastOut.request.method.equals(MethodMap.GET_READING.cmd)) 
					{
						r = new JsonParserSensorReadingResponse();
						((JsonParserSensorReadingResponse)r).parse(ResponseCleaner.CleanResponse(response));
						if(r instanceof JsonParserSensorReadingResponse)
						{
							if(lastOut.path.indexOf(ReadingMap.RMS_VOLTAGE.cmd) >= 0)
							{
								ProcessPduCurrentRmsVoltageResponse((JsonParserSensorReadingResponse)r);
							}else if(lastOut.path.indexOf(ReadingMap.RMS_LOAD.cmd) >= 0)
							{
								ProcessPduCurrentRmsLoadResponse((JsonParserSensorReadingResponse)r);
							}else if(lastOut.path.indexOf(ReadingMap.WATTAGE.cmd) >= 0)
							{
								ProcessPduCurrentWattageResponse((JsonParserSensorReadingResponse)r);
							}else if(lastOut.path.indexOf(ReadingMap.POWER_FACTOR.cmd) >= 0)
							{
								ProcessPduCurrentPowerFactorResponse((JsonParserSensorReadingResponse)r);
							}				
						}
					}else if (lastOut.request.method.equals(MethodMap.GET_THRESHOLD.cmd)) 
					{
						r = new JsonParserSensorThresholdResponse();
						((JsonParserSensorThresholdResponse)r).parse(ResponseCleaner.CleanResponse(response));
						if(r instanceof JsonParserSensorThresholdResponse)
						{
							if(lastOut.path.indexOf(ReadingMap.RMS_VOLTAGE.cmd) >= 0)
							{
								ProcessPduThresholdVoltageResponse((JsonParserSensorThresholdResponse)r);
							}else if(lastOut.path.indexOf(ReadingMap.RMS_LOAD.cmd) >= 0)
							{
								ProcessPduThresholdCurrentResponse((JsonParserSensorThresholdResponse)r);
							}
						}				
					}					
				
				}else if (lastOut.path.indexOf("peripheraldevicemanager") >= 0)
				{
					
					r = new JsonParserPeripheralsListResponse();
					((JsonParserPeripheralsListResponse)r).parse(ResponseCleaner.CleanResponse(response));				
					if(r instanceof JsonParserPeripheralsListResponse)
					{
						ProcessPeripheralsListResponse((JsonParserPeripheralsListResponse)r);
					}
					
				}else if (lastOut.path.indexOf("peripheraldeviceslot") >= 0)
				{
								
					// Each slot reply is first parsed as a threshold reply and applied to the PDU
					// thresholds when the path also names a voltage or load reading. The
					// device-info parse follows separately.
					r = new JsonParserSensorThresholdResponse();
					((JsonParserSensorThresholdResponse)r).parse(ResponseCleaner.CleanResponse(response));
					if(r instanceof JsonParserSensorThresholdResponse)
					{
						if(lastOut.path.indexOf(ReadingMap.RMS_VOLTAGE.cmd) >= 0)
						{
							ProcessPduThresholdVoltageResponse((JsonParserSensorThresholdResponse)r);
						}else if(lastOut.path.indexOf(ReadingMap.RMS_LOAD.cmd) >= 0)
						{
							ProcessPduThresholdCurrentResponse((JsonParserSensorThresholdResponse)r);
						}
					}
					
					// The slot number is the last path segment, used as is with no 0-to-1 shift.
					// An empty segment skips the device-info handling.
					String slotString = lastOut.path.substring(lastOut.path.lastIndexOf("/") + 1);
					
					if(slotString.equals("") == false)
					{
						int slot = Integer.parseInt(slotString);
					
						if (lastOut.request.method.equals(MethodMap.GET_DEVICE.cmd)) 
						{
							r = new JsonParserPeripheralInfoResponse();
							((JsonParserPeripheralInfoResponse)r).parse(ResponseCleaner.CleanResponse(response));
							if(r instanceof JsonParserPeripheralInfoResponse)
							{
								ProcessPeripheralInfoResponse(slot, (JsonParserPeripheralInfoResponse)r);
							}									
						}
						
					}
					
				}else if (lastOut.path.indexOf("eventlog") >= 0)
				{

					if(lastOut.request.method.equals(MethodMap.GET_INFO.cmd))
					{
						r = new JsonParserEventLogInfoResponse();
						((JsonParserEventLogInfoResponse)r).parse(ResponseCleaner.CleanResponse(response));				
						if(r instanceof JsonParserEventLogInfoResponse)
						{
							ProcessEventLogInfoResponse((JsonParserEventLogInfoResponse)r);
						}
						
					}
					else if(lastOut.request.method.equals(MethodMap.GET_CHUNK.cmd))
					{
						r = new JsonParserEventLogItemResponse();
						((JsonParserEventLogItemResponse)r).parse(ResponseCleaner.CleanResponse(response));
						if(r instanceof JsonParserEventLogItemResponse)
						{
							ProcessEventLogItemResponse((JsonParserEventLogItemResponse)r);
						}
						
					}
					else if(lastOut.request.method.equals(MethodMap.CLEAR.cmd))
					{
						// A finished clear triggers RefreshLog, which empties the local log and
						// asks the device for the log info again.
						RefreshLog();
					}

														
				}else if(lastOut.request.method.equals(MethodMap.GET_METADATA.cmd))
				{
				
					// Metadata on a path that matches none of the substrings above is taken as the
					// PDU's own metadata.
					r = new JsonParserPduMetaDataResponse();
					((JsonParserPduMetaDataResponse)r).parse(ResponseCleaner.CleanResponse(response));
					if(r instanceof JsonParserPduMetaDataResponse)
					{
						ProcessPduMetadataResponse((JsonParserPduMetaDataResponse)r);
					}
					
				}else if(lastOut.request.method.equals(MethodMap.GET_OUTLETS.cmd))
				{
					
					r = new JsonParserPduOutletsResponse();
					((JsonParserPduOutletsResponse)r).parse(ResponseCleaner.CleanResponse(response));
					if(r instanceof JsonParserPduOutletsResponse)
					{
						ProcessPduOutletsResponse((JsonParserPduOutletsResponse)r);
					}
					
				}else if(lastOut.request.method.equals(MethodMap.GET_READING.cmd))
				{
					
					// A reading on an unmatched path is handled as a temperature reading.
					r = new JsonParserSensorReadingResponse();
					((JsonParserSensorReadingResponse)r).parse(ResponseCleaner.CleanResponse(response));
					if(r instanceof JsonParserSensorReadingResponse)
					{
						ProcessCurrentTemperatureResponse((JsonParserSensorReadingResponse)r);
					}
					
				}else if(lastOut.request.method.equals(MethodMap.GET_THRESHOLD.cmd))
				{
				
					r = new JsonParserSensorThresholdResponse();
					((JsonParserSensorThresholdResponse)r).parse(ResponseCleaner.CleanResponse(response));
					if(r instanceof JsonParserSensorThresholdResponse)
					{
						ProcessTemperatureThresholdResponse((JsonParserSensorThresholdResponse)r);
					}
					
				}else if(lastOut.request.method.equals(MethodMap.GET_STATE.cmd))
				{
										
					// A state query on an unmatched path is treated as a dry contact, and the path
					// itself is what identifies the contact.
					r = new JsonParserSensorStateResponse();
					((JsonParserSensorStateResponse)r).parse(ResponseCleaner.CleanResponse(response));
					if(r instanceof JsonParserSensorStateResponse)
					{
						ProcessDryContactGetStateResponse(lastOut.path, (JsonParserSensorStateResponse)r);
					}
					
				}
				
			}
			
			// Cleared before the queue is unlocked, so the next SendMessage sets it fresh. A reply
			// that arrives while lastOut is null is only checked for an error member.
			lastOut = null;		
			
			if(initialized == false)
			{
				// Initialization completes once DeviceState reports it. If any polling switch was
				// turned on before then, the poll timeline starts here.
				if(state.IsInitialized())
				{												
					initialized = true;
					UpdateInitialized();				
					if(pollState.GetPollOutletsState() || pollState.GetPollOutletsInfo() || pollState.GetPollDryContacts() || pollState.GetPollPdu())
					{
						RestartPollTimer();
					}
				}
			}
			
			// Checked on every reply, because the reply just handled may have been the last poll
			// request that was queued.
			EndLostPollBatches();
			
			queueLocked = false;
			// Sends the next queued command if there is one. With an empty queue the module stays
			// idle and unlocked until Enqueue adds a command.
			Dequeue();
			
		}catch(Exception e)
		{
			// Any failure while handling a response empties and unlocks the queue. Every pending
			// command, poll batches included, is dropped, and so are the batches' waiting flags.
			queue.clearQue();
			EndLostPollBatches();
			queueLocked = false;
			UpdateDebug(1, "HandleResponse.Exception", e.toString());
		}
	
	}
	
	//////////////////
	// Helper methods
	//////////////////
	
	private void UpdateDebug(int level, String header)
	{
		
		// Prints only when the debug state is at least the message level: error paths use level 1
		// and trace calls use level 4.
		if(getDebugState() >= level)	
		{
			String out = new StringBuffer("<RackLink.").append(header).append("[]>").toString();
			if(out.length() >= MiddleAtlanticRackLinkPremium.MAX_DEBUG_STRING_SIZE)
			{
				// Cut to exactly MAX_DEBUG_STRING_SIZE characters with no marker, unlike the
				// three-argument form.
				out = out.substring(0, MiddleAtlanticRackLinkPremium.MAX_DEBUG_STRING_SIZE);
			}
			System.out.println(out);
		}
		
	}
	
	private void UpdateDebug(int level, String header, String value)
	{
		
		if(getDebugState() >= level)	
		{
			String out = new StringBuffer("<RackLink.").append(header).append("[").append(value).append("]>").toString();
			if(out.length() >= MiddleAtlanticRackLinkPremium.MAX_DEBUG_STRING_SIZE)
			{
				// Output of 185 characters or more is cut to 185 and "...]" is appended, so a
				// printed line is at most 189 characters.
				out = new StringBuffer(out.substring(0, MiddleAtlanticRackLinkPremium.MAX_DEBUG_STRING_SIZE)).append("...]").toString();				
			}
			System.out.println(out);
		}
		
	}
	
	private void UpdateCommunicating()
	{
		UpdateDebug(4, "UpdateCommunicating");
		
		try
		{
			// Reports the current communicating flag on port 1 as the device online event;
			// UpdateInitialized does the same for the initialized flag.
			processDeviceOnLineEvent(new ModuleComponentEvent(this, communicating, 1));
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdateCommunicating.Exception", e.toString());			
		}
		
	}
	
	private void UpdateInitialized()
	{
		UpdateDebug(4, "UpdateInitialized");
		
		try
		{
			processDataInitializedEvent(new ModuleComponentEvent(this, initialized, 1));
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdateInitialized.Exception", e.toString());			
		}
		
	}
	
	private void UpdatePduInfo()
	{
		UpdateDebug(4, "UpdatePduInfo");
		
		try
		{
			PduState ps = state.GetPduState();

			// Sends all fifteen PDU values on port 1, each as its own event in the format built by
			// sendAdvancedEventFeedback.
			sendAdvancedEventFeedback(ps.GetModel(), CustomAdvancedEvent.PDU_INFO_MODEL, 1);
			sendAdvancedEventFeedback(ps.GetIPAddress(), CustomAdvancedEvent.PDU_INFO_IP_ADDRESS, 1);
			sendAdvancedEventFeedback(ps.GetMACAddress(), CustomAdvancedEvent.PDU_INFO_MAC_ADDRESS, 1);
			sendAdvancedEventFeedback(ps.GetRatingVoltage(), CustomAdvancedEvent.PDU_INFO_RATING_VOLTAGE, 1);
			sendAdvancedEventFeedback(ps.GetRatingCurrent(), CustomAdvancedEvent.PDU_INFO_RATING_CURRENT, 1);
			sendAdvancedEventFeedback(ps.GetRatingFrequency(), CustomAdvancedEvent.PDU_INFO_RATING_FREQUENCY, 1);
			sendAdvancedEventFeedback(ps.GetRatingPower(), CustomAdvancedEvent.PDU_INFO_RATING_POWER, 1);
			sendAdvancedEventFeedback(ps.GetCurrentRmsVoltage(), CustomAdvancedEvent.PDU_CURRENT_VOLTAGE, 1);
			sendAdvancedEventFeedback(ps.GetCurrentRmsLoad(), CustomAdvancedEvent.PDU_CURRENT_LOAD, 1);
			sendAdvancedEventFeedback(ps.GetCurrentWattage(), CustomAdvancedEvent.PDU_CURRENT_WATTAGE, 1);
			sendAdvancedEventFeedback(ps.GetCurrentPowerFactor(), CustomAdvancedEvent.PDU_CURRENT_POWER_FACTOR, 1);
			sendAdvancedEventFeedback(ps.GetThresholdVoltageLow(), CustomAdvancedEvent.PDU_THRESHOLD_VOLTAGE_MIN, 1);
			sendAdvancedEventFeedback(ps.GetThresholdVoltageHigh(), CustomAdvancedEvent.PDU_THRESHOLD_VOLTAGE_MAX, 1);
			sendAdvancedEventFeedback(ps.GetThresholdCurrentLow(), CustomAdvancedEvent.PDU_THRESHOLD_LOAD_MIN, 1);
			sendAdvancedEventFeedback(ps.GetThresholdCurrentHigh(), CustomAdvancedEvent.PDU_THRESHOLD_LOAD_MAX, 1);
			
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdatePduInfo.Exception", e.toString());			
		}
		
	}
	
	private void UpdateTemperatureInfo()
	{
		UpdateDebug(4, "UpdateTemperatureInfo");
		
		try
		{
			TemperatureState ts = state.GetTemperatureState();

			// Sends the temperature value followed by its lower and upper thresholds.
			sendAdvancedEventFeedback(ts.GetValue(), CustomAdvancedEvent.PDU_TEMP_CURRENT, 1);
			sendAdvancedEventFeedback(ts.GetThresholdLow(), CustomAdvancedEvent.PDU_TEMP_THRESHOLD_MIN, 1);
			sendAdvancedEventFeedback(ts.GetThresholdHigh(), CustomAdvancedEvent.PDU_TEMP_THRESHOLD_MAX, 1);
			
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdateTemperatureInfo.Exception", e.toString());			
		}
		
	}
	
	private void UpdateOutletsList(boolean channelsOnly)
	{
		UpdateDebug(4, "UpdateOutletsList");
		
		try
		{
			OutletsState oss = state.GetOutletsState();
			
			// With channelsOnly false, the count, label and four readings of each outlet are sent
			// as well: for 8 outlets that is 1 + 8 × 5 = 41 events. The power and select channels
			// for ports 1..count are sent either way.
			if(channelsOnly == false)
			{
				String payload = String.valueOf(oss.GetCount());
				sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_LIST_INFO, 1);
			}
			
			for(int i = 1; i <= oss.GetCount(); i++) {
				
				if(channelsOnly == false)
				{
					MessageFormat format = new MessageFormat("{0},{1}");
					String payload = format.format(new Object[] {String.valueOf(i), oss.GetLabel(i)});
					sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_LIST, 1);
					payload = format.format(new Object[] {String.valueOf(i), oss.GetCurrentRmsVoltage(i)});
					sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_CURRENT_VOLTAGE, 1);
					payload = format.format(new Object[] {String.valueOf(i), oss.GetCurrentRmsLoad(i)});
					sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_CURRENT_LOAD, 1);
					payload = format.format(new Object[] {String.valueOf(i), oss.GetCurrentWattage(i)});
					sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_CURRENT_WATTAGE, 1);
					payload = format.format(new Object[] {String.valueOf(i), oss.GetCurrentPowerFactor(i)});
					sendAdvancedEventFeedback(payload, CustomAdvancedEvent.OUTLET_CURRENT_POWER_FACTOR, 1);
				}
				
				// Feedback port i is the outlet number, the same port that handleChannelEvent maps
				// to outlet i.
				sendAdvancedChannelFeedback(CustomAdvancedChannel.POWER_FB, i, oss.GetState(i));
				sendAdvancedChannelFeedback(CustomAdvancedChannel.SELECT_FB, i, oss.GetSelected(i));
				
			}
			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdateOutletsList.Exception", e.toString());			
		}
		
	}
	
	private void UpdateDryContactsList(boolean channelsOnly)
	{
		UpdateDebug(4, "UpdateDryContactsList");
		
		try
		{
			DryContactsState dcs = state.GetDryContactsState();
			
			if(channelsOnly == false)
			{
				String payload = String.valueOf(dcs.GetCount());
				sendAdvancedEventFeedback(payload, CustomAdvancedEvent.DRY_CONTACT_LIST_INFO, 1);
			}
						
			for(int i = 1; i <= dcs.GetCount(); i++) {
				
				if(channelsOnly == false)
				{
					MessageFormat format = new MessageFormat("{0},{1}");
					String payload = format.format(new Object[] {String.valueOf(i), dcs.GetLabel(i)});
					sendAdvancedEventFeedback(payload, CustomAdvancedEvent.DRY_CONTACT_LIST, 1);
				}
				
				// Contacts report on the ports above the outlets: contact 2 uses port 18, which
				// handleChannelEvent maps back to contact 2.
				sendAdvancedChannelFeedback(CustomAdvancedChannel.POWER_FB, MAX_OUTLETS + i, dcs.GetState(i));
				sendAdvancedChannelFeedback(CustomAdvancedChannel.SELECT_FB, MAX_OUTLETS + i, dcs.GetSelected(i));
				
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdateDryContactsList.Exception", e.toString());			
		}
		
	}
	
	private void UpdateLogEntriesList()
	{
		UpdateDebug(4, "UpdateLogEntriesList");
		
		try
		{
			LogEntriesState ls = state.GetLogEntriesState();
			ArrayList list = ls.GetEntriesList();
			
			MessageFormat format = new MessageFormat("{0},{1},{2},{3},{4}");
			
			
			// The header fields are, in order: total entries, entries per page, entries in the
			// list held now, current page and total pages.
			String payload = format.format(new Object[] {String.valueOf(ls.GetCount()), String.valueOf(ls.GetEntriesPerPage()), String.valueOf(list.size()), String.valueOf(ls.GetCurrentPage()), String.valueOf(ls.GetTotalPages())});
			sendAdvancedEventFeedback(payload, CustomAdvancedEvent.LOG_LIST_INFO, 1);
			
			int counter = 0;
			
			for(int i = 0; i < list.size(); i++) {
				
				// counter gives each entry its 1-based position in the sent list, separate from
				// the entry's own index and id.
				counter++;
				
				LogEntryState entry = (LogEntryState)list.get(i);
				
				if(entry instanceof LogEntryState) {
										
					format = new MessageFormat("{0},{1},{2},{3},{4},{5},{6}");
					payload = format.format(new Object[] {String.valueOf(counter), String.valueOf(entry.GetIndex()), String.valueOf(entry.GetID()), String.valueOf(entry.GetDate()), String.valueOf(entry.GetTime()), String.valueOf(entry.GetCategory()), String.valueOf(entry.GetMessage())});
					sendAdvancedEventFeedback(payload, CustomAdvancedEvent.LOG_LIST, 1);
					
				}
				
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdateLogEntriesList.Exception", e.toString());			
		}
		
	}
	
	private void UpdatePollState()
	{
		UpdateDebug(4, "UpdatePollState");
		
		try
		{
			// One feedback channel per polling switch, all on port 1.
			sendAdvancedChannelFeedback(CustomAdvancedChannel.POLL_PDU_INFO_FB, 1, pollState.GetPollPdu());
			sendAdvancedChannelFeedback(CustomAdvancedChannel.POLL_OUTLET_STATE_FB, 1, pollState.GetPollOutletsState());
			sendAdvancedChannelFeedback(CustomAdvancedChannel.POLL_OUTLET_INFO_FB, 1, pollState.GetPollOutletsInfo());
			sendAdvancedChannelFeedback(CustomAdvancedChannel.POLL_CONTACT_STATE_FB, 1, pollState.GetPollDryContacts());
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdatePollState.Exception", e.toString());			
		}
		
	}
	
	private void UpdateAll()
	{
		UpdateDebug(4, "UpdateAll");
		
		try
		{
			// Flags go first, then PDU, temperature, outlets, contacts, log and polling switches.
			// Each Update method catches its own errors, so one failing step does not stop the
			// rest.
			UpdateCommunicating();
			UpdateInitialized();
			UpdatePduInfo();
			UpdateTemperatureInfo();
			UpdateOutletsList(false);
			UpdateDryContactsList(false);
			UpdateLogEntriesList();
			UpdatePollState();
		}catch(Exception e)
		{
			UpdateDebug(1, "UpdateAll.Exception", e.toString());			
		}
		
	}
	
	//////////////////
	// API Methods
	//////////////////
	
	// General Module Specific Methods
	
	public void PollingPduCycle() {
		
		try {
			
			UpdateDebug(4, "PollingPduCycle");
			
			// Toggle: the new value is the inverse of the stored switch.
			boolean newState = !pollState.GetPollPdu();
			
			SetPollingPdu(newState);
			
		}catch(Exception e) {
			UpdateDebug(1, "PollingPduCycle.Exception", e.toString());								
		}
		
	}
	
	/**
	 * Stores the switch and reports it. It then starts the poll timeline if polling is now on,
	 * initialization is done and no timeline is running. Otherwise it drops the PDU batch's
	 * waiting flag and stops the timeline when the other three switches are off. Turning a switch
	 * on before initialization takes the second path, and HandleResponse starts the timeline once
	 * initialized.
	 */
	public void SetPollingPdu(boolean value) {
		
		try {
			
			UpdateDebug(4, "SetPollingPdu", String.valueOf(value));
			
			pollState.SetPollPdu(value);
			UpdatePollState();
			
			if(pollState.GetPollPdu() && initialized) {
				
				if(pollTimer == null) {
					UpdateDebug(4, "pollTimer is null");
					StartPollTimer();
				}
				
			}else {
				
				// Clearing the flag lets the next PDU batch be queued even while replies from the
				// current one are still outstanding.
				waitingForPduPoll = false;
				if(pollState.GetPollOutletsState() == false && pollState.GetPollOutletsInfo() == false && pollState.GetPollDryContacts() == false)
				{
					StopPollTimer();
				}
				
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "SetPollingPdu.Exception", e.toString());								
		}		
		
	}
	
	public void PollingOutletsStateCycle() {
		
		try {
			
			UpdateDebug(4, "PollingOutletsStateCycle");
			
			boolean newState = !pollState.GetPollOutletsState();
			
			SetPollingOutletsState(newState);
			
		}catch(Exception e) {
			UpdateDebug(1, "PollingOutletsStateCycle.Exception", e.toString());								
		}
		
	}
	
	/**
	 * Same pattern as SetPollingPdu, applied to the outlet state batch and its waiting flag.
	 */
	public void SetPollingOutletsState(boolean value) {
		
		try {
			
			UpdateDebug(4, "SetPollingOutletsState", String.valueOf(value));
			
			pollState.SetPollOutletsState(value);
			UpdatePollState();
			
			if(pollState.GetPollOutletsState() && initialized) {
				
				if(pollTimer == null) {
					
					StartPollTimer();
					
				}
				
			}else {
				
				waitingForOutletsStatePoll = false;
				if(pollState.GetPollOutletsInfo() == false && pollState.GetPollDryContacts() == false && pollState.GetPollPdu() == false)
				{
					StopPollTimer();
				}
				
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "SetPollingOutletsState.Exception", e.toString());								
		}		
		
	}
	
	public void PollingOutletsInfoCycle() {
		
		try {
			
			UpdateDebug(4, "PollingOutletsInfoCycle");
			
			boolean newState = !pollState.GetPollOutletsInfo();
			
			SetPollingOutletsInfo(newState);
			
		}catch(Exception e) {
			UpdateDebug(1, "PollingOutletsInfoCycle.Exception", e.toString());								
		}
		
	}
	
	/**
	 * Same pattern as SetPollingPdu, applied to the outlet reading batch and its waiting flag.
	 */
	public void SetPollingOutletsInfo(boolean value) {
		
		try {
			
			UpdateDebug(4, "SetPollingOutletsInfo", String.valueOf(value));
			
			pollState.SetPollOutletsInfo(value);
			UpdatePollState();
			
			if(pollState.GetPollOutletsInfo() && initialized) {
				
				if(pollTimer == null) {
					StartPollTimer();
				}
				
			}else {
				
				waitingForOutletsInfoPoll = false;
				if(pollState.GetPollOutletsState() == false && pollState.GetPollDryContacts() == false && pollState.GetPollPdu() == false)
				{
					StopPollTimer();
				}
				
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "SetPollingOutletsInfo.Exception", e.toString());								
		}		
		
	}
	
	public void PollingDryContactsCycle() {
		
		try {
			
			UpdateDebug(4, "PollingDryContactsCycle");
			
			boolean newState = !pollState.GetPollDryContacts();
			
			SetPollingDryContacts(newState);
			
		}catch(Exception e) {
			UpdateDebug(1, "PollingDryContactsCycle.Exception", e.toString());								
		}
		
	}
	
	/**
	 * Same pattern as SetPollingPdu, applied to the dry contact state batch and its waiting flag.
	 */
	public void SetPollingDryContacts(boolean value) {
		
		try {
			
			UpdateDebug(4, "SetPollingDryContacts", String.valueOf(value));
			
			pollState.SetPollDryContacts(value);
			UpdatePollState();
			
			if(pollState.GetPollDryContacts() && initialized) {
				
				if(pollTimer == null) {
					StartPollTimer();
				}
				
			}else {
				
				waitingForDryContactsPoll = false;
				if(pollState.GetPollOutletsState() == false && pollState.GetPollOutletsInfo() == false && pollState.GetPollPdu() == false)
				{
					StopPollTimer();
				}
				
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "SetPollingDryContacts.Exception", e.toString());								
		}		
		
	}
	
	// Outlet Specific Methods
	
	public void SetOutletSelect(int outlet, boolean value) {

		try {
		
			UpdateDebug(4, "SetOutletSelect", new StringBuffer(String.valueOf(String.valueOf(outlet))).append("|").append(String.valueOf(value)).toString());
			
			OutletsState os = state.GetOutletsState();
			// Selection exists only in the local state; nothing is sent to the device.
			os.SetOutletSelect(outlet, value);
			
			// Channels are refreshed only once the outlet list is initialized. Selections made
			// earlier appear with the first full list, which includes the select channels.
			if(os.IsInitialized()) {
				
				UpdateOutletsList(true);
				
			}
						
		}catch(Exception e) {
			UpdateDebug(1, "SetOutletSelect.Exception", e.toString());								
		}
		
	}
	
	public void ToggleOutletSelect(int value) {

		try {
			
			UpdateDebug(4, "ToggleOutletSelect", String.valueOf(value));
		
			OutletsState os = state.GetOutletsState();
			os.ToggleOutletSelect(value);
			
			if(os.IsInitialized()) {
				
				UpdateOutletsList(true);
				
			}			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ToggleOutletSelect.Exception", e.toString());								
		}
		
	}
	
	public void SelectAllOutlets() {

		try {
			
			UpdateDebug(4, "SelectAllOutlets");
							
			OutletsState os = state.GetOutletsState();
			os.SetOutletSelectAll();
			
			if(os.IsInitialized()) {
				
				UpdateOutletsList(true);
				
			}																				
			
		}catch(Exception e) {
			UpdateDebug(1, "SelectAllOutlets.Exception", e.toString());								
		}
		
	}
	
	public void ClearAllOutlets() {

		try {
			
			UpdateDebug(4, "ClearAllOutlets");
							
			OutletsState os = state.GetOutletsState();
			os.SetOutletSelectClear();
			
			if(os.IsInitialized()) {
				
				UpdateOutletsList(true);
				
			}																				
			
		}catch(Exception e) {
			UpdateDebug(1, "ClearAllOutlets.Exception", e.toString());								
		}
		
	}	
	
	/**
	 * Updates the cached state and feedback first, so the controller sees the change at once, then
	 * queues the switch command at PRIORITY_COMMAND. The range check comes after the cached
	 * update, so only values 1..count send anything to the device. A state query handed to a
	 * ThreadTimer with waitTime comes back through TimerExpired and is queued then, so the
	 * reported state follows what the device actually did.
	 */
	public void OutletPowerOn(int value) {

		try {
			
			UpdateDebug(4, "OutletPowerOn", String.valueOf(value));
			
			OutletsState os = state.GetOutletsState();			
			os.SetOutletState(value, true);
			
			if(os.IsInitialized()) {
				
				UpdateOutletsList(true);
				
			}

			int count = os.GetCount(); // 1-based list
			
			// count is 1-based, so outlet 8 of 8 passes this check and becomes index 7 below.
			if(value > 0 && value <= count) {
			
				Command command = null;
				
				// The state query and the set command use the same 0-based index, e.g. outlet 3
				// uses index 2 for both. The timer thread is started before the set command is
				// queued.
				Thread timer = new Thread(new ThreadTimer(this, waitTime, CommandBuilder.GetOutletState(value - 1)));
				timer.start();
				
				command = CommandBuilder.SetOutletState(value - 1, 1); // Command class uses 0-based outlet index
				
				Enqueue(command, PRIORITY_COMMAND);
								
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "OutletPowerOn.Exception", e.toString());								
		}
		
	}

	public void OutletPowerOff(int value) {

		try {
			
			UpdateDebug(4, "OutletPowerOff", String.valueOf(value));
			
			OutletsState os = state.GetOutletsState();
			os.SetOutletState(value, false);
			
			if(os.IsInitialized()) {
				
				UpdateOutletsList(true);
				
			}
						
			int count = os.GetCount(); // 1-based list
			
			if(value > 0 && value <= count) {
			
				Command command = null;
				
				Thread timer = new Thread(new ThreadTimer(this, waitTime, CommandBuilder.GetOutletState(value - 1)));
				timer.start();
				
				command = CommandBuilder.SetOutletState(value - 1, 0); // Command class uses 0-based outlet index
				
				Enqueue(command, PRIORITY_COMMAND);
				
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "OutletPowerOff.Exception", e.toString());								
		}
		
	}	
	
	public void OutletPowerCycle(int value) {

		try {
			
			UpdateDebug(4, "OutletPowerCycle", String.valueOf(value));
			
			OutletsState os = state.GetOutletsState();
			// Cycle toggles from the cached state: an outlet cached as on is sent 0, and one
			// cached as off is sent 1.
			boolean newState = !os.GetState(value);
			int newStateInt = newState ? 1 : 0;
			
			os.SetOutletState(value, newState);
			
			if(os.IsInitialized()) {
				
				UpdateOutletsList(true);
				
			}
			
			int count = os.GetCount(); // 1-based list
			
			if(value > 0 && value <= count) {
			
				Command command = null;
				
				Thread timer = new Thread(new ThreadTimer(this, waitTime, CommandBuilder.GetOutletState(value - 1)));
				timer.start();
				
				command = CommandBuilder.SetOutletState(value - 1, newStateInt); // Command class uses 0-based outlet index
				
				Enqueue(command, PRIORITY_COMMAND);
								
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "OutletPowerCycle.Exception", e.toString());								
		}
		
	}
	
	public void OutletPowerOnSelected() {
		
		try
		{			
			UpdateDebug(4, "OutletPowerOnSelected");
			
			OutletsState os = state.GetOutletsState();
			// Each selected outlet goes through the full OutletPowerOn, including its own delayed
			// state query.
			ArrayList list = os.GetSelectedOutlets();
			
			for(int i = 0; i < list.size(); i++) {
				
				Integer index = (Integer)list.get(i);
				
				if(index instanceof Integer) {
					
					OutletPowerOn(Integer.parseInt(String.valueOf(index)));
					
				}
				
			}			
														
		}catch(Exception e) {
			UpdateDebug(1, "OutletPowerOnSelected.Exception", e.toString());								
		}
		
	}
	
	public void OutletPowerOffSelected() {
		
		try
		{
			UpdateDebug(4, "OutletPowerOffSelected");
			
			OutletsState os = state.GetOutletsState();
			ArrayList list = os.GetSelectedOutlets();
			// The list is reversed, so outlets switch off in the opposite order to the one
			// OutletPowerOnSelected uses.
			Collections.reverse(list);
			
			for(int i = 0; i < list.size(); i++) {
				
				Integer index = (Integer)list.get(i);
				
				if(index instanceof Integer) {
					
					OutletPowerOff(Integer.parseInt(String.valueOf(index)));
					
				}
				
			}
														
		}catch(Exception e) {
			UpdateDebug(1, "OutletPowerOffSelected.Exception", e.toString());								
		}
		
	}
	
	public void OutletPowerCycleSelected() {
		
		try
		{
			UpdateDebug(4, "OutletPowerCycleSelected");
			
			OutletsState os = state.GetOutletsState();
			ArrayList list = os.GetSelectedOutlets();
			
			for(int i = 0; i < list.size(); i++) {
				
				Integer index = (Integer)list.get(i);
				
				if(index instanceof Integer) {
					
					OutletPowerCycle(Integer.parseInt(String.valueOf(index)));
					
				}
				
			}
														
		}catch(Exception e) {
			UpdateDebug(1, "OutletPowerCycleSelected.Exception", e.toString());								
		}
		
	}
	
	// Dry Contact Specific Methods
	
	public void SetDryContactSelect(int contact, boolean value) {

		try {
		
			UpdateDebug(4, "SetDryContactSelect", new StringBuffer(String.valueOf(String.valueOf(contact))).append("|").append(String.valueOf(value)).toString());
			
			DryContactsState ds = state.GetDryContactsState();
			// As with outlets, selection is local only, and channels are refreshed only once the
			// contact list is initialized.
			ds.SetDryContactSelect(contact, value);
			
			if(ds.IsInitialized()) {
				
				UpdateDryContactsList(true);
				
			}			
						
		}catch(Exception e) {
			UpdateDebug(1, "SetDryContactSelect.Exception", e.toString());								
		}
		
	}
	
	public void ToggleDryContactSelect(int value) {

		try {
			
			UpdateDebug(4, "ToggleDryContactSelect", String.valueOf(value));
		
			DryContactsState ds = state.GetDryContactsState();
			ds.ToggleDryContactSelect(value);
			
			if(ds.IsInitialized()) {
				
				UpdateDryContactsList(true);
				
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ToggleDryContactSelect.Exception", e.toString());								
		}
		
	}
	
	public void SelectAllDryContacts() {

		try {
			
			UpdateDebug(4, "SelectAllDryContacts");
				
			DryContactsState ds = state.GetDryContactsState();
			ds.SetDryContactSelectAll();
			
			if(ds.IsInitialized()) {
				
				UpdateDryContactsList(true);
				
			}
																			
		}catch(Exception e) {
			UpdateDebug(1, "SelectAllDryContacts.Exception", e.toString());								
		}
		
	}
	
	public void ClearAllDryContacts() {

		try {
			
			UpdateDebug(4, "ClearAllDryContacts");
				
			DryContactsState ds = state.GetDryContactsState();
			ds.SetDryContactSelectClear();
			
			if(ds.IsInitialized()) {
				
				UpdateDryContactsList(true);
				
			}
																			
		}catch(Exception e) {
			UpdateDebug(1, "ClearAllDryContacts.Exception", e.toString());								
		}
		
	}		
	
	/**
	 * Works like OutletPowerOn, but the command and the delayed query address the contact by its
	 * stored path instead of an index. A contact with no path changes only in the cached state.
	 */
	public void DryContactPowerOn(int value) {

		try {
			
			UpdateDebug(4, "DryContactPowerOn", String.valueOf(value));
			
			DryContactsState ds = state.GetDryContactsState();			
			ds.SetDryContactState(value, true);
			
			if(ds.IsInitialized()) {
				
				UpdateDryContactsList(true);
				
			}

			int count = ds.GetCount(); // 1-based list
			
			if(value > 0 && value <= count) {
				
				String path = ds.GetPath(value);
				
				if(path != null && path != "") {
						
					Command command = null;
					
					Thread timer = new Thread(new ThreadTimer(this, waitTime, CommandBuilder.GetPeripheralDeviceState(path)));
					timer.start();
					
					command = CommandBuilder.SetDryContactState(path, 1);
					
					Enqueue(command, PRIORITY_COMMAND);
					
				}
								
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "DryContactPowerOn.Exception", e.toString());								
		}
		
	}

	public void DryContactPowerOff(int value) {

		try {
			
			UpdateDebug(4, "DryContactPowerOff", String.valueOf(value));
			
			DryContactsState ds = state.GetDryContactsState();
			ds.SetDryContactState(value, false);
			
			if(ds.IsInitialized()) {
				
				UpdateDryContactsList(true);
				
			}
						
			int count = ds.GetCount(); // 1-based list
			
			if(value > 0 && value <= count) {
			
				String path = ds.GetPath(value);
				
				if(path != null && path != "") {
						
					Command command = null;
					
					Thread timer = new Thread(new ThreadTimer(this, waitTime, CommandBuilder.GetPeripheralDeviceState(path)));
					timer.start();
					
					command = CommandBuilder.SetDryContactState(path, 0);
					
					Enqueue(command, PRIORITY_COMMAND);
					
				}
			
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "DryContactPowerOff.Exception", e.toString());								
		}
		
	}	
	
	public void DryContactPowerCycle(int value) {

		try {
			
			UpdateDebug(4, "DryContactPowerCycle", String.valueOf(value));
			
			DryContactsState ds = state.GetDryContactsState();
			// Toggles from the cached contact state, as OutletPowerCycle does for outlets.
			boolean newState = !ds.GetState(value);
			int newStateInt = newState ? 1 : 0;
			
			ds.SetDryContactState(value, newState);
			
			if(ds.IsInitialized()) {
				
				UpdateDryContactsList(true);
				
			}
			
			int count = ds.GetCount(); // 1-based list
			
			if(value > 0 && value <= count) {
			
				String path = ds.GetPath(value);
				
				if(path != null && path != "") {
						
					Command command = null;
					
					Thread timer = new Thread(new ThreadTimer(this, waitTime, CommandBuilder.GetPeripheralDeviceState(path)));
					timer.start();
					
					command = CommandBuilder.SetDryContactState(path, newStateInt);
					
					Enqueue(command, PRIORITY_COMMAND);
					
				}
				
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "DryContactPowerCycle.Exception", e.toString());								
		}
		
	}
	
	public void DryContactPowerOnSelected() {
		
		try
		{
			UpdateDebug(4, "DryContactPowerOnSelected");
			
			DryContactsState ds = state.GetDryContactsState();
			ArrayList list = ds.GetSelectedDryContacts();
			
			for(int i = 0; i < list.size(); i++) {
				
				Integer index = (Integer)list.get(i);
				
				if(index instanceof Integer) {
					
					DryContactPowerOn(Integer.parseInt(String.valueOf(index)));
					
				}
				
			}
														
		}catch(Exception e) {
			UpdateDebug(1, "DryContactPowerOnSelected.Exception", e.toString());								
		}
		
	}
	
	/**
	 * Unlike OutletPowerOffSelected, this does not reverse the list.
	 */
	public void DryContactPowerOffSelected() {
		
		try
		{
			UpdateDebug(4, "DryContactPowerOffSelected");
			
			DryContactsState ds = state.GetDryContactsState();
			ArrayList list = ds.GetSelectedDryContacts();
			
			for(int i = 0; i < list.size(); i++) {
				
				Integer index = (Integer)list.get(i);
				
				if(index instanceof Integer) {
					
					DryContactPowerOff(Integer.parseInt(String.valueOf(index)));
					
				}
				
			}
														
		}catch(Exception e) {
			UpdateDebug(1, "DryContactPowerOffSelected.Exception", e.toString());								
		}
		
	}
	
	public void DryContactPowerCycleSelected() {
		
		try
		{
			UpdateDebug(4, "DryContactPowerCycleSelected");
			
			DryContactsState ds = state.GetDryContactsState();
			ArrayList list = ds.GetSelectedDryContacts();
			
			for(int i = 0; i < list.size(); i++) {
				
				Integer index = (Integer)list.get(i);
				
				if(index instanceof Integer) {
					
					DryContactPowerCycle(Integer.parseInt(String.valueOf(index)));
					
				}
				
			}
														
		}catch(Exception e) {
			UpdateDebug(1, "DryContactPowerCycleSelected.Exception", e.toString());								
		}
		
	}	
	
	// Event Log Specific Methods

	public void RefreshLog() {
		
		try
		{
			UpdateDebug(4, "RefreshLog");
			
			LogEntriesState ls = state.GetLogEntriesState();
			// Disposing empties the local log first, so the list is rebuilt from scratch by the
			// info and chunk replies that follow.
			ls.Dispose();
			
			GetEventLogInfo();
			
		}catch(Exception e) {
			UpdateDebug(1, "RefreshLog.Exception", e.toString());								
		}
		
	}
	
	public void ClearLog() {
		
		try
		{
			UpdateDebug(4, "ClearLog");
													
			// The refresh runs when the reply to this clear is handled in HandleResponse, not
			// here.
			Command command = CommandBuilder.ClearEventLog();
			
			Enqueue(command, PRIORITY_COMMAND);
										
		}catch(Exception e) {
			UpdateDebug(1, "ClearLog.Exception", e.toString());								
		}
		
	}	
	
	public void LogPageTop() {
		
		try
		{
			UpdateDebug(4, "LogPageTop");
			
			LogEntriesState ls = state.GetLogEntriesState();
			// Paging works on the entries already held in LogEntriesState; no request goes to the
			// device.
			ls.GetFirstPage();
			UpdateLogEntriesList();
									
		}catch(Exception e) {
			UpdateDebug(1, "LogPageTop.Exception", e.toString());								
		}
		
	}
	
	public void LogPageUp() {
		
		try
		{
			UpdateDebug(4, "LogPageUp");
			
			LogEntriesState ls = state.GetLogEntriesState();
			ls.GetPreviousPage();
			UpdateLogEntriesList();
									
		}catch(Exception e) {
			UpdateDebug(1, "LogPageUp.Exception", e.toString());								
		}
		
	}
	
	public void LogPageDown() {
		
		try
		{
			UpdateDebug(4, "LogPageDown");
			
			LogEntriesState ls = state.GetLogEntriesState();
			ls.GetNextPage();
			UpdateLogEntriesList();
									
		}catch(Exception e) {
			UpdateDebug(1, "LogPageDown.Exception", e.toString());								
		}
		
	}
	
	public void LogPageBottom() {
		
		try
		{
			UpdateDebug(4, "LogPageBottom");
			
			LogEntriesState ls = state.GetLogEntriesState();
			ls.GetLastPage();
			UpdateLogEntriesList();
									
		}catch(Exception e) {
			UpdateDebug(1, "LogPageBottom.Exception", e.toString());								
		}
		
	}
	
	// Polling Specific Methods
	
	private void PollOutletsState() {
		
		UpdateDebug(4, "PollOutletsState");
		
		try {
			
			// Queues nothing if the switch is off, initialization is not done, or an earlier
			// outlet state batch is still waiting. This keeps at most one such batch outstanding.
			if(pollState.GetPollOutletsState() && initialized && waitingForOutletsStatePoll == false) {
				
				waitingForOutletsStatePoll = true;
				
				OutletsState os = state.GetOutletsState();
				int count = os.GetCount();
				
				// Queues one state query per outlet with 0-based index i. The reply for i = count
				// - 1 becomes outlet count in HandleResponse and ends the batch in
				// ProcessOutletGetStateResponse.
				for(int i = 0; i < count; i++) {
					
					Command command = CommandBuilder.GetOutletState(i);
					
					Enqueue(command, PRIORITY_STATUS_POLL);
					
				}
								
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "PollOutletsState.Exception", e.toString());								
		}
		
	}

	private void PollOutletsInfo() {
		
		UpdateDebug(4, "PollOutletsInfo");
		
		try {
			
			if(pollState.GetPollOutletsInfo() && initialized && waitingForOutletsInfoPoll == false) {
				
				waitingForOutletsInfoPoll = true;
				
				OutletsState os = state.GetOutletsState();
				int count = os.GetCount();
				
				// Four readings per outlet with power factor last. The power factor reply for the
				// last outlet is what ends the batch, so this order must stay.
				for(int i = 0; i < count; i++) {
					
					Command command = null;
					
					command = CommandBuilder.GetOutletReading(i, ReadingMap.RMS_VOLTAGE);
					Enqueue(command, PRIORITY_STATUS_POLL);
					
					command = CommandBuilder.GetOutletReading(i, ReadingMap.RMS_LOAD);
					Enqueue(command, PRIORITY_STATUS_POLL);
					
					command = CommandBuilder.GetOutletReading(i, ReadingMap.WATTAGE);
					Enqueue(command, PRIORITY_STATUS_POLL);
					
					command = CommandBuilder.GetOutletReading(i, ReadingMap.POWER_FACTOR);
					Enqueue(command, PRIORITY_STATUS_POLL);
					
				}
								
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "PollOutletsInfo.Exception", e.toString());								
		}
		
	}
	
	private void PollDryContacts() {
		
		UpdateDebug(4, "PollDryContacts");
		
		try {
			
			if(pollState.GetPollDryContacts() && initialized && waitingForDryContactsPoll == false) {
				
				waitingForDryContactsPoll = true;
				
				DryContactsState ds = state.GetDryContactsState();
				int count = ds.GetCount();
				
				// Contacts are counted from 1 here, unlike the outlet loops.
				// ProcessDryContactGetStateResponse ends the batch when a reply's contact number
				// equals the count.
				for(int i = 1; i <= count; i++) {
					
					String path = ds.GetPath(i);
					
					if(path != null && path != "") {
						
						Command command = CommandBuilder.GetPeripheralDeviceState(path);
						Enqueue(command, PRIORITY_STATUS_POLL);
						
					}
					
				}
								
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "PollDryContacts.Exception", e.toString());								
		}
		
	}
	
	private void PollPdu() {
		
		UpdateDebug(4, "PollPdu");
		
		try {
			
			if(pollState.GetPollPdu() && initialized && waitingForPduPoll == false) {
				
				waitingForPduPoll = true;
				
				Command command = null;
				
				TemperatureState ts = state.GetTemperatureState();
				String path = ts.GetPath();
								
				// The temperature reading is queued only once a temperature sensor path has been
				// stored.
				if(path != null && path != "") {
					
					command = CommandBuilder.GetPeripheralDeviceReading(path);
					Enqueue(command, PRIORITY_STATUS_POLL);
					
				}
				
				command = CommandBuilder.GetInletReading(ReadingMap.RMS_VOLTAGE);
				Enqueue(command, PRIORITY_STATUS_POLL);
				
				command = CommandBuilder.GetInletReading(ReadingMap.RMS_LOAD);
				Enqueue(command, PRIORITY_STATUS_POLL);
				
				command = CommandBuilder.GetInletReading(ReadingMap.WATTAGE);
				Enqueue(command, PRIORITY_STATUS_POLL);
				
				// Power factor is queued last because its reply clears waitingForPduPoll and
				// restarts the poll timeline.
				command = CommandBuilder.GetInletReading(ReadingMap.POWER_FACTOR);
				Enqueue(command, PRIORITY_STATUS_POLL);				
				
			}
			
		}catch(Exception e) {
			UpdateDebug(1, "PollPdu.Exception", e.toString());								
		}
		
	}
	
	// Online/Initialization Methods
	
	private void GetPduInfo() {
		
		UpdateDebug(4, "GetPduInfo");
		
		try
		{
			Command command = null;
												
			// Queues seven requests at priority 2: PDU metadata, four inlet readings, and the
			// voltage and load thresholds. The inlet power factor reply reaches the same handler
			// as in polling, but no PDU batch is waiting then, so the timeline is left alone.
			command = CommandBuilder.GetPduMetadata();			
			Enqueue(command, PRIORITY_STATUS_DIRECT);
			
			command = CommandBuilder.GetInletReading(ReadingMap.RMS_VOLTAGE);
			Enqueue(command, PRIORITY_STATUS_DIRECT);
			
			command = CommandBuilder.GetInletReading(ReadingMap.RMS_LOAD);
			Enqueue(command, PRIORITY_STATUS_DIRECT);
			
			command = CommandBuilder.GetInletReading(ReadingMap.WATTAGE);
			Enqueue(command, PRIORITY_STATUS_DIRECT);
			
			command = CommandBuilder.GetInletReading(ReadingMap.POWER_FACTOR);
			Enqueue(command, PRIORITY_STATUS_DIRECT);
			
			command = CommandBuilder.GetInletThreshold(ReadingMap.RMS_VOLTAGE);
			Enqueue(command, PRIORITY_STATUS_DIRECT);
			
			command = CommandBuilder.GetInletThreshold(ReadingMap.RMS_LOAD);
			Enqueue(command, PRIORITY_STATUS_DIRECT);
														
		}catch(Exception e)
		{
			UpdateDebug(1, "GetPduInfo.Exception", e.toString());			
		}
		
	}
	
	private void GetPeripherals()
	{
		UpdateDebug(4, "GetPeripherals");
		
		try
		{
			Command command = CommandBuilder.GetPeripheralsList();
			// The list reply fans out into one device query per slot; see
			// ProcessPeripheralsListResponse.
			Enqueue(command, PRIORITY_COMMAND);
												
		}catch(Exception e)
		{
			UpdateDebug(1, "GetPeripherals.Exception", e.toString());			
		}
		
	}
	
	private void GetEventLogInfo()
	{
		UpdateDebug(4, "GetEventLogInfo");
		
		try
		{
			Command command = CommandBuilder.GetEventLogInfo();
			Enqueue(command, PRIORITY_COMMAND);
			
		}catch(Exception e)
		{
			UpdateDebug(1, "GetEventLogInfo.Exception", e.toString());			
		}
		
	}
	
	private void GetPduOutlets()
	{
		UpdateDebug(4, "GetPduOutlets");
		
		try
		{
			Command command = CommandBuilder.GetPduOutlets();
			Enqueue(command, PRIORITY_COMMAND);
			
		}catch(Exception e)
		{
			UpdateDebug(1, "GetPduOutlets.Exception", e.toString());			
		}
		
	}
	
	private void GetOutletInfo(int outlet)
	{
		UpdateDebug(4, "GetOutletInfo");
		
		try
		{			
			// outlet is 0-based here, so 0..15 is accepted. Six requests are queued per outlet,
			// ending with the state query.
			if(outlet >= 0 && outlet < MiddleAtlanticRackLinkPremium.MAX_OUTLETS)
			{
				
				Command command = null;
				
				command = CommandBuilder.GetOutletMetadata(outlet);
				Enqueue(command, PRIORITY_STATUS_DIRECT);
				
				command = CommandBuilder.GetOutletReading(outlet, ReadingMap.RMS_VOLTAGE);
				Enqueue(command, PRIORITY_STATUS_DIRECT);
				
				command = CommandBuilder.GetOutletReading(outlet, ReadingMap.RMS_LOAD);
				Enqueue(command, PRIORITY_STATUS_DIRECT);
				
				command = CommandBuilder.GetOutletReading(outlet, ReadingMap.WATTAGE);
				Enqueue(command, PRIORITY_STATUS_DIRECT);
				
				command = CommandBuilder.GetOutletReading(outlet, ReadingMap.POWER_FACTOR);
				Enqueue(command, PRIORITY_STATUS_DIRECT);
				
				command = CommandBuilder.GetOutletState(outlet);
				Enqueue(command, PRIORITY_STATUS_DIRECT);
				
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "GetOutletInfo.Exception", e.toString());			
		}
		
	}
	
	private void GetInitialized()
	{
		UpdateDebug(4, "GetInitialized");
		
		try
		{
			// Each call queues its first request. The outlet, peripheral and log replies queue
			// further requests, so most of the initialization traffic is queued later by those
			// replies.
			GetPduInfo();
			GetPduOutlets();
			GetPeripherals();
			GetEventLogInfo();
									
		}catch(Exception e)
		{
			UpdateDebug(1, "GetInitialized.Exception", e.toString());			
		}
		
	}
	
	/**
	 * Records the command as lastOut and locks the queue before sending, so HandleResponse knows
	 * which request the reply answers and no second request goes out in between. When ws is null
	 * nothing is sent, and the command already taken from the queue is not kept.
	 */
	private void SendMessage(Command command)
	{
		
		try
		{
			if (ws instanceof WebService)
			{
				lastOut = command;	
				
				queueLocked = true;
				
				WebRequest request = CommandBuilder.BuildWebRequest(command);
				
				UpdateDebug(4, "SendMessage", request.toString());
				UpdateDebug(4, "URL", ws.GetHttpsUrl(request));
					
				// Restarted before the send call, so the 5 s timeout also covers the time spent in
				// SendHttpsRequest.
				RestartResponseTimer();
				
				ws.SendHttpsRequest(request);
				
			}
									
		}catch(Exception e)
		{
			UpdateDebug(1, "SendMessage.Exception", e.toString());			
		}
		
	}

	/**
	 * Adds the command and sends at once only when it is the only item in the queue; otherwise
	 * sending waits for the current reply or timeout. If a request is in flight, Dequeue's lock
	 * check holds back even that single item.
	 */
	private void Enqueue(Command command, int priority)
	{
		
		try
		{
			queue.doEnq(command, priority);			
			if(queue.getQueSize() == 1)
			{
				Dequeue();
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "Enqueue.Exception", e.toString());			
		}
		
	}
	
	private void Dequeue()
	{
		
		try
		{
			// Does nothing while a request is in flight or when the queue is empty.
			if(queue.getQueSize() > 0 && queueLocked == false)
			{				
				SendMessage((Command)queue.doDeq());
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "Dequeue.Exception", e.toString());			
		}
		
	}
	
	//////////////////
	// Response Specific Methods
	//////////////////
	
	private void ProcessErrorResponse(JsonParserErrorResponse response)
	{		
		
		try{
			// Logged at level 1, so it prints at the default debug state. No state changes.
			UpdateDebug(1, "ProcessErrorResponse");
			
			UpdateDebug(1, "Error", response.getMessage());	
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessErrorResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPduMetadataResponse(JsonParserPduMetaDataResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessPduMetadataResponse");
			
			PduState ps = state.GetPduState();
			
			if(response instanceof JsonParserPduMetaDataResponse)
			{				
					
				ps.SetModel(response.getModel());
				// The IP address comes from the configured property, not from the reply.
				ps.SetIPAddress(getProperty("IP_Address"));
				ps.SetMACAddress(response.getMacAddress());
				ps.SetRatingVoltage(response.getVoltage());
				ps.SetRatingCurrent(response.getCurrent());
				ps.SetRatingFrequency(response.getFrequency());
				ps.SetRatingPower(response.getPower());
				
			}
						
			// No PDU feedback is sent until the PDU state reports itself initialized; after that,
			// every PDU reply resends all fifteen values.
			if(ps.IsInitialized())
			{
				UpdatePduInfo();
			}
			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPduMetadataResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPduCurrentRmsVoltageResponse(JsonParserSensorReadingResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessPduCurrentRmsVoltageResponse");
			
			PduState ps = state.GetPduState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{	
				// The value is stored together with the reply's available and valid flags; the
				// next three handlers do the same for their readings.
				ps.SetCurrentRmsVoltage(response.getValue(), response.getAvailable(), response.getValid());
			}
			
			if(ps.IsInitialized())
			{
				UpdatePduInfo();
			}
			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPduCurrentRmsVoltageResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPduCurrentRmsLoadResponse(JsonParserSensorReadingResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessPduCurrentRmsLoadResponse");
			
			PduState ps = state.GetPduState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{
				ps.SetCurrentRmsLoad(response.getValue(), response.getAvailable(), response.getValid());
			}
			
			if(ps.IsInitialized())
			{
				UpdatePduInfo();
			}
			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPduCurrentRmsLoadResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPduCurrentWattageResponse(JsonParserSensorReadingResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessPduCurrentWattageResponse");
			
			PduState ps = state.GetPduState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{
				ps.SetCurrentWattage(response.getValue(), response.getAvailable(), response.getValid());
			}
			
			if(ps.IsInitialized())
			{
				UpdatePduInfo();
			}
			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPduCurrentWattageResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPduCurrentPowerFactorResponse(JsonParserSensorReadingResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessPduCurrentPowerFactorResponse");
			
			PduState ps = state.GetPduState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{
				ps.SetCurrentPowerFactor(response.getValue(), response.getAvailable(), response.getValid());
			}
			
			if(ps.IsInitialized())
			{
				UpdatePduInfo();
			}
			
			// The power factor reply is the last one of a PDU poll batch, so it releases the batch
			// and restarts the poll timeline.
			if(waitingForPduPoll)
			{
				waitingForPduPoll = false;
				RestartPollTimer();
			}
			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPduCurrentPowerFactorResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPduThresholdVoltageResponse(JsonParserSensorThresholdResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessPduThresholdVoltageResponse");
			
			PduState ps = state.GetPduState();
			
			if(response instanceof JsonParserSensorThresholdResponse)
			{
				// Stores the lower and upper critical values as the voltage thresholds.
				ps.SetThresholdVoltage(response.getLowerCritical(), response.getUpperCritical());
			}
			
			if(ps.IsInitialized())
			{
				UpdatePduInfo();
			}
			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPduThresholdVoltageResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPduThresholdCurrentResponse(JsonParserSensorThresholdResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessPduThresholdCurrentResponse");
			
			PduState ps = state.GetPduState();
			
			if(response instanceof JsonParserSensorThresholdResponse)
			{
				ps.SetThresholdCurrent(response.getLowerCritical(), response.getUpperCritical());
			}
			
			if(ps.IsInitialized())
			{
				UpdatePduInfo();
			}
			
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPduThresholdCurrentResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPeripheralsListResponse(JsonParserPeripheralsListResponse response)
	{			
			
		try{
			UpdateDebug(4, "ProcessPeripheralsListResponse");
			
			if(response instanceof JsonParserPeripheralsListResponse)
			{
				int count = response.getCount();
					
				DryContactsState dcs = state.GetDryContactsState();
				// The peripheral count is stored as the dry contact total before any contact is
				// known.
				dcs.SetTotal(count);
				
				if(count > 0)
				{				
									
					// Slots are queried with 0-based numbers 0..count-1 at priority 2.
					for(int i = 0; i < count; i++)
					{
													
						Command command = CommandBuilder.GetPeripheralDeviceInfo(i);
						Enqueue(command, PRIORITY_STATUS_DIRECT);
						
					}
					
				}				
			}						
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPeripheralsListResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPeripheralInfoResponse(int slot, JsonParserPeripheralInfoResponse response)
	{
		
		try{
			UpdateDebug(4, "ProcessPeripheralInfoResponse");
			
			if(response instanceof JsonParserPeripheralInfoResponse) 
			{
				int type = response.getType();
				
				// Only the temperature and contact closure types are used; any other type is
				// ignored.
				if(type == MiddleAtlanticRackLinkPremium.TYPE_TEMPERATURE)
				{
					TemperatureState ts = state.GetTemperatureState();
					
					String path = response.getRid();
					// The path is stored first, since PollPdu queues a temperature reading only
					// once a path is set.
					ts.SetPath(path);
					
					Command command = null;
					
					command = CommandBuilder.GetPeripheralDeviceReading(path);
					Enqueue(command, PRIORITY_STATUS_DIRECT);
					
					command = CommandBuilder.GetPeripheralDeviceThreshold(path);
					Enqueue(command, PRIORITY_STATUS_DIRECT);

				}else if(type == MiddleAtlanticRackLinkPremium.TYPE_CONTACT_CLOSURE)
				{
					// Only actuator contact closures become dry contacts.
					boolean isDryContact = response.getIsActuator();
					
					if(isDryContact)
					{
						DryContactsState dcs = state.GetDryContactsState();
					
						int count = dcs.GetCount();
						
						// Contacts beyond MAX_DRY_CONTACTS are ignored. The id is 0-based and the
						// name 1-based: the third contact found gets id 2 and the name "Dry
						// Contact 3".
						if(count < MiddleAtlanticRackLinkPremium.MAX_DRY_CONTACTS)
						{
							int id =  count;
							String name ="Dry Contact " + (count + 1);
							String path = response.getRid();
							
							DryContactState ds = new DryContactState(id, name, path);
							dcs.AddDryContact(ds);
							
							Command command = CommandBuilder.GetPeripheralDeviceState(path);
							Enqueue(command, PRIORITY_STATUS_DIRECT);
						}						
					}
										
				}
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPeripheralInfoResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessCurrentTemperatureResponse(JsonParserSensorReadingResponse response)
	{
		
		try{
			UpdateDebug(4, "ProcessCurrentTemperatureResponse");
			
			TemperatureState ts = state.GetTemperatureState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{
				// Only the value is stored; the reading's available and valid flags are not used
				// for temperature.
				ts.SetValue(response.getValue());
			}
			
			if(ts.IsInitialized())
			{
				UpdateTemperatureInfo();
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessCurrentTemperatureResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessTemperatureThresholdResponse(JsonParserSensorThresholdResponse response)
	{
		
		try{
			UpdateDebug(4, "ProcessTemperatureThresholdResponse");
			
			TemperatureState ts = state.GetTemperatureState();
			
			if(response instanceof JsonParserSensorThresholdResponse) 
			{
				ts.SetThreshold(response.getLowerCritical(), response.getUpperCritical());
			}
			
			if(ts.IsInitialized())
			{
				UpdateTemperatureInfo();
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessTemperatureThresholdResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessEventLogInfoResponse(JsonParserEventLogInfoResponse response)
	{
		
		try{
			UpdateDebug(4, "ProcessEventLogInfoResponse");
			
			LogEntriesState ls = state.GetLogEntriesState();			
			
			if(response instanceof JsonParserEventLogInfoResponse) 
			{
				// Log ids run from idFirst up to but not including idNext, so idFirst 10 and
				// idNext 25 give 15 entries.
				int first = response.getIdFirst();
				int last = response.getIdNext();
				int count = last - first;														
				
				ls.SetFirst(first);
				ls.SetLast(last);
				ls.SetTotal(count);
				
				if(count == 0) // Log is empty
				{
					ls.SetTotalPages(0, ls.GetEntriesPerPage());
					ls.SetCurrentPage(0);
				}else // Get log entries
				{										
					// The first chunk request passes idNext and the full count. Later chunks are
					// requested from ProcessEventLogItemResponse.
					Command command = CommandBuilder.GetEventLogChunk(last, count);
					
					Enqueue(command, PRIORITY_COMMAND);
				}
				
				if(ls.IsInitialized())
				{
					UpdateLogEntriesList();
				}
				
			}			
					
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessEventLogInfoResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessEventLogItemResponse(JsonParserEventLogItemResponse response)
	{
		
		try{
			UpdateDebug(4, "ProcessEventLogItemResponse");
			
			LogEntriesState ls = state.GetLogEntriesState();
			
			if(response instanceof JsonParserEventLogItemResponse) 
			{
				int chunkFirst = response.getIdFirst();
				ArrayList items = response.getSelEntries();
				Iterator i = items.iterator();
				
				while(i.hasNext())
				{															
					SubEventLogItem item = (SubEventLogItem)i.next();
					
					if(item instanceof SubEventLogItem)
					{	
																						
						ls.AddLogEntry(new LogEntryState(item.index, (item.id + 1), item.timestamp, item.eventClass, item.message)); // Log entry id is 1-based, item id is 0-based
						 						
						// Reaching the stored first id ends the fetch: pages are computed from the
						// entries held and the view returns to page 1. Otherwise, reaching the
						// chunk's first id asks for another chunk starting one id lower, so a
						// chunk whose first id is 18 leads to a request from 17.
						if(item.id == ls.GetFirst())
						{							
							ls.SetTotalPages(ls.GetCount(), ls.GetEntriesPerPage());
							ls.SetCurrentPage(1);
							
							break;
						}else if(item.id == chunkFirst)
						{
							Command command = CommandBuilder.GetEventLogChunk((chunkFirst - 1), ls.GetTotal());
												
							Enqueue(command, PRIORITY_COMMAND);

						}
						
					}
					
				}
								
			}
			
			if(ls.IsInitialized())
			{
				UpdateLogEntriesList();
			}
						
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessEventLogItemResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessPduOutletsResponse(JsonParserPduOutletsResponse response)
	{	
				
		try{
			UpdateDebug(4, "ProcessPduOutletsResponse");
			
			if(response instanceof JsonParserPduOutletsResponse)
			{
				int count = response.getCount();
				
				// A reply that reports 24 outlets is treated as 16.
				if(count > MiddleAtlanticRackLinkPremium.MAX_OUTLETS) // Cap at MAX_OUTLETS
				{
					count = MiddleAtlanticRackLinkPremium.MAX_OUTLETS;
				}
				
				// A count of zero or less records nothing and queues no outlet requests.
				if(count > 0)
				{	
					OutletsState os = state.GetOutletsState();
					os.SetTotal(count);
					
					for(int i = 0; i < count; i++)
					{										
						// Queues six requests per outlet at priority 2, so 16 outlets queue 96.
						GetOutletInfo(i);
					}
					
				}				
			}						
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessPduOutletsResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessOutletMetadataResponse(int outlet, JsonParserOutletMetaDataResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessOutletMetadataResponse");
			
			OutletsState oss = state.GetOutletsState();			
			
			if(response instanceof JsonParserOutletMetaDataResponse)
			{
				// The outlet number is already 1-based here. This reply only adds the outlet with
				// its label; feedback follows when the power factor and state replies arrive.
				OutletState os = new OutletState(outlet, response.getLabel());
				
				oss.AddOutlet(os);								
				
			}						
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessOutletMetadataResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessOutletCurrentRmsVoltageResponse(int outlet, JsonParserSensorReadingResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessOutletCurrentRmsVoltageResponse");
			
			OutletsState oss = state.GetOutletsState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{	
				oss.SetCurrentRmsVoltage(outlet, response.getValue(), response.getAvailable(), response.getValid());
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessOutletCurrentRmsVoltageResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessOutletCurrentRmsLoadResponse(int outlet, JsonParserSensorReadingResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessOutletCurrentRmsLoadResponse");
			
			OutletsState oss = state.GetOutletsState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{	
				oss.SetCurrentRmsLoad(outlet, response.getValue(), response.getAvailable(), response.getValid());
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessOutletCurrentRmsLoadResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessOutletCurrentWattageResponse(int outlet, JsonParserSensorReadingResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessOutletCurrentWattageResponse");
			
			OutletsState oss = state.GetOutletsState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{	
				oss.SetCurrentWattage(outlet, response.getValue(), response.getAvailable(), response.getValid());
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessOutletCurrentWattageResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessOutletCurrentPowerFactorResponse(int outlet, JsonParserSensorReadingResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessOutletCurrentPowerFactorResponse");
			
			OutletsState oss = state.GetOutletsState();
			
			if(response instanceof JsonParserSensorReadingResponse)
			{
				oss.SetCurrentPowerFactor(outlet, response.getValue(), response.getAvailable(), response.getValid());
			}
			
			// The full list is sent once per outlet, on its power factor reply, which is the last
			// of its four readings; the other three reading handlers only store.
			if(oss.IsInitialized())
			{				
				UpdateOutletsList(false);
			}
			
			// Outlet numbers are 1-based here, so the reply for outlet 8 of 8 ends an info poll
			// batch.
			if(outlet == oss.GetCount() && waitingForOutletsInfoPoll) // Poll Next
			{
				waitingForOutletsInfoPoll = false;
				RestartPollTimer();
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessOutletCurrentPowerFactorResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessOutletGetStateResponse(int outlet, JsonParserOutletGetStateResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessOutletGetStateResponse");
					        
			OutletsState oss = state.GetOutletsState();
			// Taken before the update, so the update that first completes the list sends the full
			// list, and later ones only refresh channels.
			boolean wasInitialized = oss.IsInitialized();
			
			if(response instanceof JsonParserOutletGetStateResponse)
			{
				oss.SetOutletState(outlet, response.GetValue());				
			}
			
			if(oss.IsInitialized())
			{
				
				if(wasInitialized) // Already initialized before: refresh channels only
				{
					UpdateOutletsList(true);
					
				}else
				{
					UpdateOutletsList(false);
				}
															
			}
			
			if(outlet == oss.GetCount() && waitingForOutletsStatePoll) // Poll Next
			{
				waitingForOutletsStatePoll = false;
				RestartPollTimer();
			}
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessOutletGetStateResponse.Exception", e.toString());
		}
		
	}
	
	private void ProcessDryContactGetStateResponse(String path, JsonParserSensorStateResponse response)
	{		
		
		try{
			UpdateDebug(4, "ProcessDryContactGetStateResponse");
			
			DryContactsState dcs = state.GetDryContactsState();
			boolean wasInitialized = dcs.IsInitialized();
			int index = 0;
			
			if(response instanceof JsonParserSensorStateResponse)
			{
				index = dcs.FindDryContactByPath(path) + 1; // 0-based position to 1-based index
				
				// An index outside 1..MAX_DRY_CONTACTS leaves the contact states unchanged.
				if(index > 0 && index <= MAX_DRY_CONTACTS)
				{
					dcs.SetDryContactState(index, response.GetValue());	
				}
				
			}
						
			if(dcs.IsInitialized())
			{
				
				if(wasInitialized) // Already initialized before: refresh channels only
				{
					UpdateDryContactsList(true);
					
				}else
				{
					UpdateDryContactsList(false);
				}							
			}
			
			if(index == dcs.GetCount() && waitingForDryContactsPoll) // Poll Next
			{
				waitingForDryContactsPoll = false;
				RestartPollTimer();
			}						
			
		}catch(Exception e)
		{
			UpdateDebug(1, "ProcessDryContactGetStateResponse.Exception", e.toString());
		}
		
	}
	
	//////////////////////
	// Timer Methods
	//////////////////////
	
	private void StartResponseTimer()
	{
		// Creates a one-entry timeline from responseTimes only when none exists;
		// RestartResponseTimer kills the old one first.
		if(responseTimer == null)
		{
			responseTimer = new Timeline(this, responseTimes, false, -1);
			responseTimer.start();
		}
	}

	private void StopResponseTimer()
	{
		if(responseTimer != null)
		{
			responseTimer.kill();
			responseTimer = null;
		}
	}
	
	private void RestartResponseTimer()
	{
		StopResponseTimer();
		StartResponseTimer();
	}	
	
	private void StartPollTimer()
	{
		if(pollTimer == null)
		{
			// The poll timeline uses pollTimeOffset, so a round starts 15 s after the timeline is
			// (re)started.
			pollTimer = new Timeline(this, pollTimeOffset, false, -1);
			pollTimer.start();
		}
	}

	private void StopPollTimer()
	{
		if(pollTimer != null)
		{
			pollTimer.kill();
			pollTimer = null;
		}
	}
	
	private void RestartPollTimer()
	{
		// The restart is skipped while any batch is waiting, so the next round is timed from the
		// end of the last outstanding batch.
		if(waitingForOutletsStatePoll == false && 
			waitingForOutletsInfoPoll == false && 
			waitingForDryContactsPoll == false && 
			waitingForPduPoll == false)
		{
			StopPollTimer();
			StartPollTimer();
		}
	}	
	
	private void EndLostPollBatches()
	{
		// A batch ends when the response to its last request arrives. Once no poll request is
		// left queued, a batch still waiting has lost that request to a timeout, an error reply
		// or a cleared queue, so its flag is cleared for the next round.
		if(queue.getQueSize(PRIORITY_STATUS_POLL) == 0 && 
			(waitingForOutletsStatePoll || waitingForOutletsInfoPoll || waitingForDryContactsPoll || waitingForPduPoll))
		{
			waitingForOutletsStatePoll = false;
			waitingForOutletsInfoPoll = false;
			waitingForDryContactsPoll = false;
			waitingForPduPoll = false;
			RestartPollTimer();
		}
	}
	
	/**
	 * Both timelines share this handler and are told apart by comparing with the current field
	 * values. A killed timeline has already been replaced or nulled, so it matches neither.
	 */
	public void handleTimelineEvent(Timeline tl) { 
		
		if(tl.equals(responseTimer))
		{
			UpdateDebug(4, "handleTimelineEvent", "responseTimer");
			
			failedCount++;
			
			// The third counted timeout rebuilds everything through reinitialize, which resets
			// failedCount; earlier timeouts drop the lost command and send the next one.
			if(failedCount == MAX_FAILED_RESPONSES)
			{
				reinitialize();
								
			}else
			{
				StopResponseTimer();
				
				// The timed-out command is abandoned, not retried.
				lastOut = null;
				queueLocked = false;
				
				EndLostPollBatches();
				Dequeue();
			}
			
		}else if (tl.equals(pollTimer))
		{
			UpdateDebug(4, "handleTimelineEvent", "pollTimer");
			
			// Each Poll method checks its own switch and waiting flag, so a tick queues only the
			// batches that are enabled and not already waiting.
			PollOutletsState();
			PollOutletsInfo();
			PollDryContacts();
			PollPdu();
			
		}
		
	}
	
	//////////////////////
	// IThreadTimer methods
	//////////////////////
	
	public void TimerExpired(ThreadTimer caller, Command command)
	{		
		// Runs when a ThreadTimer started by a power method expires. A null command is ignored,
		// and any other is queued at PRIORITY_STATUS_DIRECT.
		if(command instanceof Command)
		{
			Enqueue(command, PRIORITY_STATUS_DIRECT);
		}
		caller = null;
	}
 	
	///////////////////////////////////////////////////////////////////////////////////////
	// Custom Advanced Event SendFeedback Helper Methods
	///////////////////////////////////////////////////////////////////////////////////////
	
	protected void sendAdvancedEventFeedback(Object data, CustomAdvancedEvent tse, int port)
	{
		// The message is the event name, a dash and the value: a String "3,2.5" gives the name
		// followed by "-3,2.5", and Booleans print as TRUE or FALSE. Null data sends the bare
		// name, and types not listed below leave the message empty.
		String sAdvancedMessage = "";
		 
		if(data == null) {
			
			sAdvancedMessage = tse.getName();
			
		}else if(data instanceof String) {
			
			sAdvancedMessage = new StringBuffer(String.valueOf(tse.getName())).append("-").append(String.valueOf(data)).toString();
			
		}else if(data instanceof Boolean) {
			
			sAdvancedMessage = new StringBuffer(String.valueOf(tse.getName())).append("-").append((((Boolean)data).booleanValue() ? "TRUE" : "FALSE")).toString();
			
		}else if(data instanceof Integer) {
			
			sAdvancedMessage = new StringBuffer(String.valueOf(tse.getName())).append("-").append(Integer.valueOf((((Integer)data).intValue()))).toString();
			
		}else if(data instanceof Long) {
			
			sAdvancedMessage = new StringBuffer(String.valueOf(tse.getName())).append("-").append(Long.valueOf((((Long)data).longValue()))).toString();
			
		}else if(data instanceof Float) {
			
			sAdvancedMessage = new StringBuffer(String.valueOf(tse.getName())).append("-").append(Float.valueOf((((Float)data).floatValue()))).toString();
			
		}else if(data instanceof Double) {
			
			sAdvancedMessage = new StringBuffer(String.valueOf(tse.getName())).append("-").append(Double.valueOf((((Double)data).doubleValue()))).toString();
			
		}
		
		Event e = new Event();
		e.type = 64; // CUSTOM
		e.dataType = 9; // STRING
		// getBytes encodes with the platform's default character set.
		e.dataValue = sAdvancedMessage.getBytes();
		
		AdvancedEvent advEv = new AdvancedEvent(data, tse);
					
		processAdvancedEvent(new ModuleComponentEvent(this, advEv, e, port));
				
	}
	
	protected void sendAdvancedChannelFeedback(int channel, int port, boolean b)
	{
		Event e = new Event();
		// The event type is chosen from b, and idx carries the channel number.
		e.type = b ? 4 : 8;
		e.idx = channel;
		
		AdvancedEvent advEv = new AdvancedEvent(new Boolean(b), null);
					
		processAdvancedEvent(new ModuleComponentEvent(this, advEv, e, port));
				
	}
	
	/**
	 * Sends level feedback the same way: the level number goes in idx and a Level wraps the value.
	 */
	protected void sendAdvancedLevelFeedback(int levelID, int levelValue, int port)
	{
		Event e = new Event();
		e.type = 16;
		e.idx = levelID;
		e.dataType = 1; // LEVEL
		e.dataValue = new Level(levelValue);
		
		AdvancedEvent advEv = new AdvancedEvent(e.dataValue, null);
					
		processAdvancedEvent(new ModuleComponentEvent(this, advEv, e, port));
				
	}

}  // End of Class
