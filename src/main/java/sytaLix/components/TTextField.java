/*
 * Single-line text input: a framed box holding an inner text line much wider than the box, which
 * is shifted sideways to keep the caret in view and painted clipped to the box. Once added to a
 * parent, the box listens to the parent's mouse and key events. A press inside activates editing
 * and forwards the event to the text line; a press outside deactivates it and collapses the
 * selection. After key presses, presses and drags the text is re-scrolled, and hovering switches
 * the parent's cursor to a text cursor and back.
 */
package sytaLix.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

import sytaLix.TComponent;

public class TTextField extends TComponent implements MouseInputListener, KeyListener {
	private Color background = new Color(255, 255, 255);
	private Color frame = Color.DARK_GRAY;
	/**
	 * When true, background and frame are skipped and only the text is drawn.
	 */
	private boolean transparent = false;
	/**
	 * Its own width is far larger than any field, so the field's clip, not the line, crops the
	 * text.
	 */
	protected HiddenTTextLine text;
	
	public TTextField(double width, double height) {
		super(0, 0, width, height);
		text = new HiddenTTextLine(x, y, 100000, height);
		// Runs again now that text exists, so the text gets its 3 px left inset and vertical
		// centring.
		setLocation(getXD(), getYD());
	}
	public TTextField(double x, double y, double width, double height) {
		super(x, y, width, height);
		text = new HiddenTTextLine(x, y, 100000, height);
		setLocation(getXD(), getYD());
	}
	public TTextField(double x, double y, double width, double height, int charLimit) {
		super(x, y, width, height);
		text = new HiddenTTextLine(x, y, 10000, height);
		text.setCharLimit(charLimit);
		setLocation(getXD(), getYD());
	}
	public TTextField(double x, double y, double width, double height, String message) {
		super(x, y, width, height);
		text = new HiddenTTextLine(x, y, 10000, height, message);
		setLocation(getXD(), getYD());
	}
	
	public void render(Graphics2D g) {
		if (!transparent) {
			g.setColor(background);
			g.fillRect(getXI(), getYI(), getWidthI(), getHeightI());
			g.setColor(frame);
			g.drawRect(getXI(), getYI(), getWidthI(), getHeightI());
		}
		text.render(g);
	}
	
	protected void addedToComponent() {
		parentComponent.addMouseListener(this);
		parentComponent.addMouseMotionListener(this);
		parentComponent.addKeyListener(this);
		text.addedToComponent();
		// Font size follows the field height: a 26 px field gets a 20 pt font.
		text.setFont(text.getFont().deriveFont((float) (getHeightI() - 6)));
	}
	
	protected void removedFromComponent() {
		parentComponent.removeMouseListener(this);
		parentComponent.removeMouseMotionListener(this);
		parentComponent.removeKeyListener(this);
		// The parent's cursor is reset only if this field set it.
		if (cursorIsSet && ownsCursor)
			parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		ownsCursor = false;
		cursorIsSet = false;
	}
	
	/**
	 * Scrolls the text so the caret stays between 3 px from the left edge and 6 px from the right.
	 * For a field at x 0, width 100, a caret at 120 moves the text by -(120 - 94) = -26, landing
	 * the caret at 94.
	 */
	private final void updateTextPosition() {
		if (text.getCaretX() > getXI() + getWidthI() - 6)
			text.moveX(-(text.getCaretX() - (getXI() + getWidthI() - 6)));
		else if (text.getCaretX() < getXI() + 3)
			text.moveX(getXI() - text.getCaretX() + 3);
	}
	
	public String getText() {
		return text.getText();
	}
	public void clearText() {
		text.clearText();
	}
	public void setText(String text) {
		this.text.setText(text);
	}
	@Override
	public void setX(double x) {
		super.setX(x);
		text.setX(getXD() + 3);
	}
	@Override
	public void setY(double y) {
		super.setY(y);
		text.setY(getYD() + (getHeightD() - text.getHeightD()) / 2);
	}
	@Override
	public void setLocation(double x, double y) {
		super.setLocation(x, y);
		text.setLocation(getXD() + 3, getYD() + (getHeightD() - text.getHeightD()) / 2);
	}
	public final void setCharLimit(double limit) {
		// Fractions are truncated toward zero.
		text.setCharLimit((int) limit);
	}
	public final void setFont(Font font) {
		text.setFont(font);
	}
	public final void setTextColour(Color colour) {
		text.textColour = colour;
	}
	@Override
	public void keyPressed(KeyEvent e) {
		text.keyPressed(e);
		// Re-scrolls after the text line has handled the key, since the caret may have moved.
		updateTextPosition();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		text.keyReleased(e);
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (contains(e.getPoint())) {
			active = true;
			text.setActive(true);
			text.mousePressed(e);
			updateTextPosition();
		} else {
			active = false;
			text.setActive(false);
			text.select(text.getCaretIndex(), text.getCaretIndex());
			updateTextPosition();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		text.mouseReleased(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		text.mouseDragged(e);
		updateTextPosition();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// The text cursor is set once on entering; leaving restores the default only if this field
		// set it.
		if (!cursorIsSet && contains(e.getPoint())) {
			parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			ownsCursor = true;
			cursorIsSet = true;
		} else if (ownsCursor && !contains(e.getPoint())) {
			parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			ownsCursor = false;
			cursorIsSet = false;
		}
	}
	
	class HiddenTTextLine extends TTextLine {
		
		public HiddenTTextLine(double x, double y, double width, double height) {
			super(x, y, width, height);
		}

		public HiddenTTextLine(double x, double y, double width, double height, String text) {
			super(x, y, width, height, text);
		}
		
		public void render(Graphics2D g) {
			// The clip is inset 2 px on each side so text does not paint over the frame; the old
			// clip is restored at the end.
			Shape oldClip = g.getClip();
			// Clip to the bounds of the enclosing text field
			g.setClip(TTextField.this.getXI() + 2, TTextField.this.getYI(), TTextField.this.getWidthI() - 4,
					TTextField.this.getHeightI());
			if (getSelectedText() != "") {
				g.setColor(selectionColour);
				// The highlight starts after the pixel width of the text before the selection and
				// spans the selected text's width.
				g.fillRect(getXI() + fontMetrics.stringWidth(getText().substring(0, getSelectionStart())), getYI(),
						fontMetrics.stringWidth(getSelectedText()), getHeightI());
			}
			g.setColor(textColour);
			g.setFont(fontMetrics.getFont());
			g.drawString(getText(), getXI(),
					getYI() + fontMetrics.getAscent());
			// nanoTime / 100000000 counts tenths of a second, so % 10 < 5 shows the caret in the
			// first half of each second; caretInUse keeps it steady.
			if (isEditable() && active && (caretInUse || System.nanoTime() / 100000000 % 10 < 5)) {
				int caretX = fontMetrics.stringWidth(getText().substring(0, getCaretIndex()));
				g.drawLine(getXI() + caretX, getYI() + 2, getXI() + caretX, getYI() + getHeightI() - 4);
			}
			g.setClip(oldClip);
		}
		
		protected void addedToComponent() {
			// Shares the enclosing field's parent rather than being registered on its own.
			parentComponent = TTextField.this.parentComponent;
			// With no font yet, the default font of a throwaway image's graphics is used;
			// otherwise the current font is passed through setFont again.
			if (fontMetrics == null)
				setFont(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFont());
			else
				setFont(fontMetrics.getFont());
		}
		
		private void setActive(boolean active) {
			this.active = active;
			// Deactivating moves the caret back to the start of the text.
			if (!active) setCaretIndex(0);
		}
		
		/**
		 * Screen x of the caret: the line's x plus the width of the text before the caret.
		 */
		private int getCaretX() {
			return getXI() + fontMetrics.stringWidth(getText().substring(0, getCaretIndex()));
		}
	}
}
