/*
 * Line-ending constants: the platform's separator and a fixed line feed.
 */
package com.evvato.common.util.text;

public class SystemUtils
{
	/** The platform's line separator. */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	public static final String NEWLINE = "\n";
}
