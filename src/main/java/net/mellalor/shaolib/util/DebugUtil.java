/*
 * Writes a throwable's stack trace to standard error and does nothing else.
 */
package net.mellalor.shaolib.util;

public class DebugUtil {

	/**
	 * Prints the trace of an exception that its caller caught and logged.
	 */
	public static void stackTrace(Throwable throwable) {
		throwable.printStackTrace();
	}
}
