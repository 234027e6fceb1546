package net.ixvavo.duet.tools.text.middleatlantic.racklinkpremium.dr1_0_0;

/**
 * Number conversions on text.
 */
public class NumericUtil {
	
	/**
	 * The value of the leading decimal digits of text, after blanks and an optional sign, as C's
	 * atoi reads them. Text with no leading digits gives 0.
	 */
	public static int atoi(String text) {
		
		if(text == null) {
			return 0;
		}
		
		String s = text.trim();
		int i = 0;
		boolean negative = false;
		
		if(i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
			negative = s.charAt(i) == '-';
			i++;
		}
		
		long value = 0;
		while(i < s.length() && Character.isDigit(s.charAt(i)) && value <= Integer.MAX_VALUE) {
			value = value * 10 + (s.charAt(i) - '0');
			i++;
		}
		
		value = negative ? -value : value;
		return (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
		
	}
	
}
