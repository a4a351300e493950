package ixsalin;

import java.awt.Desktop;
import java.lang.reflect.Method;

/**
 * Routes the system's Quit (Command-Q in the macOS application menu) to the program.
 */
public class OSXAdapter {

	private OSXAdapter() {} //Make no instances

	/**
	 * The handler is called on target with no arguments; the program quits only if it returns
	 * true.
	 */
	public static void setQuitHandler(Object target, Method handler) {
		Desktop.getDesktop().setQuitHandler((event, response) -> {
			boolean quit = false;
			try {
				quit = Boolean.TRUE.equals(handler.invoke(target));
			} catch (Exception e) {
				System.err.println("IxsaLin: quit handler failed: " + e);
			}
			if (quit) {
				response.performQuit();
			} else {
				response.cancelQuit();
			}
		});
	}
}
