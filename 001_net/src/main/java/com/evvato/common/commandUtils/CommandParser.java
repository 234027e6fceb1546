package com.evvato.common.commandUtils;

import com.evvato.common.netlinxUtils.NetLinxUtil;
import com.evvato.common.util.text.StringUtils;
import com.evvato.duet.core.master.netlinx.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Implements a concept of parsing string commands into structured data object
 * that can be queried.
 * 
 */
public class CommandParser {

	/*
	 * CONSTANTS
	 */
	public static final String HEADER_DELIMITER = "-";

	/**
	 * isQueryCommand tests only the first character of the parsed header.
	 */
	public static final char COMMAND_QUERY_CHARACTER = '?';

	/*
	 * PRIVATE VARIABLES
	 */
	private String header = "";
	
	private List parameters = new ArrayList();

	private final String _command;

	/**
	 * Constructor from Event
	 * 
	 * @param evt
	 */
	public CommandParser(Event evt) {
		// Builds the command from the event's raw data bytes.
		this(StringUtils.byteArrayToString(evt.dataValue));
	}

	/**
	 * Constructor from a command string
	 */
	public CommandParser(String command) {
			// The original text is kept even when blank. In that case header stays "" and
			// parameters stays empty.
			_command = command;
		/*
		 * Find Header
		 */
		if (StringUtils.isBlank(command)) return;
		final int delimiterIndex = command.indexOf(HEADER_DELIMITER);
		// Uses > 0, not >= 0, so text starting with "-" has no header split. For "-5" the whole
		// trimmed text "-5" becomes the header. Only a split header is uppercased.
		if (delimiterIndex > 0) {
			/*
			 * Have a header delimiter and thus a parameter list
			 */
			// validate header with upper case and trim
			header = StringUtils.substring(command, 0, delimiterIndex).toUpperCase()
					.trim();
			// Only the first "-" splits. Any later "-" stays in the parameter text.
			parameters = NetLinxUtil.unescapeParameters(StringUtils.substring(command, (delimiterIndex + 1)));		
		} else {
			/*
			 * No parameter list
			 */
			header = StringUtils.trim(command);
		}
	}

	/* ************************************************************************
	 * GENERAL ************************************************************************
	 */

	/**
	 * @return Returns the header.
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * @return Returns the original command String.
	 */
	public String getOriginalCommand() {
		return _command;
	}

	/* ************************************************************************
	 * PARAMETERS ************************************************************************
	 */

	/**
	 * @param index
	 * 
	 * @return returns the parameter using index
	 */
	public String getParameter(int index) {
		// a parameter entry may be null
		Object param = parameters.get(index);
		// parameters.get throws IndexOutOfBoundsException for a bad index. hasParameterValueAt
		// checks the count first.
		if (param!=null)
			return param.toString();
		return null;
		
	}

	/**
	 * @return Returns the numberOfParameters.
	 */
	public int getParameterCount() {
		// Guards against a null parameter list.
		if (parameters == null) return 0;
		return parameters.size();
	}

	/**
	 * 
	 * @return returns the parameters as a list
	 */
	public List getParameters() {
		return parameters;
	}

	/**
	 * @param numberOfParameters
	 * @return
	 */
	public boolean hasParameterCount(int numberOfParameters) {
		if (getParameterCount() == numberOfParameters)
			return true;
		else
			return false;

	}

	/**
	 * @param numberOfParametersMIN
	 * @param numberOfParametersMAX
	 * @return
	 */
	public boolean hasParameterCount(int numberOfParametersMIN,
			int numberOfParametersMAX) {
		if (getParameterCount() >= numberOfParametersMIN
				&& getParameterCount() <= numberOfParametersMAX)
			return true;
		else
			return false;
	}

	/**
	 * @param numberOfParameters
	 * @return
	 */
	public boolean hasParameterCountMin(int numberOfParameters) {
		if (getParameterCount() >= numberOfParameters) return true;
		 return false;
	}

	/**
	 * 
	 * @return
	 */
	public boolean hasParameters() {
		if (getParameterCount() > 0) return true;
		else return false;
	}

	/**
	 * 
	 * Returns true if has a parameter value at the given index. parameter at
	 * INDEX=0 is for the first parameter. 
	 *
	 * @param indexOf
	 * @return
	 */
	public boolean hasParameterValueAt(int indexOf) {
		// Index 2, for example, needs at least 3 parameters.
		if (getParameterCount() >= indexOf + 1) {
			/*
			 * Have valid index since too many indexes can throw an exception
			 */
			String value = getParameter(indexOf);
			// An empty string counts as no value, the same as null.
			if (value ==null || "".equals(value)) return false; 
			else return true; 
		} else {
			return false;
		}

	}

	/**
	 * Case insensitive
	 *
	 * @param headerStartString
	 * @return
	 */
	public boolean headerStartsWith(String headerStartString) {
		return StringUtils.startsWithIgnoreCase(header, headerStartString);
	}

	/**
	 * headers are not case sensitive
	 *
	 */
	public boolean isHeader(String isHeaderString) {
		return header.equalsIgnoreCase(isHeaderString);
	}

	public boolean isQueryCommand() {
		// "?DEBUG" is a query. "DEBUG?" and an empty header are not.
		if (header.length() > 0 && header.charAt(0) == COMMAND_QUERY_CHARACTER)
			return true;
		else
			return false;
	}

	/**
	 * @return
	 */
	public boolean notHasParameters() {
		return !hasParameters();
	}

	/**
	 * headers are not case sensitive
	 *
	 */
	public boolean notHeader(String isHeaderString) {
		return !isHeader(isHeaderString);
	}

	/**
	 * Case insensitive
	 *
	 * @param headerStartString
	 * @return
	 */
	public boolean notHeaderStartsWith(String headerStartString) {
		return !headerStartsWith(headerStartString);
	}

	public boolean notQueryCommand() {
		return !isQueryCommand();
	}

	/* ************************************************************************
	 * VALIDATORS FOR PARAMETERS ************************************************************************
	 */

	public String toString() {
		// The parameter section is added only when there is at least one parameter.
		return new StringBuffer("Header: ")
				.append(getHeader())
				.append(" ")
				.append(isQueryCommand() ? "is query " : "")
				.append((getParameterCount() > 0 ? new StringBuffer(
						"Parameters: ").append(
						StringUtils.listToDelminatedString(getParameters()))
						.toString() : "")).toString();
	}

	/**
	 * Validate the number of parameters
	 *
	 * @param count
	 * @throws InvalidNumberOfArgumentsException
	 */
	public void validateParameterCount(int count)
			throws InvalidNumberOfArgumentsException {
		// The count must match exactly. 3 parameters fail validateParameterCount(2).
		if (!hasParameterCount(count))
			throw new InvalidNumberOfArgumentsException(new StringBuffer(
					"must include exactly ").append(count).append(" arguments.")
					.toString());
	}

	/**
	 * @param countMIN
	 * @param countMAX
	 * @throws InvalidNumberOfArgumentsException
	 */
	public void validateParameterCount(int countMIN, int countMAX)
			throws InvalidNumberOfArgumentsException {
		// Both bounds are inclusive, so (1, 3) accepts 1, 2 or 3 parameters.
		if (!hasParameterCount(countMIN, countMAX))
			throw new InvalidNumberOfArgumentsException(new StringBuffer(
					"must include between ").append(countMIN).append(" and ")
					.append(countMAX).append(" arguments.").toString());
	}

	/**
	 * @param count
	 * @throws InvalidNumberOfArgumentsException
	 */
	public void validateParameterCountMin(int count)
			throws InvalidNumberOfArgumentsException {
		// Accepts any count at or above the minimum.
		if (!hasParameterCountMin(count))
			throw new InvalidNumberOfArgumentsException(new StringBuffer(
					"must include at least ").append(count).append(
					" arguments.").toString());
	}
	
	 
}
