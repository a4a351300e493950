/*
 * Static helpers for the Swing interface: picking editor fonts from a list in the settings,
 * setting rendering hints, placing and maximizing windows, installing the look and feel, blending
 * colours taken from the settings, and printing component trees and reflected members for
 * debugging. Several helpers read Settings directly, so their results follow the user's settings
 * at the moment of the call. getHalfwayColor relies on the per-channel blend in deriveColor.
 */
package ixsalin.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import ixsalin.Settings;
import ixsalin.Utils;
import ixsalin.ui.laf.JDMetalTheme;

public class GuiUtils {
	
	/**
	 * An exact, case-sensitive match; a null entry in the array would throw.
	 */
	private static boolean inArray(String s, String[] array) {
		for (int i=0; i<array.length; i++)
			if (array[i].equals(s))
				return true;
		return false;
	}
	
	/**
	 * Returns the configured font choices that are installed, in the order the system lists its
	 * families rather than the order in the settings. Names from the comma-separated setting are
	 * not trimmed, so a space after a comma prevents a match.
	 */
	public static List getFontList() {
		List availableFonts = new ArrayList();
		String choicesString = Settings.get("font.choices",
				"Andale Mono,Bitstream Vera Sans Mono,Courier New,Lucida Console," +
				"Lucida Sans Typewriter,Monospaced");
		String[] choices = choicesString.split(",");
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fontNames = ge.getAvailableFontFamilyNames();
		boolean overrideCheck = Settings.getAsBoolean("font.check.override", false);
		// With the override on, the configured names are returned unchecked and in the settings
		// order, even if they are not installed.
		if (overrideCheck) {
			for (int i=0; i<choices.length; i++)
				availableFonts.add(choices[i]);
		} else {
			for (int i=0; i<fontNames.length; i++) 
				if (GuiUtils.inArray(fontNames[i], choices))
					availableFonts.add(fontNames[i]);
		}
		return availableFonts;
	}
	
	/**
	 * Enables anti aliasing of shapes and text
	 */
	public static void enableAntiAliasing(Graphics g) {
		// Assumes a Graphics2D; any other Graphics fails this cast.
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}
	
	public static void centre(Window window) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = window.getSize().width;
        int h = window.getSize().height;
        // The window's size must be set before the call, because a 0x0 window would put its corner
        // at the screen centre; for example, 400x300 on a 1280x800 screen goes to (440, 250).
        int x = (dim.width - w)/2;
        int y = (dim.height - h)/2;
        // Move it to the new location.
        window.setLocation(x, y);
    }
	
	public static void maximize(Frame frame) {
		int state = frame.getExtendedState();
		// Only the maximized bits change; other state bits, such as ICONIFIED, are kept.
		state |= Frame.MAXIMIZED_BOTH;
		frame.setExtendedState(state);
	}
	
	public static void minimize(Frame frame){
		int state = frame.getExtendedState();
		// Clears only the maximized bits, so the frame returns to its normal size; it does not
		// iconify.
		state &= ~Frame.MAXIMIZED_BOTH;
		frame.setExtendedState(state);
	}
	
	/**
	 * Looks up UIManager.getSystemLookAndFeelClassName() (or the
	 * override from the settings) and, if successful, sets that as
	 * the current look and feel.
	 */
	public static void setNativeLookAndFeel() {
		String nativeLF = UIManager.getSystemLookAndFeelClassName();
		String override = Settings.get("override.native.look.and.feel", null);
		// An empty override counts as no override.
		if ((override != null) && (override.length() > 0)) {
			System.out.println("Overriding Look And Feel from '" + nativeLF + "' to '" + override + "'.");
			nativeLF = override;
		}
		try {
		    // A failed switch is only logged, and the method goes on to the Metal check below.
		    UIManager.setLookAndFeel(nativeLF);
		} catch (Exception e) {
		    System.out.println("Failed to switch to Look And Feel (LAF) '" + nativeLF + ": " + e);
		}
		
		// Install the custom theme when running under Metal.
		if (UIManager.getLookAndFeel().getName().equalsIgnoreCase("metal")) {
			System.out.println("Installing custom JDMetalTheme.");
			MetalLookAndFeel.setCurrentTheme(new JDMetalTheme());
		}
	}
	
	/**
	 * Display the UIManager values for the current look and feel to std out.
	 */
	public static void displayLookAndFeelUIValues() {
		UIDefaults uidefs = UIManager.getLookAndFeelDefaults();
		Set keys = uidefs.keySet();
		Map myMap = new TreeMap();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object value = uidefs.get(key);
			// Only String and StringBuffer keys are kept, so the TreeMap can sort them as strings;
			// keys of other types are left out.
			if (key instanceof String)
				myMap.put(key, value);
			else if (key instanceof StringBuffer)
				myMap.put(key.toString(), value);
		}
		
		keys = myMap.keySet();
		Iterator it1 = keys.iterator();
		while (it1.hasNext()) {
			String key = (String)it1.next();
			Object value = myMap.get(key);
			System.out.println(key + " = " + value);
		}
	}
	
	/**
	 * A linear blend on each channel: a fraction of 0 gives from, 1 gives to, and the results are
	 * truncated. For example, from (200,100,0) to (0,100,200) at 0.25 gives (150,100,50).
	 * Fractions outside 0 to 1 can push channels outside 0 to 255, which the Color constructor
	 * rejects.
	 */
	public static Color deriveColor(Color from, Color to, float fractionOfDistance) {
		float r_a = from.getRed();
		float g_a = from.getGreen();
		float b_a = from.getBlue();
		float r_b = to.getRed();
		float g_b = to.getGreen();
		float b_b = to.getBlue();
		float r = r_a + (r_b - r_a) * fractionOfDistance;
		float g = g_a + (g_b - g_a) * fractionOfDistance;
		float b = b_a + (b_b - b_a) * fractionOfDistance;
		return new Color((int)r,(int)g,(int)b);
	}
	
	/**
	 * Reads both colours from the settings again on each call, so the result follows the current
	 * settings.
	 */
	public static Color getHalfwayColor() {
		String fg = Settings.get("colours.foreground", Settings.DEFAULT_COLOUR_FOREGROUND);
		String bg = Settings.get("colours.background", Settings.DEFAULT_COLOUR_BACKGROUND);
		Color foreground = Utils.stringToColor(fg);
		Color background = Utils.stringToColor(bg);
		return deriveColor(foreground, background, 0.5f);
	}
	
	/**
	 * Tests darkness on the plain RGB sum, which runs from 0 to 765: navy (0,0,128) sums to 128
	 * and gets white, while (100,100,100) sums to 300 and gets black.
	 */
	public static Color getVisibleForegroundColor(Color c) {
		int total = c.getRed() + c.getGreen() + c.getBlue();
		if (total > 200)
			return Color.BLACK;
		else
			return Color.WHITE;
	}
	
	
	// DEBUG methods for Apple's LAF
	
	
	
    public static void dumpDebugInfo(Component component, int level) {
    	// Prints an indented tree, one space per level, and recurses into every child of a
    	// Container. A component whose class name contains AquaFileChooserUI gets a full
    	// reflective dump instead of the one-line summary.
    	for (int i=0; i<level; i++)
    		System.out.print(" ");
    	if (component.getClass().getName().contains("AquaFileChooserUI")) {
    		System.out.println("-------- details ---------");
    		GuiUtils.dump(component);
    		System.out.println("--------------------------");
    	} else
    		System.out.println("Component: " + component + " (" + component.getClass().getSimpleName() + ")");
    	if (component instanceof Container) {
    		Container container = (Container)component;
			for (Component c : container.getComponents())
				dumpDebugInfo(c, level+1);
    	}
    }

    /**
     * Lists only the fields and methods declared by the object's own class, not the inherited
     * ones.
     */
    public static void dump(Object component) {
    	System.out.println(component.getClass().getName() + " (" + component.getClass().getSimpleName() + ")");
    	System.out.println(component);
    	System.out.println("Fields:");
    	for (Field f : component.getClass().getDeclaredFields()) {
    		try {
	    		// Accessibility is forced on to read the value and then set back. The
	    		// public/private label reflects isAccessible, not the field's modifiers, and a
	    		// null value makes getClass throw, which is then reported as an exception for that
	    		// field.
	    		boolean acc = f.isAccessible();
	    		f.setAccessible(true);
	    		Object val = f.get(component);
	    		System.out.println("  " + f.getName() + " [" + (acc ? "public" : "private") + "] = " + val + " (" + val.getClass().getSimpleName() + ")");
	    		f.setAccessible(acc);
    		} catch (Exception e) {
    			System.out.println("Exception accessing field '" + f.getName() + "': " + e);
    		}
    	}
    	System.out.println("Methods:");
    	for (Method m : component.getClass().getDeclaredMethods()) {
    		System.out.print("  " + m.getName() + " [" + (m.isAccessible() ? "public" : "private") + "] (");
    		for (Class c : m.getParameterTypes()) 
    			System.out.print("" + c.getSimpleName() + ", ");
    		System.out.println(")");
    	}
    }
}
