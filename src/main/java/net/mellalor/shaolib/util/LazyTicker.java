/*
 * Counts tick() calls in a field and clears the count each time the task fires.
 */
package net.mellalor.shaolib.util;

/**
 * Runs its task once every {@code interval} calls to tick(), first on the interval-th call.
 */
public class LazyTicker {

	private final int interval;
	private final Runnable task;
	private int counter = 0;

	public LazyTicker(int interval, Runnable task) {
		this.interval = interval;
		this.task = task;
	}

	public void tick() {
		// An interval of zero or less fires on every call.
		if (++counter >= interval) {
			counter = 0;
			task.run();
		}
	}
}
