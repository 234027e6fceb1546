// Stands in for the controller SDK's dialer status constants.
package com.evvato.duet.devicesdk.type;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

public class DialerStatus extends TypeSafeEnumBase
{
	public static final DialerStatus INVALID = new DialerStatus("INVALID");
	public static final DialerStatus DIALING = new DialerStatus("DIALING");
	public static final DialerStatus CONNECTED = new DialerStatus("CONNECTED");
	public static final DialerStatus DISCONNECTED = new DialerStatus("DISCONNECTED");
	public static final DialerStatus RINGING = new DialerStatus("RINGING");
	public static final DialerStatus BUSY = new DialerStatus("BUSY");

	private DialerStatus(String name)
	{
		super(name);
	}
}
