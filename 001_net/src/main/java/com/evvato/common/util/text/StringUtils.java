package com.evvato.common.util.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe text helpers.
 */
public class StringUtils
{
	public static boolean notEquals(String a, String b)
	{
		return a == null ? b != null : !a.equals(b);
	}

	public static boolean startsWithIgnoreCase(String str, String prefix)
	{
		if (str == null || prefix == null)
			return false;
		return str.regionMatches(true, 0, prefix, 0, prefix.length());
	}

	public static String trim(String str)
	{
		return str == null ? null : str.trim();
	}

	/**
	 * The items joined with the delimiter between them; a null item gives an empty field.
	 */
	public static String listToDelminatedString(List list, String delim)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++)
		{
			if (i > 0)
				sb.append(delim);
			if (list.get(i) != null)
				sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * The items joined with the NetLinx parameter delimiter ','.
	 */
	public static String listToDelminatedString(List list)
	{
		return listToDelminatedString(list, ",");
	}

	/**
	 * byte[] and char[] decoded to text, a String as is, null as "".
	 */
	public static String byteArrayToString(Object data)
	{
		if (data == null)
			return "";
		if (data instanceof byte[])
			return new String((byte[]) data);
		if (data instanceof char[])
			return new String((char[]) data);
		return data.toString();
	}

	public static boolean isBlank(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	public static boolean isBlank(Object obj)
	{
		return obj == null || isBlank(obj.toString());
	}

	public static boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	public static String substring(String str, int start)
	{
		return str == null ? null : substring(str, start, str.length());
	}

	/**
	 * Negative indexes count from the end; indexes are clamped to the text.
	 */
	public static String substring(String str, int start, int end)
	{
		if (str == null)
			return null;
		int len = str.length();
		start = Math.max(0, Math.min(len, start < 0 ? len + start : start));
		end = Math.max(0, Math.min(len, end < 0 ? len + end : end));
		return start > end ? "" : str.substring(start, end);
	}

	/**
	 * The text split at each separator; empty tokens are left out.
	 */
	public static String[] split(String str, char separator)
	{
		if (str == null)
			return null;
		List tokens = new ArrayList();
		int start = 0;
		for (int i = 0; i <= str.length(); i++)
		{
			if (i == str.length() || str.charAt(i) == separator)
			{
				if (i > start)
					tokens.add(str.substring(start, i));
				start = i + 1;
			}
		}
		return (String[]) tokens.toArray(new String[tokens.size()]);
	}

	public static String repeat(String str, int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
			sb.append(str);
		return sb.toString();
	}

	public static String left(String str, int len)
	{
		return str.length() <= len ? str : str.substring(0, Math.max(0, len));
	}

	/**
	 * The text centred in size columns, padded on both sides with pad.
	 */
	public static String center(String str, int size, String pad)
	{
		return center(str, size, pad, pad);
	}

	/**
	 * The text centred in size columns, padded with leftPad on the left and rightPad on the
	 * right; the right side takes the odd column.
	 */
	public static String center(String str, int size, String leftPad, String rightPad)
	{
		int pads = size - str.length();
		if (pads <= 0)
			return str;
		return pad(leftPad, pads / 2) + str + pad(rightPad, pads - pads / 2);
	}

	private static String pad(String pad, int len)
	{
		if (pad == null || pad.length() == 0)
			pad = " ";
		return left(repeat(pad, len / pad.length() + 1), len);
	}
}
