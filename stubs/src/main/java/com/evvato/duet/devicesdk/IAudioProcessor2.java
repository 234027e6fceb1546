// Stand-in for the controller SDK's audio processor device interface: the module is itself the
// component at every index it has nothing mapped to, and hands out its components by index.
package com.evvato.duet.devicesdk;

import com.evvato.duet.devicesdk.component.IAudioProcessorComponent;

public interface IAudioProcessor2 extends IAudioProcessorComponent
{
	public IAudioProcessorComponent getAudioProcessorComponent(int index);

	public int getAudioProcessorComponentCount();
}
