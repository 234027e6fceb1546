/*
 * Integer class codes for device block types, kept as named constants so code can compare class
 * values against names instead of bare numbers.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public class BiampKnownClassID
{
	public static final int INPUT_CLASS_CODE = 1024;
	public static final int OUTPUT_CLASS_CODE = 1025;
	public static final int CNINPUT_CLASS_CODE = 1036;
	public static final int CNOUTPUT_CLASS_CODE = 1037;
	public static final int TIRECEIVE_CLASS_CODE = 1027;
	public static final int TIXMIT_CLASS_CODE = 1028;
	public static final int VOIPRECEIVE_CLASS_CODE = 1030;
	public static final int VOIPXMIT_CLASS_CODE = 1031;
	/**
	 * 0x410 is decimal 1040, written in hex unlike its neighbors.
	 */
	public static final int AEC_CLASS_CODE = 0x410;
	public static final int GATEAUTOMIX_CLASS_CODE = 1536;
	public static final int GSAUTOMIX_CLASS_CODE = 1540;
	public static final int SMIX_CLASS_CODE = 1537;
	public static final int MMIX_CLASS_CODE = 1538;
	public static final int RC_CLASS_CODE = 1539;
	/**
	 * 0x1000 is decimal 4096, one below SSELECT_CLASS_CODE's 4097.
	 */
	public static final int ROUTER_CLASS_CODE = 0x1000;
	public static final int SSELECT_CLASS_CODE = 4097;
	public static final int LEVEL_CLASS_CODE = 5120;
	public static final int LOGICMETER_CLASS_CODE = 7171;
	public static final int USBINPUT_CLASS_CODE = 1047;
	public static final int USBOUTPUT_CLASS_CODE = 1048;
	public static final int AVINPUT_CLASS_CODE = 1058;
	public static final int AVOUTPUT_CLASS_CODE = 1059;


}
