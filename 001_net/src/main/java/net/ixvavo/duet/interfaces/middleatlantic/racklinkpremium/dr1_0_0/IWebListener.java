/*
 * Callback contract with one method that receives a WebRequest paired with a WebResponse for
 * processing.
 */
package net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0.WebRequest;
import net.ixvavo.duet.web.middleatlantic.racklinkpremium.dr1_0_0.WebResponse;

public interface IWebListener
{

    public void ProcessWebResponse(WebRequest request, WebResponse response);
}
