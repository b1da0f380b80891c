// Stand-in for the maker's utility library (com.minonix.util.base), which is not available.
package com.minonix.util.base;

public class FileUtil {
	/**
	 * Joins the parts with exactly one "/" between each two: ("/", "/ctx/", "/a.jsp") and
	 * ("/", "ctx", "a.jsp") both give "/ctx/a.jsp".
	 */
	public static String concatPath(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (sb.length() > 0) {
				boolean slash = sb.charAt(sb.length() - 1) == '/';
				while (slash && part.startsWith("/")) {
					part = part.substring(1);
				}
				if (!slash && !part.startsWith("/")) {
					sb.append('/');
				}
			}
			sb.append(part);
		}
		return sb.toString();
	}
}
