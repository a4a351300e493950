/*
 * Builds the plain-text help screen once, in the constructor: a greeting with the time of day and
 * version, the key for each editor command looked up through Keys, clipboard keys worded for macOS
 * or other systems, and a closing note. Each line ends in a newline, and key lines pad the key
 * name into an 18-character column so the descriptions line up. getText returns the assembled
 * text.
 */
package ixsalin;

public class HelpFile {

	/**
	 * Holds the whole help text; the constructor fills it and getText converts it to a String.
	 */
	StringBuffer	text	= new StringBuffer();

	public HelpFile() {

		String os = System.getProperty("os.name").toLowerCase();
		// Detects macOS by a case-insensitive "mac" substring in os.name. That flag picks both the
		// Command-key note and the clipboard key names below.
		boolean onMacOS = (os.indexOf("mac") != -1);

		appendLine("To leave this help screen, please press "
				+ Keys.getEnglishKeyStringForCommand(Keys.CMD_EXIT_HELP_SCREEN) + ".");
		appendLine("-----------------------------------------------");
		appendLine("");
		appendLine("Good " + DayBean.getTimeOfDayAsString()
				+ " and welcome to IxsaLin version " + Version.getVersion() + ".");
		appendLine("");
		appendLine("IxsaLin is a very simple text file editor with none of the bells and whistles that might distract you from the job in hand.");
		appendLine("");
		if (onMacOS) {
			appendLine("In the following key combinations, the Command key is also known as the Apple (or clover) key.");
			appendLine("");
		}

		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_PREPARE_TO_QUIT), "Quit IxsaLin");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_OPEN_FILE), "Open a text file, creates if new");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_SAVE_FILE), "Save the current text file");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_SAVE_FILE_AS), "Save the current text file under a new name");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_NEW_FILE), "Clear the screen and start a new file");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_SHOW_HELP_SCREEN), "Return to this help screen");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_SWITCH_FROM_HELP_TO_SETTINGS_SCREEN),
				"Change IxsaLin settings, including colours");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_FIND), "Find (search)");
		appendLine("");

		// The clipboard keys are fixed strings rather than values read from Keys, so this platform
		// check alone decides between the Command- and Ctrl- names.
		if (onMacOS) {
			appendKeyLine("Command-C", "Copy selected text to the clipboard");
			appendKeyLine("Command-V", "Paste text from the clipboard");
			appendKeyLine("Command-A", "Select all text");
			appendKeyLine("Command-X", "Cut selected text to the clipboard");
		} else {
			appendKeyLine("Ctrl-C", "Copy selected text to the clipboard");
			appendKeyLine("Ctrl-V", "Paste text from the clipboard");
			appendKeyLine("Ctrl-A", "Select all text");
			appendKeyLine("Ctrl-X", "Cut selected text to the clipboard");
		}

		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_UNDO),
				"Undo (" + Keys.getEnglishKeyStringForCommand(Keys.CMD_REDO) + " to Redo)");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_LINE_AND_WORD_COUNT), "Show line and word count");
		appendKeyLine(Keys.getEnglishKeyStringForCommand(Keys.CMD_INSERT_TIMESTAMP), "Insert time/date");
		appendLine("");
		appendLine("To select text, hold down shift and use the arrow keys, or use the mouse.");
		appendLine("");
		appendLine("Thank you for using IxsaLin.  "
				+ "I hope it helps you to be more productive.  "
				+ "If you have any suggestions, or wish to donate, please visit this website:");
		appendLine("");
		appendLine("                www.editor-home.example/ixsalin");
		appendLine("");
		appendLine("(c) 2006-2009 Sam Placeholder.");

	} // end constructor

	private void appendLine(String line) {
		// Uses "\n" as the line separator on every platform.
		text.append(line);
		text.append("\n");
	} // end appendLine

	// pads the key description to 18 characters before appending the text
	private void appendKeyLine(String command, String description) {
		String entry = command;
		// A 6-character key string gets 12 spaces, so its description starts at column 18. A key
		// string of 18 or more characters gets no padding, and its description then follows it
		// directly, outside the column.
		while (entry.length() < 18) {
			entry += " ";
		}
		entry += description;
		appendLine(entry);
	} // end appendKeyLine

	public String getText() {
		return text.toString();
	} // end getText

} // end class
