package com.evvato.common;

import com.evvato.common.commandUtils.CommandBuilder;
import com.evvato.common.netlinxUtils.IITGNetLinxDevice;
import com.evvato.common.netlinxUtils.NetLinxUtil;
import com.evvato.common.netlinxUtils.netLinxMessage.INetLinxMessage;
import com.evvato.common.netlinxUtils.netLinxMessage.NetLinxMessageImpl;
import com.evvato.common.timerUtils.ITimeConstants;
import com.evvato.common.util.text.NumericUtil;
import com.evvato.common.util.text.StringUtils;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.devicesdk.base.AdvancedEvent;
import com.evvato.duet.devicesdk.base.IModule;
import com.evvato.duet.devicesdk.base.IModuleComponentListener;
import com.evvato.duet.devicesdk.base.ModuleComponentEvent;
import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

/**
 * Reports the module's debug state as "DEBUGSTATE-log level number" through a virtual
 * NetLinx device. The report is sent when the debug state changes, when the device
 * comes online, and when a ?DEBUG query is received.
 * Reports are throttled: nothing is sent within 3 seconds of the last report, and the
 * same command is not repeated within 30 seconds.
 */
public class DebugStateReporting implements IModuleComponentListener, IDataListener, ITimeConstants {
	/**
	 * Header of every report. The log level is its single parameter after "-", so different levels
	 * give different commands for the repeat check.
	 */
	public static final String DEBUG_CMD = "DEBUGSTATE";
	public static final String DEBUG_QUERY = "?DEBUG";
	private final IModule _itgModule;
	private IITGNetLinxDevice _moduleVirtualNetLinxDevice = null;
	private Event _reportLogLevelEvent = null;
	private long _lastReportDebugTime = 0;
	private String _lastReportedDebugCmd = null;

/**
 * Constructor
 */
public DebugStateReporting(IModule baseModule) {
		super();
		_itgModule = baseModule;
	}
/**
 ** Returns true if the given command must not be reported again yet
 * @see #okToRepeatReportDebug(String)
 * @see #reportLogLevel(int)
 */
private boolean doNotRepeatReportDebug(String cmd) {
	return !okToRepeatReportDebug(cmd);
}
/**
** Returns true if not ok to report a debug state
 * @see #okToReportDebug()
 * @see #reportLogLevel(int)
 */
private boolean doNotReportDebug() {
	return !okToReportDebug();
}
/**
 * @return Returns the _moduleVirtualNetLinxDevice, creating it on first use.
 */
private IITGNetLinxDevice getModuleVirtualNetLinxDevice() {
	if (_moduleVirtualNetLinxDevice == null) {
		_moduleVirtualNetLinxDevice = NetLinxUtil.createVirtualDevice(_itgModule);
	}
	return _moduleVirtualNetLinxDevice;
}
/**
 * @return Returns the module.
 */
private IModule getRootModule() {
	return _itgModule;
}
/**
 * 
 ** NOTE: Return true if more than 30 seconds have passed since the last report
 ** or the command differs from the last reported one
 * @see	: doNotRepeatReportDebug(String)
 * @see	: reportLogLevel
 */
private boolean okToRepeatReportDebug(String cmd) {
	// _lastReportDebugTime starts at 0, so the first report always passes. Within 3 to 30 seconds,
	// only a command that differs from the last one gets through.
	if (System.currentTimeMillis() - _lastReportDebugTime > TIME_SECONDS_30 ) 
		return true;
	return StringUtils.notEquals(cmd, _lastReportedDebugCmd);
}
/**
 * 
 ** NOTE: Return true if more than 3 seconds have passed since the last report
 * @see	: doNotReportDebug()
 * @see	: reportLogLevel
 */
private boolean okToReportDebug() {
	// This gate applies to every command, so a level change within 3 seconds of the last report is
	// dropped, not delayed.
	if (System.currentTimeMillis() - _lastReportDebugTime > TIME_SECONDS_3 ) 
		return true;
	return false;
}
/**
 * Sends DEBUGSTATE-logLevel to the module unless throttled.
 */
private void reportLogLevel(int logLevel) {
	try {
		// The time check runs before the command is built, so throttled calls cost nothing.
		if (doNotReportDebug()) return;
		String cmd = new CommandBuilder(DEBUG_CMD,NumericUtil.itoa(logLevel)).toString();
		if (doNotRepeatReportDebug(cmd)) return;
		// The event is built once and reused. Its DPS is taken from the virtual device at the
		// first report.
		if (_reportLogLevelEvent == null) {
			_reportLogLevelEvent = new Event();
			_reportLogLevelEvent.dps = getModuleVirtualNetLinxDevice().getDPS();
			_reportLogLevelEvent.type = 64;
			_reportLogLevelEvent.dataType = 9;
		}
		// The shared event is reused, so its payload must be replaced on each report.
		_reportLogLevelEvent.dataValue = cmd.getBytes();
		
		getRootModule().processAdvancedEvent(new ModuleComponentEvent(this, new AdvancedEvent(cmd, TypeSafeEnumBase.INVALID), _reportLogLevelEvent, 1));
		
		// Time and command are recorded only after processAdvancedEvent returns. If it throws, the
		// catch leaves the throttle unchanged and the next call tries again.
		_lastReportDebugTime = System.currentTimeMillis();
		_lastReportedDebugCmd = cmd;
	} catch (Exception e) {
		//ignore. 
	}
}
/**
 * 
 * @return the integer representing the log level
 */
public int getLogLevel(){
	return getRootModule().getDebugState();
}
/**
 * 
 * @return the string representing the log level
 */
public String getLogLevelText(){
	switch(getLogLevel()){
		case 1:
			return "ERROR";
		case 2:
			return "WARNING";
		case 3:
			return "INFO";
		case 4:
			return "DEBUG";
		default:
			// Any value outside 1 to 4 falls here, e.g. 0 gives "Unknown value is 0".
			return new StringBuffer("Unknown value is ").append(getLogLevel()).toString();
	}
}
/* (non-Javadoc)
 * @see com.evvato.duet.core.master.netlinx.IDataListener#handleDataEvent(com.evvato.duet.core.master.netlinx.Event)
 */
public void handleDataEvent(Event evt) {
	if (evt.type == 64)
	{
		INetLinxMessage nmi = new NetLinxMessageImpl(evt);
		if (nmi.getParsedCommand().isQueryCommand()) {
			// The prefix match ignores case, so "?debug" and "?DEBUGSTATE" both trigger a report.
			if (StringUtils.startsWithIgnoreCase(nmi.getParsedCommand().getHeader() , DEBUG_QUERY)){	
				reportLogLevel();
			}
		}
	}
	
}
/**
 * @param event
 */
public void processAdvancedEvent(ModuleComponentEvent event) {

	
}
/**
 * @param event
 * @see com.evvato.duet.devicesdk.base.IModuleComponentListener#processDataInitializedEvent(ModuleComponentEvent)
 */
public void processDataInitializedEvent(ModuleComponentEvent event) {

	
}
/**
 * @param evt
 */
public void processDebugEvent(ModuleComponentEvent evt) {

	// Reports the level carried by the event rather than reading it from the module.
	reportLogLevel(evt.getIntValue());
	
	
}
/**
 * @param evt
 */
public void processDeviceOnLineEvent(ModuleComponentEvent evt) {
	
	reportLogLevel();
}
/**
 * @param event
 * @see com.evvato.duet.devicesdk.base.IModuleComponentListener#processPassBackEvent(ModuleComponentEvent)
 */
public void processPassBackEvent(ModuleComponentEvent event) {
	
}
/**
 * @param event
 * @see com.evvato.duet.devicesdk.base.IModuleComponentListener#processPortOnLineEvent(ModuleComponentEvent)
 */
public void processPortOnLineEvent(ModuleComponentEvent event) {
	
}
/**
 * Registers this object as listener on the module and on the virtual device.
 */
public void reportDebugStateChanges(){
	// The device is created here on first use. Listeners are attached only when a device exists.
	if (getModuleVirtualNetLinxDevice()==null) return;
	
	// The system number is set to 0 before any listener can receive events from the device.
	getModuleVirtualNetLinxDevice().getDPS().setSystem(0);
	getRootModule().addModuleComponentListener(this);
	getModuleVirtualNetLinxDevice().addDataListener(this);
}
/**
 * Reports the current log level.
 */
public void reportLogLevel(){
	reportLogLevel(getLogLevel());
}
}
