/*
 * Draws a check box: a small square at the left of its bounds, the label text to its right, and an
 * optional filled and framed background. Its size stays zero until addedToComponent measures the
 * text with the parent's font metrics. A left press inside the square flips isChecked and sends a
 * TActionEvent. The box and mark gradients are rebuilt whenever the location or height changes, so
 * they stay over the square.
 */
package sytaLix.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

import sytaLix.TComponent;
import sytaLix.utils.events.TActionEvent;

public class TCheckBox extends TComponent implements MouseInputListener {
    
    //Check box colours
    protected boolean transparent = false;
    protected Color background = new Color(0xFF, 0xFF, 0xFF);
    protected Color frame = Color.DARK_GRAY;
    protected Color textColour = Color.BLACK;
    protected GradientPaint checkBoxGradient, selectedGradient; //Fill of the box and of its mark, kept over the box
    
    //Actual check box
    protected Font font = (new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)).getGraphics().getFont();
    protected String checkBoxLabel;
    protected int textHeight, textAscent; //Text bounds and position
    protected boolean isChecked = false;
    
    public TCheckBox(String checkBoxLabel) {
        this(0, 0, checkBoxLabel);
    }
    
    //Creates a TCheckBox at the given position, sized to its text when added to a component
    public TCheckBox(double x, double y, String checkBoxLabel) {
        super(x, y, 0, 0);
        this.checkBoxLabel = checkBoxLabel;
        // Built here with zero height; sizing on attach goes through setHeight, which rebuilds
        // them.
        updateGradients();
    }
    
    public TCheckBox(double x, double y, float textSize, String checkBoxLabel) {
        this(x, y, checkBoxLabel);
        // The font changes before attach, so the size measured later uses the new text size.
        font = font.deriveFont(textSize);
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
        // Text starts 4 after a square area as wide as the height, and is centred vertically: the
        // baseline is the top plus half the spare height plus the ascent.
        g.drawString(checkBoxLabel, (getXI() + getHeightI()) + 4, (getYI() + ((getHeightI() - textHeight) / 2 + textAscent)));
        
        //Draw check box, marked when selected
        g.setPaint(checkBoxGradient);
        // The square is inset 4 on each side, so a height of 24 gives a 16 by 16 square at x + 4,
        // y + 4.
        g.fillRect(getXI() + 4, getYI() + 4, getHeightI() - 8, getHeightI() - 8);
        g.setColor(frame);
        g.drawRect(getXI() + 4, getYI() + 4, getHeightI() - 8, getHeightI() - 8);
        if(isChecked) {
            g.setPaint(selectedGradient);
            // The mark is inset 6 and is 11 smaller than the height, so it sits inside the
            // square's frame.
            g.fillRect(getXI() + 6, getYI() + 6, getHeightI() - 11, getHeightI() - 11);
        }
    }
    
    @Override
    protected void addedToComponent() {
        parentComponent.addMouseListener(this);
        parentComponent.addMouseMotionListener(this);
        
        //Sizes the check box to its text: the box on the left, the text after it
        FontMetrics metrics = parentComponent.getFontMetrics(font);
        textHeight = metrics.getMaxAscent() + metrics.getMaxDescent();
        textAscent = metrics.getAscent();
        // Width is the square area (textHeight + 8), a gap of 4, the text and 4 of padding:
        // textHeight 16 and text width 50 give 82 by 24.
        setDimensions(textHeight + 8 + 4 + metrics.stringWidth(checkBoxLabel) + 4, textHeight + 8);
    }
    
    @Override
    protected void removedFromComponent() {
        parentComponent.removeMouseListener(this);
        parentComponent.removeMouseMotionListener(this);
    }
    
    /**
     * Only the state changes; no event is sent.
     */
    public void clearSelection() {
        isChecked = false;
    }
    
    //Bounds changes keep the gradients over the box
    @Override
    public void setX(double x) {
        super.setX(x);
        updateGradients();
    }
    
    @Override
    public void setY(double y) {
        super.setY(y);
        updateGradients();
    }
    
    @Override
    public void setLocation(double x, double y) {
        super.setLocation(x, y);
        updateGradients();
    }
    
    @Override
    public void setHeight(double height) {
        super.setHeight(height);
        updateGradients();
    }
    
    private final void updateGradients() {
        checkBoxGradient = new GradientPaint(getXI() + 4, getYI() + 4, Color.WHITE, getXI() + 4, getYI() + getHeightI() - 4, Color.LIGHT_GRAY);
        selectedGradient = new GradientPaint(getXI() + 6, getYI() + 6, new Color(24, 157, 181), getXI() + 6, getYI() + getHeightI() - 5, new Color(4, 117, 141));
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        // Only a press on the square toggles, not one on the text, and it acts on press rather
        // than release.
        if(e.getButton() == MouseEvent.BUTTON1 && new Rectangle(getXI() + 4, getYI() + 4, getHeightI() - 8, getHeightI() - 8).contains(e.getPoint())) {
            isChecked = !isChecked;
            sendTActionEvent(new TActionEvent(this));
        }
    }
    
    @Override public void mouseReleased(MouseEvent e) {}
    @Override public void mouseClicked(MouseEvent e) {}
    @Override public void mouseEntered(MouseEvent e) {}
    @Override public void mouseExited(MouseEvent e) {}
    @Override public void mouseDragged(MouseEvent e) {}
    @Override public void mouseMoved(MouseEvent e) {}
}
