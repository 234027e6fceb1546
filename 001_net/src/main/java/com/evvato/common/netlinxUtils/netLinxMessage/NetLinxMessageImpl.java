package com.evvato.common.netlinxUtils.netLinxMessage;

import com.evvato.common.commandUtils.CommandBuilder;
import com.evvato.common.commandUtils.CommandParser;
import com.evvato.common.commandUtils.ICommandBuilder;
import com.evvato.common.util.text.StringUtils;
import com.evvato.duet.core.master.netlinx.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * All parsing happens once, in the constructor. The getters hand back the internal list and map
 * objects themselves, so anything a caller changes in them changes this message too.
 */
public class NetLinxMessageImpl implements INetLinxMessage {

  private final String         _command;
  private final CommandParser  _commandParser;

  // The incoming event/message request
  private final Event          _event;
  // Key Value Pairs from the message
  private final Map            _parameterKVP           = new TreeMap();
  // The list of parameters received in the message
  private final List           _parameters;
  // The list of keys received in the message
  private final List           _parametersKeys         = new ArrayList();
  // Parameters formatted in KVP
  private String               _parametersKVPFormatted = null;

  // The list of values received in the message
  private final List           _parametersValues       = new ArrayList();

  /**
   * Constructor for the NetLinxMessage
   *
   * @param evt The incoming message
   */
  public NetLinxMessageImpl(Event evt) {

    _event = evt;

    // The parser has to exist before the header and parameters are read from it. parametersToKVP
    // runs last because it walks _parameters.
    _commandParser = parseCommand(evt);

    _command = _commandParser.getHeader();

    _parameters = _commandParser.getParameters();

    parametersToKVP();

  }

  /**
   * Constructor for the NetLinxMessage
   *
   * @param command The incoming message
   */
  public NetLinxMessageImpl(ICommandBuilder command) {

    // There is no source event here. An empty Event keeps _event from being null.
    _event = new Event();

    _commandParser = parseCommand(command.toString());

    _command = _commandParser.getHeader();

    _parameters = _commandParser.getParameters();

    parametersToKVP();

  }

  /**
   * Constructor for the NetLinxMessage
   *
   * @param command The incoming message
   */
  public NetLinxMessageImpl(String command) {

    _event = new Event();

    _commandParser = parseCommand(command);

    _command = _commandParser.getHeader();

    _parameters = _commandParser.getParameters();

    parametersToKVP();

  }

  /**
   * Constructor for the NetLinxMessage
   *
   * @param command The incoming message
   * @param parameter The incoming parameter
   */
  public NetLinxMessageImpl(String command, String parameter) {

    _event = new Event();

    _commandParser = parseCommand(new CommandBuilder(command, parameter).toString());

    _command = _commandParser.getHeader();

    _parameters = _commandParser.getParameters();

    parametersToKVP();

  }

  /**
   * Build a command based on the header and parameter received
   *
   * @param header The command header
   * @param parameter the string of parameters to append
   * @return String - formatted string
   */
  private String buildCommand(String header, String parameter) {

    return new CommandBuilder(header, parameter).toString();

  }

  /**
   * Splits each parameter on '=' into the key, value and key/value collections
   */
  private void parametersToKVP() {

    // Loop over the parsed command
    for (final Iterator iterator = _parameters.iterator(); iterator.hasNext();) {

      final String str = (String) iterator.next();

      final String[] kv = StringUtils.split(str, '=');
      // Only a parameter that splits into exactly two parts counts as a pair. For example,
      // "level=5" gives key "LEVEL" and value "5".
      if (kv.length == 2) {
        // Keys are upper-cased and values keep their case. The keys and values lists grow
        // together, so index i in one matches index i in the other.
        final String key = kv[0].toString().toUpperCase();
        final String value = kv[1].toString();

        // Add the key value pairs
        _parametersKeys.add(key);
        _parametersValues.add(value);
        _parameterKVP.put(key, value);

      } else {
        // No Param is available just save the strings
        _parameterKVP.put(str, "");
      }

    }

  }

  /**
   * Takes an incoming message and parses it for commands and parameters
   *
   * @param evt
   */
  private CommandParser parseCommand(Event evt) {

    String msg = "";
    try {
      // Any failure here, such as null data or data that is not byte[], leaves msg as "" and an
      // empty message is parsed. The bytes are decoded with the platform default charset.
      msg = new String((byte[]) evt.dataValue).trim();
    } catch (final Exception e) {
      // Missing or non-byte data; parse an empty message instead
    }
    return parseCommand(msg);

  }

  /**
   * Takes an incoming message and parses it for commands and parameters
   *
   * @param command
   */
  private CommandParser parseCommand(String command) {

    return new CommandParser(command);

  }

  @Override
  public String getCommand() {

    return _command;
  }

  @Override
  public String getOriginalCommand() {

    return _commandParser.getOriginalCommand();
  }

  @Override
  public List getParameterKeys() {

    return _parametersKeys;
  }

  @Override
  public Map getParameterKVP() {

    return _parameterKVP;
  }

  @Override
  public String getParameterKvpToString() {

    // Built only on the first call. Later edits made through getParameterKVP do not show up in the
    // cached text.
    if (_parametersKVPFormatted == null) {
      final List lst = new ArrayList();

      final Iterator iter = _parameterKVP.entrySet().iterator();
      while (iter.hasNext()) {
        final Map.Entry item = (Map.Entry) iter.next();
        // A blank value prints the key alone. For example, {A=1, FLAG=""} gives the items "A=1"
        // and "FLAG".
        if (StringUtils.isBlank(item.getValue())) {
          lst.add(item.getKey());
        } else {
          lst.add(((String) item.getKey()).concat("=").concat((String) item.getValue()));
        }
      }
      _parametersKVPFormatted = StringUtils.trim(StringUtils.listToDelminatedString(lst));
    }
    return _parametersKVPFormatted;

  }

  @Override
  public String getParameterPayload() {

    // The header is upper-cased and trimmed, so the payload is taken after the first '-' of the
    // original text, where the parser split it; with no split there is none.
    final String original = getOriginalCommand();
    final int delimiterIndex = original == null ? -1 : original.indexOf('-');
    return delimiterIndex > 0 ? original.substring(delimiterIndex + 1) : "";

  }

  @Override
  public List getParameters() {

    return _parameters;
  }

  @Override
  public List getParameterValues() {

    return _parametersValues;
  }

  @Override
  public CommandParser getParsedCommand() {

    return _commandParser;
  }

  @Override
  public boolean isStructMessage() {

    // An empty payload is reported as not a struct without testing the prefix.
    if (StringUtils.isEmpty(getParameterPayload())) {
      return false;
    }
    return StringUtils.startsWithIgnoreCase(getParameterPayload(), "<struct>");

  }

  @Override
  public boolean notStructMessage() {

    return !isStructMessage();
  }

  @Override
  public String toString() {

    return getParsedCommand().toString();
  }

}
