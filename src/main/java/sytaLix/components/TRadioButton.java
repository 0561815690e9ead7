/*
 * Draws a round, labelled selectable control, reusing the checked state, colours, font and event
 * sending inherited from TCheckBox. render paints an optional background box, then the label to
 * the right of a square area as wide as the component is high, then the circle, with an inner dot
 * when checked. mousePressed only ever sets the checked state and fires an action event when a
 * left click lands inside the circle.
 */
package sytaLix.components;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import sytaLix.utils.events.TActionEvent;

public class TRadioButton extends TCheckBox {
    
    public TRadioButton(String checkBoxLabel) {
        super(checkBoxLabel);
    }
    
    //Creates a TRadioButton at the given position
    public TRadioButton(double x, double y, String checkBoxLabel) {
        super(x, y, checkBoxLabel);
    }
    
    public TRadioButton(double x, double y, float textSize, String checkBoxLabel) {
        super(x, y, textSize, checkBoxLabel);
    }
    
    @Override
    public void render(Graphics2D g) {
        //Draw label box
        if(!transparent) {
            g.setColor(background);
            g.fillRect(getXI(), getYI(), getWidthI(), getHeightI());
            g.setColor(frame);
            g.drawRect(getXI(), getYI(), getWidthI(), getHeightI());
        }
        
        //Draw label text
        g.setColor(textColour);
        g.setFont(font);
        // The label starts 4 px past the square area. The baseline centres the text vertically:
        // for height 20, text height 14 and ascent 11, it sits at y + 3 + 11 = y + 14.
        g.drawString(checkBoxLabel, (getXI() + getHeightI()) + 4, (getYI() + ((getHeightI() - textHeight) / 2 + textAscent)));
        
        //Draw radio button, filled in when selected
        g.setPaint(checkBoxGradient);
        g.fillOval(getXI() + 4, getYI() + 4, getHeightI() - 8, getHeightI() - 8);
        g.setColor(frame);
        g.drawOval(getXI() + 4, getYI() + 4, getHeightI() - 8, getHeightI() - 8);
        if(isChecked) {
            g.setPaint(selectedGradient);
            // The inner dot starts 2 px further in than the outer circle, so a ring of the outer
            // gradient stays visible around it.
            g.fillOval(getXI() + 6, getYI() + 6, getHeightI() - 11, getHeightI() - 11);
        }
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        // Presses on an already checked button do nothing, so a click can never clear the
        // selection here.
        if(!isChecked && e.getButton() == MouseEvent.BUTTON1) {
            Point centreOfRadioButton = new Point(getXI() + (getHeightI() / 2), getYI() + (getHeightI() / 2));
            // The hit radius is half the height minus 2, using integer division. For height 20 the
            // centre is (x+10, y+10), and only clicks closer than 8 px count.
            if(centreOfRadioButton.distance(e.getPoint()) < ((getHeightI() / 2) - 2)) {
                isChecked = true;
                sendTActionEvent(new TActionEvent(this));
            }
        }
    }


}
