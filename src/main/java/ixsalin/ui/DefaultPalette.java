/*
 * Takes a snapshot of the Color-valued look and feel defaults when init runs, so keys later
 * changed in UIManager can be put back to the captured values. The reset and lookup methods only
 * see what init stored, so before init they find nothing. applyChanges refreshes a component tree
 * so that reset colours show.
 */
package ixsalin.ui;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Captures and gives access to the default palette of the current
 * Look and Feel, also for resetting to default values.
 */
public class DefaultPalette {

	private static Map<String,Color> palette = new TreeMap<String,Color>();
	
	private DefaultPalette() {}
	
	public static void init() {
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		Enumeration keys = defaults.keys();
		while (keys.hasMoreElements()) {
			Object keyObj = keys.nextElement();
			String key = keyObj.toString();
			// Keys are compared by their string form, and matching keys are skipped even when
			// their value is a Color.
			if ((key.startsWith("class")) || (key.startsWith("javax")))
				continue; // don't add the "white box" stuff
			Object value = defaults.get(key);
			if (value instanceof Color) {
				palette.put(key, (Color)value);
			}
		}
	}
	
	public static Color getDefault(String key) {
		return palette.get(key);
	}
	
	public static void resetToDefault(String key) {
		Color c = palette.get(key);
		if (c != null)
			UIManager.put(key, c);
	}
	
	public static void resetToDefaultAll(String keyPrefix) {
		// This is a plain startsWith match, so an empty prefix resets every captured key.
		for (String key : palette.keySet())
			if (key.startsWith(keyPrefix))
				resetToDefault(key);
	}
	
	public static void resetToDefaultAll() {
		for (String key : palette.keySet())
			resetToDefault(key);
	}
	
	public static void applyChanges(JComponent component) {
		SwingUtilities.updateComponentTreeUI(component);
	}
}
