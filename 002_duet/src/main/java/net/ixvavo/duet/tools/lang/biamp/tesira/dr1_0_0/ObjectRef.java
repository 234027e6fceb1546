package net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0;

/**
 * A value passed by reference: the callee stores its result with valueOf, the caller reads it
 * with getValue.
 */
public class ObjectRef
{
	private final ObjectType type;
	private Object value;

	public ObjectRef(ObjectType type)
	{
		this.type = type;
	}

	public ObjectType getType()
	{
		return type;
	}

	public void valueOf(String s)
	{
		value = s;
	}

	public Object getValue()
	{
		return value;
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
