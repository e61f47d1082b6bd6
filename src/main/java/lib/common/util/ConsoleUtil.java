package lib.common.util;

/**
 * Writes tagged log lines to the console: debug to standard out, errors to standard error.
 */
public class ConsoleUtil {

	public static void debug(Class<?> clazz, String message) {
		System.out.println(clazz.getSimpleName() + ": " + message);
	}

	public static void error(Class<?> clazz, String message) {
		System.err.println(clazz.getSimpleName() + ": " + message);
	}
}
