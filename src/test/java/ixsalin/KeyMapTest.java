/*
 * Starts the editor with a keymap.conf whose mode 0 binds only F12 to find and ESCAPE to quit,
 * checking that F7 no longer finds, F12 does, and the export keys still answer.
 */
package ixsalin;

import static ixsalin.Editor.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class KeyMapTest {

	@Test
	void anEditedKeyMapIsUsedAndGetsTheExportBindings() throws Exception {
		newHome();
		Path conf = home.resolve(".ixsalin");
		Files.createDirectories(conf);
		Files.writeString(conf.resolve("keymap.conf"), "# edited\n[mode=0]\nF12 = find\nESCAPE = quit\n");
		start(null);
		press(VK_F7);
		assertEquals("", message());
		press(VK_F12);
		assertEquals("Find: ", message());
		press(VK_ESCAPE);
		press(VK_CONTROL, VK_SHIFT, VK_S);
		assertEquals("No export converter selected.  See Settings.", message());
	}
}
