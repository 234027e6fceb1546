package net.ixvavo.duet.tools.math.biamp.tesira.dr1_0_0;

public class RangeUtil
{
	/**
	 * Scales v from inMin..inMax to outMin..outMax, rounded and kept within outMin..outMax. An
	 * empty input range gives outMin.
	 */
	public static int fnScaleRange(int v, int inMin, int inMax, int outMin, int outMax)
	{
		if (inMax == inMin) return outMin;
		long r = Math.round((double)((long)v - inMin) * ((long)outMax - outMin) / ((long)inMax - inMin)) + outMin;
		return (int)Math.max(Math.min(outMin, outMax), Math.min(Math.max(outMin, outMax), r));
	}
}
