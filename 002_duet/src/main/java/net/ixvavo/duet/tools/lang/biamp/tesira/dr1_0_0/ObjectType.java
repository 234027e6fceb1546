package net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0;

/**
 * The type of value an ObjectRef holds.
 */
public class ObjectType
{
	public static final ObjectType STRING = new ObjectType("STRING");

	private final String name;

	private ObjectType(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
