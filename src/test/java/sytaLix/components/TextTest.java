/*
 * Tests the text line, text field and number field by clicking to focus and sending typed
 * characters, editing keys and clipboard pastes, then checking text, caret, selection and cursor.
 * Character limits and the line's width both cap insertion, and a replacement for a selection is
 * applied even to a full line. The last tests query characters, words and sentences around an
 * index.
 */
package sytaLix.components;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tCode.Scene.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import sytaLix.utils.RawText;
import tCode.TCode;

class TextTest {

    @AfterEach
    void clearScene() {
        clear();
    }

    @Test
    void textLineEditsWithKeysMouseAndClipboard() {
        TTextLine line = new TTextLine(10, 10, 200, 20);
        line.setDimensions(200, 24);
        show(line);
        click(15, 15);
        type("hello");
        assertEquals("hello", line.getText());
        // From "hello", backspace leaves "hell", two lefts put the caret after "he", delete takes
        // an "l" and right moves past the other, so "p" gives "help"; Enter and Meta change
        // nothing.
        key(VK_BACK_SPACE, 0);
        key(VK_LEFT, 0);
        key(VK_LEFT, 0);
        key(VK_DELETE, 0);
        key(VK_RIGHT, 0);
        type("p");
        key(VK_ENTER, '\n', 0);
        key(VK_META, 0);
        assertEquals("help", line.getText());
        key(VK_LEFT, SHIFT_DOWN_MASK);
        key(VK_LEFT, SHIFT_DOWN_MASK);
        assertEquals("lp", line.getSelectedText());
        // Select all, copy and cut empty the line, and two pastes bring back "helphelp".
        key(VK_A, CTRL_DOWN_MASK);
        key(VK_C, CTRL_DOWN_MASK);
        key(VK_X, CTRL_DOWN_MASK);
        assertEquals("", line.getText());
        key(VK_V, CTRL_DOWN_MASK);
        key(VK_V, CTRL_DOWN_MASK);
        assertEquals("helphelp", line.getText());

        // A click at the width of "he" past the left edge puts the caret at index 2.
        click(10 + line.fontMetrics.stringWidth("he"), 15);
        assertEquals(2, line.getCaretIndex());
        // Dragging from after "h" to after "help" selects "elp".
        mouse(MouseEvent.MOUSE_PRESSED, 10 + line.fontMetrics.stringWidth("h"), 15);
        mouse(MouseEvent.MOUSE_DRAGGED, 10 + line.fontMetrics.stringWidth("help"), 15);
        mouse(MouseEvent.MOUSE_RELEASED, 10 + line.fontMetrics.stringWidth("help"), 15);
        assertEquals("elp", line.getSelectedText());

        mouse(MouseEvent.MOUSE_MOVED, 50, 15);
        assertEquals(Cursor.TEXT_CURSOR, TCode.renderer.getCursor().getType());
        mouse(MouseEvent.MOUSE_MOVED, 300, 200);
        assertEquals(Cursor.DEFAULT_CURSOR, TCode.renderer.getCursor().getType());
    }

    @Test
    void nothingIsInsertedPastTheWidthOrTheCharLimit() {
        TTextLine narrow = new TTextLine(10, 10, 40, 20);
        TTextLine limited = new TTextLine(10, 50, 200, 20);
        limited.setCharLimit(4);
        show(narrow, limited);
        click(15, 15);
        // Typing stops while the text is still under 40 pixels wide.
        type("wwwwwwwwwwww");
        assertTrue(narrow.getText().length() > 0 && narrow.fontMetrics.stringWidth(narrow.getText()) < 40, narrow.getText());
        assertTrue(narrow.getText().length() < 12);

        click(15, 55);
        type("abcdef");
        assertEquals("abcd", limited.getText());
        // Two backspaces leave "ab", so only "xy" of the pasted "xyz" fits the limit of 4, and
        // setText is cut to 4 too.
        key(VK_BACK_SPACE, 0);
        key(VK_BACK_SPACE, 0);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("xyz"), null);
        key(VK_V, CTRL_DOWN_MASK);
        assertEquals("abxy", limited.getText());
        limited.setText("123456");
        assertEquals("1234", limited.getText());
    }

    @Test
    void typingOrPastingOverASelectionReplacesItAndSetTextKeepsTheSelectionInside() {
        TTextLine line = new TTextLine(10, 10, 300, 20, "hello world");
        show(line);
        // The drag selects "hello", the paste replaces it with "HI", and "y" follows the caret.
        mouse(MouseEvent.MOUSE_PRESSED, 10, 15);
        mouse(MouseEvent.MOUSE_DRAGGED, 10 + line.fontMetrics.stringWidth("hello"), 15);
        mouse(MouseEvent.MOUSE_RELEASED, 10 + line.fontMetrics.stringWidth("hello"), 15);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("HI"), null);
        key(VK_V, CTRL_DOWN_MASK);
        type("y");
        assertEquals("HIy world", line.getText());

        for(String typed : new String[] {"X", "XY"}) {
            line.setText("abcdefghij");
            // The caret goes after "ab" and six shifted rights select "cdefgh"; the typed or
            // pasted text replaces them and the caret lands after it.
            click(10 + line.fontMetrics.stringWidth("ab"), 15);
            for(int i = 0; i < 6; i++)
                key(VK_RIGHT, SHIFT_DOWN_MASK);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(typed), null);
            if(typed.length() == 1) type(typed); else key(VK_V, CTRL_DOWN_MASK);
            assertEquals("ab" + typed + "ij", line.getText());
            assertEquals(2 + typed.length(), line.getCaretIndex());
        }

        line.setText("hello world");
        click(300, 15);
        // From the end, five shifted lefts select "world"; setText to "hello wo" keeps only the
        // part of the selection still inside, "wo".
        for(int i = 0; i < 5; i++)
            key(VK_LEFT, SHIFT_DOWN_MASK);
        line.setText("hello wo");
        assertEquals("wo", line.getSelectedText());
        drawn();

        line.setCharLimit(4);
        line.setText("abcd");
        line.select(1, 3);
        // The clipboard still holds "XY" from the loop, so replacing "bc" keeps the limit of 4:
        // "aXYd".
        key(VK_V, CTRL_DOWN_MASK);
        assertEquals("aXYd", line.getText());
        key(VK_A, CTRL_DOWN_MASK);
        key(VK_V, CTRL_DOWN_MASK);
        assertEquals("XY", line.getText());
    }

    @Test
    void setEditableWaitsForAttachingAndChangesNothingTwiceAndAFullLineTakesWhatReplacesItsSelection() {
        TTextLine line = new TTextLine(10, 10, 100, 30);
        TTextLine readOnly = new TTextLine(10, 60, 300, 30, "read only");
        // Toggling before attaching leaves the line editable, and the read-only line ignores
        // typing.
        line.setEditable(false);
        line.setEditable(true);
        readOnly.setEditable(false);
        show(line, readOnly);
        click(15, 70);
        type("x");
        assertEquals("read only", readOnly.getText());
        click(15, 20);
        type("a");
        // Setting editable again while typing changes nothing, and setting it false stops further
        // typing.
        line.setEditable(true);
        type("b");
        assertEquals("ab", line.getText());
        line.setEditable(false);
        type("c");
        assertEquals("ab", line.getText());

        line.setEditable(true);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("hi"), null);
        for(String replacing : new String[] {"z", " ", "hi"}) {
            // Each round fills the line until its width stops typing, then selects all and
            // replaces it with a letter, a space or a paste.
            type("abcdefghijklmnop");
            assertTrue(line.getText().length() < 16, line.getText());
            key(VK_A, CTRL_DOWN_MASK);
            if(replacing.equals("hi")) key(VK_V, CTRL_DOWN_MASK); else type(replacing);
            assertEquals(replacing, line.getText());
        }
    }

    @Test
    void textFieldScrollsToTheCaretWhileActive() {
        TTextField field = new TTextField(10, 10, 100, 30);
        TTextField limited = new TTextField(10, 60, 100, 30, 5);
        field.setFont(new Font(Font.SERIF, Font.PLAIN, 12));
        show(field, limited);
        click(20, 25);
        String alphabet = "abcdefghijklmnopqrstuvwxyz";
        type(alphabet);
        assertEquals(alphabet, field.getText());
        // Typing past the width shifts the text left of the field so the caret stays inside it.
        assertTrue(field.text.getXD() < field.getXD());
        int caretX = field.text.getXI() + field.text.fontMetrics.stringWidth(alphabet);
        assertTrue(caretX > field.getXD() && caretX <= field.getXD() + field.getWidthD(), "caret at " + caretX);
        drawn();

        // A click away from both fields stops typing; the limited field keeps five of eight
        // digits.
        click(300, 200);
        type("z");
        assertEquals(alphabet, field.getText());
        click(20, 75);
        type("12345678");
        assertEquals("12345", limited.getText());
        assertEquals(alphabet, field.getText());
    }

    @Test
    void numberFieldParsesItsNumberAndShowsItsMessageWhenEmpty() {
        TNumberField number = new TNumberField(10, 10, 100, 30);
        TNumberField prompt = new TNumberField(10, 60, 100, 30, "Number");
        show(number, prompt);
        // An empty field shows its message in light gray and reads 0; typed digits turn black and
        // parse.
        assertEquals("Number", prompt.getText());
        assertEquals(Color.LIGHT_GRAY, prompt.text.textColour);
        assertEquals(0, prompt.getValue());
        click(20, 25);
        type("12.5");
        assertEquals(12.5, number.getValue());
        assertEquals(Color.BLACK, number.text.textColour);
    }

    @Test
    void numberFieldKeepsDigitsOneInnerPointAndALeadingMinus() {
        TNumberField number = new TNumberField(10, 10, 100, 30);
        show(number);
        click(20, 25);
        // The letter and the second point are dropped: "-12.34"; in an empty field a leading point
        // and a minus that is not first are dropped, leaving "5".
        type("-1a2.3.4");
        assertEquals("-12.34", number.getText());
        key(VK_A, CTRL_DOWN_MASK);
        key(VK_BACK_SPACE, 0);
        type(".5-");
        assertEquals("5", number.getText());
    }

    @Test
    void textQueriesAroundAnIndex() {
        TTextLine line = new TTextLine(0, 0, 200, 20, "Hello big world. Second one.");
        assertEquals("e", line.getAtIndex(RawText.CHARACTER, 1));
        assertEquals("H", line.getBeforeIndex(RawText.CHARACTER, 1));
        assertEquals("l", line.getAfterIndex(RawText.CHARACTER, 1));
        // At index 7 the word is "big", before it "Hello", after it "world"; at index 9, the space
        // after "big", the word before is "big".
        assertEquals("big", line.getAtIndex(RawText.WORD, 7));
        assertEquals("Hello", line.getBeforeIndex(RawText.WORD, 7));
        assertEquals("world", line.getAfterIndex(RawText.WORD, 7));
        assertEquals("big", line.getBeforeIndex(RawText.WORD, 9));
        assertEquals("Hello", line.getBeforeIndex(RawText.WORD, 5));
        // A sentence includes the space after its full stop.
        assertEquals("Hello big world. ", line.getAtIndex(RawText.SENTENCE, 3));
        assertEquals("Hello big world. ", line.getBeforeIndex(RawText.SENTENCE, 20));
        line.select(-3, 99);
        assertEquals(line.getText(), line.getSelectedText());
        // Lowering the limit cuts the text and pulls the caret to 5; -1 leaves the cut text.
        line.setCharLimit(5);
        assertEquals("Hello", line.getText());
        assertEquals(5, line.getCaretIndex());
        line.setCharLimit(-1);
        assertEquals("Hello", line.getText());
        assertEquals(5, line.getCaretIndex());
    }

    @Test
    void afterIndexReachesTheEndOfTheText() {
        TTextLine line = new TTextLine(0, 0, 200, 20, "Hello big world");
        assertEquals("world", line.getAfterIndex(RawText.WORD, 6));
        // Index 12 lies in the last word, so there is no word after it and the result is empty,
        // but no sentence after index 6 gives null.
        assertEquals("", line.getAfterIndex(RawText.WORD, 12));
        line.setText("One. Two.");
        assertEquals("Two.", line.getAfterIndex(RawText.SENTENCE, 0));
        assertEquals(null, line.getAfterIndex(RawText.SENTENCE, 6));
    }
}
