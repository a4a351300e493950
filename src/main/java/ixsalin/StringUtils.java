package ixsalin;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtils {

	private StringUtils() {} //Make no instances

	public static String convertToString(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * The text between the first open and the close after it, or null if either is missing.
	 * "[mode=3]" between "[mode=" and "]" gives "3".
	 */
	public static String substringBetween(String s, String open, String close) {
		int start = s.indexOf(open);
		if (start == -1) {
			return null;
		}
		start += open.length();
		int end = s.indexOf(close, start);
		if (end == -1) {
			return null;
		}
		return s.substring(start, end);
	}

	/**
	 * Words are runs of characters between white space.
	 */
	public static int countWords(String text) {
		String trimmed = text.trim();
		if (trimmed.length() == 0) {
			return 0;
		}
		return trimmed.split("\\s+").length;
	}

	public static String convertLineEndings(String text, String from, String to) {
		return text.replace(from, to);
	}

	public static String removeCommas(String text) {
		return text.replace(",", "");
	}
}
