/*
 * Wraps a Timeline so that an IThreadTimerListener is told when the stored Command's timer
 * expires. run toggles: with no timeline it builds one from the time array and starts it, and if
 * one exists it kills it, so a second run cancels. handleTimelineEvent ignores events from other
 * timelines, clears its own, then calls TimerExpired with itself and the command.
 */
package net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.duet.util.Timeline;
import com.evvato.duet.util.TimelineListener;

import net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0.IThreadTimerListener;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.Command;

public class ThreadTimer implements Runnable, TimelineListener {

  private IThreadTimerListener listener;
  private long[] time;
  private Command command;
  private Timeline timeline;


  public ThreadTimer(IThreadTimerListener listener, long time[], Command command)
  {
    this.listener = listener;
    this.time = time;
    this.command = command;
  }

  @Override
  public void run() 
  {
    if (timeline instanceof Timeline)
    {
      timeline.kill();
      timeline = null;
    }
    else
    {
      timeline = new Timeline(this, time, false, -1);
      timeline.start();
    }
  }

  @Override
  public void handleTimelineEvent(Timeline source)
  {
    System.out.println("RackLink.ThreadTimer.handleTimelineEvent");
    if (source.equals(timeline))
    {
      System.out.println("passed");
      timeline.kill();
      timeline = null;
      if (listener instanceof IThreadTimerListener)
      {
        listener.TimerExpired(this, command);
      }
    }
  }
}
