/*
 * Filters a text field's contents after each key press, keeping only digits, one decimal point
 * that is not first and a leading minus sign. When nothing is left it shows the stored message in
 * light grey, and getValue parses the text as a double.
 */
package sytaLix.components;

import java.awt.Color;
import java.awt.event.KeyEvent;

public class TNumberField extends TTextField {
    
    //TNumberField internal vars
    private String message = ""; //Message displayed when empty
    
    //Constructors
    public TNumberField(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
    
    public TNumberField(double x, double y, double width, double height, int charLimit) {
        super(x, y, width, height, charLimit);
    }
    
    public TNumberField(double x, double y, double width, double height, String message) {
        super(x, y, width, height, message);
        this.message = message;
        checkContents();
    }
    
    //Allows re-use of this method, only accepts '.', '-', 0 (zero), 1, 2, 3, 4, 5, 6, 7, 8, 9
    private final void checkContents() {
        StringBuilder checkedText = new StringBuilder(getText());
        boolean decimalPlaced = false;
        boolean deleteChar = true;
        // Deleting a character moves the next one into index i, so i only advances on a kept one;
        // "-1.2.3a" becomes "-1.23".
        for(int i = 0; i < checkedText.length();) {
            char c = checkedText.charAt(i);
            if(Character.isDigit(c))
                deleteChar = false;
            else if(i > 0 && !decimalPlaced && c == '.') {
                deleteChar = false;
                decimalPlaced = true;
            } else if(i == 0 && c == '-')
                deleteChar = false;
            
            if(deleteChar)
                checkedText.deleteCharAt(i);
            else //Only increment if char not deleted
                i++;
            
            deleteChar = true;
        }
        
        setText(checkedText.toString());
        if(getText().isEmpty()) {
            text.textColour = Color.LIGHT_GRAY;
            setText(message);
        } else {
            text.textColour = Color.BLACK;
        }
    }
    
    public final double getValue() {//Easier way to get value if numbers expected
        double value = 0;
        try {
            // Text that does not parse, such as "-" alone or a non-numeric message, returns 0.
            value = Double.parseDouble(getText());
        } catch(Exception e) {}
        return value;
    }
    
    @Override
    public void keyPressed(KeyEvent e) {
        // Runs after the parent handles the key, so the new edit is filtered.
        super.keyPressed(e);
        checkContents();
    }

}
