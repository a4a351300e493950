/*
 * Helpers for OS checks, colour text and map printing; Color and the "[red,green,blue]" text that
 * Settings stores convert both ways, and printMap yields the key=value lines that
 * Settings.writeCopyOfProperties prints.
 */
package ixsalin;

import java.awt.Color;
import java.util.Map;

public class Utils {

	private Utils() {} //Make no instances

	public static boolean onMacOS() {
		return System.getProperty("os.name").toLowerCase().indexOf("mac") != -1;
	}

	public static boolean onLinuxOS() {
		return System.getProperty("os.name").toLowerCase().indexOf("linux") != -1;
	}

	/**
	 * Colours are stored as "[red,green,blue]", for example "[120,224,120]".
	 */
	public static Color stringToColor(String s) {
		// Brackets go and each part is trimmed, so " [1, 2,3] " gives Color(1,2,3); fewer than
		// three parts or non-numbers throw.
		String[] parts = s.trim().replace("[", "").replace("]", "").split(",");
		return new Color(Integer.parseInt(parts[0].trim()),
				Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()));
	}

	public static String colorToString(Color c) {
		return "[" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "]";
	}

	/**
	 * One "key=value" line for each entry.
	 */
	public static String printMap(Map m) {
		StringBuilder sb = new StringBuilder();
		for (Object key : m.keySet()) {
			sb.append(key).append("=").append(m.get(key)).append("\n");
		}
		return sb.toString();
	}
}
