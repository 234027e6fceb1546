package com.evvato.common.commandUtils;

import java.util.Collection;
import java.util.List;

/**
 * Contract for building commands as a header plus a parameter list. header, param and params
 * return the builder for chaining, while the add methods return nothing.
 */
public interface ICommandBuilder {
	/**
	 * @param parameter
	 */
	public void addParameter(String parameter);
	/**
	 * @param parameterKey
	 * @param parameterValue
	 */
	public void addParameter(String parameterKey, String parameterValue);
	/**
	 * @param parameterKey
	 * @param parameterValue
	 * @param parameterDelimiter
	 */
	public void addParameter(String parameterKey, String parameterValue,
			String parameterDelimiter);
	/**
	 * @param parameter
	 */
	public void addParameters(Collection parameter);
	/**
	 * @param parameter
	 */
	public void addParameters(String[] parameter);
	/**
	 * @return Returns the _header.
	 */
	public String getHeader();
	/**
	 * @return Returns the _includeHeaderDelimiter.
	 */
	public boolean getIncludeHeaderDelimiter();
	/**
	 * @return Returns the _parameters.
	 */
	public List getParameters();
	/**
	 * Replaces the header and keeps the parameters already added.
	 */
	ICommandBuilder header(String header);
	ICommandBuilder param(String string);
	ICommandBuilder params(Collection parameters);
	ICommandBuilder params(String[] parameter);
	/**
	 * @param value The _includeHeaderDelimiter to set.
	 */
	public void setIncludeHeaderDelimiter(boolean value);
	/**
	 * transform to bytes using string
	 */
	public byte[] toBytes();
	/**
	 * Return a delimited list
	 */
	public String toString();
}
