package com.evvato.common;

import com.evvato.common.sysOutLoggerImpl.BannerLogger;
import com.evvato.common.sysOutLoggerImpl.BannerLoggerType;
import com.evvato.common.timerUtils.ITGTimerImpl;
import com.evvato.common.timerUtils.ITimeConstants;
import com.evvato.common.timerUtils.VoidVoid;
import com.evvato.common.util.text.JarFileIO;
import com.evvato.common.util.text.StringUtils;
import com.evvato.duet.devicesdk.base.Module;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.osgi.framework.BundleContext;

public class ReportCompilied {
	private static final String COMPILED_TEXT = "Compiled:";
	private static final String DATE_COMPILED = "MMMM dd,yyyy HH:mm";

	private static final String MODULE_VERSION_TEXT = "Version:";
	private static Module _module;
	private static BundleContext _bctxt;
	private static ITGTimerImpl _timer;

	/**
	 * Logs the module name, version and compile date after a 3 second delay.
	 */
	public static void reportCompiled(Module module, BundleContext bctxt) {
		// These are statics, so a later call replaces the module and context used by an earlier
		// pending timer.
		_module = module;
		_bctxt = bctxt;
		
		// Logging is delayed 3000 ms.
		// Held, because ITGTimerImpl cancels its timer when it is finalized.
		_timer = new ITGTimerImpl(module, "Report Compiled", new VoidVoid() {
			public void invoke() {
				try {
					BannerLogger.logitImportant(reportCompiledString(), BannerLoggerType.DASHPLUSDASH);
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}}, ITimeConstants.TIME_SECONDS_3, 0, true);
		
	
		
	}
	/**
	 * @return the module name, version and compile date, or an empty string on error
	 */
	public static String reportCompiledString() {
		try {
			ArrayList _lst = new ArrayList();
			_lst.add(getModule().getProperty("Duet-Module"));
			_lst.add(MODULE_VERSION_TEXT);
			_lst.add(getModule().getProperty("Bundle-Version"));
			_lst.add(COMPILED_TEXT);
			// The date is the JAR's last-modified time: full month name, day, year and 24-hour
			// time.
			_lst.add(new SimpleDateFormat(DATE_COMPILED).format(new JarFileIO(getBctxt()).dateJARLastModified()));	
			return StringUtils.trim(StringUtils.listToDelminatedString(_lst," "));
		} catch (Exception e) {
			// Any failure gives an empty string, including a call made before reportCompiled has
			// set the module.
			return "";
			
		}
	}


	private static Module getModule() {
		return _module;
	}
	private static BundleContext getBctxt() {
		return _bctxt;
	}
	
	
}
