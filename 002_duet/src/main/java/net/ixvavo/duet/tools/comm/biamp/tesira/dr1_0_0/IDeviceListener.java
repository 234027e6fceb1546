/*
 * Callbacks for an implementer managing a device communication link, covering outgoing message
 * queueing, timer events, received bytes with their count, connection state changes, error codes
 * and response timeouts.
 */
package net.ixvavo.duet.tools.comm.biamp.tesira.dr1_0_0;

public interface IDeviceListener{
    public void setCommPort();
    public void enQueue(byte[] message);
    public void deQueue();
    public void pollEvent();
    public void heartbeatEvent();
    public void handleIncomingData(int bytesReceived, byte[] data);
    public void handleOnlineEvent();
    public void handleOfflineEvent();
    public void handleErrorEvent(int error);
    public void responseTimeout();
}
