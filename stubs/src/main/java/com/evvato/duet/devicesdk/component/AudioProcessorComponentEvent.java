// Stand-in for the controller SDK's audio processor component event: a switch of one input to
// outputs on a component index.
package com.evvato.duet.devicesdk.component;

import java.util.EventObject;

public class AudioProcessorComponentEvent extends EventObject
{
	private int input;
	private int[] outputs;
	private int index;

	public AudioProcessorComponentEvent(Object src, int input, int[] outputs, int index)
	{
		super(src);
		set(src, input, outputs, index);
	}

	void set(Object src, int input, int[] outputs, int index)
	{
		this.source = src;
		this.input = input;
		this.outputs = outputs;
		this.index = index;
	}

	public int getInput()
	{
		return input;
	}

	public int[] getOutputs()
	{
		return outputs;
	}

	public int getIndex()
	{
		return index;
	}
}
