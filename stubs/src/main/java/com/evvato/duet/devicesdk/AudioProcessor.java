// Stand-in for the controller SDK's audio processor module base: a Module that is itself an audio
// processor component, keeps the addresses of the components added to it, and offers the pass-thru
// hook the console's PASSTHRU-<text> command reaches.
package com.evvato.duet.devicesdk;

import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.component.IAudioProcessorComponent;

import java.util.Hashtable;
import java.util.Properties;

import org.osgi.framework.BundleContext;

public class AudioProcessor extends Module implements IAudioProcessor2
{
	private final Hashtable addresses = new Hashtable();

	public AudioProcessor(BundleContext bctxt, NetLinxDevice nd, Properties props)
	{
		super(bctxt, nd, props);
	}

	public boolean addAudioProcessorComponent(int index, String address)
	{
		addresses.put(new Integer(index), address);
		return true;
	}

	public boolean removeAudioProcessorComponent(int index)
	{
		return addresses.remove(new Integer(index)) != null;
	}

	public boolean removeAudioProcessorComponent(String address)
	{
		return addresses.values().remove(address);
	}

	public IAudioProcessorComponent getAudioProcessorComponent(int index)
	{
		return this;
	}

	public int getAudioProcessorComponentCount()
	{
		return addresses.size();
	}

	public void setAudioProcessorPreset(int preset) { }
	public void adjustAudioProcessorLevel(int offset) { }
	public void setAudioProcessorLevel(int level) { }
	public void setAudioProcessorStateOn(boolean state) { }
	public void switchAudioProcessorInputToOutput(int input, int output) { }

	public int getAudioProcessorLevel()
	{
		return 0;
	}

	/** Raw bytes for the device. */
	public void passThru(byte[] buffer) { }
}
