/*
 * Lifecycle operations an implementer supplies; this interface imposes no order among the calls.
 */
package net.ixvavo.duet.tools.comm.biamp.tesira.dr1_0_0;

public interface ICommonComponent {
    public void reinitialize();
    public void refresh();
    public void dispose();
}
