package com.evvato.common.util.text;

import java.util.StringTokenizer;

public class ClassName
	{
	/**
	 * A null object throws NullPointerException instead of returning an empty string.
	 */
	public static final String getClassName(Object obj)
		{
		String tmp = "";
		if (obj != null)
			{
			tmp = getClassName(obj.getClass().getName());
			}
		else
			{
			throw new NullPointerException("Class must be initialized");
			}
		return tmp;
		}

	public static final String getClassName(Class cls)
		{
		String tmp = "";
		if (cls != null)
			{
			tmp = getClassName(cls.getName());
			}
		else
			{
			throw new NullPointerException("Class must be initialized");
			}

		return tmp;
		}

	/**
	 * Returns the text after the last '.', so "java.util.Date" gives "Date"; a null or empty name
	 * throws NullPointerException.
	 */
	public static final String getClassName(String name)
		{
		String tmp = "";
		if (name != null && name.length() > 0)
			{
			String[] values = parse(name, ".");
			tmp = values[values.length - 1];
			}
		else
			{
			throw new NullPointerException("Class must be initialized");
			}
		return tmp;
		}

	private static final String[] parse(String data, String delim)
		{
		// StringTokenizer skips empty tokens, so "a..b" gives two tokens, and countTokens sizes
		// the array exactly.
		StringTokenizer tokenizer = new StringTokenizer(data, delim);
		String[] value = new String[tokenizer.countTokens()];
		int count = 0;
		while (tokenizer.hasMoreTokens())
			{
			value[count++] = tokenizer.nextToken();
			}
		return value;
		}
	}
