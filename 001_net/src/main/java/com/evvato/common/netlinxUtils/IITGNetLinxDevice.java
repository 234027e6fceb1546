package com.evvato.common.netlinxUtils;

import com.evvato.duet.da.NetLinxDevice;

/**
 * Adds channel and level counts to the base device contract, plus access to the NetLinxDevice that
 * backs the object.
 */
public interface IITGNetLinxDevice extends IIcspNetLinxDevice
{
	/*
	 * get the channel count
	 */
	public int getChannelCount();
	
	/*
	 * get the level count
	 */
	public int getLevelCount();
	
	/**
	 * ITGNetLinxDevice returns itself here.
	 */
	public NetLinxDevice getNetLinxDevice();
	

	
	/**
	 * In ITGNetLinxDevice this only ever raises the count.
	 */
	public void setChannelCount(int nChannelCount) ;
	
	/*
	 * set the level count
	 */
	public void setLevelCount(int nLevelCount) ;
}
