/*
 * Adds input-only operations to IAV: process methods for video source, deinterlace, compression,
 * minimum frame rate and bandwidth attributes, and a video source setter.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public interface IAVINPUT extends IAV {

    void processSourceMaxResolution();

    void processSourceCompression();

    void processSourceRequiredBandwidth();

    void processVideoSource();

    void processSourceMinFramerate();

    void processActiveVideoSource();

    void processActiveDeinterlace();

    void setVideoSource(String source);
}
