package net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0;

import java.text.MessageFormat;
import java.util.ArrayList;

import net.ixvavo.duet.maps.middleatlantic.racklinkpremium.dr1_0_0.MethodMap;
import net.ixvavo.duet.maps.middleatlantic.racklinkpremium.dr1_0_0.ReadingMap;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.Command;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.Parameter;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterDryContactState;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterEventLogChunk;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterOutletPower;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.Request;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.RequestParameter;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.RequestParameterList;
import net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0.WebRequest;

/**
 * The Class CommandBuilder.
 */
public class CommandBuilder {
	
	/** The API_URL base. */
	public static final String API_URL_BASE = "/model";
	
	/**
	 * Builds the web request.
	 * 
	 * @param command the command
	 * @return the web request
	 */
	public static WebRequest BuildWebRequest(final Command command)
	{
		// The body is whatever the request object's toString produces; the path is used as given.
		final WebRequest request = new WebRequest(command.path);
		request.AddData(command.request.toString());
		return request;
	}
	
	/**
	 * Builds the standard command.
	 * 
	 * @param cmdPath the cmd path
	 * @param cmdType the cmd type
	 * @return the command
	 */
	public static Command BuildStandardCommand(final String cmdPath,
			final String cmdType)
	{
		// Standard commands are rooted under API_URL_BASE, so "/pdu/0" becomes "/model/pdu/0".
		final MessageFormat format = new MessageFormat("{0}{1}");
		final String cmd = format.format(new Object[] { API_URL_BASE, cmdPath });
		return new Command(cmd, new Request(cmdType));
	}
	
	/**
	 * Builds the direct command.
	 * 
	 * @param cmdPath the cmd path
	 * @param cmdType the cmd type
	 * @return the command
	 */
	public static Command BuildDirectCommand(final String cmdPath,
			final String cmdType)
	{
		// Direct commands skip the API_URL_BASE prefix, so cmdPath must already be the full path.
		final MessageFormat format = new MessageFormat("{0}");
		final String cmd = format.format(new Object[] { cmdPath });
		return new Command(cmd, new Request(cmdType));
	}
	
	/**
	 * Builds the parameter command.
	 * 
	 * @param cmdPath the cmd path
	 * @param cmdType the cmd type
	 * @param parameter the parameter
	 * @return the command
	 */
	public static Command BuildParameterCommand(final String cmdPath,
			final String cmdType, final Parameter parameter)
	{
		// Same "/model" prefixing as BuildStandardCommand, but the body carries a single
		// parameter.
		final MessageFormat format = new MessageFormat("{0}{1}");
		final String cmd = format.format(new Object[] { API_URL_BASE, cmdPath });
		return new Command(cmd, new RequestParameter(cmdType, parameter));
	}
	
	/**
	 * Builds the direct parameter command.
	 * 
	 * @param cmdPath the cmd path
	 * @param cmdType the cmd type
	 * @param parameter the parameter
	 * @return the command
	 */
	public static Command BuildDirectParameterCommand(final String cmdPath,
			final String cmdType, final Parameter parameter)
	{
		// No "/model" prefix; cmdPath is sent as the full path with a single-parameter body.
		final MessageFormat format = new MessageFormat("{0}");
		final String cmd = format.format(new Object[] { cmdPath });
		return new Command(cmd, new RequestParameter(cmdType, parameter));
	}
	
	/**
	 * Builds the parameter list command.
	 * 
	 * @param cmdPath the cmd path
	 * @param cmdType the cmd type
	 * @param parameters the parameters
	 * @return the command
	 */
	public static Command BuildParameterListCommand(final String cmdPath,
			final String cmdType, final ArrayList parameters)
	{
		// Prefixed with "/model"; the body carries every entry of the parameter list.
		final MessageFormat format = new MessageFormat("{0}{1}");
		final String cmd = format.format(new Object[] { API_URL_BASE, cmdPath });
		return new Command(cmd, new RequestParameterList(cmdType, parameters));
	}
	
	/**
	 * Builds the direct parameter list command.
	 * 
	 * @param cmdPath the cmd path
	 * @param cmdType the cmd type
	 * @param parameters the parameters
	 * @return the command
	 */
	public static Command BuildDirectParameterListCommand(
			final String cmdPath, final String cmdType,
			final ArrayList parameters)
	{
		// No "/model" prefix; cmdPath is the full path and the body carries the parameter list.
		final MessageFormat format = new MessageFormat("{0}");
		final String cmd = format.format(new Object[] { cmdPath });
		return new Command(cmd, new RequestParameterList(cmdType, parameters));
	}

	/**
	 * Gets the PDU metadata.
	 * 
	 * @return the PDU metadata
	 */
	public static Command GetPduMetadata()
	{
		// Metadata, settings and outlets are all read from the fixed PDU index 0.
		return BuildStandardCommand("/pdu/0", MethodMap.GET_METADATA.cmd);
	}

	/**
	 * Gets the PDU settings.
	 * 
	 * @return the PDU settings
	 */
	public static Command GetPduSettings()
	{
		return BuildStandardCommand("/pdu/0", MethodMap.GET_SETTINGS.cmd);
	}

	/**
	 * Gets the PDU outlets.
	 * 
	 * @return the PDU outlets
	 */
	public static Command GetPduOutlets()
	{
		return BuildStandardCommand("/pdu/0", MethodMap.GET_OUTLETS.cmd);
	}

	/**
	 * Gets the outlet metadata.
	 * 
	 * @param outlet the outlet
	 * @return the outlet metadata
	 */
	public static Command GetOutletMetadata(final int outlet)
	{
		// The outlet is converted with String.valueOf first because MessageFormat would group an
		// Integer by locale, so 1000 would become "1,000".
		final MessageFormat format = new MessageFormat("/pdu/0/outlet/{0}");
		final String cmd = format
				.format(new Object[] { String.valueOf(outlet) });
		return BuildStandardCommand(cmd, MethodMap.GET_METADATA.cmd);
	}

	/**
	 * Gets the outlet reading.
	 * 
	 * @param outlet the outlet
	 * @param reading the reading
	 * @return the outlet reading
	 */
	public static Command GetOutletReading(final int outlet,
			final ReadingMap reading)
	{
		// For outlet 3 this gives "/model/pdu/0/outlet/3/" followed by the reading's cmd text.
		final MessageFormat format = new MessageFormat("/pdu/0/outlet/{0}/{1}");
		final String cmd = format.format(new Object[] { String.valueOf(outlet),
				reading.cmd });
		return BuildStandardCommand(cmd, MethodMap.GET_READING.cmd);
	}

	/**
	 * Gets the outlet state.
	 * 
	 * @param outlet the outlet
	 * @return the outlet state
	 */
	public static Command GetOutletState(final int outlet)
	{
		// State is read from the outletState child, for example
		// "/model/pdu/0/outlet/2/outletState".
		final MessageFormat format = new MessageFormat(
				"/pdu/0/outlet/{0}/outletState");
		final String cmd = format
				.format(new Object[] { String.valueOf(outlet) });
		return BuildStandardCommand(cmd, MethodMap.GET_STATE.cmd);
	}
	
	/**
	 * Sets the outlet state.
	 * 
	 * @param outlet the outlet
	 * @param state the state
	 * @return the command
	 */
	public static Command SetOutletState(final int outlet, final int state)
	{
		// The write goes to the outlet node itself rather than to its outletState child, which is
		// where GetOutletState reads.
		final MessageFormat format = new MessageFormat("/pdu/0/outlet/{0}");
		final String cmd = format
				.format(new Object[] { String.valueOf(outlet) });
		return BuildParameterCommand(cmd, MethodMap.SET_OUTLET.cmd, new ParameterOutletPower(state));
	}

	/**
	 * Gets the inlet reading.
	 * 
	 * @param reading the reading
	 * @return the inlet reading
	 */
	public static Command GetInletReading(final ReadingMap reading)
	{
		// Only inlet 0 of PDU 0 is addressed.
		final MessageFormat format = new MessageFormat("/pdu/0/inlet/0/{0}");
		final String cmd = format.format(new Object[] { reading.cmd });
		return BuildStandardCommand(cmd, MethodMap.GET_READING.cmd);
	}

	/**
	 * Gets the inlet threshold.
	 * 
	 * @param threshold the threshold
	 * @return the inlet threshold
	 */
	public static Command GetInletThreshold(final ReadingMap threshold)
	{
		// The threshold key is placed under the inlet path just like a reading, but sent with the
		// threshold method.
		final MessageFormat format = new MessageFormat("/pdu/0/inlet/0/{0}");
		final String cmd = format.format(new Object[] { threshold.cmd });
		return BuildStandardCommand(cmd, MethodMap.GET_THRESHOLD.cmd);
	}

	/**
	 * Gets the peripherals list.
	 *
	 * @return the peripherals list
	 */
	public static Command GetPeripheralsList()
	{
		// Returns the slot list; each slot index is then passed to GetPeripheralDeviceInfo.
		return BuildStandardCommand("/peripheraldevicemanager",
				MethodMap.GET_SLOTS.cmd);
	}

	/**
	 * Gets the peripheral device info.
	 * 
	 * @param index the index
	 * @return the peripheral device info
	 */
	public static Command GetPeripheralDeviceInfo(final int index)
	{
		final MessageFormat format = new MessageFormat(
				"/peripheraldeviceslot/{0}");
		final String cmd = format
				.format(new Object[] { String.valueOf(index) });
		return BuildStandardCommand(cmd, MethodMap.GET_DEVICE.cmd);
	}

	/**
	 * Gets the peripheral device reading.
	 * 
	 * @param deviceId the device id
	 * @return the peripheral device reading
	 */
	public static Command GetPeripheralDeviceReading(final String deviceId)
	{
		// deviceId is used as the whole request path, without the "/model" prefix.
		return BuildDirectCommand(deviceId, MethodMap.GET_READING.cmd);
	}

	/**
	 * Gets the peripheral device threshold.
	 * 
	 * @param deviceId the device id
	 * @return the peripheral device threshold
	 */
	public static Command GetPeripheralDeviceThreshold(final String deviceId)
	{
		return BuildDirectCommand(deviceId, MethodMap.GET_THRESHOLD.cmd);
	}

	/**
	 * Gets the peripheral device state.
	 * 
	 * @param deviceId the device id
	 * @return the peripheral device state
	 */
	public static Command GetPeripheralDeviceState(final String deviceId)
	{
		return BuildDirectCommand(deviceId, MethodMap.GET_STATE.cmd);
	}

	 /**
 	 * Sets the dry contact state.
 	 * 
 	 * @param deviceId the device id
 	 * @param power the power
 	 * @return the command
 	 */
 	public static Command SetDryContactState(final String deviceId, final int power)
	 {
		 // The dry contact write goes straight to the device path, with the power value sent in
		 // the parameter body.
		 return BuildDirectParameterCommand(deviceId, MethodMap.SET_DRY_CONTACT.cmd, new ParameterDryContactState(power));
	 }

	/* EVENT LOG */
	/**
	 * Gets the event log info.
	 * 
	 * @return the event log info
	 */
	public static Command GetEventLogInfo()
	{
		// The event log lives at "/eventlog" with no "/model" prefix.
		return BuildDirectCommand("/eventlog", MethodMap.GET_INFO.cmd);
	}

	/**
	 * Gets the event log chunk.
	 * 
	 * @param index the index
	 * @param count the count
	 * @return the event log chunk
	 */
	public static Command GetEventLogChunk(final int index, final int count)
	{
		// index and count are passed unchanged in the body to select the range of entries to
		// fetch.
		return BuildDirectParameterCommand("/eventlog", MethodMap.GET_CHUNK.cmd, 
				new ParameterEventLogChunk(index, count));
	}

	/**
	 * Clear event log.
	 * 
	 * @return the command
	 */
	public static Command ClearEventLog()
	{
		return BuildDirectCommand("/eventlog", MethodMap.CLEAR.cmd);
	}
	
	
}
