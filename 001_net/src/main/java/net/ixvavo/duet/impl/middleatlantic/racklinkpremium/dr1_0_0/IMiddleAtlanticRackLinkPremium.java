/*
 * Extends IUPS and adds no methods of its own.
 */
package net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.duet.devicesdk.IUPS;

public interface IMiddleAtlanticRackLinkPremium extends IUPS
{

}
