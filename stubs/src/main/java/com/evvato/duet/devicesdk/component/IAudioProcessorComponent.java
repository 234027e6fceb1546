// Stand-in for the controller SDK's audio processor component interface (levels, state, switch,
// presets, components added by address).
package com.evvato.duet.devicesdk.component;

public interface IAudioProcessorComponent
{
	public boolean addAudioProcessorComponent(int index, String address);

	public boolean removeAudioProcessorComponent(int index);

	public boolean removeAudioProcessorComponent(String address);

	public void setAudioProcessorPreset(int preset);

	public void adjustAudioProcessorLevel(int offset);

	public void setAudioProcessorLevel(int level);

	public void setAudioProcessorStateOn(boolean state);

	public void switchAudioProcessorInputToOutput(int input, int output);

	public int getAudioProcessorLevel();
}
