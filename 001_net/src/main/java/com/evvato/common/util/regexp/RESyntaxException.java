package com.evvato.common.util.regexp;

/**
 * An unchecked exception, so callers need not declare it; the message is prefixed with "Syntax
 * error: ".
 */
public class RESyntaxException extends RuntimeException
	{
	/** Creates the exception with a message describing the syntax error. */
	public RESyntaxException(String s)
		{ super("Syntax error: " + s); }
	};// END RESyntaxException
