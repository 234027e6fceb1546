// Stand-in for the controller SDK's level ramp direction.
package com.evvato.duet.devicesdk.type;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

public class LevelRamp extends TypeSafeEnumBase
{
	public static final LevelRamp UP = new LevelRamp("UP");
	public static final LevelRamp DOWN = new LevelRamp("DOWN");
	public static final LevelRamp STOP = new LevelRamp("STOP");

	protected LevelRamp(String name)
	{
		super(name);
	}
}
