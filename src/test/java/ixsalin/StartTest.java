package ixsalin;

import static ixsalin.Editor.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void startCreatesOrShowsTheFileQuitsOnYAndTheNextStartReopensIt() throws Exception {
		newHome();
		// a bare name, without its folder, as typed in a shell; it lies in the working folder
		Path created = Path.of("ixsalin-start-test.txt").toAbsolutePath();
		Path backup = created.resolveSibling(".ixsalin-start-test.txt.backup");
		try {
			startWithABareName(created, backup);
		} finally {
			Files.deleteIfExists(created);
			Files.deleteIfExists(backup);
		}
	}

	/**
	 * Runs three starts in order against one fresh home, and each later check relies on the state
	 * the earlier starts left behind.
	 */
	private void startWithABareName(Path created, Path backup) throws Exception {
		start(created.getFileName().toString());
		assertTrue(Files.exists(created));
		assertEquals("", text());
		String keymap = Files.readString(home.resolve(".ixsalin/keymap.conf"));
		assertTrue(keymap.contains("F1                   = open file"), keymap);

		type("hello");
		press(VK_ESCAPE);
		assertEquals("Quit? Y/N (changes have not been saved)", message());
		press(VK_N);
		assertEquals("", message());
		assertEquals("hello", text());
		assertTrue(frame.isRunning());
		// After F2 the quit prompt drops its unsaved-changes warning, and the file later holds
		// "hello".
		press(VK_F2);
		press(VK_ESCAPE);
		assertEquals("Quit? Y/N", message());
		// saveBackup is run through edt, and the null return only satisfies that helper.
		edt(() -> {
			frame.saveBackup();
			return null;
		});
		assertEquals("hello", Files.readString(backup));
		press(VK_Y);
		// Waits at most five seconds for the program thread to end after Y.
		program.join(5000);
		assertFalse(program.isAlive());
		assertEquals("hello", Files.readString(created));

		Path existing = docs.resolve("existing.txt");
		Files.writeString(existing, "existing text\n");
		start(existing.toString());
		assertEquals("existing text\n", text());
		press(VK_ESCAPE);
		press(VK_Y);
		program.join(5000);

		// With no name given, the last opened file comes back, and count.executions reads 3 for
		// the three starts since newHome.
		start(null);
		assertEquals("existing text\n", text());
		assertEquals("3", Settings.get("count.executions"));
	}
}
