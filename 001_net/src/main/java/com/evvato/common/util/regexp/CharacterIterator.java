package com.evvato.common.util.regexp;

/**
 * Index-based view of character data; callers test isEnd(index) instead of reading a length.
 */
public interface CharacterIterator
	{
	/** Returns the substring between <I>beginIndex</I> and <I>endIndex</I>. */
	public String substring(int beginIndex, int endIndex);

	/** Returns the substring between <I>beginIndex</I> and the end of the
	    character data. */
	public String substring(int beginIndex);

	/** Returns the character at <I>index</I>. */
	public char charAt(int index);

	/** Returns true if <I>index</I> is the end of the character data. */
	public boolean isEnd(int index);
	}
