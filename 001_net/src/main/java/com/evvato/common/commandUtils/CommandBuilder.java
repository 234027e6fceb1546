package com.evvato.common.commandUtils;

import com.evvato.common.netlinxUtils.NetLinxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CommandBuilder implements ICommandBuilder {
	private static final String PARAMETER_DELIMITER = "=";
	private static final String HEADER_DELIMITER = "-";
	/**
	 * Joins command and data with the header delimiter.
	 * 
	 * @param cmd
	 * @param data
	 * @return
	 */
	public static String toString(String cmd, String data) {
		// Unlike the instance toString, this neither escapes data nor skips the delimiter. Null
		// data is appended as "null".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(cmd);
		stringBuffer.append(HEADER_DELIMITER);
		stringBuffer.append(data);
		return stringBuffer.toString();
	}
	private String _header;
	private final List _parameters = new ArrayList();
	private boolean _includeHeaderDelimiter = false;
	
	public CommandBuilder(String header) {
		super();
		this._header = header;
	}


	
	public CommandBuilder(String header, Collection parameters) {
		super();
		this._header = header;
		// A null or empty collection leaves the parameter list empty.
		if (parameters!=null && parameters.size()>0)
			addParameters(parameters);
	}


	
	/**
	 * @param header
	 * @param parameter
	 */
	public CommandBuilder(String header, String parameter) {
		super();
		this._header = header;
		// The parameter is added even when null, so toString always includes the delimiter.
		addParameter(parameter);
	}

	/**
	 * @param header
	 * @param parameter
	 */
	public CommandBuilder(String header, String[] parameter) {
		super();
		this._header = header;
		if (parameter!=null && parameter.length>0)
			addParameters(parameter);
	}

	/**
	 * @param parameter
	 */
	public void addParameter(String parameter) {
		_parameters.add(parameter);
	}

	
	/**
	 * @param parameterKey
	 * @param parameter
	 */
	public void addParameter(String parameterKey, String parameter) {
		addParameter(parameterKey,parameter,PARAMETER_DELIMITER);
		
	}

	/**
	 * @param parameterKey
	 * @param parameter
	 * @param parameterDelimiter
	 */
	public void addParameter(String parameterKey, String parameter, String parameterDelimiter) {
		// String.concat throws NullPointerException if the key, delimiter or value is null.
		_parameters.add(parameterKey.concat(parameterDelimiter).concat(parameter));
		
	}


	/**
	 * @param parameter
	 */
	public void addParameters(Collection parameter) {
		_parameters.addAll(parameter);
	}

	/**
	 * @param parameter
	 */
	public void addParameters(String[] parameter) {
		// Unlike the array constructor, there is no null check, so a null array throws.
		_parameters.addAll(Arrays.asList(parameter));
	}

	/**
	 * @return Returns the _header.
	 */
	public String getHeader() {
		return _header;
	}

	/**
	 * @return Returns the _includeHeaderDelimiter.
	 */
	public boolean getIncludeHeaderDelimiter() {
		return _includeHeaderDelimiter;
	}

	/**
	 * @return Returns the _parameters.
	 */
	public List getParameters() {
		// This is the live list, so changes made through it show up in toString.
		return _parameters;
	}

	/**
	 * @param header
	 */
	public ICommandBuilder header(String header) {
		_header = header;
		return this;
	}


	/**
	 * @param parameter The parameter to add.
	 */
	public ICommandBuilder param(String parameter) {
		this._parameters.add(parameter);
		return this;
	}
	/**
	 * @param parameters The parameters to add.
	 */
	public ICommandBuilder params(Collection parameters) {
		// A null collection throws NullPointerException.
		this._parameters.addAll(parameters);
		return this;
	}

	/**
	 * @param parameter The parameters to add.
	 */
	public ICommandBuilder params(String[] parameter) {
		this._parameters.addAll(Arrays.asList(parameter));
		return this;
	}


	/**
	 * @param value The _includeHeaderDelimiter to set.
	 */
	public void setIncludeHeaderDelimiter(boolean value) {
		this._includeHeaderDelimiter = value;
	}

	/**
	 * transform to bytes using string
	 */
	public byte[] toBytes() {
		return toString().getBytes();
	}

	

	/**
	 * Return a delimited list
	 */
	public String toString() {
		// With no parameters and the flag off, only the header is returned, with no trailing "-".
		// With the flag on and no parameters, the result is the header, then "-", then whatever
		// escapeParameters gives for an empty list.
		if (_parameters.size()>0 || _includeHeaderDelimiter) {
			
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(_header);
			stringBuffer.append(CommandBuilder.HEADER_DELIMITER);
			// Escape parameter list
			stringBuffer.append(NetLinxUtil.escapeParameters(_parameters));
			return stringBuffer.toString();
			
		} else {
			return _header;
		}
	}


}
