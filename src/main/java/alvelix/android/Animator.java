package alvelix.android;

/**
 * Calls move() on the given Movable after each delay. Callers wake it early by calling notifyAll()
 * on the same lock object.
 */
public class Animator implements PauseableRunnable {
	public static final int SPEED_SLOW = 0;
	public static final int SPEED_MEDIUM = 1;
	public static final int SPEED_FAST = 2;
	
	private Movable movable;
	private Object lock;
	private volatile boolean paused;
	private int speed;
	private volatile boolean end = false;

	public Animator(Object lock, Movable movable) {
		this.lock = lock;
		this.movable = movable;
		paused = false;
		
		//medium speed is the default
		speed = SPEED_MEDIUM;
	}
	
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	public void run() {
		while (!end) {
			if (paused) {
				try {
					synchronized (lock) {
						// Blocks with no timeout until another thread calls notifyAll() on this
						// lock. The flag is reread under the lock, so that a notifyAll() that came
						// just before isn't missed.
						if (paused) {
							lock.wait();
						}
					}
				} catch (InterruptedException x) {
					if (paused) {
						paused = false;
					}
				}
			} else {
				try {
					synchronized (lock) {
						
						// Any speed other than the three constants keeps 3000 ms, the medium
						// delay.
						int milliseconds = 3000;
						switch(speed) {
						case SPEED_SLOW: milliseconds = 6000; break;
						case SPEED_MEDIUM: milliseconds = 3000; break;
						case SPEED_FAST: milliseconds = 1500; break;
						}
						System.out.println(milliseconds);
						long start = System.nanoTime();
						lock.wait(milliseconds);
						// Only a wait that ran its whole delay moves: an early wake by notifyAll()
						// doesn't.
						if (!paused && !end && System.nanoTime() - start >= milliseconds * 1000000L) {
							movable.move();
						}
					}
				} catch (InterruptedException e1) {
					System.out.println("Wait interrupted");
					if (!paused) {
						paused = true;
					}
				}
			}
		}
	}

	public void end() {
		end = true;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
