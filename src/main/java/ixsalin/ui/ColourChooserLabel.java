/*
 * A centred, opaque label that shows a colour as its background and chooses black or white text
 * from that colour through GuiUtils.
 */
package ixsalin.ui;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ColourChooserLabel extends JLabel {
	
	public ColourChooserLabel(String text) {
		super(text);
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
	}
	
	public void setColor(Color c) {
		setBackground(c);
		setForeground(GuiUtils.getVisibleForegroundColor(c));
		repaint();
	}
}
