package ixsalin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The program's settings, kept as key=value text in settings.conf, in the folder ".ixsalin" under
 * the user's home. Every change is written to the file at once, since the program ends with
 * System.exit.
 */
public class Settings {

	// The colour defaults. SettingsPanel also looks them up by name through getFieldValue.
	public static final String DEFAULT_COLOUR_BACKGROUND = "[0,0,0]";
	public static final String DEFAULT_COLOUR_FOREGROUND = "[120,224,120]";
	public static final String DEFAULT_COLOUR_CARET = "[51,102,0]";
	public static final String DEFAULT_COLOUR_SELECTION_TEXT = "[153,255,153]";
	public static final String DEFAULT_COLOUR_SELECTION_BACKGROUND = "[34,68,0]";

	private static Properties properties = new Properties();

	private Settings() {} //Make no instances

	/**
	 * Loads the settings file, then counts this start in "count.executions".
	 */
	public static void init() {
		properties = new Properties();
		File file = getFile();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				System.err.println("IxsaLin: failed to read settings from " + file + ": " + e);
			}
		}
		set("count.executions", "" + (getAsInteger("count.executions", 0) + 1));
	}

	public static String getConfLocation() {
		return System.getProperty("user.home") + File.separator + ".ixsalin";
	}

	private static File getFile() {
		return new File(getConfLocation(), "settings.conf");
	}

	public static String get(String key) {
		return properties.getProperty(key);
	}

	public static String get(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public static boolean getAsBoolean(String key, boolean defaultValue) {
		String value = get(key);
		if (value == null) {
			return defaultValue;
		}
		return Boolean.parseBoolean(value.trim());
	}

	public static int getAsInteger(String key, int defaultValue) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Stores the value and writes the file. A null value removes the key.
	 */
	public static synchronized void set(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
		File file = getFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "IxsaLin settings");
		} catch (IOException e) {
			System.err.println("IxsaLin: failed to write settings to " + file + ": " + e);
		}
	}

	/**
	 * The value of the public constant of this class with the given name, or null if there is none.
	 */
	public static String getFieldValue(String name) {
		try {
			return (String) Settings.class.getField(name).get(null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes every setting as a key=value line, sorted by key.
	 */
	public static void writeCopyOfProperties(PrintWriter out) {
		Map<String, String> sorted = new TreeMap<>();
		for (String key : properties.stringPropertyNames()) {
			sorted.put(key, properties.getProperty(key));
		}
		out.print(Utils.printMap(sorted));
	}
}
