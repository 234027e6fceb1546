// Stand-in for the controller SDK's type-safe enumeration base: a name and identity equality.
package com.evvato.duet.devicesdk.base;

public class TypeSafeEnumBase
{
	public static final TypeSafeEnumBase INVALID = new TypeSafeEnumBase("INVALID");

	private final String name;

	protected TypeSafeEnumBase(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}
}
