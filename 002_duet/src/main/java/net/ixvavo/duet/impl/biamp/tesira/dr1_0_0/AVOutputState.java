/*
 * Holds the last known state of one AV output as public fields: media, on-screen display and
 * stream attributes as text, and one Boolean per embedded audio channel. Unlike AVInputState it
 * has no completeness check.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public class AVOutputState {

    public String outputMediaResolution;
    public String outputMediaFramerate;
    public String outputMediaDeviceConnected;
    public String outputMediaTransition;
    public String outputOSDDuration;
    public String outputMediaConnectedPort;
    public String outputMediaFormat;
    public String outputMediaTestPattern;

    public Boolean embeddedAudioPresense_L;
    public Boolean embeddedAudioPresense_R;
    public Boolean embeddedAudioPresense_LFE;
    public Boolean embeddedAudioPresense_C;
    public Boolean embeddedAudioPresense_LR;
    public Boolean embeddedAudioPresense_RR;
    public Boolean embeddedAudioPresense_LS;
    public Boolean embeddedAudioPresense_RS;

    public String embeddedAudioThreshold;

    public String streamResolution;
    public String streamFrameRate;
    public String streamBandwidth;
    public String streamConnection;
    public String streamNetworkInterfaceType;

    /**
     * Every field starts non-null, strings as empty text and the eight channel flags as
     * Boolean.FALSE in the same channel order as AVInputState and the IAV AUDIO_PRESENT codes, so
     * readers can use any field before the first update.
     */
    public AVOutputState() {
        super();
        outputMediaResolution = "";
        outputMediaFramerate = "";
        outputMediaDeviceConnected= "";
        outputMediaTransition = "";
        outputOSDDuration = "";
        outputMediaConnectedPort = "";
        outputMediaFormat = "";
        outputMediaTestPattern = "";

        embeddedAudioPresense_L = Boolean.FALSE;
        embeddedAudioPresense_R = Boolean.FALSE;
        embeddedAudioPresense_LFE = Boolean.FALSE;
        embeddedAudioPresense_C = Boolean.FALSE;
        embeddedAudioPresense_LR = Boolean.FALSE;
        embeddedAudioPresense_RR = Boolean.FALSE;
        embeddedAudioPresense_LS = Boolean.FALSE;
        embeddedAudioPresense_RS = Boolean.FALSE;

        embeddedAudioThreshold = "";

        streamResolution = "";
        streamFrameRate = "";
        streamBandwidth = "";
        streamConnection = "";
        streamNetworkInterfaceType = "";
    }
}
