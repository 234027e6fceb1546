package com.evvato.common.netlinxUtils;

import com.evvato.common.commandUtils.ICommandBuilder;
import com.evvato.duet.da.NetLinxDevice;

/**
 * The device field is final, so a SendCommand always targets the device given at construction.
 */
public class SendCommand implements ISendCommand {

	private final NetLinxDevice _nd;

	// -----------------------------------------------------------------------------
	public SendCommand(IITGNetLinxDevice nd) {
		this(nd.getNetLinxDevice());
	}

	// -----------------------------------------------------------------------------
	public SendCommand(NetLinxDevice nd) {
		super();
		_nd = nd;
	}

	// -----------------------------------------------------------------------------
	/**
	 * Returns the the NetLinxDevice.
	 * 
	 * <p>
	 * 
	 * @return com.evvato.duet.da.NetLinxDevice the NetLinxDevice
	 */
	private NetLinxDevice getNetLinxDevice() {

		return _nd;
	}

	// -----------------------------------------------------------------------------
	/**
	 * <p>
	 * Send a command as a string to the NetLinxDevice. use NetLinxUtil to
	 * escape command and parameters
	 * 
	 * @param commandBuilder
	 *            the builder of the command
	 */
	public void sendCommand(ICommandBuilder commandBuilder) {

		// The builder's toString is sent as is; its parameters must already be escaped, for
		// example with NetLinxUtil.escapeParameters.
		sendCommand(commandBuilder.toString());
	}

	// -----------------------------------------------------------------------------
	/**
	 * Send a whole command line to the NetLinxDevice, each parameter separated
	 * by a comma. This is a command and parameter line delimited by the module
	 * prefix.
	 * <p>
	 * example: sendCommand("FrontEntrance,Ndbg,debug,1")
	 * 
	 * @param command
	 *            the complete command
	 */
	public void sendCommand(String command) {

		// The command line is passed to the device unchanged, with no escaping or splitting here.
		getNetLinxDevice().sendCommand(command);

	}

}
