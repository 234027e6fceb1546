package com.evvato.common.netlinxUtils;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.DeviceInfo;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IButtonListener;
import com.evvato.duet.core.master.netlinx.IChannelListener;
import com.evvato.duet.core.master.netlinx.ICustomListener;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.core.master.netlinx.ILevelListener;
import com.evvato.duet.core.master.netlinx.Level;

/**
 * Device operations a NetLinx-facing object exposes: listener registration, event handling,
 * lifecycle, channel and level control, command and string sending, and descriptive information.
 * ITGNetLinxDevice implements this through NetLinxDevice and writes only the count methods itself.
 * Every other signature here must therefore match a public method NetLinxDevice already has, and
 * renaming one or changing a parameter type breaks that class at compile time. Most send
 * operations come as byte[], char[] and String overloads plus a Wide variant. Channel control is
 * split into plain, feedback, input and output forms; MasterSend uses the input forms for push and
 * release. The channel and level count setters are declared again on IITGNetLinxDevice. In
 * ITGNetLinxDevice they only ever grow a count, and they rerun initialize and notifyOnline each
 * time, so treat them as configuration steps rather than cheap setters.
 */
public interface IIcspNetLinxDevice 
{
	/*
	 * adds a button listener
	 */
	public void addButtonListener(IButtonListener oListener);
	
	/*
	 * adds a channel listener
	 */
	public void addChannelListener(IChannelListener oListener);
	
	/*
	 * adds a custom listener
	 */
	public void addCustomListener(ICustomListener oListener);
	
	/*
	 * adds a data listener
	 */
	public void addDataListener(IDataListener oListener);
	
	/*
	 * adds a level listener
	 */
	public void addLevelListener(ILevelListener oListener);
	
	/*
	 * puts the device into standby
	 */
	public void deviceStandby();
	
	/*
	 * wakes up the device
	 */
	public void deviceWake();
	
	/*
	 * disposes the device
	 */
	public void dispose();
	
	/*
	 * returns the Duet DeviceInfo structure
	 */
	public DeviceInfo getDeviceInfo();

	/*
	 * gets the DPS for this device
	 */
	public DPS getDPS();
	
	/*
	 * gets the Duet module make
	 */
	public String getDuetMake();
	
	/*
	 * gets the Duet module model
	 */
	public String getDuetModel();
	
	/*
	 * gets the Duet module version string
	 */
	public String getDuetVersion();
	
	/*
	 * gets the device id
	 */
	public int getID();
	
	/*
	 * gets the device id as a string
	 */
	public String getIDString();

	/*
	 * gets the router make
	 */
	public String getRouterMake();
	
	/*
	 * gets the router model
	 */
	public String getRouterModel();
	
	/*
	 * gets the router version
	 */
	public String getRouterVersion();	
	
	/*
	 * gets the unique id for this device
	 */
	public String getUniqueID();
	
	/*
	 * handles a button event 
	 */
	public void handleButtonEvent(Event oEvent);
	
	/*
	 * handles a channel event
	 */
	public void handleChannelEvent(Event oEvent);
	
	/*
	 * handles a custom event 
	 */
	public void handleCustomEvent(Event oEvent);
	
	/*
	 * handles a data event 
	 */
	public void handleDataEvent(Event oEvent);
	
	/*
	 * handles a level event
	 */
	public void handleLevelEvent(Event oEvent);
	
	/*
	 * initialize the device
	 */
	public boolean initialize();
	
	/*
	 * notifies the device it is offline
	 */
	public void notifyOffline();
	
	/* 
	 * notifies the device it is online
	 */
	public void notifyOnline();
	
	/*
	 * sets channel [channel] off on this device
	 */
	public void off(int nChannel) ;
	
	/*
	 * sets feedback channel [channel] off of this device
	 */
	public void offFeedbackChannel(int nChannel) ;

	/*
	 * sets input channel [channel] off on this device
	 */
	public void offInputChannel(int nChannel) ;
	
	/*
	 * sets output channel [channel] off on this device
	 */
	public void offOutputChannel(int nChannel) ;
	
	/*
	 * sets channel [channel] on this device
	 */
	public void on(int nChannel) ;
	
	/*
	 * sets feedback channel [channel] on on this device
	 */
	public void onFeedbackChannel(int nChannel) ;
	
	/*
	 * sets input channel [channel] on on this device
	 */
	public void onInputChannel(int nChannel) ;
		
	/*
	 * sets output channel [channel] on on this device
	 */
	public void onOutputChannel(int nChannel);
	
	/*
	 * sends a command to this device
	 */
	public void sendCommand(byte aBuffer[]);
	
	/*
	 * sends a command to this device
	 */
	public void sendCommand(char[] aBuffer);
	
	/*
	 * sends a command to this device
	 */
	public void sendCommand(String strCommand);
	
	/*
	 * sends a command to this device
	 */
	public void sendCommandWide(String strCommand);
	
	/*
	 * sends a custom message to this device
	 */
	public void sendCustom(int id, int nID, int flags, int type, int device, int nPort, byte[] aBuffer,byte[] head) ;
	
	/*
	 * sends a custom message to this device
	 */
	public void sendCustom(int id, int nID, int flags, int type, int device, int nPort, char[] aBuffer,byte[] head) ;
	
	/*
	 * sends a custom message to this device 
	 */
	public void sendCustom(int id, int nID, int flags, int type, int device, int nPort, String strCommand,byte[] head) ;
	
	/*
	 * sends a custom message to this device
	 */
	public void sendCustomWide(int id, int nID, int flags, int type, int device, int nPort, String strCommand,byte[] head) ;
	
	/*
	 * sends a level value to this device
	 */
	public void sendLevel(int nLevel, Level oLevelValue);
	
	/*
	 * sends a string to this device
	 */
	public void sendString(byte[] aBuffer);
	
	/*
	 * sends a string to this device
	 */
	public void sendString(char[] aBuffer);
	
	/*
	 * sends a string to this device
	 */
	public void sendString(String strCommand);
	
	/*
	 * sends a string to this device
	 */
	public void sendStringWide(String strCommand);
	
	/*
	 * sets the channel count
	 */
	public void setChannelCount(int nChannelCount) ;
	
	/*
	 * sets the command mode buffer size
	 */
	public void setCommandSize(int nCommandSize, int nBufferSize) ;
	
	/*
	 * sets the Duet information
	 */
	public void setDuetInfo(String strMake, String strModel, String strVersion) ;
	
	/*
	 * sets the level count
	 */
	public void setLevelCount(int nLevelCount) ;
	
	/*
	 * sets the type of a level
	 */
	public void setLevelType(int nLevel, int nType[]) ;

	/*
	 * sets the router information
	 */
	public void setRouterInfo(String strMake, String strModel, String strVersion) ;
	
	/*
	 * sets the string mode buffer size
	 */
	public void setStringSize(int nStringSize, int nBufferSize) ;
	
	/*
	 * sets the module's unique id
	 */
	public void setUniqueID(String strID);
}
