package tCode;

import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.event.MouseInputListener;

/**
 * What the Renderer draws every frame, and what the InputListener hands every input event to.
 * Every listener method does nothing unless it is overridden.
 */
public abstract class RenderableObject implements MouseInputListener, MouseWheelListener, KeyListener, ComponentListener{

    /**
     * Called by the Renderer once every frame.
     *
     * @param g the graphics of the frame being drawn
     */
    public abstract void render(Graphics2D g);

    @Override public void mouseClicked(MouseEvent e){}
    @Override public void mousePressed(MouseEvent e){}
    @Override public void mouseReleased(MouseEvent e){}
    @Override public void mouseEntered(MouseEvent e){}
    @Override public void mouseExited(MouseEvent e){}
    @Override public void mouseDragged(MouseEvent e){}
    @Override public void mouseMoved(MouseEvent e){}
    @Override public void mouseWheelMoved(MouseWheelEvent e){}
    @Override public void keyTyped(KeyEvent e){}
    @Override public void keyPressed(KeyEvent e){}
    @Override public void keyReleased(KeyEvent e){}
    @Override public void componentResized(ComponentEvent e){}
    @Override public void componentMoved(ComponentEvent e){}
    @Override public void componentShown(ComponentEvent e){}
    @Override public void componentHidden(ComponentEvent e){}
}
