/*
 * Draws one line of text with an optional underline, a translucent selection highlight and a
 * blinking caret. It turns the parent's mouse and key events into edits through the inherited
 * caret and selection methods. Listeners sit on the parent only while the line is editable, and
 * addedToComponent and setEditable wire them. Pixel positions come from fontMetrics, which
 * addedToComponent or setFont must fill first; the font size tracks the height minus 6, and
 * setting a font replaces the height with its maximum ascent plus descent.
 */
package sytaLix.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

import sytaLix.utils.SelectableText;

public class TTextLine extends SelectableText implements MouseInputListener, KeyListener {
	public Color textColour = Color.BLACK;
	public Color selectionColour = new Color(0, 0, 255, 100);
	public Color lineColour = Color.LIGHT_GRAY;
	public boolean showLine = true;

	/**
	 * True while an arrow key is held, so render draws the caret solid instead of blinking;
	 * keyReleased clears it.
	 */
	protected boolean caretInUse = false;
	private boolean dragSelectionActivated = false;
	/**
	 * Caret index where the last press landed; mouseDragged keeps it as the fixed end of the
	 * selection.
	 */
	private int origionalSelectPoint;
	
	protected FontMetrics fontMetrics;

	public TTextLine(double x, double y, double width, double height) {
		super(x, y, width, height, "");
	}

	public TTextLine(double x, double y, double width, double height, String text) {
		super(x, y, width, height, text);
	}

	@Override
	public void render(Graphics2D g) {
		// The underline and the text share one baseline, the top y plus the font's ascent.
		int textBaseLine = getYI() + fontMetrics.getAscent();

		// draw line
		if(showLine) {
			g.setColor(lineColour);
			g.drawLine(getXI(), textBaseLine, getXI() + getWidthI(), textBaseLine);
		}

		// highlight selection if any
		if(getSelectedText() != "") {
			g.setColor(selectionColour);
			
			// The highlight starts at the pixel width of the text before the selection, is as wide
			// as the selected text and spans the full height.
			g.fillRect(getXI() + fontMetrics.stringWidth(getText().substring(0, getSelectionStart())), getYI(),
					fontMetrics.stringWidth(getSelectedText()), getHeightI());
		}

		// draw text
		g.setColor(textColour);
		g.setFont(fontMetrics.getFont());
		g.drawString(getText(), getXI(), textBaseLine);

		// draw caret
		if(isEditable() && active && (caretInUse || (System.nanoTime() / 100000000L) % 10 < 5)) {
			// nanoTime divided by 100000000 counts tenths of a second, and a last digit below 5
			// shows the caret for half of each second, e.g. a count of 43 shows it and 47 hides
			// it; caretInUse keeps it shown.
			int caretX = fontMetrics.stringWidth(getText().substring(0, getCaretIndex()));

			g.drawLine(getXI() + caretX, getYI() + 2, getXI() + caretX, getYI() + getHeightI() - 4);
		}
	}

	@Override
	protected void addedToComponent() {
		// needed if edit is turned on at runtime!!
		if(isEditable()) {
			parentComponent.addMouseListener(this);
			parentComponent.addMouseMotionListener(this);
			parentComponent.addKeyListener(this);
		}

		if(fontMetrics == null) {
			// With no font yet, a scratch image's default font is sized to the height minus 6,
			// e.g. 30 gives 24 points; otherwise the existing font is re-measured so its metrics
			// come from the parent.
			setFont((new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)).getGraphics().getFont().deriveFont((float) getHeightD() - 6));
		} else {
			setFont(fontMetrics.getFont());
		}
	}

	@Override
	protected void removedFromComponent() {
		parentComponent.removeMouseListener(this);
		parentComponent.removeMouseMotionListener(this);
		parentComponent.removeKeyListener(this);

		// Resets the cursor in case this line had switched it to the text cursor.
		parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		ownsCursor = false;
		cursorIsSet = false;
	}

	/**
	 * Maps a parent x to the nearest character boundary by walking prefix widths. For "ab" with
	 * boundaries at 0, 7 and 14 pixels and a local x of 9, 9 is nearer 7 than 14, so 1 is
	 * returned. Past the end it gives the text length; left of the text it gives -1, which the
	 * caret setters clamp to 0.
	 */
	protected final int getIndexAt(int xPos) {
		xPos = (int) (xPos - x);
		int lastPos = 0;
		int nextPos = 0;

		for(int i = 0; i <= getText().length(); i++) {
			nextPos = fontMetrics.stringWidth(getText().substring(0, i));

			if(nextPos > xPos) {
				if(xPos - lastPos < nextPos - xPos) {
					return i - 1;
				} else {
					return i;
				}
			} else {
				lastPos = nextPos;
			}
		}

		return getText().length();
	}
	
	public Font getFont() {
		return fontMetrics.getFont();
	}
	
	public void setFont(Font font) {
		if(font != null) {
			fontMetrics = parentComponent != null ? parentComponent.getFontMetrics(font) // measured on an image until attached
					: new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(font);
			height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		}
	}

	@Override
	public void setEditable(boolean editable) {
		// Skipping an unchanged value keeps addedToComponent from registering the listeners a
		// second time.
		if(editable == isEditable()) { // nothing to change
			return;
		}
		
		super.setEditable(editable);

		if(parentComponent == null) { // addedToComponent honours the choice once attached
			return;
		} else if(editable) { // in case edit is turned on at runtime
			this.addedToComponent();
		} else { // in case edit is turned off at runtime
			this.removedFromComponent();
			setCaretIndex(getText().length());
		}
	}

	@Override
	public void setHeight(double height) {
		super.setHeight(height);

		if(fontMetrics != null) // without a font yet, addedToComponent sets it from the height
			setFont(getFont().deriveFont((float) getHeightD() - 6));
	}

	@Override
	public void setDimensions(double width, double height) {
		super.setDimensions(width, height);

		if(fontMetrics != null) // without a font yet, addedToComponent sets it from the height
			setFont(getFont().deriveFont((float) getHeightD() - 6));
	}

	// Key listener methods

	@Override
	public void keyPressed(KeyEvent e) {
		if(!active) {
			return;
		}
		
		int keyCode = e.getKeyCode();
		// Width checks below measure this plus the new input, since typed or pasted text replaces
		// the selection.
		String keptText = getText().substring(0, getSelectionStart()) + getText().substring(getSelectionEnd()); // what stays once the selection is replaced

		if(e.isControlDown()) {
			if(keyCode == KeyEvent.VK_A) {
				this.selectAll();
			}
			if(keyCode == KeyEvent.VK_X) {
				this.setClipboardContents(this.getSelectedText());
				this.deleteSelectedText();
			}
			if(keyCode == KeyEvent.VK_C) {
				this.setClipboardContents(this.getSelectedText());
			}
			if(keyCode == KeyEvent.VK_V) {
				String textToInstert = this.getClipboardContents();

				// Drops characters from the end of the paste until it fits the width with the kept
				// text; insertText may cut it further to the char limit.
				while(fontMetrics.stringWidth(keptText + textToInstert) > width) {
					textToInstert = textToInstert.substring(0, textToInstert.length() - 1);
				}

				this.insertText(textToInstert);
			}
		} else {
			if(keyCode == KeyEvent.VK_BACK_SPACE) {
				if(this.getSelectionStart() == this.getSelectionEnd()) {
					// With no selection the character before the caret is selected and deleted; at
					// index 0 select clamps the range to empty, so nothing is removed.
					this.select(this.getCaretIndex() - 1, this.getCaretIndex());
				}

				deleteSelectedText();
			} else if(keyCode == KeyEvent.VK_DELETE) {
				if(this.getSelectionStart() == this.getSelectionEnd()) {
					// At the end of the text the range clamps to empty, so nothing is removed.
					this.select(this.getCaretIndex(), this.getCaretIndex() + 1);
				}

				this.deleteSelectedText();
			} else if(keyCode == KeyEvent.VK_SPACE) {
				// note: only insert space if there is sufficient room!
				if(fontMetrics.stringWidth(keptText + " ") < width) {
					this.insertText(" ");
				}
			} else if(e.isActionKey() || keyCode == KeyEvent.VK_ALT || keyCode == KeyEvent.VK_SHIFT
					|| keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_ENTER || e.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
				// don't insert anything
				
				if(e.isShiftDown()) {
					// Shift with an arrow moves the caret and grows or shrinks the selection on
					// the caret's side.
					if(keyCode == KeyEvent.VK_LEFT) {
						this.selectLeft();
						caretInUse = true;
					} else if(keyCode == KeyEvent.VK_RIGHT) {
						this.selectRight();
						caretInUse = true;
					}
				} else {
					if(keyCode == KeyEvent.VK_LEFT) {
						this.decrementCaret();
						caretInUse = true;
					} else if(keyCode == KeyEvent.VK_RIGHT) {
						this.incrementCaret();
						caretInUse = true;
					}
				}
			} else {
				// note: only insert char if there is sufficient room!
				if(fontMetrics.stringWidth(keptText + Character.toString(e.getKeyChar())) < width) {
					this.insertChar(e.getKeyChar());
				}
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		caretInUse = false;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Not used
	}

	// Mouse listener methods

	@Override
	public void mousePressed(MouseEvent e) {
		// The listener sits on the whole parent, so a press outside this line deactivates it.
		if(contains(e.getPoint())) {
			dragSelectionActivated = true;
			active = true;
		} else {
			active = false;
		}

		setCaretIndex(getIndexAt(e.getPoint().x));

		origionalSelectPoint = getCaretIndex();

		select(this.getCaretIndex(), this.getCaretIndex());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dragSelectionActivated = false;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if(dragSelectionActivated) {
			
			setCaretIndexWOClearingSelection(getIndexAt(e.getX()));

			// The range is ordered so its start is never after its end, whichever side of the
			// anchor the drag is on.
			if(getCaretIndex() >= origionalSelectPoint) {
				select(origionalSelectPoint, this.getCaretIndex());
			} else {
				select(this.getCaretIndex(), origionalSelectPoint);
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// cursorIsSet avoids setting the text cursor on every move, and ownsCursor lets only the
		// line that set it restore the default.
		if(!cursorIsSet && contains(e.getPoint())) {
			parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			ownsCursor = true;
			cursorIsSet = true;
		} else if(ownsCursor && !contains(e.getPoint())) {
			parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			ownsCursor = false;
			cursorIsSet = false;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Not used
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Not used
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Not used
	}
}
