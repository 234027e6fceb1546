/*
 * A reply to a web request as plain public fields: an integer status code, a raw byte buffer and
 * the reply text as a string. Any of the four constructors can build it, and toString joins all
 * three fields on one line for logging. Fields not passed to a constructor start as an empty
 * buffer or empty string.
 */
package net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0;

import java.text.MessageFormat;

import net.ixvavo.duet.tools.lang.middleatlantic.racklinkpremium.dr1_0_0.ByteBuffer;

public class WebResponse {
	
///////////////////////////////////////////////////////////////////////////////
// Class Properties
///////////////////////////////////////////////////////////////////////////////
	
	public int code;
	public ByteBuffer data;
	public String dataString;

///////////////////////////////////////////////////////////////////////////////
// Class Constructors
///////////////////////////////////////////////////////////////////////////////
	
	public WebResponse() {
		// With no status given, the code starts at Integer.MAX_VALUE and both payload fields start
		// empty, not null.
		this.code = Integer.MAX_VALUE;
		this.data = new ByteBuffer();
		this.dataString = "";
    }
	
	public WebResponse(int code, ByteBuffer data) {
		this.code = code;
		this.data = data;
		this.dataString = "";
    }
	
	public WebResponse(int code, String dataString) {
		this.code = code;
		this.data = new ByteBuffer();
		this.dataString = dataString;
    }
	
	public WebResponse(int code, ByteBuffer data, String dataString) {
		this.code = code;
		this.data = data;
		this.dataString = dataString;
    }

///////////////////////////////////////////////////////////////////////////////
// Description Methods
///////////////////////////////////////////////////////////////////////////////
	
	public String toString() {
    	MessageFormat format = new MessageFormat("code: {0} | data: {1} | dataString: {2}");
        // The code is turned into a String first so MessageFormat prints its digits as they are; a
        // raw Integer would get locale grouping, such as 2,147,483,647.
        String strCode = String.valueOf(code);
        String strData = data.toString();
        return format.format(new Object[] {
        		strCode, strData, dataString });
	}

}
