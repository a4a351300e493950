package ixsalin;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ixsalin.ui.JDFrame;

/**
 * Starts the editor as IxsaLin.main does, with its settings in a temporary home folder, and
 * drives it with real key presses through java.awt.Robot. Each test class runs in a JVM of its
 * own (see pom.xml), since the program keeps its state in static fields.
 */
class Editor {

	static Path home;
	static Path docs;
	static JDFrame frame;
	static Thread program;
	static Robot robot;
	/** The messages shown since the last key press, blanks left out. */
	static List<String> shown = new CopyOnWriteArrayList<String>();

	/** Points user.home at a new temporary folder, and makes a folder for documents. */
	static void newHome() throws Exception {
		home = Files.createTempDirectory("ixsalin-home");
		docs = Files.createTempDirectory("ixsalin-docs");
		System.setProperty("user.home", home.toString());
	}

	/** Runs new IxsaLin(file) on a thread of its own and waits until its frame shows. */
	static JDFrame start(String file) throws Exception {
		JDFrame before = JDFrame.getInstance();
		program = new Thread(() -> new IxsaLin(file));
		program.start();
		for (int i = 0; JDFrame.getInstance() == before || !JDFrame.getInstance().isShowing(); i++) {
			if (i > 200) {
				throw new AssertionError("the editor did not start");
			}
			Thread.sleep(100);
		}
		frame = JDFrame.getInstance();
		// A message's timer may blank the line before it is read, so each one is kept here.
		JTextField messageField = (JTextField) field(frame, "messageField");
		messageField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				if (!messageField.getText().isBlank()) {
					shown.add(messageField.getText());
				}
			}
			public void removeUpdate(DocumentEvent e) {}
			public void changedUpdate(DocumentEvent e) {}
		});
		robot = new Robot();
		robot.setAutoDelay(10);
		// IxsaLin focuses the text area again one second after showing the frame.
		Thread.sleep(1500);
		idle();
		return frame;
	}

	/** Presses the keys in order, then releases them in reverse order. */
	static void press(int... keys) {
		shown.clear();
		for (int key : keys) {
			robot.keyPress(key);
		}
		for (int i = keys.length - 1; i >= 0; i--) {
			robot.keyRelease(keys[i]);
		}
		idle();
	}

	/** Types lower-case letters, digits, spaces and dots. */
	static void type(String s) {
		for (char c : s.toCharArray()) {
			press(KeyEvent.getExtendedKeyCodeForChar(c));
		}
	}

	/** Lets the key events reach the editor. Robot.waitForIdle is slow on a full-screen Xvfb. */
	static void idle() {
		try {
			for (int i = 0; i < 3; i++) {
				robot.delay(40);
				SwingUtilities.invokeAndWait(() -> {});
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static <T> T edt(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Replaces the text, with the caret at the end. */
	static void setText(String text) throws Exception {
		edt(() -> {
			frame.getTextArea().setText(text);
			return null;
		});
	}

	static String text() throws Exception {
		return edt(() -> frame.getTextArea().getText());
	}

	/** The last message shown since the last key press, or "" for none. */
	static String message() {
		return shown.isEmpty() ? "" : shown.get(shown.size() - 1);
	}

	static Component focused() throws Exception {
		return edt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The screen of the given type among the frame's cards. */
	static <T> T card(Class<T> type) {
		for (Component c : frame.getContentPane().getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
		}
		return null;
	}
}
