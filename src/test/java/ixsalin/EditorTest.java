/*
 * Drives one running editor, started on draft.txt under a temporary home, with real key presses
 * through save, open, new file, help, find, undo, word deletion, timestamps, counts, export,
 * settings, margins and backups. The tests share the frame, its text and the settings file. Each
 * one therefore sets the text and any setting it needs first, and clears settings it changed. The
 * AfterEach focus check makes every test end back on the editor's own screen.
 */
package ixsalin;

import static ixsalin.Editor.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ixsalin.ui.BlockCaret;
import ixsalin.ui.FilePanel;
import ixsalin.ui.SettingsPanel;
import ixsalin.ui.ThickCaret;

/**
 * One editor, started with a file, for the jobs that do not end the program.
 */
class EditorTest {

	@BeforeAll
	static void startEditor() throws Exception {
		// user.home must point at the temporary folder before the editor starts, so the settings
		// it reads and writes land there.
		newHome();
		Path draft = docs.resolve("draft.txt");
		Files.writeString(draft, "first draft\n");
		start(draft.toString());
	}

	/** Every job ends back in the editor. */
	@AfterEach
	void backInTheEditor() throws Exception {
		// A test that leaves the file panel, help or settings screen open fails here and would
		// derail the next test's key presses.
		assertSame(frame.getTextArea(), focused());
	}

	private static void load(Path file) throws Exception {
		edt(() -> {
			frame.loadFile(file.toFile(), false);
			return null;
		});
	}

	/** The file name field of the file panel, which has the focus while the panel shows. */
	private static JTextField fileNameField() throws Exception {
		assertTrue(card(FilePanel.class).isShowing());
		// While the panel shows, the focus owner is taken to be the name field; any other focus
		// owner fails the cast.
		return (JTextField) focused();
	}

	private static String filePanelTitle() throws Exception {
		return ((JLabel) field(card(FilePanel.class), "titleLabel")).getText();
	}

	@Test
	void saveWritesTheCurrentFileWithTheChosenLineEndings() throws Exception {
		Path file = docs.resolve("save.txt");
		Files.writeString(file, "old\n");
		load(file);
		setText("one\ntwo");
		// The setting is read at save time: the same text is written with \r\n under windows, then
		// with \n under unix, to the same file.
		Settings.set("line.endings", "windows");
		press(VK_F2);
		assertEquals("one\r\ntwo", Files.readString(file));
		Settings.set("line.endings", "unix");
		press(VK_CONTROL, VK_S);
		assertEquals("one\ntwo", Files.readString(file));
		assertEquals("File saved 'save.txt'", message());
	}

	@Test
	void saveOfANewTextAsksForANameAndWritesTheFile() throws Exception {
		// F4 then Y clears the text, so the next save has no file name and is expected to open the
		// Save panel.
		press(VK_F4);
		press(VK_Y);
		setText("my plan for today is this and then some more words");
		press(VK_F2);
		assertEquals("Save ..", filePanelTitle());
		// Trace: the text's first 42 characters end in "some mo", the cut word "mo" is dropped,
		// and the words are joined with underscores.
		assertEquals("my_plan_for_today_is_this_and_then_some.txt", fileNameField().getText());
		press(VK_ENTER);
		// The saved path is read back from last.open.file and is expected in docs, the folder last
		// used.
		Path saved = Paths.get(Settings.get("last.open.file"));
		assertEquals(docs.resolve("my_plan_for_today_is_this_and_then_some.txt"), saved);
		assertEquals("my plan for today is this and then some more words", Files.readString(saved));
	}

	@Test
	void saveAsSuggestsTheFirstWordsOfTheText() throws Exception {
		String[][] cases = {
				// cut at 42 characters, and the last word, perhaps cut, left out
				{ "one two, three four five six seven eight nine ten", "one_two_three_four_five_six_seven_eight.txt" },
				// cut at the first line break, keeping the last word
				{ "my notes\nmore text", "my_notes.txt" },
				{ "read me.txt\n", "read_me.txt" },
				{ "draft. again", "draft.txt" },
		};
		// First case: its 42 characters end in "eight n", the partial "n" goes and the comma is
		// removed, leaving eight words; the last two cases expect no second ".txt".
		for (String[] c : cases) {
			setText(c[0]);
			press(VK_CONTROL, VK_W);
			assertEquals(c[1], fileNameField().getText());
			press(VK_ESCAPE);
		}
	}

	@Test
	void openLoadsTheChosenFileAndEscapeGoesBack() throws Exception {
		load(docs.resolve("draft.txt"));
		Files.writeString(docs.resolve("other.txt"), "other text");
		press(VK_F1);
		assertEquals("Open ..", filePanelTitle());
		type("other.txt");
		press(VK_ENTER);
		// A loaded file without a final line break is expected to gain one.
		assertEquals("other text\n", text());
		press(VK_CONTROL, VK_O);
		assertTrue(card(FilePanel.class).isShowing());
		press(VK_ESCAPE);
		assertEquals("other text\n", text());
		press(VK_F1);
		// A name that does not exist yet is expected to create an empty file and make it current.
		type("new.txt");
		press(VK_ENTER);
		assertEquals("", Files.readString(docs.resolve("new.txt")));
		assertEquals("", text());
		assertEquals("Created new file 'new.txt'", message());
		// a file that cannot be read is not made current
		load(Files.createDirectories(docs.resolve("folder")));
		assertTrue(message().startsWith("Error reading file: "), message());
		press(VK_F2);
		assertEquals("File saved 'new.txt'", message());
	}

	@Test
	void newFileClearsTheTextOnlyWhenYIsPressed() throws Exception {
		setText("keep me");
		press(VK_F4);
		assertTrue(message().startsWith("Start a new file? Y/N"), message());
		press(VK_N);
		assertEquals("keep me", text());
		press(VK_F4);
		press(VK_Y);
		assertEquals("", text());
	}

	@Test
	void helpScreenShowsTheKeysAndGivesBackTheText() throws Exception {
		setText("my text");
		edt(() -> {
			// The caret is put at 3 to check that leaving help restores the caret as well as the
			// text.
			frame.getTextArea().setCaretPosition(3);
			return null;
		});
		press(VK_F5);
		assertTrue(text().contains("F1 or Ctrl-O      Open a text file"), text());
		press(VK_ESCAPE);
		assertEquals("my text", text());
		assertEquals(3, (int) edt(() -> frame.getTextArea().getCaretPosition()));

		press(VK_F5);
		// From help, F6 goes straight to settings, and the text is expected to be the user's
		// again, not the help text.
		press(VK_F6);
		assertTrue(card(SettingsPanel.class).isShowing());
		assertEquals("my text", text());
		press(VK_ESCAPE);
	}

	@Test
	void findSelectsTheMatchAndFindNextMovesOn() throws Exception {
		setText("one two one two");
		// Find is expected to search forward from the caret: the first "two" spans 4 to 7, the
		// next starts at 12.
		press(VK_CONTROL, VK_HOME);
		press(VK_F7);
		type("two");
		press(VK_ENTER);
		JTextArea area = frame.getTextArea();
		assertEquals(4, area.getSelectionStart());
		assertEquals(7, area.getSelectionEnd());
		press(VK_F8);
		assertEquals(12, area.getSelectionStart());
		press(VK_F8);
		// A search past the last match reports the end and puts the caret back at 0.
		assertEquals("Reached end of file", message());
		assertEquals(0, area.getCaretPosition());
	}

	@Test
	void undoAndRedo() throws Exception {
		setText("");
		type("ab");
		// Each typed key is expected to be its own undo step, so one Ctrl-Z removes only "b".
		press(VK_CONTROL, VK_Z);
		assertEquals("a", text());
		press(VK_CONTROL, VK_Y);
		assertEquals("ab", text());
	}

	@Test
	void deleteWordRemovesThePreviousWord() throws Exception {
		setText("hello big world");
		press(VK_CONTROL, VK_BACK_SPACE);
		assertEquals("hello big", text());
	}

	@Test
	void deletePreviousWordAfterASpaceAndAtTheStart() throws Exception {
		// After a trailing space the word and that space go, but the space before the word stays;
		// otherwise the word goes with the space before it.
		String[][] cases = {
				{ "hello world ", "hello " },
				{ "abc", "" },
				{ "ab cd", "ab" },
		};
		for (String[] c : cases) {
			setText(c[0]);
			edt(() -> {
				frame.deletePreviousWord();
				return null;
			});
			assertEquals(c[1], text());
		}
	}

	@Test
	void timestampUsesTheFormatSettingOrSaysItIsInvalid() throws Exception {
		Settings.set("timestamp.format", "yyyy");
		setText("");
		press(VK_CONTROL, VK_T);
		assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), text());
		// A pattern with an unclosed quote is expected to insert fixed text rather than fail.
		Settings.set("timestamp.format", "'unclosed");
		setText("");
		press(VK_CONTROL, VK_T);
		assertEquals("(Invalid Timestamp Format)", text());
		// null removes the key, so later tests get the default format.
		Settings.set("timestamp.format", null);
	}

	@Test
	void lineAndWordCount() throws Exception {
		setText("one two\nthree");
		press(VK_CONTROL, VK_L);
		// "one two\nthree" is 13 characters, the line break included, on two lines with three
		// words.
		assertEquals("Line count: 2    Word count: 3    Characters: 13", message());
	}

	@Test
	void exportWritesHtmlThroughMarkdownAndNothingWithoutAConverter() throws Exception {
		Settings.set("last.open.directory", docs.toString());
		Settings.set("export.converter.selected", "Markdown");
		setText("# Head\n\nbody");
		press(VK_CONTROL, VK_SHIFT, VK_S);
		assertEquals("Export ..", filePanelTitle());
		type("out.html");
		press(VK_ENTER);
		Path out = docs.resolve("out.html");
		assertTrue(Files.readString(out).contains("<h1>Head</h1>"));

		setText("second");
		// Ctrl-F2 is expected to export again to the last export file without asking, replacing
		// out.html with the new paragraph.
		press(VK_CONTROL, VK_F2);
		assertEquals("<p>second</p>", Files.readString(out).trim());
		press(VK_CONTROL, VK_SHIFT, VK_W);
		assertEquals("Export ..", filePanelTitle());
		press(VK_ESCAPE);

		// For "None" ExportManager.getExporter returns null, and out.html is expected to stay as
		// it was.
		Settings.set("export.converter.selected", "None");
		setText("third");
		press(VK_CONTROL, VK_SHIFT, VK_S);
		assertEquals("No export converter selected.  See Settings.", message());
		assertEquals("<p>second</p>", Files.readString(out).trim());
	}

	@Test
	void settingsScreenChangesReachTheEditor() throws Exception {
		press(VK_F6);
		SettingsPanel settings = card(SettingsPanel.class);
		assertTrue(settings.isShowing());
		JComboBox caret = (JComboBox) field(settings, "caretChoiceDropdown");
		JComboBox size = (JComboBox) field(settings, "fontSizeOptionsDropdown");
		JComboBox converter = (JComboBox) field(settings, "converterDropdown");
		// Setting the dropdowns on the event thread fires their listeners as a user's choice
		// would; each choice is expected to be saved and applied at once.
		edt(() -> {
			caret.setSelectedItem("block");
			size.setSelectedItem("20pt");
			converter.setSelectedItem("Markdown");
			return null;
		});
		assertTrue(frame.getTextArea().getCaret() instanceof BlockCaret);
		assertEquals(20, frame.getTextArea().getFont().getSize());
		assertEquals("20", Settings.get("font.size"));
		assertEquals("Markdown", Settings.get("export.converter.selected"));
		edt(() -> {
			caret.setSelectedItem("thick");
			return null;
		});
		assertTrue(frame.getTextArea().getCaret() instanceof ThickCaret);
		assertEquals("thick", Settings.get("caret.type"));

		// a colour, chosen with the chooser that a click on its swatch opens
		JTabbedPane tabs = (JTabbedPane) field(settings, "tabbedPane");
		edt(() -> {
			tabs.setSelectedIndex(tabs.indexOfTab("Colours"));
			return null;
		});
		idle();
		JLabel swatch = (JLabel) field(settings, "colorPanelForeground");
		// The tab is selected and the events drained first, so the swatch is on screen for the
		// real mouse click that opens its chooser.
		Point p = swatch.getLocationOnScreen();
		robot.mouseMove(p.x + swatch.getWidth() / 2, p.y + swatch.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		idle();
		JColorChooser chooser = (JColorChooser) field(settings, "colorChooser");
		edt(() -> {
			chooser.setColor(Color.RED);
			return null;
		});
		assertEquals("[255,0,0]", Settings.get("colours.foreground"));
		assertEquals(Color.RED, frame.getTextArea().getForeground());
		JButton resetToDefault = (JButton) field(settings, "resetCurrentColourToDefault");
		edt(() -> {
			resetToDefault.doClick();
			return null;
		});
		// Reset brings back DEFAULT_COLOUR_FOREGROUND.
		assertEquals("[120,224,120]", Settings.get("colours.foreground"));
		press(VK_ESCAPE);
	}

	@Test
	void resetMarginsAndFontFitsTheScreenAndReapplyUsesTheSettings() throws Exception {
		Settings.set("margin.left", "5");
		Settings.set("font.size", "30");
		press(VK_F9);
		// F9 scales to the frame width against a 1280 pixel base: a 1920 wide frame gives margin
		// 330 (truncated) and font 27 (rounded).
		assertEquals("" + (int) (220f * frame.getWidth() / 1280), Settings.get("margin.left"));
		assertEquals("" + Math.round(18f * frame.getWidth() / 1280), Settings.get("font.size"));
		Settings.set("margin.left", "300");
		// Ctrl-period applies the stored margin.left, 300, with no rescaling.
		press(VK_CONTROL, VK_PERIOD);
		assertEquals("Margins reapplied", message());
		assertEquals(300, ((JPanel) field(frame, "borderPanelLeft")).getPreferredSize().width);
	}

	@Test
	void backupIsWrittenBesideTheFileUnlessShortOrTurnedOff() throws Exception {
		Path file = docs.resolve("b.txt");
		Files.writeString(file, "b");
		load(file);
		// The backup is expected beside the file, with a leading dot and a .backup ending.
		Path backup = docs.resolve(".b.txt.backup");
		setText("hello backup");
		frame.saveBackup();
		assertEquals("hello backup", Files.readString(backup));
		Files.delete(backup);
		setText("abcd");
		// Four characters are expected to be too short to back up.
		frame.saveBackup();
		assertFalse(Files.exists(backup));
		setText("hello again");
		Settings.set("backups.enabled", "false");
		frame.saveBackup();
		assertFalse(Files.exists(backup));
		Settings.set("backups.enabled", null);
	}
}
