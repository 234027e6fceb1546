/*
 * Static helpers pass channel, command, string, level and push or release operations straight to
 * the NetLinxDevice given, one device call each. The two level senders wrap the value in a Level
 * and catch any Exception from setVal or sendLevel, logging it through BannerLogger instead of
 * passing it to the caller.
 */
package com.evvato.common.netlinxUtils;

import com.evvato.common.sysOutLoggerImpl.BannerLogger;
import com.evvato.common.sysOutLoggerImpl.BannerLoggerType;
import com.evvato.duet.core.master.netlinx.Level;
import com.evvato.duet.da.NetLinxDevice;

public class MasterSend 
{
	
	public static void MasterChannelOff(NetLinxDevice oDevice, int nChannel) 
	{	
		oDevice.off(nChannel);
	}
	
	public static void MasterChannelOn(NetLinxDevice oDevice, int nChannel) 
	{
		oDevice.on(nChannel);
	}
	
    public static void MasterSendCommand(NetLinxDevice oDevice, String str) 
    {
    	oDevice.sendCommand(str);
    }
    
    public static void MasterSendLevel(NetLinxDevice oDevice, int nLevel, float nLevelValue)
    {
    	// If setVal throws, nothing is sent.
    	Level oLevel = new Level(0L);
    	
    	try
    	{
    		oLevel.setVal(nLevelValue);
    		oDevice.sendLevel(nLevel, oLevel);
    	}
    	catch(Exception oError)
    	{
    		// The log line names the device DPS, the level number and the value; getDPS() is only
    		// called on this failure path.
    		BannerLogger.logit("MasterSendLevel(" + oDevice.getDPS().toString() + "," + nLevel + "," + nLevelValue + ") errored : " + oError.toString(),BannerLoggerType.XXXX);
    	}
    }
    
    /**
     * Same as the float overload but hands setVal an int, so the same level can be sent as either
     * number type.
     */
    public static void MasterSendLevel(NetLinxDevice oDevice, int nLevel, int nLevelValue)
    {
    	Level oLevel = new Level(0L);
    	
    	try
    	{
    		oLevel.setVal(nLevelValue);
    		oDevice.sendLevel(nLevel, oLevel);
    	}
    	catch(Exception oError)
    	{
    		BannerLogger.logit("MasterSendLevel(" + oDevice.getDPS().toString() + "," + nLevel + "," + nLevelValue + ") errored : " + oError.toString(),BannerLoggerType.XXXX);
    	}
    }
    
	/**
	 * A push is sent as the input channel going on, and MasterSendRelease with the same channel
	 * sends it going off again.
	 */
	public static void MasterSendPush(NetLinxDevice oDevice, int nChannel) 
	{
		oDevice.onInputChannel(nChannel);
	}

	public static void MasterSendRelease(NetLinxDevice oDevice, int nChannel) 
	{
		oDevice.offInputChannel(nChannel);
	}

	public static void MasterSendString(NetLinxDevice oDevice, String str) 
	{
		oDevice.sendString(str);	
	}
}
