/*
 * Adds output-only process methods and setters for transition and on-screen display duration to
 * IAV.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

public interface IAVOUTPUT extends IAV {
    void processSourceTransition();

    void processVideoOutputFormat();

    void processOSDDuration();

    void setSourceTransition(int source);

    void setOSDDuration(int duration);
}
