package com.evvato.common.netlinxUtils;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.da.NetLinxDevice;

public class ITGNetLinxDevice extends NetLinxDevice implements IITGNetLinxDevice
{
	/**
	 * Starting counts; the setters never go below these.
	 */
	private int _channelCount = 255;
	private int _levelCount = 8;

	/*
	 * constructor 
	 */
	public ITGNetLinxDevice()
	{
		super();
	}
	
	/*
	 * constructor
	 */
	public ITGNetLinxDevice(DPS oDPS, boolean bVirtualDevice)
	{
		super(oDPS, bVirtualDevice);
	}
	
	/*
	 * get the channel count
	 */
	public int getChannelCount()
	{
		return(_channelCount);
	}
	
	/*
	 * get the level count
	 */
	public int getLevelCount()
	{
		return(_levelCount);
	}
	
	/*
	 * get the NetLinxDevice used by this object
	 */
	public NetLinxDevice getNetLinxDevice()
	{
		return(this);
	}

	/*
	 * set the channel count
	 */
	public void setChannelCount(int nChannelCount) 
	{
		// A count at or below the current one is ignored, so counts only grow. Each increase
		// reruns initialize and notifyOnline.
		if (nChannelCount > getChannelCount())
		{
			_channelCount = nChannelCount;
			super.setChannelCount(getChannelCount());		
			initialize();
			notifyOnline();
		}
	}
	
	/*
	 * set the level count
	 */
	public void setLevelCount(int nLevelCount) 
	{
		if (nLevelCount > getLevelCount())
		{
			_levelCount = nLevelCount;
			super.setLevelCount(getLevelCount());		
			initialize();
			notifyOnline();
		}
	}
}
