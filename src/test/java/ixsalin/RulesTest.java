/*
 * Checks key naming, keymap reading, settings persistence, line ending conversion and colour text
 * without a window. Every test shares one temporary home, set up once before them all.
 */
package ixsalin;

import static java.awt.event.InputEvent.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on, without the editor's window.
 */
class RulesTest {

	@BeforeAll
	static void newHome() throws Exception {
		Editor.newHome();
		// Settings.init writes count.executions, and that write makes the .ixsalin folder, so the
		// tests can put keymap.conf there.
		Settings.init();
		Keys.getInstance();
	}

	private static String keyString(int modifiers, int keyCode) {
		// A key-pressed event with no typed character; only the modifier mask and key code feed
		// the string.
		return Keys.keyEventToKeyString(new KeyEvent(new JTextArea(), KEY_PRESSED, 0, modifiers, keyCode, CHAR_UNDEFINED));
	}

	@Test
	void keyStringsPutModifiersInOneOrderAndRenameKeys() {
		assertEquals("Ctrl-Shift-S", keyString(SHIFT_DOWN_MASK | CTRL_DOWN_MASK, VK_S));
		// Whatever order the mask bits come in, the string lists Ctrl, Shift, Alt, Command.
		assertEquals("Ctrl-Shift-Alt-Command-X", keyString(META_DOWN_MASK | ALT_DOWN_MASK | SHIFT_DOWN_MASK | CTRL_DOWN_MASK, VK_X));
		assertEquals("Ctrl-PERIOD", keyString(CTRL_DOWN_MASK, VK_PERIOD));
		assertEquals("Ctrl-BACKSPACE", keyString(CTRL_DOWN_MASK, VK_BACK_SPACE));
		assertEquals("ESCAPE", keyString(0, VK_ESCAPE));
		assertEquals("PAGE UP", keyString(0, VK_PAGE_UP));
		assertEquals("F2", keyString(0, VK_F2));
	}

	@Test
	void readKeyMapFileKeepsTheFirstBindingOfAKey() throws Exception {
		Files.writeString(Editor.home.resolve(".ixsalin/keymap.conf"),
				"[mode=0]\nF12 = find\nF12 = quit\n\n[mode=3]\nESCAPE = exit help screen\n");
		Map<Integer, Map<String, String>> modes = Keys.readKeyMapFile();
		assertEquals("find", modes.get(0).get("F12"));
		// Of the two F12 lines only the first counts, and Ctrl-Shift-S is bound though the file
		// never names it.
		assertEquals("export file", modes.get(0).get("Ctrl-Shift-S"));
		assertEquals("exit help screen", modes.get(3).get("ESCAPE"));
	}

	@Test
	void readKeyMapFileSkipsWhatIsNotABindingInAModeAndAlwaysGivesModeZero() throws Exception {
		Path keymap = Editor.home.resolve(".ixsalin/keymap.conf");
		Files.writeString(keymap, "F1 = open file\n[mode=3]\nno binding\nESCAPE = exit help screen\n[mode=x]\nF2 = save file\n");
		Map<Integer, Map<String, String>> modes = Keys.readKeyMapFile();
		assertEquals(Map.of("ESCAPE", "exit help screen"), modes.get(3));
		// Mode 0 is expected even though the file has no valid mode 0 header, holding export
		// bindings the file never mentions.
		assertEquals(6, modes.get(0).size());
		assertEquals("export file", modes.get(0).get("Ctrl-F2"));
		Files.writeString(keymap, "# only comments\n");
		modes = Keys.readKeyMapFile();
		// A file of comments alone still gives mode 0 with the export bindings.
		assertEquals("export file as", modes.get(0).get("Ctrl-F3"));
	}

	@Test
	void settingsSurviveInitAndANullValueRemovesTheKey() {
		int starts = Settings.getAsInteger("count.executions", 0);
		Settings.set("a.b", "c");
		Settings.set("d.e", "f");
		Settings.set("d.e", null);
		Settings.init();
		assertEquals("c", Settings.get("a.b"));
		assertNull(Settings.get("d.e"));
		// init read the saved values back and, as on every call, added one to count.executions.
		assertEquals(starts + 1, Settings.getAsInteger("count.executions", 0));
		// getFieldValue reads the public constant by name through reflection.
		assertEquals("[120,224,120]", Settings.getFieldValue("DEFAULT_COLOUR_FOREGROUND"));
	}

	@Test
	void lineEndingsAreConverted() {
		assertEquals("a\r\nb\r\n", StringUtils.convertLineEndings("a\nb\n", "\n", "\r\n"));
		assertEquals("a\rb", StringUtils.convertLineEndings("a\nb", "\n", "\r"));
	}

	@Test
	void coloursAreStoredAsRedGreenBlue() {
		assertEquals(new Color(120, 224, 120), Utils.stringToColor("[120,224,120]"));
		assertEquals("[34,68,0]", Utils.colorToString(new Color(34, 68, 0)));
	}
}
