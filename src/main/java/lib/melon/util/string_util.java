/*
 * Turns a long into its decimal text through Long.toString.
 */
package lib.melon.util;

public class string_util {
	public static String longToString(long value) {
		return Long.toString(value);
	}
}
