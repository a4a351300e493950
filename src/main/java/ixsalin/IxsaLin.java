package ixsalin;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;

import ixsalin.ui.GuiUtils;
import ixsalin.ui.JDFrame;

/**
 * Entry point; the constructor runs the whole editor and only returns once the frame stops
 * running.
 */
public class IxsaLin
{

	private static GraphicsDevice	gs;
	private static Window			tempFullScreenWindow;
	private static boolean			simulateFullScreen;

	
	public static void main(String[] args)
	{
		String initialFile = null;
		if (args.length > 0)
		{
			initialFile = args[0];
			// Joins all arguments with single spaces so an unquoted path containing spaces names
			// one file; "My" and "Notes.txt" become "My Notes.txt".
			for (int i=1; i < args.length; i++)
			{
				initialFile += " ";
				initialFile += args[i];
			}
			System.out.println("Starting IxsaLin with '" + initialFile + "' ...");
		}
		else
		{
			System.out.println("Starting IxsaLin...");
		}

		try {
			new IxsaLin(initialFile);
		}
		catch (Throwable t) {
			System.out.println("Unexpected error caught: " + t);
			System.out.println("Stacktrace: " + StringUtils.convertToString(t));
		}
		
		System.out.println("Thank you for using IxsaLin.  Have a nice " +
				DayBean.getTimeOfDayAsString() + "!");
		// Exit is forced here, after a normal return or after a caught Throwable.
		System.exit(0);
	} // end main



	
	
	
	public IxsaLin(String initialFile)
	{
		Settings.init();

		// On macOS full screen is always simulated, whatever the setting says.
		simulateFullScreen = Utils.onMacOS()  ||
							 Settings.getAsBoolean("simulate.full.screen", false);

		// set native look&feel:
		if (!Settings.getAsBoolean("suppress.native.look.and.feel", false))
		{
			GuiUtils.setNativeLookAndFeel();
		}
		else
		{
			System.out.println("Not setting native look & feel.");
		}
		
		// check to see if we should display the donation message:
		try{
			int numberOfExecutions = Integer.parseInt(Settings.get("count.executions", "0"));
			boolean suppressDonationMessage = Settings.getAsBoolean("suppress.donation.message", false);
			// Shown on counts 5, 55, 105 and so on; a non-numeric count throws and skips the
			// message.
			if (!suppressDonationMessage && numberOfExecutions % 50 == 5)
			{
				JOptionPane.showMessageDialog(null, "IxsaLin is donation-ware.  If you find IxsaLin useful, please consider donating via the website:\n www.editor-home.example/ixsalin.", "Donation", JOptionPane.INFORMATION_MESSAGE);
			} // end if
		}
		catch (Exception ignore){}

		if (initialFile != null)
		{
			// A file given on the command line replaces the remembered last open file.
			Settings.set("last.open.file", null);
		}

	    JDFrame						frame = null;
	    BackupThread				backupThread = null;

		int	    width,
	    height;

		GraphicsEnvironment ge	= GraphicsEnvironment.getLocalGraphicsEnvironment();
		
		// set the chosen screen device:
		String deviceString = Settings.get("screen.device");
		if (deviceString == null)
		{
			// user hasn't specified a screen device, so use a default device:
			gs = ge.getDefaultScreenDevice();
		}
		else
		{
			// user has specified a screen device, so try to use that:
			try{
				int index = Integer.parseInt(deviceString);
				// A non-numeric or out-of-range index throws and falls back to the default device.
				gs = ge.getScreenDevices()[index];
			}
			catch(Exception e){
				// something went wrong, so use the default device:
				System.err.println("Failed to switch to device [" + deviceString + "] - using default.");
				gs = ge.getDefaultScreenDevice();
			}
		}

		DisplayMode dm = gs.getDisplayMode();

		boolean forceFullScreen = Settings.getAsBoolean("force.full.screen", false);

		// Proceeds if real full screen is supported, forced by setting, or simulated.
		if (!gs.isFullScreenSupported() && !forceFullScreen && !simulateFullScreen)
		{
			// we cannot run full-screen, so give the user a message:
			System.out.println("Full-screen mode not supported.  Please consider upgrading your version of Java, or using IxsaLin on a device that supports full-screen mode.");
		}
		else
		{
			// we can run full-screen, so do it:

			try {
				frame = new JDFrame();
				backupThread = new BackupThread(frame);

				// next, if we were asked to load a file initially, then do that:
				if (initialFile != null)
				{
					File f = new File(initialFile).getAbsoluteFile();
					boolean created = false;
					// A missing file is created empty, and loadFile is told it was newly created.
					if (!f.exists())
					{
						f.createNewFile();
						created = true;
					}
					frame.loadFile(f, created);
				}

				
				// Size comes from the chosen device's display mode, e.g. 1280x800 for both layout
				// modes.
				width = dm.getWidth();
				height = dm.getHeight();

				if (!simulateFullScreen)
				{
					gs.setFullScreenWindow(frame);
				}
				else
				{
					frame.setSize(width, height);
					frame.setLocation(0,0);
					frame.setVisible(true);
					frame.setAlwaysOnTop(true);
				}
				
				frame.adjustMarginsAndFontSizeForDisplaySize(width, height);

				frame.setVisible(true);

				frame.initFocus();
				moveMouseAway();

				final JDFrame threadFrame = frame;

				// Repeats focus and repaint one second after the window is shown, on a separate
				// thread.
				new Thread()
				{
					public void run()
					{
						try {
							Thread.sleep(1000); // wait a second before refocusing the frame:
						}
						catch(InterruptedException ignore){}
						threadFrame.requestFocus();
						threadFrame.repaint();
						threadFrame.initFocus();
					}
				}.start();
			}
			catch( Exception e){
				// Exception has occurred, so stop full-screen mode:
				System.err.println("Exception: " + e);
				e.printStackTrace(System.err);
				if (!simulateFullScreen)
				{
					gs.setFullScreenWindow(null);
				}
			}

			System.out.println("IxsaLin started running at " + (new Date()));
			
			// wait until we're asked to halt:
			while (frame.isRunning())
			{
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException ignore){}
			} // end while
			
			// shut down the backup thread:
			backupThread.halt();

			if (!simulateFullScreen)
			{
				// return to windowed mode:
				gs.setFullScreenWindow(null);
			}
		} // end if
	} // end constructor





	public static void tempSwitchOutOfFullScreen()
	{
		if (!simulateFullScreen)
		{
			// Keeps the window so switchBackToFullScreen can restore it; in simulated mode the
			// frame is only minimized, and switching back does nothing.
			tempFullScreenWindow = gs.getFullScreenWindow();
			tempFullScreenWindow.setVisible(false);
			gs.setFullScreenWindow(null);
		}
		else
		{
			JDFrame.getInstance().minimize();
		}
	} // end tempSwitchOutOfFullScreen

	public static void switchBackToFullScreen()
	{
		if (!simulateFullScreen)
		{
			tempFullScreenWindow.setVisible(true);
			gs.setFullScreenWindow(tempFullScreenWindow);
		}
	} // end switchBackToFullScreen

	
	public static void moveMouseCentre()
	{
		Dimension size;
		size = Toolkit.getDefaultToolkit().getScreenSize();
		try {
			// On a 1280x800 screen this moves the pointer to (640, 400); a Robot failure is
			// ignored.
			new Robot().mouseMove(size.width / 2, size.height / 2);
		}
		catch( AWTException ex){
		} // end try
	} // end moveMouseCentre

	public static void moveMouseAway()
	{
		Dimension size;
		size = Toolkit.getDefaultToolkit().getScreenSize();
		try {
			// Puts the pointer on the right edge, below the middle; on 1280x800 that is (1280,
			// 500).
			new Robot().mouseMove(size.width, size.height / 2 + 100);
		}
		catch( AWTException ex){
		} // end try
	} // end moveMouseAway

} // end class
