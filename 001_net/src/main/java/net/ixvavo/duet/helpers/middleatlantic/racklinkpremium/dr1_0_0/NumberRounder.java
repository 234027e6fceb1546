package net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Turns readings into the text sent to NetLinx.
 */
public class NumberRounder {
	
	public static final int DECIMALS = 2;
	
	/**
	 * The value rounded half up to two decimals, with a '.' decimal point and no grouping,
	 * whatever the locale: 120.456 gives "120.46", 0.285 gives "0.29", 0.5 gives "0.50".
	 */
	public static String RoundDouble(double value) {
		
		return BigDecimal.valueOf(value).setScale(DECIMALS, RoundingMode.HALF_UP).toPlainString();
		
	}
	
}
