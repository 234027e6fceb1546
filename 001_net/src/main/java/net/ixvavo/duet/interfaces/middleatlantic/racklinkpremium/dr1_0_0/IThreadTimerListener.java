/*
 * Receives TimerExpired from a ThreadTimer, which passes itself and the Command it stored.
 */
package net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0.ThreadTimer;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.Command;

public interface IThreadTimerListener
{
    public void TimerExpired(ThreadTimer source, Command command);
}
