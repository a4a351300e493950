package ixsalin.ui;

import javax.swing.JPanel;

/**
 * Base for swappable screens; both hooks do nothing unless a subclass overrides them.
 */
public class CardPanel extends JPanel {
	
	/**
	 * Hook called when switching to this panel.
	 */
	public void switchTo() {}
	
	/**
	 * Hook called once this panel has been switched to.
	 */
	public void switchedTo() {}

}
