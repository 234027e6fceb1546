package com.evvato.common.netlinxUtils;

import com.evvato.common.sysOutLoggerImpl.BannerLogger;
import com.evvato.common.util.text.MathUtil;
import com.evvato.common.util.text.SystemUtils;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IChannelListener;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.core.master.netlinx.ILevelListener;
import com.evvato.duet.core.master.netlinx.Msg;
import com.evvato.duet.devicesdk.base.AdvancedEvent;
import com.evvato.duet.devicesdk.base.IModule;
import com.evvato.duet.devicesdk.base.ModuleComponentEvent;
import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class NetLinxUtil {

	/**
	 * Filename for language tokens
	 */
	public static final String PROG_TKN_FILE_NAME = "doc:/prog.tkn";

	/**
	 * Selectors for encodeBytesToHexString; the MAC and colon formats produce identical output.
	 */
	public static final int FORMAT_HEX_STRING_COMMA_SEPARATED = 0;
	public static final int FORMAT_HEX_STRING_MAC_ADDRESS = 1;
	public static final int FORMAT_HEX_STRING_TP_COMMAND = 2;
	public static final int FORMAT_HEX_STRING_HYPHEN_SEPARATED = 3;
	public static final int FORMAT_HEX_STRING_COLON_SEPARATED = 4;

	/** Touch Panel unicode command. */
	public static final String TP_UNICODE_COMMAND = "^UNI-";

	/** Touch Panel non-unicode command. */
	public static final String TP_NONUNICODE_COMMAND = "^UTF-";

	/** Touch Panel state change command. */
	public static final String TP_STATE_CHANGE_COMMAND = "^ANI-";
	private static String _mac = null;

	public static final String NETLINX_SYSOUT_BLANKLINE = ""
			+ SystemUtils.LINE_SEPARATOR + "\t" + SystemUtils.LINE_SEPARATOR;
	private static final int _devicesSize = 1;

	public static String boolToNetLinxChannelState(boolean state) {
		String netLinxChannelState;
		if (state == true) {
			netLinxChannelState = "ON";
		} else {
			netLinxChannelState = "OFF";
		}
		return netLinxChannelState;
	}

	public static boolean channelEventTypeToBool(int eventType) {
		boolean isON = false;
		// Push and On map to true; Release, Off and any other code map to false, the same as
		// isONchannelEventType.
		switch (eventType) {
		case 4: // On

			isON = true;
			break;
		case 8: // Off

			isON = false;
			break;
		case 1: // Push

			isON = true;
			break;
		case 2: // Release
			isON = false;
		}
		return (isON);
	}

	public static String channelStatusToString(boolean state) {
		String stateText = (state) ? "ON" : "OFF";
		return stateText;
	}

	public static String convertByteArrayToString(byte[] bytes) {
		int index = 0;
		// Bytes are signed, so 0x80 to 0xFF are negative and end the scan just as control bytes
		// do.
		for (index = 0; index < bytes.length; index++) {
			if (bytes[index] <= 31) {
				break;
			}
		}
		// With no such byte, index equals bytes.length and the whole array is decoded; if nothing
		// is kept, the result is an empty string.
		if (index > 0)
			try {
				return new String(bytes, 0, index, "US-ASCII");
			} catch (UnsupportedEncodingException e) {
				// Do nothing
			}

		return "";
	}

	public static IITGNetLinxDevice createNetLinxDevice(DPS dps) {
		IITGNetLinxDevice nd = new ITGNetLinxDevice(dps, true);
		// Creating the device also generates a port-count response for its DPS; exceptions from
		// the constructor propagate to the caller.
		Msg.generateResponsePortCount(0xFFFF, 4, 0x1E, nd.getDPS().getSystem(),
				0, 1, nd.getDPS().getSystem(), nd.getDPS().getDevice(), nd
						.getDPS().getPort(), nd.getDPS().getSystem(), nd
						.getDPS().getDevice(), 1, null);
		return nd;
	}

	public static IITGNetLinxDevice createVirtualDevice(DPS dps) {
		IITGNetLinxDevice nd = null;

		// Unlike createNetLinxDevice, a RuntimeException here is printed and null is returned.
		try {
			nd = new ITGNetLinxDevice(dps, true);

		} catch (RuntimeException e) {

			System.out
					.println("unhandled exception: createNetLinxDevice: DPS ("
							+ dps.toOriginalString() + ") error: "
							+ e.getMessage());

		}
		return nd;
	}

	public static IITGNetLinxDevice createVirtualDevice(IModule module) {
		IITGNetLinxDevice nd = null;
		DPS dps = null;

		try {
			// The address comes from the module's Duet-Device property; dps stays null if parsing
			// fails, hence the check in the message.
			dps = new DPS(module.getProperty("Duet-Device"));
			nd = new ITGNetLinxDevice(dps, true);

		} catch (RuntimeException e) {

			System.out
					.println("unhandled exception: createNetLinxDevice: DPS ("
							+ (dps == null ? "" : dps.toOriginalString())
							+ ") error: "
							+ e.getMessage());

		}
		return nd;
	}

	/**
	 * Create a virtual NetLinxDevice shell.
	 * 
	 * @param sDPS
	 *            device port system string.
	 * @return <code>IITGNetLinxDevice</code>, or null if creation failed
	 */
	public static IITGNetLinxDevice createVirtualDevice(String sDPS) {

		// The DPS is built before the call, so a parse failure here throws instead of returning
		// null.
		return createVirtualDevice(new DPS(sDPS));
	}

	public static byte[] decodeStringToWideChar(String data) {
		byte[] wideChar = new byte[0];
		try {
			// Null or empty input gives an empty array; otherwise each char takes two bytes with
			// no byte-order mark, e.g. "A" gives 00 41.
			if (data != null && data.length() > 0) {
				wideChar = data.getBytes("UTF-16BE");
			}
		} catch (UnsupportedEncodingException e) {
		}
		return wideChar;
	}

	public static String encodeBytesToHexString(byte[] data) {
		return encodeBytesToHexString(data, FORMAT_HEX_STRING_COMMA_SEPARATED);
	}

	/**
	 * Encodes a byte array into hexadecimal representation.
	 * <p>
	 * <pre>
	 * <code>
	 * byte[] btFoo = {65, 66, 67};
	 *
	 *  NetLinxUtil.encodeBytesToHexString(btFoo);
	 *  // Returns (without quotes / spaces) "0X41,0X42,0X43"
	 * </code>
	 * </pre>
	 * <p>
	 * 
	 * @param data
	 *            bytes to be transformed
	 * @param format
	 *            formatting options (see <code>FORMAT_*</code> fields)
	 * @return string of hexadecimal representation
	 */
	public static String encodeBytesToHexString(byte[] data, int format) {
		char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
				'B', 'C', 'D', 'E', 'F' };

		StringWriter w = new StringWriter();

		for (int i = 0; i < data.length; i++) {

			// Only the comma format gets this prefix; toUpperCase later turns it into 0X, matching
			// the example above.
			if (format == FORMAT_HEX_STRING_COMMA_SEPARATED) {
				w.write("0x");
			}

			// The sign-extended byte is masked per nibble, so -1 encodes as FF and never produces
			// a negative index.
			int b = data[i];
			w.write(hex[(b >> 4) & 0x0f]);
			w.write(hex[(b >> 0) & 0x0f]);

			if ((i + 1) < data.length) {
				// For {0x0A, 0xFF}: MAC and colon give 0A:FF, hyphen gives 0A-FF, and TP command
				// gives 0AFF; an unknown format gives 0A,FF without any prefix.
				switch (format) {
				case FORMAT_HEX_STRING_COMMA_SEPARATED:
					w.write(",");
					break;
				case FORMAT_HEX_STRING_COLON_SEPARATED:
					w.write(":");
					break;
				case FORMAT_HEX_STRING_MAC_ADDRESS:
					w.write(":");
					break;
				case FORMAT_HEX_STRING_TP_COMMAND:
					break;
				case FORMAT_HEX_STRING_HYPHEN_SEPARATED:
					w.write("-");
					break;
				default:
					w.write(",");
				}
			}
		}

		return w.toString().toUpperCase();
	}

	/**
	 * Escape a parameter by doubling its quotes, and quote it if it contains
	 * a comma.
	 */
	public static String escapeParameter(String strValue) {
		if (strValue == null)
			return "";

		int strValueLength = strValue.length();

		// Worst case every character is a quote and takes two slots, plus one opening and one
		// closing quote, so "ab" needs at most 6 chars.
		int resultCapacity = (strValueLength * 2) + 2;

		char[] result = new char[resultCapacity];
		int i;
		// Prefilling with quotes means a slot skipped for a quote becomes the doubled quote, and
		// slot 0 and slot pos already hold the enclosing quotes.
		for (i = 0; i < resultCapacity; i++) {
			result[i] = '"';
		}

		boolean hasComma = false;

		int pos = 1;

		for (i = 0; i < strValueLength; i++) {

			char c = strValue.charAt(i);

			hasComma = (c == ',') ? true : hasComma;
			if (c == '"') {
				pos++;
			}
			result[pos++] = c;
		}

		// Only a comma triggers enclosing quotes. Example: a,b gives "a,b" (offset 0, length 5),
		// a"b gives a""b (offset 1, length 4), and an empty string stays empty.
		return String.valueOf(result, hasComma ? 0 : 1, hasComma ? pos + 1
				: pos - 1);
	}

	/**
	 * Construct a comma delimited list of parameters from a list of strings.
	 */
	public static String escapeParameters(final List parameters) {
		StringBuffer stringBuffer = new StringBuffer();

		for (int index = 0; index < parameters.size(); index++) {
			if (index > 0) {
				stringBuffer.append(',');
			}
			// A null element leaves an empty field but keeps its comma: [a, null, b] gives a,,b.
			if (parameters.get(index) != null) {
				stringBuffer.append(escapeParameter(parameters.get(index)
						.toString()));
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * 
	 * Construct a comma delimited list of parameters from a string array.
	 */
	public static String escapeParameters(final String[] parameters) {
		StringBuffer stringBuffer = new StringBuffer();

		for (int index = 0; index < parameters.length; index++) {
			if (index > 0) {
				stringBuffer.append(',');
			}
			// Nulls are handled the same way as in the List version.
			if (parameters[index] != null) {
				stringBuffer.append(escapeParameter(parameters[index]));
			}
		}
		return stringBuffer.toString();
	}

	public static String eventTypeToStr(Event evt) {
		switch (evt.type) {
		case 4:
			return "On";
		case 8:
			return "Off";
		case 1:
			return "Push";
		case 2:
			return "Release";
		case 16:
			return "Level";
		case 32:
			return "String";
		case 15:
			return "Channels";
		case 64:
			return "Command";
		case 128:
			return "Error";
		case 32768:
			return "Custom";
		case 8192:
			return "Config";
		case 512:
			return "Online";
		case 1024:
			return "Offline";
		case 2048:
			return "Standby";
		case 4096:
			return "Awake";
		case 256:
			return "State";
		default:
			// No space separates the text from the code, e.g. "Unknown event type3".
			return "Unknown event type".concat(String.valueOf(evt.type));
		}
	}

	public static String eventValToStr(Event evt) {
		try {
			// A dataValue of the wrong array type throws ClassCastException, which is caught below
			// so the result is "".
			if (evt.dataType == 9) // byte string
				return new String((byte[]) evt.dataValue);
			else if (evt.dataType == 10) // char string
				return new String((char[]) evt.dataValue);
			else
				return "";
		} catch (Exception e) {
			System.out.println("NutLinxUtil:eventValToStr " + e.toString());
			return ("");
		}

	}

	/**
	 * 
	 * Returns the first characters of data before the - sign.
	 * 
	 * @param data
	 *            command string
	 * @return String command
	 */
	public static String getCommandName(String data) {
		if (data == null)
			return "";
		int dataLength = data.length();
		// Splits on the first hyphen only: "^UNI-1,0" gives "^UNI" here and "1,0" from
		// getCommandValue.
		for (int i = 0; i < dataLength; i++) {
			if (data.charAt(i) == '-') {
				return data.substring(0, i);
			}
		}
		// i.e. no '-' present, therefore command == <whole string>
		return data;
	}

	/**
	 * Returns the characters after(and excluding) the - sign in the string
	 * 
	 * @param data
	 *            String of data that has format of command-value
	 * @return value of the command
	 */
	public static String getCommandValue(String data) {
		if (data == null)
			return "";
		int dataLength = data.length();
		for (int i = 0; i < dataLength; i++) {
			if (data.charAt(i) == '-') {
				return data.substring(i + 1);
			}
		}
		// Without a hyphen the value is empty, while getCommandName returns the whole string.
		return "";
	}

	/**
	 * Determine whether a controlling device has turned a channel ON.
	 * <p>
	 * 
	 * @param eventType
	 *            event type
	 * @return <code>true</code>, if ON; <code>false</code>, otherwise
	 */
	public static boolean isONchannelEventType(int eventType) {
		switch (eventType) {
		case 4: // On
			return true;
		case 1: // Push
			return true;
		case 8: // Off
			return false;
		case 2: // Release
			return false;
		default:
			return false;
		}
	}

	/**
	 * Determine whether a controlling device has turned a channel OFF.
	 * <p>
	 * 
	 * @param eventType
	 *            event type
	 * @return <code>true</code>, if OFF; <code>false</code>, otherwise
	 */
	public static boolean notONchannelEventType(int eventType) {
		// Any code other than On or Push counts as not ON, including unknown codes.
		return !isONchannelEventType(eventType);
	}

	/**
	 * Trim string to US-ASCII printable characters
	 */
	public static String trimString(String target) {
		String result = "";
		try {
			result = convertByteArrayToString(target.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The trim also drops any whitespace left at either end.
		return result.trim();
	}

	/**
	 * Deconstruct a comma delimited list of parameters into a list of strings.
	 */
	public static List unescapeParameters(String value) {

		if (value == null)
			return new ArrayList(0);

		int i;
		int length = value.length();

		if (length == 0)
			return new ArrayList(0);

		List result = new ArrayList();

		// Each input character adds at most one char, so the value length is always enough.
		char[] param = new char[value.length()];
		int paramPos = 0;
		char c;
		int quotePos = -1;
		boolean transformed = false;

		// A quote toggles quoted mode, and a doubled quote yields one literal quote in either
		// mode; commas and newlines split fields only outside quotes.
		for (i = 0; i < length; i++) {

			c = value.charAt(i);
			if (c == '"') {

				transformed = true;

				if (i + 1 < length && value.charAt(i + 1) == '"') {

					// doubled quote stands for a literal quote
					param[paramPos++] = '"';
					i++;
				} else if (quotePos < 0) {

					quotePos = i;
				} else {

					quotePos = -1;
				}
			} else if (c == ',' || c == '\n') {

				transformed = true;

				if (quotePos < 0) {

					// Every field is trimmed, including spaces that sat inside quotes.
					result.add(String.valueOf(param, 0, paramPos).trim());

					paramPos = 0;
				} else {

					param[paramPos++] = c;
				}
			} else {

				param[paramPos++] = c;
			}
		}

		// Input with no quote, comma or newline comes back as one trimmed field.
		if (transformed == false) {
			result.add(value.trim()); // StringBuffer was not used
		} else {
			// A trailing empty field is dropped: "a,,b" gives [a, "", b] but "a," gives only [a].
			if (paramPos > 0) {

				result.add(String.valueOf(param, 0, paramPos).trim());
			}
		}

		// An unclosed quote is only logged; the fields parsed so far are still returned.
		if (quotePos >= 0) {

			StringBuilder sb = new StringBuilder();
			sb.append("NetLinxUtil.unescapeParameters(" + value + ")");
			sb.append(" pos= ");
			sb.append(quotePos);
			sb.append(" Command= [");
			sb.append(value + "]");

			BannerLogger.logit("ERROR_UNEXPECTEDQUOTE: " + sb.toString());

		}

		return result;
	}

	/**
	 * Deconstruct a comma delimited list of parameters.
	 * <p>
	 * 
	 * @param data
	 *            the comma seperated list of parameters
	 * @return list of strings
	 */
	public static String[] unescapeParametersToStringArray(String data) {
		List rowList = null;
		rowList = unescapeParameters(data);
		if (rowList != null) {
			int rowSize = rowList.size();
			String[] rowString = new String[rowList.size()];
			for (int i = 0; i < rowSize; i++) {
				rowString[i] = (String) rowList.get(i);
			}
			return rowString;
		} else {
			return new String[0];
		}
	}

	/**
	 * Add user listeners for the NetLinx virtual device.
	 * <p>
	 * This adds any combination of :
	 * <ul>
	 * <li><code>IChannelListener</code></li>
	 * <li><code>IDataListener</code></li>
	 * <li><code>ILevelListener</code></li>
	 * </ul>
	 * 
	 * @param nd
	 *            virtual net Linx device
	 * @param listener
	 *            the user listener
	 */

	public static void addListners(IITGNetLinxDevice nd, Object listener) {

		// An object implementing several listener interfaces is registered for each one.
		if (listener instanceof IChannelListener)
			nd.addChannelListener((IChannelListener) listener);

		if (listener instanceof IDataListener) {
			nd.addDataListener((IDataListener) listener);
		}
		if (listener instanceof ILevelListener)
			nd.addLevelListener((ILevelListener) listener);

		// Initialization and the online notice run on every call, even when the listener matches
		// no interface.
		nd.initialize();
		nd.notifyOnline();
	}

	/*
	 * Create a NetLinx Shell
	 * 
	 * @param dps - Device Port System string
	 */
	public static IITGNetLinxDevice createNetLinxDevice(String dps) {
		return createNetLinxDevice(new DPS(dps));

	}

	/*
	 * Send message of Channels to virtual device
	 * 
	 * @param nd : IITGNetLinxDevice (virtual shell)
	 * 
	 * @param state : what state you want the channel to be in
	 * 
	 * @param : channel nummer to go in
	 */

	public static void sendNetLinxChannel(IITGNetLinxDevice nd, boolean state,
			int channel) {

		// The output channel and the input channel are both set to the same state, output first.
		if (state)
			nd.on(channel);

		else
			nd.off(channel);
		if (state)
			nd.onInputChannel(channel);
		else
			nd.offInputChannel(channel);

	}

	/*
	 * Send message to virtual device(nd)
	 * 
	 * @param nd: IITGNetLinxDevice (virtual Shell)
	 * 
	 * @param value: value of level
	 * 
	 * @param levelnumber: level number
	 */
	public static void sendNetLinxLevel(IITGNetLinxDevice nd, double value,
			int levelnumber) {
		// Integer.MIN_VALUE acts as a no-value marker and no level message is sent; any other
		// value is rounded to an int.
		if (value == Integer.MIN_VALUE)
			return;
		Msg.generateMessageIntLevelChg(0xFFFF, 4, 0x1E, // 30
				2, nd.getDPS().getSystem(), nd.getDPS().getDevice(), nd
						.getDPS().getPort(), 0, 0, 0, nd.getDPS().getSystem(),
				nd.getDPS().getDevice(), nd.getDPS().getPort(), levelnumber,
				MathUtil.roundToInt(value), null);
	}

	/**
	 * Send command feedback of a NetLinx virtual device to the module.
	 * 
	 * @param nd
	 *            : virtual NetLinxDevice
	 * @param command
	 *            : values of command string
	 */
	public static void sendNetLinxCommandFeedback(IModule module,
			IITGNetLinxDevice nd, String command) {
		// Type 64 and data type 9 are the codes that eventTypeToStr and eventValToStr read as
		// Command and byte string.
		Event e = new Event();
		e.dps = nd.getDPS();
		e.type = 64; // command event
		e.dataType = 9; // byte string
		// getBytes uses the platform default charset, as does eventValToStr when it decodes byte
		// strings.
		e.dataValue = command.getBytes();
		module.processAdvancedEvent(new ModuleComponentEvent(module,
				new AdvancedEvent(command, TypeSafeEnumBase.INVALID), e, 1));
	}

}
