/*
 * Callback contract with one method that takes no arguments and returns nothing.
 */
package com.evvato.common.timerUtils.interfaces;

public interface ITimeUtilCallback
	{
	void handleCallbackEvent();
	
	}
