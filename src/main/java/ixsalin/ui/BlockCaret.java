package ixsalin.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * A caret drawn as a block the width of the character at the caret. It is drawn in XOR mode, so
 * the character stays readable.
 */
public class BlockCaret extends ThickCaret {

	/**
	 * The distance to the next character on the same row, or the width of a space at the end of a
	 * row.
	 */
	@Override
	protected int getCaretWidth(Rectangle r) {
		JTextComponent component = getComponent();
		try {
			Rectangle next = component.modelToView2D(getDot() + 1).getBounds();
			if (next.y == r.y && next.x > r.x) {
				return next.x - r.x;
			}
		} catch (BadLocationException e) {
		}
		return component.getFontMetrics(component.getFont()).charWidth(' ');
	}

	@Override
	public void paint(Graphics g) {
		g.setXORMode(getComponent().getBackground());
		super.paint(g);
		g.setPaintMode();
	}
}
