/*
 * Callback contract with one method that receives a WebRequest to send.
 */
package net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0.WebRequest;

public interface IThreadRequestListener
{

    public void SendRequest(WebRequest request);
}
