/*
 * Sets shape and text anti-aliasing hints on the Graphics on every paint, then lets the normal
 * JLabel painting draw with them.
 */
package ixsalin.ui;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * JLabel that uses anti-aliased text.
 */
public class AaLabel extends JLabel {
	public AaLabel() {}
	public AaLabel(String text) {
		super(text);
	}
	
	public void paint(Graphics g) {
		GuiUtils.enableAntiAliasing(g);
		super.paint(g);
	}
}
