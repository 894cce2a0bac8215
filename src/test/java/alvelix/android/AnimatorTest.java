/*
 * Runs an Animator on its own thread with a lock shared with the test, then wakes it with
 * notifyAll to check three things: it makes no move on a wake, makes none while paused, and exits
 * after end().
 */
package alvelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class AnimatorTest {

	@Test
	public void movesOncePerWholeDelayNotOnAWakeNorWhilePausedAndEnds() throws Exception {
		Object lock = new Object();
		AtomicInteger moves = new AtomicInteger();
		Animator animator = new Animator(lock, moves::incrementAndGet);
		animator.setSpeed(Animator.SPEED_FAST);
		Thread thread = new Thread(animator);
		thread.start();
		Thread.sleep(500);
		synchronized (lock) {
			lock.notifyAll();
		}
		Thread.sleep(250);
		assertEquals(0, moves.get());
		Thread.sleep(1500);
		assertEquals(1, moves.get());

		animator.setPaused(true);
		synchronized (lock) {
			lock.notifyAll();
		}
		Thread.sleep(2000);
		assertEquals(1, moves.get());

		animator.end();
		synchronized (lock) {
			lock.notifyAll();
		}
		thread.join(1000);
		assertFalse(thread.isAlive());
	}
}
