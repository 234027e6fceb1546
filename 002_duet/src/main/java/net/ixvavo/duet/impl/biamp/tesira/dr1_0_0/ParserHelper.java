/*
 * Static helpers that cut a value out of a message, as either a ByteBuffer or a String. A value is
 * taken between a start marker and the next end marker after it, or from a start marker to the end
 * of the message. Each helper returns an empty result instead of null when the message is null or
 * empty, when the start marker is missing or when nothing follows it. Only the first occurrence of
 * the start marker is used.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public class ParserHelper {

	public static final ByteBuffer getBoundByteBuffer(ByteBuffer msg, String boundStart, String boundEnd){
		ByteBuffer response = new ByteBuffer();
		int posStart, posEnd;
		if(msg != null && msg.length() > 0){
			posStart = msg.indexof(boundStart);
			if(posStart >= 0){
				posStart += boundStart.length();
				// The search starts at the value start, so an empty value gives an empty buffer.
				posEnd = msg.indexof(boundEnd, posStart);
				// If the end marker is missing, indexof gives -1, so the check fails and the empty
				// buffer is returned.
				if(posStart < posEnd)
					response = msg.substring(posStart, posEnd);
			}
		}
		return response;
	}
	
	public static final ByteBuffer getEndByteBuffer(ByteBuffer msg, String boundStart){
		ByteBuffer response = new ByteBuffer();
		int posStart, posEnd;
		if(msg != null && msg.length() > 0){
			posStart = msg.indexof(boundStart);
			if(posStart >= 0){
				posStart += boundStart.length();
				posEnd = msg.length();
				// When the marker ends the message, posStart equals the length, so the result is
				// empty.
				if(posStart < posEnd)
					response = msg.substring(posStart, posEnd);
			}
		}
		return response;
	}
	
	/**
	 * String form of getBoundByteBuffer.
	 */
	public static final String getBoundString(String msg, String boundStart, String boundEnd){
		String response = "";
		int posStart, posEnd;
		if(msg != null && msg.length() > 0){
			posStart = msg.indexOf(boundStart);
			if(posStart >= 0){
				posStart += boundStart.length();
				// For example, getBoundString("a=12;b", "=", ";") finds "=" at 1, so posStart is
				// 2, then finds ";" at 4, and the result is substring(2,4), which is "12".
				posEnd = msg.indexOf(boundEnd, posStart);
				if(posStart < posEnd)
					response = msg.substring(posStart, posEnd);
			}
		}
		return response;
	}
	
	public static final String getEndString(String msg, String boundStart){
		String response = "";
		int posStart, posEnd;
		if(msg != null && msg.length() > 0){
			posStart = msg.indexOf(boundStart);
			if(posStart >= 0){
				posStart += boundStart.length();
				posEnd = msg.length();
				if(posStart < posEnd)
					response = msg.substring(posStart, posEnd);
			}
		}
		return response;
	}

}
