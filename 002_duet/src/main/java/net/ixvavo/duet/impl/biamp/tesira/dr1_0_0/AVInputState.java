/*
 * Holds the last known state of one AV input as public fields that other code reads and writes
 * directly: text values for media, bandwidth, stream and mute attributes, plus one Boolean per
 * embedded audio channel. The constructor gives each field it names a non-null starting value, and
 * IsInitialized is the one check that no field is null.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public class AVInputState {

    /**
     * Media attributes are held as strings rather than numbers or enums, so any formatting is left
     * to whoever assigns them; an empty string still counts as set for IsInitialized.
     */
    public String mediaVideoSource;
    public String mediaActiveVideoSource;
    public String mediaInputDeviceConnected;
    public String mediaSourceResolution;
    public String mediaSourceFramerate;
    public String mediaSourceActiveSource;
    public String mediaSourceConnectedPort;
    public String mediaActiveDeinterlace;
    public String mediaSourceTestPattern;

    /**
     * One presence flag per embedded audio channel, declared in the same order as the
     * AUDIO_PRESENT codes in IAV (L, R, LFE, C, LR, RR, LS, RS). As boxed Booleans they can hold
     * null, which IsInitialized treats as not initialized.
     */
    public Boolean embeddedAudioPresense_L;
    public Boolean embeddedAudioPresense_R;
    public Boolean embeddedAudioPresense_LFE;
    public Boolean embeddedAudioPresense_C;
    public Boolean embeddedAudioPresense_LR;
    public Boolean embeddedAudioPresense_RR;
    public Boolean embeddedAudioPresense_LS;
    public Boolean embeddedAudioPresense_RS;

    public String embeddedAudioThreshold;

    public String bandwidthMaxResolution;
    public String bandwidthMinFrameRate;
    public String bandwidthCompression;
    public String bandwidthMax;
    public String bandwidthLimit;

    public String streamOutgoingResolution;
    public String streamOutgoingFramerate;
    public String streamBandwidth;
    public String streamNetworkInterfaceType;

    public String streamAudioMute;
    public String streamVideoMute;
    public String streamVideoFreeze;

    /**
     * Replaces the default null with an empty string or Boolean.FALSE for each field it names, so
     * callers can compare or concatenate those fields without their own null checks.
     */
    public AVInputState() {
        super();
        mediaVideoSource = "";
        mediaActiveVideoSource = "";
        mediaInputDeviceConnected = "";
        mediaSourceResolution = "";
        mediaSourceFramerate = "";
        mediaSourceActiveSource = "";
        mediaActiveDeinterlace = "";
        mediaSourceTestPattern = "";

        // Flags start as Boolean.FALSE rather than null, so they already pass IsInitialized.
        embeddedAudioPresense_L = Boolean.FALSE;
        embeddedAudioPresense_R = Boolean.FALSE;
        embeddedAudioPresense_LFE = Boolean.FALSE;
        embeddedAudioPresense_C = Boolean.FALSE;
        embeddedAudioPresense_LR = Boolean.FALSE;
        embeddedAudioPresense_RR = Boolean.FALSE;
        embeddedAudioPresense_LS = Boolean.FALSE;
        embeddedAudioPresense_RS = Boolean.FALSE;

        embeddedAudioThreshold = "";

        bandwidthMaxResolution = "";
        bandwidthMinFrameRate = "";
        bandwidthCompression = "";
        bandwidthMax = "";
        bandwidthLimit = "";

        streamOutgoingResolution = "";
        streamOutgoingFramerate = "";
        streamBandwidth = "";
        streamNetworkInterfaceType = "";

        streamAudioMute = "";
        streamVideoMute = "";
        streamVideoFreeze = "";

    }

    /**
     * Returns false at the first null field, checking the media, audio flag, threshold, bandwidth,
     * stream and mute fields in declaration order; it tests only for null, so empty strings and
     * FALSE flags count as initialized. A field added to the class is covered only once it gets
     * its own line here.
     */
    public boolean IsInitialized() {
        if (this.mediaVideoSource == null) return false;
        if (this.mediaActiveVideoSource == null) return false;
        if (this.mediaInputDeviceConnected == null) return false;
        if (this.mediaSourceResolution == null) return false;
        if (this.mediaSourceFramerate == null) return false;
        if (this.mediaSourceActiveSource == null) return false;
        if (this.mediaSourceConnectedPort == null) return false;
        if (this.mediaActiveDeinterlace == null) return false;
        if (this.mediaSourceTestPattern == null) return false;

        if (this.embeddedAudioPresense_L == null) return false;
        if (this.embeddedAudioPresense_R == null) return false;
        if (this.embeddedAudioPresense_LFE == null) return false;
        if (this.embeddedAudioPresense_C == null) return false;
        if (this.embeddedAudioPresense_LR == null) return false;
        if (this.embeddedAudioPresense_RR == null) return false;
        if (this.embeddedAudioPresense_LS == null) return false;
        if (this.embeddedAudioPresense_RS == null) return false;

        if (this.embeddedAudioThreshold == null) return false;

        if (this.bandwidthMaxResolution == null) return false;
        if (this.bandwidthMinFrameRate == null) return false;
        if (this.bandwidthCompression == null) return false;
        if (this.bandwidthMax == null) return false;
        if (this.bandwidthLimit == null) return false;

        if (this.streamOutgoingResolution == null) return false;
        if (this.streamOutgoingFramerate == null) return false;
        if (this.streamBandwidth == null) return false;
        if (this.streamNetworkInterfaceType == null) return false;

        if (this.streamAudioMute == null) return false;
        if (this.streamVideoMute == null) return false;
        if (this.streamVideoFreeze == null) return false;

        return true;
    }
}
