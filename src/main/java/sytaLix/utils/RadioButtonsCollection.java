/*
 * Keeps a group of radio buttons mutually exclusive by listening to each member and, when one
 * reports an action, clearing the selection of every other member.
 */
package sytaLix.utils;

import java.util.ArrayList;

import sytaLix.components.TRadioButton;
import sytaLix.utils.events.TActionEvent;
import sytaLix.utils.events.TComponentListener;
import sytaLix.utils.events.TScrollEvent;

public class RadioButtonsCollection implements TComponentListener {
	private ArrayList<TRadioButton> radioButtons = new ArrayList<TRadioButton>();
	
	public void add(TRadioButton radioButton) {
		// The contains check keeps a button from being listed or subscribed twice.
		if(!radioButtons.contains(radioButton)) {
			radioButtons.add(radioButton);
			radioButton.addTComponentListener(this);
		}
	}
	
	public void remove(TRadioButton radioButton) {
		if(radioButtons.contains(radioButton)) {
			radioButtons.remove(radioButton);
			radioButton.removeTComponentListener(this);
		}
	}

	@Override
	public void tActionEvent(TActionEvent e) {
		for(TRadioButton clickedButton: radioButtons) {
			// Only an action from a listed button clears the others.
			if(e.getSource() == clickedButton) {
				for(TRadioButton radioButton: radioButtons) {
					if(radioButton != clickedButton) {
						radioButton.clearSelection();
					}
				}
				
				break;
			}
		}
	}

	@Override
	public void tScrollEvent(TScrollEvent e) {
		// Not used
	}
}
