package com.evvato.common.util.text;

public class HexUtil
{
/**
 * Invalid input returns char 0, the same result as '0','0'. Only digits and uppercase A-F are
 * accepted.
 */
public static char HEXTOA(byte cHigh, byte cLow)												// convert two HEX bytes to ASCII char
	{
		//This is a utility function that will convert a two byte ACSII HEX value into a
		//single byte ASCII value.
		//This is used by systems that have to read ASCII HEX from a serial device and
		//translate it into a single byte ASCII value.
		//For Example: ‘4’, ‘D’ = M

		char cReturn = 0;
		int nHigh = 0,
			nLow = 0;

		// In ASCII, 48-57 are '0'-'9' and 65-70 are 'A'-'F'.
		if (!((cHigh >= 48 && cHigh <= 57) || (cHigh >= 65 && cHigh <= 70)))
		{
			error("First parameter was invalid (number range should be 048-057, 065-070. You entered: " + cHigh);
			return 0;
		}
		if (!((cLow >= 48 && cLow <= 57) || (cLow >= 65 && cLow <= 70)))
		{
			error("Second parameter was invalid (number range should be 048-057, 065-070. You entered: " + cLow);
			return 0;
		}

		// For letters, subtracting 55 maps 'A' (65) to 10 and 'F' (70) to 15.
		if (cHigh < 64)
			// We can assume that a Num value lower than 64 is a digit 0-9
			nHigh = cHigh - 48;
		else
			// We can assume that a Num value higher than 64 is a letter, A-F
			nHigh = cHigh - 55;

		if (cLow < 64)
			// We can assume that a Num value lower than 64 is a digit 0-9
			nLow = cLow - 48;
		else
			// We can assume that a Num value higher than 64 is a letter, A-F
			nLow = cLow - 55;

		// bit shift high value
		nHigh = nHigh << 4;
		// The high nibble is ORed with the low one: '4','D' gives 0x40 | 0x0D = 0x4D = 77.
		nHigh = nHigh | nLow;

		cReturn = (char)nHigh;
		return cReturn;
	}

	/**
	 * Parses hex text in either case, so "0x1F" gives 31. An empty string or any non-hex character
	 * returns Integer.MIN_VALUE, and null throws NullPointerException.
	 */
	public static final int hextoi(String hex)
	{
	final	char []				HexMap 		= {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'}; 
	final	String				szStr 		= hex.toUpperCase();
	final	int					MAX_CHARS 	= HexMap.length;
			// The first shift by 4 clears this seed, since 0x80000000 << 4 is 0, so the seed never
			// reaches a parsed result.
			int					nResult		= Integer.MIN_VALUE;
			int					start		= szStr.indexOf("0X");
			String				szNewHex	= szStr;
			
	if (start >= 0)	szNewHex = szNewHex.substring(2);
	
	if (szNewHex != null && szNewHex.length() >= 1)                                  
		{
		char 		szChar = '\0';
		boolean		bFound = false;
		final int 	WORD 	= 4;	// define 1 HEX WORD = 4 binary bits, so that nResult = 16^n now = 2^(4n) later
		
		for (int i = 0; i < szNewHex.length(); ++i)                             
			{                                                                
			bFound 	= false;               
			szChar 	= szNewHex.charAt(i);                                   

			for (int j = 0; j < MAX_CHARS; ++j)
				{                           
				if (szChar == HexMap[j])                                         
					{                                                            
					// Each digit shifts the result up 4 bits, so only the last 8 digits are kept:
					// "1F" gives 1, then 1 * 16 + 15 = 31.
					nResult <<= WORD;                                            
	
	                 // append this declared hex char to the int                                 
					nResult |= j;                                                
	
					bFound = true;                                               
					break;                                       
				}
			}                                                                
	
			if (bFound == false)                                             
			{                                                                
				// there was an incorrect hexval char in the szStr buffer                    
			return Integer.MIN_VALUE;                                         
				}                                                                
			}// for (int i = 0....                                                                           
		}
	else
		{
		return Integer.MIN_VALUE;                                                     
		}
	
	return nResult;
	}

	/**
	 * Returns 0-255 for valid input and Integer.MIN_VALUE otherwise; lowercase letters are
	 * rejected.
	 */
	public static int HEXTOI(byte cHigh, byte cLow)												// convert 2 hex values to int
	{
		//This is a utility function that will convert a two byte ACSII HEX value into a
		//single byte value.
		//This is used by systems that have to read ASCII HEX from a serial device and
		//translate it into a single byte value.
		//For Example: ‘4’, ‘D’ = 77

		int nHigh = 0, nLow = 0, nReturn = 0;


		if (!((cHigh >= 48 && cHigh <= 57) || (cHigh >= 65 && cHigh <= 70)))
		{
			error("First parameter was invalid (number range should be 048-057, 065-070. You entered: " + cHigh);
			return Integer.MIN_VALUE;
		}
		if (!((cLow >= 48 && cLow <= 57) || (cLow >= 65 && cLow <= 70)))
		{
			error("Second parameter was invalid (number range should be 048-057, 065-070. You entered: " + cLow);
			return Integer.MIN_VALUE;
		}

		if (cHigh < 64)
			// We can assume that a Num value lower than 64 is a digit 0-9
			nHigh = cHigh - 48;
		else
			// We can assume that a Num value higher than 64 is a letter, A-F
			nHigh = cHigh - 65 + 10;

		if (cLow < 64)
			// We can assume that a Num value lower than 64 is a digit 0-9
			nLow = cLow - 48;
		else
			// We can assume that a Num value higher than 64 is a letter, A-F
			nLow = cLow - 65 + 10;

		// bit shift high value
		nHigh = nHigh << 4;
		nReturn = nHigh | nLow;

		return nReturn;
	}

	public static int HEXTOI(char cHigh, char cLow)												// convert 2 hex char *values to int value

	{
		//This is a utility function that will convert a two byte ACSII HEX value into a
		//single byte value.
		//This is used by systems that have to read ASCII HEX from a serial device and
		//translate it into a single byte value.
		//For Example: ‘4’, ‘D’ = 77

		int nHigh =  0, nLow = 0, nReturn = 0;


		// Uppercasing first lets 'd' pass just as 'D' does.
		cHigh = Character.toUpperCase(cHigh);
		cLow = Character.toUpperCase(cLow);

		if (!(((byte)cHigh >= 48 && (byte)cHigh <= 57) || ((byte)cHigh >= 65 && (byte)cHigh <= 70)))
		{
			error("First parameter was invalid (number range should be '1'-'9', 'A'-'F'. You entered: " + cHigh);
			return Integer.MIN_VALUE;
		}
		if (!(((byte)cLow >= 48 && (byte)cLow <= 57) || ((byte)cLow >= 65 && (byte)cLow <= 70)))
		{
			error("Second parameter was invalid (number range should be '1'-'9', 'A'-'F'. You entered: " + cLow);
			return Integer.MIN_VALUE;
		}

		if ((byte)cHigh < 64)
			// We can assume that a Num value lower than 64 is a digit 0-9
			nHigh = (byte)cHigh - 48;
		else
			// We can assume that a Num value higher than 64 is a letter, A-F
			nHigh = (byte)cHigh - 65 +10;

		if ((byte)cLow < 64)
			// We can assume that a Num value lower than 64 is a digit 0-9
			nLow = (byte)cLow - 48;
		else
			// We can assume that a Num value higher than 64 is a letter, A-F
			nLow = (byte)cLow - 65 +10;

		// bit shift high value
		nHigh = nHigh << 4;
		nReturn = nHigh | nLow;

		return nReturn;
	}

	/**
	 * Gives lowercase hex without leading zeros: 255 gives "ff", and negatives give two's
	 * complement, so -1 gives "ffffffff".
	 */
	public static final String itohex(int value)
	{
	String result = "";
	try
		{
		result = Integer.toHexString(value);
		}
	catch (Exception ex)
		{
		;
		}// catch

	return result;
	}// END itohex

/**
 * Only prints to standard output; callers still receive the error return value.
 */
private static void error(String error)
	{
	System.out.println("HexUtil: ERROR - " + error);
	}// END error
}
