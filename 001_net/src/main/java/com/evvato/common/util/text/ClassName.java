/*
 * Returns the simple name of a class from an object, a Class or a fully qualified name. The first
 * two pass getName() to the string form, which keeps the text after the last dot. Null or empty
 * input throws NullPointerException.
 */
package com.evvato.common.util.text;

import java.util.StringTokenizer;

public class ClassName
	{
	public static final String getClassName(Object obj)
		{
		String className = "";
		if (obj != null)
			{
			className = getClassName(obj.getClass().getName());
			}
		else
			{
			throw new NullPointerException("Class must be initialized");
			}
		return className;
		}

	public static final String getClassName(Class cls)
		{
		String className = "";
		if (cls != null)
			{
			className = getClassName(cls.getName());
			}
		else
			{
			throw new NullPointerException("Class must be initialized");
			}

		return className;
		}

	public static final String getClassName(String name)
		{
		String className = "";
		if (name != null && name.length() > 0)
			{
			String[] values = parse(name, ".");
			// The tokenizer skips empty pieces, so "java.util.Date" gives Date and "a.Outer$Inner"
			// gives Outer$Inner; a name made only of dots has no tokens, and index -1 throws
			// ArrayIndexOutOfBoundsException.
			className = values[values.length - 1];
			}
		else
			{
			throw new NullPointerException("Class must be initialized");
			}
		return className;
		}

	private static final String[] parse(String data, String delim)
		{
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
