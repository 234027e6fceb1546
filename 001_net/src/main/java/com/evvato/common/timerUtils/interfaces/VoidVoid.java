package com.evvato.common.timerUtils.interfaces;

// Callback with no arguments and no return value.
public interface VoidVoid
	{
	/**
	 * This is a separate type from com.evvato.common.timerUtils.VoidVoid, so the two cannot be used
	 * in place of each other.
	 */
	void invoke();
	
	}
