// Stand-in for the controller SDK's UPS device type: a Module that is an IUPS. The module does the
// power work itself, so this class adds nothing to Module.
package com.evvato.duet.devicesdk;

import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.base.Module;

import java.util.Properties;

import org.osgi.framework.BundleContext;

public abstract class UPS extends Module implements IUPS
{
	public UPS(BundleContext bctxt, NetLinxDevice nd, Properties props)
	{
		super(bctxt, nd, props);
	}
}
