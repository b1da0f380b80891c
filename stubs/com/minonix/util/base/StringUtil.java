// Stand-in for the maker's utility library (com.minonix.util.base), which is not available.
package com.minonix.util.base;

public class StringUtil {
	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
