/*
 * Lets a caller pause, resume or stop a running task.
 */
package alvelix.android;

public interface Pauseable {

	public void setPaused(boolean pause);
	
	public void end();
}
