/*
 * trigger returns false and decrements while the counter is positive, then true; after latch(2) it
 * gives false, false, true.
 */
package net.mellalor.shaolib.util;

public class LatchBoolean {

	public int counter = 0;

	public LatchBoolean(int counter) {
		this.counter = counter;
	}

	public LatchBoolean() {

	}

	public boolean trigger() {
		if (counter > 0) {
			counter--;
			return false;
		} else {
			return true;
		}
	}

	public void latch(int ticks) {
		counter = ticks;
	}
}
