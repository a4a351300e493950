package ixsalin.ui;

import java.awt.Graphics;

import javax.swing.JLabel;

import ixsalin.Settings;

/**
 * JLabel that uses anti-aliasing when "antialiasing" is true
 * in the User Settings.
 */
public class AaSettingsLabel extends JLabel {
	public AaSettingsLabel() {}
	public AaSettingsLabel(String text) {
		super(text);
	}
	
	/**
	 * The setting is read on every paint, so changing it takes effect at the next repaint.
	 */
	public void paint(Graphics g) {
		if (Settings.getAsBoolean("antialiasing", false))
			GuiUtils.enableAntiAliasing(g);
		super.paint(g);
	}
}
