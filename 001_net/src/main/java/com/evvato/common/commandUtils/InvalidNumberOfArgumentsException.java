/*
 * Unchecked exception that CommandParser's validateParameterCount methods throw when a command has
 * the wrong number of arguments.
 */
package com.evvato.common.commandUtils;

public class InvalidNumberOfArgumentsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidNumberOfArgumentsException() {
		super("Invalid number of command arguments. ");
	}
	
	public InvalidNumberOfArgumentsException(String details) {
		// Appends the details directly after the fixed prefix, which ends in a space to separate
		// them.
		super(new StringBuffer("Invalid number of command arguments. ").append(details).toString());
	}

}
