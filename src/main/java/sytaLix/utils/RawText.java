/*
 * Holds a string that is never null when read, optionally capped at a character limit. It looks up
 * the character, word or sentence before, at or after an index with the platform BreakIterator.
 * The word lookups before and after skip segments without letters, such as spaces and punctuation,
 * through findWordLimit.
 */
package sytaLix.utils;

import java.text.BreakIterator;

import sytaLix.TComponent;

public abstract class RawText extends TComponent {
	
	public static final byte CHARACTER = 0;
	public static final byte WORD = 1;
	public static final byte SENTENCE = 2;
	
	private static final boolean NEXT = true;
	private static final boolean PREVIOUS = false;
	
	private String text;
	/**
	 * Values below 1 mean no limit; setCharLimit stores them as -1.
	 */
	protected int charLimit = -1;
	
	public RawText(double x, double y, double width, double height, String text) {
		super(x, y, width, height);
		
		this.text = text;
	}
	
	public synchronized String getText() {
		return text == null? "": text;
	}

	public synchronized void setText(String t) {
		if(charLimit < 1) {
			text = t == null? "": t;
		} else {
			// Longer text is cut to the limit, e.g. a limit of 5 turns "abcdefg" into "abcde".
			text = t == null? "": t.substring(0, Math.min(t.length(), charLimit));
		}
	}	

	public int getCharLimit() {
		return charLimit;
	}

	public void setCharLimit(int maxChars) { 
		if(maxChars < 1) { // no limit, as setText reads it
			maxChars = -1;
		}
		
		charLimit = maxChars;
		
		if(maxChars > 0 && this.getText().length() > maxChars) {
			setText(getText().substring(0, maxChars));
		}
	}
	
	public String getBeforeIndex(byte type, int index) {
		if(index < 0 || index > getText().length() - 1) {
			return null;
		}
		
		switch(type) {
		case CHARACTER:
			if(index == 0) {
				return null;
			} else {
				return getText().substring(index - 1, index);
			}
			
		case WORD:
			String s = this.getText();
			BreakIterator words = BreakIterator.getWordInstance();
			words.setText(s);
			
			int end = findWordLimit(index, words, PREVIOUS, s);
			
			if(end == -1) {
				return null;
			}
			
			int start = words.preceding(end);
			
			if(start == -1) {
				return null;
			}
			
			return s.substring(start, end);
			
		case SENTENCE:
			s = this.getText();
			BreakIterator sentence = BreakIterator.getSentenceInstance();
			sentence.setText(s);
			
			// following then previous lands on the start of the sentence holding index; one more
			// previous gives the start of the sentence before it, or -1 when index is in the first
			// sentence.
			end = sentence.following(index);
			end = sentence.previous();
			start = sentence.previous();
			
			if(start == -1) {
				return null;
			}
			
			return s.substring(start, end);
		}
		
		return null;
	}
	
	public String getAtIndex(byte type, int index) {
		if(index < 0 || index >= getText().length()) {
			return null;
		}
		
		switch(type) {
		case CHARACTER:
			return getText().substring(index, index + 1);
			
		case WORD:
			String s = this.getText();
			BreakIterator words = BreakIterator.getWordInstance();
			words.setText(s);
			
			// The segment around index may be spaces or punctuation, since the word iterator also
			// returns boundaries around those.
			int end = words.following(index);

			return s.substring(words.previous(), end);
			
		case SENTENCE:
			s = this.getText();
			BreakIterator sentence = BreakIterator.getSentenceInstance();
			sentence.setText(s);
			
			end = sentence.following(index);
			
			return s.substring(sentence.previous(), end);
		}
		
		return "";
	}
	
	public String getAfterIndex(byte type, int index) {
		if(index < 0 || index >= getText().length()) {
			return "";
		}
		
		switch(type) {
		case CHARACTER:
			if(index + 1 >= getText().length()) {
				return "";
			} else {
				return getText().substring(index + 1, index + 2);
			}
			
		case WORD:
			String s = this.getText();
			BreakIterator words = BreakIterator.getWordInstance();
			words.setText(s);
			
			int start = findWordLimit(index, words, NEXT, s);
			
			if(start == -1 || start >= s.length()) {
				return "";
			}

			int end = words.following(start);
			
			if(end == -1) {
				return "";
			}
			
			return s.substring(start, end);
			
		case SENTENCE:
			s = this.getText();
			BreakIterator sentence = BreakIterator.getSentenceInstance();
			sentence.setText(s);

			// The boundary after index starts the next sentence; none is left when it equals the
			// text length.
			start = sentence.following(index);
			
			if(start == -1 || start >= s.length()) {
				return null;
			}
			
			end = sentence.following(start);
			
			if(end == -1) {
				return null;
			}
			
			return s.substring(start, end);
		}
		
		return null;
	}
	
	/**
	 * Walks boundaries from index in the given direction until a segment holds a letter, and
	 * returns that segment's boundary nearer to index, or -1 when none does. In "hello world",
	 * going back from index 8 it passes the space between 5 and 6 and returns 5, so getBeforeIndex
	 * yields "hello". Going forward from index 1 it skips the same space and returns 6, giving
	 * "world".
	 */
	private int findWordLimit(int index, BreakIterator words, boolean direction, String s) { 
		int last = direction? words.following(index): words.preceding(index + 1);
		int current = direction? words.next(): words.previous();
		
		while(current != -1) {
			for(int p = Math.min(last, current); p < Math.max(last, current); p++) {
				if(Character.isLetter(s.charAt(p))) {
					return last;
				}
			}
			
			last = current;
			current = direction? words.next(): words.previous();
		}
		
		return -1;
	}
}
