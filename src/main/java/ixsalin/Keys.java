/*
 * Maps keyboard events to editor command strings, with a separate binding table for each numbered
 * mode. The first getInstance call runs init, which fills the static maps either from keymap.conf
 * in the Settings conf location or from built-in defaults that it then writes to that file. Until
 * then every lookup sees empty maps, so keyEventToCommand returns null. At run time
 * keyEventToKeyString turns a KeyEvent into a string such as "Ctrl-Shift-S", and keyEventToCommand
 * looks that string up in the table chosen by the static current mode, which callers switch with
 * setCurrentKeyMode.
 */
package ixsalin;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A class for handling the key mappings in the keymap.conf file.
 *
 * IxsaLin keeps each set of key combinations in a 'mode'.
 * The user can only use the key combinations relevant to the current mode.
 * When you are in the help screen (mode 3), ESC exits the help screen.
 * When you are in normal editing mode (mode 0), ESC triggers the 'quit'
 * command.
 *
 * Modes:  0 = normal, 3 = help screen.
 *
 */
public class Keys {

    // Map<Integer of key mode, Map<String of key string, String of editor command>>
    private static Map<Integer, Map<String, String>> modeToKeyToCommandMap = new TreeMap<>();
    /**
     * Filled once by init from every mode's bindings; a command bound to several shown keys gets a
     * joined value such as "F1 or Ctrl-O".
     */
    private static Map<String, String> commandToEnglishKeyStringMap = new TreeMap<>();
    /**
     * For the codes listed here, these names replace the upper-cased KeyEvent.getKeyText text in
     * key strings, e.g. VK_BACK_SPACE always gives "BACKSPACE".
     */
    private static Map<Integer, String> keyCodeToTextMap = new TreeMap<>();

    /**
     * Created by the first getInstance call; constructing it is what loads all the static maps.
     */
    private static Keys instance;

    // mode 0: normal editing mode.
    public static final int KEY_MODE_NORMAL = 0;

    // mode 1: check before quitting.
    public static final int KEY_MODE_QUIT_CHECK = 1;

    // mode 2: check before overwriting an existing file.
    public static final int KEY_MODE_OVERWRITE_CHECK = 2;

    // mode 3: help screen.
    public static final int KEY_MODE_HELP_SCREEN = 3;

    // mode 5: check before clearing the document.
    public static final int KEY_MODE_CLEAR_CHECK = 5;

    /**
     * Picks the inner table used by keyEventToCommand and getCurrentKeyModeMap. Any int is
     * accepted, and a mode with no table, such as 4, makes those lookups give null or an empty
     * map.
     */
    private static int CURRENT_KEY_MODE = KEY_MODE_NORMAL;

    /**
     * The CMD_ values are the command texts on the right of each keymap.conf binding; listCommands
     * finds public String constants whose names start with CMD_ by reflection, so a new command
     * added with that prefix is listed too.
     */
    public static final String CMD_SWITCH_OUT_OF_FULLSCREEN_MODE = "switch out of fullscreen mode";
    public static final String CMD_LINE_AND_WORD_COUNT = "line and word count";
    public static final String CMD_PREPARE_TO_QUIT = "quit";
    public static final String CMD_OPEN_FILE = "open file";
    public static final String CMD_SAVE_FILE = "save file";
    public static final String CMD_SAVE_FILE_AS = "save file as";
    public static final String CMD_EXPORT_FILE = "export file";
    public static final String CMD_EXPORT_FILE_AS = "export file as";
    public static final String CMD_NEW_FILE = "new file";
    public static final String CMD_SHOW_HELP_SCREEN = "show help screen";
    public static final String CMD_SHOW_SETTINGS_SCREEN = "show settings screen";
    public static final String CMD_FIND = "find";
    public static final String CMD_FIND_NEXT = "find next";
    public static final String CMD_RESET_MARGINS_AND_FONT = "reset margins and font";
    public static final String CMD_REAPPLY_MARGINS = "reapply margins";
    public static final String CMD_UNDO = "undo";
    public static final String CMD_REDO = "redo";
    public static final String CMD_DELETE_WORD = "delete word";
    public static final String CMD_EXIT_HELP_SCREEN = "exit help screen";
    public static final String CMD_SWITCH_FROM_HELP_TO_SETTINGS_SCREEN = "switch from help to settings screen";
    public static final String CMD_INSERT_TIMESTAMP = "insert timestamp";

    /**
     * The cursor commands have no default binding, so getEnglishKeyStringForCommand gives null for
     * them unless keymap.conf binds them.
     */
    public static final String CMD_CURSOR_LEFT = "move cursor left";
    public static final String CMD_CURSOR_RIGHT = "move cursor right";
    public static final String CMD_CURSOR_UP = "move cursor up";
    public static final String CMD_CURSOR_DOWN = "move cursor down";
    public static final String CMD_CURSOR_BEGINNING_OF_LINE = "move cursor to beginning of line";
    public static final String CMD_CURSOR_END_OF_LINE = "move cursor to end of line";

    private Keys() {
        init();
    }

    /**
     * The steps must run in this order, because the reverse map in step 2 is built from whatever
     * table step 1 produced.
     */
    private void init() {
        // 1. Load configuration from key mapping file.
        String filename = Settings.getConfLocation() + File.separator + "keymap.conf";
        File keymapFile = new File(filename);
        // A missing or unreadable file falls back to the defaults, which are then written out as
        // keymap.conf.
        if (keymapFile.exists() && keymapFile.canRead()) {
            modeToKeyToCommandMap = readKeyMapFile();
        } else {
            modeToKeyToCommandMap = getDefaultModeToKeyStringToCommandMap();
            // writeKeyMapFile writes the static table, so it has to follow the assignment above.
            writeKeyMapFile();
        }

        // 2. Create a reverse map, command to English text key string.
        for (Integer mode : modeToKeyToCommandMap.keySet()) {
            Map<String, String> commandMap = modeToKeyToCommandMap.get(mode);
            for (String key : commandMap.keySet()) {
                String command = commandMap.get(key);
                String existing = commandToEnglishKeyStringMap.get(command);

                if (existing == null) {
                    // Only a key starting with "Command-" is held back off macOS here, while the
                    // checks below test contains, so a first binding like "Ctrl-Command-S" is
                    // stored on every platform until a binding without "Command-" replaces it.
                    if (key.startsWith("Command-")) {
                        if (Utils.onMacOS()) {
                            commandToEnglishKeyStringMap.put(command, key);
                        }
                    } else {
                        commandToEnglishKeyStringMap.put(command, key);
                    }
                } else {
                    //Several keys map to the same command, i.e. 'quit'
                    //Command has precedence on Macs, but not on other platforms.

                    boolean existingCommandIsMacCommand = existing.contains("Command-");
                    boolean newCommandIsMacCommand = key.contains("Command-");

                    // With the default 'quit' bindings on macOS, "Command-Q" is stored first and
                    // "ESCAPE" hits the continue below, so only Command-Q is shown.
                    if (Utils.onMacOS()) {
                        if (existingCommandIsMacCommand && !newCommandIsMacCommand) {
                            //Don't worry about replacing with the non-mac command.
                            continue;
                        } else if (!existingCommandIsMacCommand && newCommandIsMacCommand) {
                            //update even though the command already exists
                            commandToEnglishKeyStringMap.put(command, key);
                        } else {
                            //Show both key strings
                            commandToEnglishKeyStringMap.put(command, existing + " or " + key);
                        }
                    } else {
                        // Reached when a Command- binding was stored first, e.g. "Ctrl-Command-S"
                        // read from the file ahead of "Ctrl-F2", which then takes its place.
                        if (existingCommandIsMacCommand && !newCommandIsMacCommand) {
                            //update even though Command already exists
                            commandToEnglishKeyStringMap.put(command, key);
                        } else if (!existingCommandIsMacCommand && newCommandIsMacCommand) {
                            //Mac command bindings are not shown on other platforms.
                        } else {
                            //Show both key strings
                            commandToEnglishKeyStringMap.put(command, existing + " or " + key);
                        }
                    }
                }
            }
        }

        // 3. Text descriptions of key codes
        keyCodeToTextMap.put(KeyEvent.VK_ESCAPE, "ESCAPE");
        keyCodeToTextMap.put(KeyEvent.VK_SLASH, "SLASH");
        keyCodeToTextMap.put(KeyEvent.VK_COMMA, "COMMA");
        keyCodeToTextMap.put(KeyEvent.VK_PERIOD, "PERIOD");
        keyCodeToTextMap.put(KeyEvent.VK_TAB, "TAB");
        keyCodeToTextMap.put(KeyEvent.VK_BACK_SPACE, "BACKSPACE");
        keyCodeToTextMap.put(KeyEvent.VK_UP, "UP");
        keyCodeToTextMap.put(KeyEvent.VK_DOWN, "DOWN");
        keyCodeToTextMap.put(KeyEvent.VK_LEFT, "LEFT");
        keyCodeToTextMap.put(KeyEvent.VK_RIGHT, "RIGHT");
        keyCodeToTextMap.put(KeyEvent.VK_PAGE_UP, "PAGE UP");
        keyCodeToTextMap.put(KeyEvent.VK_PAGE_DOWN, "PAGE DOWN");
        keyCodeToTextMap.put(KeyEvent.VK_HOME, "HOME");
        keyCodeToTextMap.put(KeyEvent.VK_END, "END");
        keyCodeToTextMap.put(KeyEvent.VK_DELETE, "DELETE");
        keyCodeToTextMap.put(KeyEvent.VK_INSERT, "INSERT");
    }

    /**
     * Lazily creates the single instance; it must be called before the static lookups, since the
     * maps stay empty until construction.
     */
    public static Keys getInstance() {
        if (instance == null) {
            instance = new Keys();
        }
        return instance;
    }

    /**
     * Returns the stored table itself, so changes to it alter the live bindings; a mode without a
     * table gets a new empty map that is not stored.
     */
    public static Map<String, String> getCurrentKeyModeMap() {
        Map<String, String> m = modeToKeyToCommandMap.get(CURRENT_KEY_MODE);
        if (m == null) {
            return new TreeMap<>();
        }
        return m;
    }

    /**
     * Starts from the upper-cased KeyEvent.getKeyText text and swaps in the keyCodeToTextMap name
     * when the code has one; those names exist only after init has run.
     */
    private static String getTextForKeyEvent(KeyEvent e) {

        String text = KeyEvent.getKeyText(e.getKeyCode()).toUpperCase();

        if (keyCodeToTextMap.containsKey(e.getKeyCode())) {
            text = keyCodeToTextMap.get(e.getKeyCode());
        }
        return text;
    }

    /**
     * Modifier prefixes are always added in the order Ctrl, Shift, Alt, Command (meta), so
     * bindings must be written in that order: Ctrl and Shift with S gives "Ctrl-Shift-S", and a
     * file entry "Shift-Ctrl-S" never matches.
     */
    public static String keyEventToKeyString(KeyEvent e) {
        String text = getTextForKeyEvent(e);

        String mod = "";
        if (e.isControlDown()) {
            mod += "Ctrl-";
        }
        if (e.isShiftDown()) {
            mod += "Shift-";
        }
        if (e.isAltDown()) {
            mod += "Alt-";
        }
        if (e.isMetaDown()) {
            mod += "Command-";
        }

        if (isDebuggingOn()) {
            System.out.println("Key event: " + mod + text);
            System.out.println("Key code:  " + e.getKeyCode());
        }

        return mod + text;
    }

    /**
     * Matching is exact and case-sensitive on the whole key string; the result is null when the
     * current mode has no table or the key is unbound in it.
     */
    public static String keyEventToCommand(KeyEvent e) {
        String keyString = keyEventToKeyString(e);

        Map<String, String> m = modeToKeyToCommandMap.get(CURRENT_KEY_MODE);
        if (m == null) {
            return null;
        }

        String command = m.get(keyString);

        if (isDebuggingOn()) {
            System.out.println("-> Command: " + command);
            System.out.println("From key mode " + CURRENT_KEY_MODE);
            System.out.println("Key map: " + Utils.printMap(m));
        }

        return command;
    }

    public static int getCurrentKeyMode() {
        return CURRENT_KEY_MODE;
    }

    /**
     * No check is made that a table exists for the given mode.
     */
    public static void setCurrentKeyMode(int mode) {
        CURRENT_KEY_MODE = mode;
    }

    /**
     * Null when no key is shown for the command, e.g. a command bound only to Command- keys when
     * not on macOS.
     */
    public static String getEnglishKeyStringForCommand(String command) {
        return commandToEnglishKeyStringMap.get(command);
    }

    /**
     * LinkedHashMap keeps insertion order, which sets both the order bindings are written to
     * keymap.conf and which binding init's reverse map sees first. Modes 1, 2 and 5 get empty
     * tables; writeKeyMapFile skips empty tables, so after a read-back those modes have no table
     * at all and every key in them gives a null command.
     */
    private static Map<Integer, Map<String, String>> getDefaultModeToKeyStringToCommandMap() {
        Map<Integer, Map<String, String>> modes = new TreeMap<>();

        // 1. Normal editing mode.
        Map<String, String> normalMap = new LinkedHashMap<>();
        modes.put(KEY_MODE_NORMAL, normalMap);

        // Many commands get a Ctrl- binding for other platforms and a Command- one for macOS,
        // often with a function key too.
        normalMap.put("Command-TAB", CMD_SWITCH_OUT_OF_FULLSCREEN_MODE);
        normalMap.put("Ctrl-K", CMD_SWITCH_OUT_OF_FULLSCREEN_MODE);
        normalMap.put("Command-L", CMD_LINE_AND_WORD_COUNT);
        normalMap.put("Ctrl-L", CMD_LINE_AND_WORD_COUNT);
        normalMap.put("Command-Q", CMD_PREPARE_TO_QUIT);
        normalMap.put("ESCAPE", CMD_PREPARE_TO_QUIT);
        normalMap.put("F1", CMD_OPEN_FILE);
        normalMap.put("Ctrl-O", CMD_OPEN_FILE);
        normalMap.put("Command-O", CMD_OPEN_FILE);
        normalMap.put("F2", CMD_SAVE_FILE);
        normalMap.put("Ctrl-S", CMD_SAVE_FILE);
        normalMap.put("Command-S", CMD_SAVE_FILE);
        normalMap.put("F3", CMD_SAVE_FILE_AS);
        normalMap.put("Ctrl-W", CMD_SAVE_FILE_AS);
        normalMap.put("Command-W", CMD_SAVE_FILE_AS);
        normalMap.put("Ctrl-F2", CMD_EXPORT_FILE);
        normalMap.put("Ctrl-Shift-S", CMD_EXPORT_FILE);
        normalMap.put("Ctrl-Command-S", CMD_EXPORT_FILE);
        normalMap.put("Ctrl-F3", CMD_EXPORT_FILE_AS);
        normalMap.put("Ctrl-Shift-W", CMD_EXPORT_FILE_AS);
        normalMap.put("Ctrl-Command-W", CMD_EXPORT_FILE_AS);
        normalMap.put("F4", CMD_NEW_FILE);
        normalMap.put("Ctrl-N", CMD_NEW_FILE);
        normalMap.put("Command-N", CMD_NEW_FILE);
        normalMap.put("F5", CMD_SHOW_HELP_SCREEN);
        normalMap.put("Ctrl-H", CMD_SHOW_HELP_SCREEN);
        normalMap.put("Command-SLASH", CMD_SHOW_HELP_SCREEN);
        normalMap.put("F6", CMD_SHOW_SETTINGS_SCREEN);
        normalMap.put("Ctrl-J", CMD_SHOW_SETTINGS_SCREEN);
        normalMap.put("Command-COMMA", CMD_SHOW_SETTINGS_SCREEN);
        normalMap.put("F7", CMD_FIND);
        normalMap.put("Ctrl-F", CMD_FIND);
        normalMap.put("Command-F", CMD_FIND);
        normalMap.put("F8", CMD_FIND_NEXT);
        normalMap.put("Ctrl-D", CMD_FIND_NEXT);
        normalMap.put("Command-D", CMD_FIND_NEXT);
        normalMap.put("F9", CMD_RESET_MARGINS_AND_FONT);
        normalMap.put("Ctrl-PERIOD", CMD_REAPPLY_MARGINS);
        normalMap.put("Command-Z", CMD_UNDO);
        normalMap.put("Ctrl-Z", CMD_UNDO);
        normalMap.put("Command-Y", CMD_REDO);
        normalMap.put("Ctrl-Y", CMD_REDO);
        normalMap.put("Ctrl-BACKSPACE", CMD_DELETE_WORD);
        normalMap.put("Ctrl-T", CMD_INSERT_TIMESTAMP);
        normalMap.put("Command-T", CMD_INSERT_TIMESTAMP);

        // 2. Quit check.
        Map<String, String> quitCheckMap = new LinkedHashMap<>();
        modes.put(KEY_MODE_QUIT_CHECK, quitCheckMap);

        // 3. Overwrite existing file? check.
        Map<String, String> overwriteCheckMap = new LinkedHashMap<>();
        modes.put(KEY_MODE_OVERWRITE_CHECK, overwriteCheckMap);

        // 4. Help screen.
        Map<String, String> helpMap = new LinkedHashMap<>();
        modes.put(KEY_MODE_HELP_SCREEN, helpMap);

        // Here ESCAPE leaves the help screen rather than starting a quit as it does in mode 0.
        helpMap.put("ESCAPE", CMD_EXIT_HELP_SCREEN);
        helpMap.put("F6", CMD_SWITCH_FROM_HELP_TO_SETTINGS_SCREEN);
        helpMap.put("Ctrl-J", CMD_SWITCH_FROM_HELP_TO_SETTINGS_SCREEN);
        helpMap.put("Command-COMMA", CMD_SWITCH_FROM_HELP_TO_SETTINGS_SCREEN);

        // 5. Clear document check mode.
        Map<String, String> clearCheckMap = new LinkedHashMap<>();
        modes.put(KEY_MODE_CLEAR_CHECK, clearCheckMap);

        return modes;
    }

    /**
     * Writes whatever table is currently loaded, replacing any existing keymap.conf; an I/O error
     * is only printed to stderr.
     */
    public static void writeKeyMapFile() {
        String filename = Settings.getConfLocation() + File.separator + "keymap.conf";

        File confDir = new File(Settings.getConfLocation());
        // The directory is created first because FileWriter does not create missing parent
        // directories.
        confDir.mkdirs();

        try {
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filename)));

            out.println("#");
            out.println("# IxsaLin key mappings");
            out.println("#");
            out.println("# Generated: " + new Date());
            out.println("#");
            out.println("# IxsaLin reads this file on startup and binds key combinations to 'commands'.");
            out.println("#");
            out.println("# - The commands below (on the right) are case-sensitive.");
            out.println("# - The 'Command' key refers to the 'apple' or 'clover' key on Apple Macs.  'Command-' bindings will only work on Macs.");
            out.println("# - Key references must be in upper-case, apart from modifiers (i.e. A, Z and ESCAPE, but Ctrl, Shift, Command)");
            out.println("# - Modes:  0 = normal editing mode, 3 = help screen, 4 = settings screen.");
            out.println("#");

            // Empty tables produce no section, so a mode with no bindings leaves no header in the
            // file.
            for (Integer mode : modeToKeyToCommandMap.keySet()) {
                Map<String, String> commandMap = modeToKeyToCommandMap.get(mode);
                if (commandMap.isEmpty()) {
                    continue;
                }
                out.println();
                out.println("[mode=" + mode + "]");
                out.println();

                for (String key : commandMap.keySet()) {
                    String value = commandMap.get(key);

                    // The key plus at least one space is padded to 21 characters so the '=' signs
                    // line up: "F1" is followed by 19 spaces, then "= open file". Longer keys get
                    // one space; the reader trims both sides, so the width never affects parsing.
                    String padded = key + " ";
                    while (padded.length() < 21) {
                        padded += " ";
                    }
                    out.println(padded + "= " + value);
                }
                out.println();
            }
            out.close();

            System.out.println("IxsaLin: Written key mappings to " + filename);

        } catch (IOException e) {
            System.err.println("IxsaLin: " + e);
        }
    }

    /**
     * Parses "[mode=N]" headers, each followed by "key = command" bindings; blank lines and lines
     * starting with '#' are skipped. Each section goes into a TreeMap, so its keys become
     * alphabetical. Bad lines are reported with their file line number and skipped. An IOException
     * stops reading but keeps what was parsed so far, and the export bindings are added either
     * way.
     */
    public static Map readKeyMapFile() {
        Map<Integer, Map<String, String>> result = new TreeMap<>();
        String filename = Settings.getConfLocation() + File.separator + "keymap.conf";

        System.out.println("IxsaLin: reading key mappings from " + filename);

        try {
            BufferedReader in = new BufferedReader(new FileReader(filename));
            String s;
            Integer mode = null;
            Map<String, String> modeMap = null;
            int lineNumber = 0;

            while ((s = in.readLine()) != null) {
                // Count every line, including comments and blank lines
                lineNumber++;

                if (s.startsWith("#")) {
                    continue;
                }
                if (s.trim().length() <= 0) {
                    continue;
                }

                if (s.startsWith("[mode=")) {
                    // A new header closes the previous section; a later section with the same
                    // number replaces the earlier one in result. Unlike the last section, an empty
                    // one is still stored here.
                    if (modeMap != null) {
                        result.put(mode, modeMap);
                    }
                    String modeNumber = StringUtils.substringBetween(s, "[mode=", "]");
                    // A header without a mode number is reported, and the bindings under it are
                    // ignored.
                    try {
                        mode = Integer.parseInt(modeNumber);
                        modeMap = new TreeMap<>();
                    } catch (NumberFormatException e) {
                        System.err.println("IxsaLin: ERROR in key mapping file, line " + lineNumber + ": no mode number in '" + s + "' - ignoring.");
                        // With modeMap null, every binding up to the next valid header fails the
                        // check below; mode keeps its old value but is never stored with a null
                        // map.
                        modeMap = null;
                    }
                    continue;
                }

                // Splits at the first '=', so a key string cannot contain '=' but a command can;
                // "Ctrl-S = save file" gives key "Ctrl-S" and command "save file". Commands are
                // not checked against the CMD_ constants.
                int eqpos = s.indexOf("=");
                if (eqpos == -1 || modeMap == null) {
                    System.err.println("IxsaLin: ERROR in key mapping file, line " + lineNumber + ": '" + s + "' is not a binding in a mode - ignoring.");
                    continue;
                }
                String keyString = s.substring(0, eqpos);
                String command = s.substring(eqpos + 1);

                keyString = keyString.trim();
                command = command.trim();

                if (isDebuggingOn()) {
                    System.out.println("mode=" + mode + " keyString='" + keyString + "' and command='" + command + "'");
                }

                // For a key listed twice in one section, the first binding wins.
                String previously = modeMap.get(keyString);
                if (previously != null) {
                    System.err.println("IxsaLin: ERROR in key mapping file, line " + lineNumber + ": " + keyString + " already mapped to '" + previously + "' - ignoring.");
                } else {
                    modeMap.put(keyString, command);
                }
            }
            // The last section has no following header, so it is stored here, but only when it
            // holds bindings.
            if (modeMap != null && !modeMap.isEmpty()) {
                result.put(mode, modeMap);
            }
            in.close();
        } catch (IOException e) {
            System.err.println("IxsaLin: " + e);
        }

        // Runs even after a read error, so the result always has a mode 0 table with both export
        // commands bound.
        addNewKeyboardMappingsIfNotPresent(result);
        return result;
    }

    /**
     * Each command is checked separately by value, and put overwrites: if the file has no 'export
     * file' binding but maps Ctrl-Shift-S to another command, Ctrl-Shift-S is rebound to 'export
     * file'.
     */
    private static void addNewKeyboardMappingsIfNotPresent(Map<Integer, Map<String, String>> m) {
        // A file without a mode 0 gets one, holding only these bindings.
        Map<String, String> normalMap = m.computeIfAbsent(KEY_MODE_NORMAL, mode -> new TreeMap<>());
        if (!normalMap.containsValue(CMD_EXPORT_FILE)) {
            normalMap.put("Ctrl-F2", CMD_EXPORT_FILE);
            normalMap.put("Ctrl-Shift-S", CMD_EXPORT_FILE);
            normalMap.put("Ctrl-Command-S", CMD_EXPORT_FILE);
        }
        if (!normalMap.containsValue(CMD_EXPORT_FILE_AS)) {
            normalMap.put("Ctrl-F3", CMD_EXPORT_FILE_AS);
            normalMap.put("Ctrl-Shift-W", CMD_EXPORT_FILE_AS);
            normalMap.put("Ctrl-Command-W", CMD_EXPORT_FILE_AS);
        }

    }

    /**
     * Reads the "debug.keys" setting on every call, defaulting to false.
     */
    public static boolean isDebuggingOn() {
        return Settings.getAsBoolean("debug.keys", false);
    }

    /**
     * getFields returns only public fields, and get ignores its argument for static fields. The
     * list is sorted by command text, not field name, so "delete word" comes before "export file".
     */
    public static List<String> listCommands() {

        List<String> result = new ArrayList<>();

        //Read all the CMD_... commands
        Field[] fields = Keys.class.getFields();
        for (Field f : fields) {
            if (f.getName().startsWith("CMD_")) {
                try {
                    String name = (String) f.get(Keys.class);

                    result.add(name);
                } catch (IllegalAccessException e) {
                    //Ignore
                }
            }
        }
        Collections.sort(result);
        return result;
    }
}
