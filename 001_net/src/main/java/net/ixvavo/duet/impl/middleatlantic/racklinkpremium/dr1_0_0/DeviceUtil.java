package net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.da.NetLinxDevice;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Property key and value handling for the module, and the receiver of the physical device's data
 * events. The module does its own HTTPS transport, so nothing here talks to the device.
 */
public class DeviceUtil {
	
	/**
	 * The properties the module reads. A key given in any letter case is stored and read under
	 * these spellings.
	 */
	public static final String[] KNOWN_KEYS = { "IP_Address", "Username", "Password", "Log_Page_Size" };
	
	/**
	 * A key and value as they are to be stored.
	 */
	public static class Property {
		
		public String key;
		public String value;
		
		public Property(String key, String value) {
			this.key = key;
			this.value = value;
		}
		
	}
	
	/**
	 * The module's own property store; its keys are matched by getPropertyKey. It is only read
	 * here, never through the module, whose overrides call back into this class.
	 */
	private final Properties props;
	
	/**
	 * The module and its device are taken as the module hands them; only the property store is kept.
	 */
	public DeviceUtil(MiddleAtlanticRackLinkPremium module, NetLinxDevice device, Properties props) {
		this.props = props;
	}
	
	/**
	 * Returns the spelling a key is stored under: a known key or a key already stored that matches
	 * it ignoring case. Any other key is returned as given.
	 */
	public String getPropertyKey(String key) {
		
		if(key == null) {
			return key;
		}
		
		for(int i = 0; i < KNOWN_KEYS.length; i++) {
			if(KNOWN_KEYS[i].equalsIgnoreCase(key)) {
				return KNOWN_KEYS[i];
			}
		}
		
		if(props != null && props.containsKey(key) == false) {
			for(Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
				String stored = (String)e.nextElement();
				if(stored.equalsIgnoreCase(key)) {
					return stored;
				}
			}
		}
		
		return key;
		
	}
	
	/**
	 * Returns the key under its stored spelling and the value without surrounding blanks.
	 */
	public Property validateProperty(String key, String value) {
		
		return new Property(getPropertyKey(key), value == null ? null : value.trim());
		
	}
	
	/**
	 * Nothing of the connection lives here, so there is nothing to reset.
	 */
	public void reinitialize() {
	}
	
	/**
	 * Data events of the physical device. The PDU is reached over HTTPS, not through this device,
	 * so they carry nothing the module uses.
	 */
	public void handleDataEvent(Event evt) {
	}
	
}
