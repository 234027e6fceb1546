/*
 * Helpers for response parsing. getData pulls the value of one attribute out of a ByteBuffer
 * message, and replaceAll swaps a set of characters in a String. Neither method keeps state
 * between calls.
 */
package net.ixvavo.duet.support.biamp.tesira.dr1_0_0;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public class HelperFunctions{

	public HelperFunctions(){
		
	}

	/**
	 * getData returns null when the attribute marker or the closing "]" is missing, and also when
	 * any step throws. Callers must handle a null result.
	 */
	public ByteBuffer getData(ByteBuffer msg, String attributeCode){
		try{
			// The marker must be found at a position greater than 0; a message that begins with
			// the marker is treated as not containing it.
			if(msg.indexof("*" + attributeCode + "*") > 0){
				msg = msg.delete(msg.indexof("[[") + 2);

				if(msg.indexof("]") >= 0){
					msg = msg.delete(msg.indexof("]") + 1);
				
					// Bracketed value: cut the leading 3 bytes and the trailing byte
					if(msg.indexof("[") >= 0){
						msg = msg.substring(3, msg.length() - 1);
					// Quoted text value: cut the leading 2 bytes
					}else if(msg.indexof('\"') >= 0){
						msg = msg.substring(2);
					}
					return msg;
				}
			}	
		}catch(Exception ex){
			System.out.println("HelperFunctions.getData Error: " + ex.getMessage());
		}

		return null;
	}

    /**
     * Returns a new String in which every character of sSearchIn that appears anywhere in
     * sToReplace is replaced by sWith. For example, replaceAll("a-b_c", "-_", ' ') gives "a b c".
     * An empty sToReplace returns the input unchanged.
     */
    public String replaceAll(String sSearchIn, String sToReplace, char sWith)
    {
        String result = "";
        int flag = 0;
        
        for(int i = 0; i < sSearchIn.length(); i++)
        {
            char cExistingCharacter = sSearchIn.charAt(i);

            for(int j = 0; j < sToReplace.length(); j++)
            {
                // If a character matches more than once in sToReplace, flag is still just 1, so
                // the character is replaced once.
                if(cExistingCharacter == sToReplace.charAt(j))
                    flag = 1;
            }

            if(flag == 1)
            {
                result = result + sWith;
                flag = 0;
            }
            else
                result = result + cExistingCharacter;
        }

        return result;

    }
	
}
