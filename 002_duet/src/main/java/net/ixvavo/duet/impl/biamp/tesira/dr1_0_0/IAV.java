/*
 * Operations shared by AV input and output blocks: process methods per attribute, test pattern and
 * audio threshold setters, and audio presence codes.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public interface IAV
{

    void processTestPattern();
    void processSourceResolution();
    void processSourceFPS();
    void processSourceBandwidthLimit();
    void processAudioThreshold();
    void processDeviceConnected();
    void processStreamFramerate();
    void processStreamResolution();
    void processStreamBandwidth();
    void processNetworkInterfaceType();

    void setTestPattern(String daCode);
    void setAudioThreshold(int level);

    //AV INPUT and OUTPUT audio metering
    static final int AUDIO_PRESENT_L = 321;
    /**
     * Codes run consecutively from AUDIO_PRESENT_L's 321, so the channel at position n in L, R,
     * LFE, C, LR, RR, LS, RS is 321 + n, e.g. LFE at position 2 is 323.
     */
    static final int AUDIO_PRESENT_R = 322;
    static final int AUDIO_PRESENT_LFE = 323;
    static final int AUDIO_PRESENT_C = 324;
    static final int AUDIO_PRESENT_LR = 325;
    static final int AUDIO_PRESENT_RR = 326;
    static final int AUDIO_PRESENT_LS = 327;
    static final int AUDIO_PRESENT_RS = 328;

}
