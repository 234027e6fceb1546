package com.evvato.common.timerUtils;

// Callback with no arguments and no return value.
public interface VoidVoid
	{
	/**
	 * Runs once per timer event; exceptions thrown here are swallowed by the timer classes.
	 */
	void invoke();
	
	}
