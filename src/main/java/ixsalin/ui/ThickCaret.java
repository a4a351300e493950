package ixsalin.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * A caret drawn as a bar a few pixels wide.
 */
public class ThickCaret extends DefaultCaret {

	private static final int THICKNESS = 3;

	/**
	 * The width of the caret drawn at r, the place of the caret in the text.
	 */
	protected int getCaretWidth(Rectangle r) {
		return THICKNESS;
	}

	/**
	 * Sets the area that repaint() clears to what paint draws, so no trails are left.
	 */
	@Override
	protected synchronized void damage(Rectangle r) {
		if (r == null) {
			return;
		}
		x = r.x - 1;
		y = r.y;
		width = getCaretWidth(r) + 2;
		height = r.height;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		JTextComponent component = getComponent();
		if (component == null || !isVisible()) {
			return;
		}
		try {
			Rectangle r = component.modelToView2D(getDot()).getBounds();
			g.setColor(component.getCaretColor());
			g.fillRect(r.x, r.y, getCaretWidth(r), r.height);
		} catch (BadLocationException e) {
		}
	}
}
