/*
 * Adds a caret, a selection range and clipboard copy and paste to the text of RawText. select
 * keeps 0 <= selectionStart <= selectionEnd <= text length. setCaretIndex collapses the selection
 * onto the caret, while setCaretIndexWOClearingSelection moves the caret alone so drags and
 * shift-selections can extend a range. Edits rebuild the string around the selection and pass it
 * through setText, which re-clamps caret and selection to the new length.
 */
package sytaLix.utils;

import java.awt.AWTPermission;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public abstract class SelectableText extends RawText implements ClipboardOwner{
	/**
	 * Set once in the constructor; when false, copying only prints a message and pasting yields an
	 * empty string.
	 */
	private boolean canAccessSystemClipboard;

	private boolean editable = true;

	private int caretIndex;
	private int selectionStart;
	private int selectionEnd;

	public SelectableText(double x, double y, double width, double height, String text) {
		super(x, y, width, height, text);

		checkSystemClipboardAccess();
	}

	// General

	public String getSelectedText() {
		return getText().substring(selectionStart, selectionEnd);
	}

	public int getCaretIndex() {
		return caretIndex;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	// Selection

	public void selectAll() {
		selectionStart = 0;
		selectionEnd = getText().length();
	}

	/**
	 * Out-of-range bounds are clamped, not rejected: with text "abc", select(-2, 9) selects 0 to
	 * 3, and an end before the start collapses to the start.
	 */
	public void select(int selectionStart, int selectionEnd) {
		String text = getText();

		if(selectionStart < 0) {
			selectionStart = 0;
		}

		if(selectionStart > text.length()) {
			selectionStart = text.length();
		}

		if(selectionEnd > text.length()) {
			selectionEnd = text.length();
		}

		if(selectionEnd < selectionStart) {
			selectionEnd = selectionStart;
		}

		this.selectionStart = selectionStart;
		this.selectionEnd = selectionEnd;
	}
	
	@Override
	public final void setCharLimit(int maxChars) {
		// The text is cut to the new limit first; a limit beyond the text still leaves the caret
		// at the text length through setCaretIndex's clamp.
		super.setCharLimit(maxChars);
		
		setCaretIndex(charLimit < 0 ? getText().length() : charLimit); // without a limit the caret goes to the end
	}
	
	@Override
	public void setText(String text) {
		super.setText(text);
		
		// After the text shrinks, caret and selection are pulled back inside it, e.g. selection 3
		// to 5 in "hello" becomes 2 to 2 after setText("hi").
		if(this.getCaretIndex() > this.getText().length()) {
			this.setCaretIndexWOClearingSelection(this.getText().length());
		}
		
		select(selectionStart, selectionEnd);
	}
	
	public final void clearText() {
		this.setText("");
		setCaretIndex(0);
	}

	protected void insertChar(char charToAdd) {
		// The new character replaces the selection, so only the text kept outside it counts
		// against the limit.
		if(charLimit < 0 || getText().length() - getSelectedText().length() < charLimit) {
			String newText = getText().substring(0, selectionStart) + Character.toString(charToAdd)
			+ getText().substring(selectionEnd, getText().length());

			setText(newText);

			// setText has already clamped selectionStart, so the caret lands just after the new
			// character, e.g. "abc" with 1 to 3 selected becomes "ax" with the caret at 2.
			setCaretIndex(selectionStart + 1);
		}
	}
	
	protected String insertText(String textToAdd) {
		String unAddedText = "";
		int keptLength = getText().length() - getSelectedText().length(); // what stays once the selection is replaced
		
		if(charLimit < 0 || keptLength < charLimit) {
			// Text past the limit is returned unadded: with a limit of 10, 8 kept characters and
			// "abcd", "ab" is inserted and "cd" returned.
			if(charLimit > 0 && keptLength+textToAdd.length() > charLimit) {
				unAddedText = textToAdd.substring(charLimit-keptLength, textToAdd.length());
				textToAdd = textToAdd.substring(0, charLimit-keptLength);
			}

			String newText = getText().substring(0, selectionStart) + textToAdd
					+ getText().substring(selectionEnd, getText().length());

			setText(newText);

			setCaretIndex(selectionStart + textToAdd.length());

			select(this.getCaretIndex(), this.getCaretIndex());
		}
		
		return unAddedText;

	}

	protected final int getSelectionStart() {
		return selectionStart;
	}

	protected void setSelectionStart(int selectionStart) {
		select(selectionStart, selectionEnd);
	}

	protected final int getSelectionEnd() {
		return selectionEnd;
	}

	protected void setSelectionEnd(int selectionEnd) {
		select(selectionStart, selectionEnd);
	}

	/**
	 * The caret moves one step and the selection edge at the caret follows it: from caret 3 with
	 * nothing selected, two calls select 1 to 3, and selectRight then shrinks that to 2 to 3.
	 */
	protected final void selectLeft() {
		if(caretIndex > 0) {
			caretIndex--;

			if(selectionStart > caretIndex) {
				select(caretIndex, selectionEnd);
			} else {
				select(selectionStart, caretIndex);
			}
		}
	}

	protected final void selectRight() {
		if(caretIndex < getText().length()) {
			caretIndex++;

			if(selectionEnd < caretIndex) {
				select(selectionStart, caretIndex);
			} else {
				select(caretIndex, selectionEnd);
			}
		}
	}

	protected final void deleteSelectedText() {
		String newText = getText().substring(0, selectionStart)
				+ getText().substring(selectionEnd, getText().length());

		setText(newText);
		// The caret ends at the start of the removed range, or stays put if it was already before
		// it.
		caretIndex = Math.min(caretIndex, selectionStart);

		select(caretIndex, caretIndex);
	}

	protected void setCaretIndex(int index) {
		if(index < 0) {
			index = 0;
		} else if(index > getText().length()) {
			index = getText().length();
		}

		caretIndex = index;

		select(index, index);
	}
	
	/**
	 * Lets the caller move the caret while keeping or setting the selection itself, as dragging
	 * and setText do.
	 */
	protected void setCaretIndexWOClearingSelection(int index) {
		if(index < 0) {
			index = 0;
		} else if(index > getText().length()) {
			index = getText().length();
		}

		caretIndex = index;
	}


	protected final void incrementCaret() {
		setCaretIndex(caretIndex + 1);
		
		this.select(caretIndex, caretIndex);
	}

	protected final void decrementCaret() {
		setCaretIndex(caretIndex - 1);
		
		this.select(caretIndex, caretIndex);
	}
	
	// clipboard

	private void checkSystemClipboardAccess() {
		canAccessSystemClipboard = true;
		SecurityManager sm = System.getSecurityManager();

		if (sm != null) {
			try {
				sm.checkPermission(new AWTPermission("accessClipboard"));
			}
			catch (SecurityException e) {
				canAccessSystemClipboard = false;
			}
		}
	}

	protected void setClipboardContents(String aString){
		if (canAccessSystemClipboard) {
			StringSelection stringSelection = new StringSelection(aString);
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Passing this as owner makes lostOwnership the callback when other contents replace
			// these; it does nothing here.
			clipboard.setContents(stringSelection, this);
		} else {
			System.out.println("Unable to Access Systen Clipboard.");
		}
	}

	/**
	 * Take care to avoid UnsupportedFlavorException and IOException
	 * Throw away items not of type DataFlavor.stringFlavor. 
	 */
	protected final String getClipboardContents() {
		if (canAccessSystemClipboard) {
			String result = "";
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Null contents, content that is not plain text, or a failed conversion leave the
			// result empty.
			Transferable contents = clipboard.getContents(null);
			boolean hasTransferableText = (contents != null)
					&& contents.isDataFlavorSupported(DataFlavor.stringFlavor);
			if (hasTransferableText) {
				try {
					result = (String)contents.getTransferData(DataFlavor.stringFlavor);
				} catch (UnsupportedFlavorException ex) {
					//highly unlikely since we are using a standard DataFlavor
					System.out.println(ex);
					ex.printStackTrace();
				} catch (IOException ex) {
					System.out.println(ex);
					ex.printStackTrace();
				}
			}
			return result;
		} else {
			System.out.println("Unable to Access Systen Clipboard.");
			return "";
		}
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		//do nothing
	}
}
