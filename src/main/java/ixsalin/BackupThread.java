/*
 * Background thread, started by its own constructor, that asks the frame to save a backup every
 * five minutes until halt() is called, then saves once more and stops.
 */
package ixsalin;

import ixsalin.ui.JDFrame;

public class BackupThread
	extends Thread
{
	private static final long	SAVE_EVERY	= 5 * 60 * 1000;

	private boolean				running		= false;
	private boolean				halting		= false;

	private JDFrame				frame;

	public BackupThread(JDFrame f)
	{
		frame = f;
		start();
	} // end constructor

	public void run()
	{
		running = true;
		while (running)
		{
			safeSleep(SAVE_EVERY);
			saveBackup();

			if (halting) running = false;
		} // end while

		running = false;
	} // end run

	private void safeSleep(long ms)
	{
		long remaining = ms;
		while (remaining > 0)
		{
			try
			{
				Thread.sleep(250);
			}
			catch (InterruptedException ex)
			{
			}
			remaining -= 250;
			// Once halt() is seen, the rest of the wait is skipped, so the last backup runs at
			// once instead of after the remaining minutes.
			if (halting) remaining = 0;
		} // end while
	}

	public void halt()
	{
		halting = true;
	}

	private void saveBackup()
	{
		frame.saveBackup();
	} // end saveBackup
}
