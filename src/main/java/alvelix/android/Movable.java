package alvelix.android;

/**
 * Animator calls this on its own thread, not the UI thread.
 */
public interface Movable {
	/**
	 * Move to the next image
	 */
	public void move();
}
