/*
 * Draws a button as a rectangle filled with an "up" or "down" gradient, or as an image that is
 * darkened while held, with a TLabel centred over it. Once setParentComponent gives it a parent,
 * it listens to that parent's mouse events: a left press inside sets down, and a later release
 * inside sends a TActionEvent to every listener. The gradients are in absolute coordinates, so
 * setX, setY and setLocation shift them by the same amount as the button.
 */
package sytaLix.components;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

import sytaLix.TComponent;
import sytaLix.utils.events.TActionEvent;

public class TButton extends TComponent implements MouseInputListener {
    
    //Button look, read and re-aimed by TScrollBar and TSlider
    GradientPaint gradientUp, gradientDown; //Painted while up / held down
    BufferedImage image; //Drawn instead of the gradients if not null
    TLabel tLabel; //Label centred over the button
    boolean down = false; //If the left mouse button is held on the button
    
    //Creates a gradient button with its label centred on it
    public TButton(double x, double y, double width, double height, String label) {
        super(x, y, width, height);
        tLabel = new TLabel(x, y, width, height, label);
        tLabel.setTransparent(true);
        // Called after the bounds are set, because setColour builds the gradients from the current
        // bounds.
        setColour(new Color(24, 157, 181));
    }
    
    //Creates a button the size of its image
    public TButton(double x, double y, BufferedImage image) {
        // The label is empty, so only the image shows.
        this(x, y, image.getWidth(), image.getHeight(), "");
        this.image = image;
    }
    
    @Override
    public void render(Graphics2D g) {
        if(image != null) {
            g.drawImage(image, getXI(), getYI(), getWidthI(), getHeightI(), null);
            if(down) { //Darkened while held
                g.setColor(new Color(0, 0, 0, 60));
                g.fillRect(getXI(), getYI(), getWidthI(), getHeightI());
            }
        } else {
            g.setPaint(down ? gradientDown : gradientUp);
            g.fillRect(getXI(), getYI(), getWidthI(), getHeightI());
        }
        
        //Draw the label centred over the button
        tLabel.setLocation(getXD() + (getWidthD() - tLabel.getWidthD()) / 2, getYD() + (getHeightD() - tLabel.getHeightD()) / 2);
        // The label is recentred every frame, so it follows moves and resizes; a button 100 wide
        // at x 10 with a label 40 wide puts the label at 10 + 30 = 40.
        tLabel.render(g);
    }
    
    @Override
    protected void addedToComponent() {
        parentComponent.addMouseListener(this);
        parentComponent.addMouseMotionListener(this);
        // The label shares the button's parent and is detached with it.
        tLabel.setParentComponent(parentComponent);
    }
    
    @Override
    protected void removedFromComponent() {
        parentComponent.removeMouseListener(this);
        parentComponent.removeMouseMotionListener(this);
        tLabel.removedFromParent();
        // Cleared so a button detached while held is drawn up when it is attached again.
        down = false;
    }
    
    public void setColour(Color colour) {//Sets the gradients over the button's bounds
        // Cyclic gradients from a third of the way down to one height further, so with y 0 and
        // height 30 the colour runs from 10 to 40 and then repeats.
        gradientUp = new GradientPaint(getXI(), getYI() + getHeightI() / 3, colour, getXI(), getYI() + getHeightI() + getHeightI() / 3, colour.brighter(), true);
        gradientDown = new GradientPaint(getXI(), getYI() + getHeightI() / 3, colour.darker(), getXI(), getYI() + getHeightI() + getHeightI() / 3, colour, true);
    }
    
    public void setImage(BufferedImage image, double width, double height) {//Null removes the image
        this.image = image;
        setDimensions(width, height);
    }
    
    public void setImage(BufferedImage image, boolean keepSize) {//Takes the image's size unless keepSize
        // A null image keeps the current size, since it has no width or height to take.
        if(keepSize || image == null)
            setImage(image, getWidthD(), getHeightD());
        else
            setImage(image, image.getWidth(), image.getHeight());
    }
    
    public void setLabel(String text, boolean transparent) {
        tLabel.setLabelText(text);
        tLabel.setTransparent(transparent);
    }
    
    //Moving keeps the gradients over the button
    @Override
    public void setX(double x) {
        // The offset is taken before super.setX changes this.x, so a move from 10 to 25 shifts the
        // gradients by 15.
        moveGradients(x - this.x, 0);
        super.setX(x);
    }
    
    @Override
    public void setY(double y) {
        moveGradients(0, y - this.y);
        super.setY(y);
    }
    
    @Override
    public void setLocation(double x, double y) {
        moveGradients(x - this.x, y - this.y);
        super.setLocation(x, y);
    }
    
    private final void moveGradients(double x, double y) {
        gradientUp = moveGradient(gradientUp, x, y);
        gradientDown = moveGradient(gradientDown, x, y);
    }
    
    /**
     * GradientPaint cannot be changed, so a shifted copy with the same colours and cycling is
     * built.
     */
    private static GradientPaint moveGradient(GradientPaint g, double x, double y) {
        return new GradientPaint((float) (g.getPoint1().getX() + x), (float) (g.getPoint1().getY() + y), g.getColor1(),
                (float) (g.getPoint2().getX() + x), (float) (g.getPoint2().getY() + y), g.getColor2(), g.isCyclic());
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        if(e.getButton() == MouseEvent.BUTTON1 && contains(e.getPoint()))
            down = true;
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        // A release anywhere ends the hold, but only a release inside the bounds fires, so
        // dragging off before letting go cancels the click.
        if(down) {
            down = false;
            if(contains(e.getPoint()))
                sendTActionEvent(new TActionEvent(this));
        }
    }
    
    @Override public void mouseClicked(MouseEvent e) {}
    @Override public void mouseEntered(MouseEvent e) {}
    @Override public void mouseExited(MouseEvent e) {}
    @Override public void mouseDragged(MouseEvent e) {}
    @Override public void mouseMoved(MouseEvent e) {}
}
