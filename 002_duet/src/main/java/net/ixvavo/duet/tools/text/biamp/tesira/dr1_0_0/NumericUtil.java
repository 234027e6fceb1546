package net.ixvavo.duet.tools.text.biamp.tesira.dr1_0_0;

/**
 * Number conversions with NetLinx ATOI rules: leading non-digits are skipped, a '-' right before
 * the first digit makes the number negative, the number ends at the first non-digit; no digits
 * gives 0 and an overflow is clamped.
 */
public class NumericUtil
{
	public static int ATOI(String s)
	{
		int i = 0, n = s.length();
		while (i < n && !Character.isDigit(s.charAt(i))) i++;
		if (i == n) return 0;
		boolean negative = i > 0 && s.charAt(i - 1) == '-';
		long v = 0;
		for (; i < n && Character.isDigit(s.charAt(i)); i++)
		{
			v = v * 10 + (s.charAt(i) - '0');
			if (v > (long)Integer.MAX_VALUE + 1) v = (long)Integer.MAX_VALUE + 1;
		}
		v = negative ? -v : v;
		return (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
	}

	public static int atoi(String s)
	{
		return ATOI(s);
	}

	public static String itoa(int i)
	{
		return Integer.toString(i);
	}
}
