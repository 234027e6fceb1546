// Stand-in for the controller SDK's audio processor component: keeps the level (0-255) and state
// a component reports and feeds them, and its switch events, back through standin.Host as
// AP_LEVEL <port> <level>, AP_STATE <port> ON|OFF and AP_SWITCH <port> <input> <outputs>.
package com.evvato.duet.devicesdk.component;

import standin.Host;

public class AudioProcessorComponentImpl implements IAudioProcessorComponent
{
	private final IAudioProcessorComponent caller;
	private final int index;
	private int level;
	private boolean levelKnown;
	private boolean stateOn;
	private boolean stateKnown;

	public AudioProcessorComponentImpl(IAudioProcessorComponent caller, int index)
	{
		this.caller = caller;
		this.index = index;
	}

	public boolean addAudioProcessorComponent(int index, String address) { return caller.addAudioProcessorComponent(index, address); }
	public boolean removeAudioProcessorComponent(int index) { return caller.removeAudioProcessorComponent(index); }
	public boolean removeAudioProcessorComponent(String address) { return caller.removeAudioProcessorComponent(address); }
	public void setAudioProcessorPreset(int preset) { caller.setAudioProcessorPreset(preset); }

	public void adjustAudioProcessorLevel(int offset) { }
	public void setAudioProcessorLevel(int level) { }
	public void setAudioProcessorStateOn(boolean state) { }
	public void switchAudioProcessorInputToOutput(int input, int output) { }

	public int getAudioProcessorLevel()
	{
		return level;
	}

	/** Stores the level and feeds it back when it changed. */
	public void updateAudioProcessorLevel(int level)
	{
		boolean changed = !levelKnown || this.level != level;
		this.level = level;
		levelKnown = true;
		if (changed)
			Host.print("AP_LEVEL " + index + " " + level);
	}

	/** Stores the state and feeds it back when it changed. */
	public void updateAudioProcessorStateOn(boolean on)
	{
		boolean changed = !stateKnown || stateOn != on;
		stateOn = on;
		stateKnown = true;
		if (changed)
			Host.print("AP_STATE " + index + " " + (on ? "ON" : "OFF"));
	}

	public void processAudioProcessorSwitchEvent(AudioProcessorComponentEvent e)
	{
		StringBuilder outs = new StringBuilder();
		for (int i = 0; i < e.getOutputs().length; i++)
			outs.append(i > 0 ? "," : "").append(e.getOutputs()[i]);
		Host.print("AP_SWITCH " + e.getIndex() + " " + e.getInput() + " " + outs);
	}

	/** Feeds back the known level and state again. */
	public void refresh()
	{
		if (levelKnown)
			Host.print("AP_LEVEL " + index + " " + level);
		if (stateKnown)
			Host.print("AP_STATE " + index + " " + (stateOn ? "ON" : "OFF"));
	}
}
