/*
 * Runs a repeating timeline and a one-shot timer on one callback that counts each call and then
 * throws, so both tests also show that a throwing callback does not stop later firings. The checks
 * rely on sleeps several periods long and on counts, not on exact timing.
 */
package com.evvato.common.timerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Timelines and timers that run a callback. */
public class TimerJobsTest {

	private final AtomicInteger count = new AtomicInteger();
	private final VoidVoid tick = new VoidVoid() {
		public void invoke() {
			count.incrementAndGet();
			throw new IllegalStateException("a failing callback does not stop the timeline");
		}
	};

	@Test
	public void timelineRepeatsUntilKilledAndPauses() throws Exception {
		// A 50 ms period with repeat on; 280 ms allows five ticks, and the assert only asks for
		// three.
		ITGTimelineImpl t = new ITGTimelineImpl(null, "t", 50L, tick, true);
		Thread.sleep(280);
		assertTrue(count.get() >= 3);
		t.pause();
		assertTrue(t.isPaused() && t.notRunning());
		int paused = count.get();
		Thread.sleep(150);
		assertEquals(paused, count.get());
		t.restart();
		Thread.sleep(150);
		assertTrue(count.get() > paused);
		t.kill();
		int killed = count.get();
		Thread.sleep(150);
		assertEquals(killed, count.get());
		assertFalse(t.isRunning());
	}

	@Test
	public void timerFiresOnceAndStartsAgain() throws Exception {
		// A 60 ms one-shot that stays inactive until start.
		ITGTimerImpl timer = new ITGTimerImpl(null, "once", tick, 60L, 0, false);
		assertTrue(timer.notActive());
		timer.start();
		assertTrue(timer.isActive());
		Thread.sleep(200);
		assertEquals(1, count.get());
		assertFalse(timer.isActive());
		// The count reaches 2 within 150 ms with no call to start, so setting the timeout runs the
		// timer again.
		timer.setTimeout(40L);
		Thread.sleep(150);
		assertEquals(2, count.get());
		assertEquals(40L, timer.getTimeout());
		timer.start();
		// Cancelling at once after start keeps the count at 2.
		timer.cancel();
		Thread.sleep(150);
		assertEquals(2, count.get());
	}
}
