package com.evvato.common.netlinxUtils.netLinxMessage;

import com.evvato.common.commandUtils.CommandParser;

import java.util.List;
import java.util.Map;

/**
 * Read-only view of one NetLinx command after it has been parsed. It exposes the header, the raw
 * text, the parameter list, and the parameters split into key/value forms.
 */
public interface INetLinxMessage {

  /**
   * Command message received
   *
   * @return String - Command string
   **/
  public String getCommand();

  /**
   * Command message received before parsing and modifications
   *
   * @return String - Command string
   **/
  public String getOriginalCommand();

  /**
   * Returns the key portion of the key value pairs
   *
   * @return List - Key list
   **/
  public List getParameterKeys();

  /**
   * Parameter key/values pairs
   *
   * @return Map - Key/Value pairs
   **/
  public Map getParameterKVP();

  /**
   * Parameter key/values pairs as a delimited string with leading and trailing spaces removed
   *
   * @return String - Delimited Key/Value pairs with leading/trailing spaces removed
   **/
  public String getParameterKvpToString();

  /**
   * Returns the parameters as a string with everything after the command delimiter '-'
   * ex. DPADDRESS-12345%0 would return 12345%0
   *
   * @return String - Command parameters
   **/
  public String getParameterPayload();

  /**
   * Returns a list of parameters
   *
   * @return List - List of command parameters
   **/
  public List getParameters();

  /**
   * Returns the value portion of the key value pairs
   *
   * @return List - Value list
   **/
  public List getParameterValues();

  /**
   * Gets the parsed command object
   *
   * @return parsedCommand
   **/
  public CommandParser getParsedCommand();

  /**
   * Determines if the parameter payload starts with &lt;struct&gt; (case insensitive)
   *
   * @return boolean True=struct message
   **/
  public boolean isStructMessage();

  /**
   * isStructMessage Reversed
   *
   * @return boolean True=not a struct message
   **/
  public boolean notStructMessage();

  /**
   * Redeclared so that every implementation has to supply its own text form of the message.
   */
  @Override
  public String toString();

}
