/*
 * Joins Runnable and Pauseable, so a thread's task can be paused and ended.
 */
package alvelix.android;

public interface PauseableRunnable extends Runnable, Pauseable {
	
}
