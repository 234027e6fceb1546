package com.evvato.common.util.text;

import java.io.File;
import java.net.URI;
import java.util.Date;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The bundle's jar file, found through the BundleContext's bundle.
 */
public class JarFileIO
{
	private final BundleContext _bctxt;

	public JarFileIO(BundleContext bctxt)
	{
		_bctxt = bctxt;
	}

	/**
	 * The last-modified time of the bundle's jar; the bundle's own last-modified time when its
	 * location is not a file.
	 */
	public Date dateJARLastModified() throws Exception
	{
		Bundle bundle = _bctxt.getBundle();
		String location = bundle.getLocation();
		if (location != null && location.startsWith("file:"))
		{
			File jar = new File(new URI(location));
			if (jar.exists())
				return new Date(jar.lastModified());
		}
		return new Date(bundle.getLastModified());
	}
}
