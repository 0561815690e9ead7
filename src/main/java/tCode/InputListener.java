/*
 * Receives mouse, wheel, key and component events, tracks which keys and mouse buttons are held
 * and where the pointer last was, and forwards each event to TCode.renderer.getRenderableObject().
 * When TCode.FORCE_SINGLE_THREAD is set, mouse, wheel and key events go onto three blocking queues
 * instead, and they reach the renderable object only when processEvents is called, on that
 * caller's thread. Otherwise they are forwarded at once on the thread that invoked the listener.
 * Key and button state is recorded before either path, so the getters reflect input even while
 * queued events wait.
 */
package tCode;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JOptionPane;
import javax.swing.event.MouseInputListener;

public class InputListener implements MouseInputListener, MouseWheelListener, KeyListener, ComponentListener{

    /**
     * Last pointer position, updated only by move and drag events and not by press, release or
     * wheel events.
     */
    public int mouseX, mouseY;

    /**
     * Indexed directly by KeyEvent key code, so codes 1 to 999 are tracked; the press and release
     * handlers ignore other codes.
     */
    private final boolean[] keys = new boolean[1000];
    /**
     * Indexed by MouseEvent.getButton(), whose standard values are 0 for no button and 1 to 3 for
     * the usual buttons, so four slots cover them; higher button numbers are not recorded.
     */
    private final boolean[] mouseButtons = new boolean[4];

    /**
     * Filled by the listener methods in single-thread mode and emptied by processEvents; created
     * without a capacity, so offer only fails once Integer.MAX_VALUE events are waiting.
     */
    private BlockingQueue<MouseEvent> threadSafeMouseEvents;
    private BlockingQueue<MouseWheelEvent> threadSafeMouseWheelEvents;
    private BlockingQueue<KeyEvent> threadSafeKeyEvents;

    public InputListener()
    {
        threadSafeMouseEvents = new LinkedBlockingQueue<MouseEvent>();
        threadSafeMouseWheelEvents = new LinkedBlockingQueue<MouseWheelEvent>();
        threadSafeKeyEvents = new LinkedBlockingQueue<KeyEvent>();

        // clear arrays on creation.
        for(int i=0; i<keys.length; i++)
        {
            keys[i] = false;
        }

        for(int i=0; i<mouseButtons.length; i++)
        {
            mouseButtons[i] = false;
        }
    }

    /**
     * @param keyNumber asks for the state of the key number in question
     * @return true if the key has been pressed, false if not, or if the key number asked for was unknown.
     */
    public final boolean getKeyState(int keyNumber)
    {
        // A key number of 1000 or more returns false rather than throwing.
        if(keyNumber<keys.length)
        {
            return keys[keyNumber];
        }
        return false;
    }

    public final boolean getMouseButtonState(int keyNum)
    {
        // Same bound rule as getKeyState: button numbers 4 and up report false.
        if(keyNum<mouseButtons.length)
        {
            return mouseButtons[keyNum];
        }
        return false;
    }

    /**
     * Runs through all inputEvents recorded and will pull these for processing by the Renderable-Object.
     */
    public final void processEvents()
    {
        // process new mouse events.
        ArrayList<MouseEvent> mouseEvents = new ArrayList<>(threadSafeMouseEvents.size());
        // drainTo moves everything queued at this moment into the local list, and events offered
        // afterwards stay queued for the next call. The size() used to pre-size the list is only a
        // hint, since more events may arrive before the drain.
        threadSafeMouseEvents.drainTo(mouseEvents);
        for(MouseEvent me : mouseEvents) // for each mouse event that has been processed...
        {
            // Event IDs other than the seven listed are dropped without being forwarded.
            switch(me.getID()) // process by type of event
            {
                case MouseEvent.MOUSE_CLICKED:
                    TCode.renderer.getRenderableObject().mouseClicked(me);
                    break;

                case MouseEvent.MOUSE_PRESSED:
                    TCode.renderer.getRenderableObject().mousePressed(me);
                    break;

                case MouseEvent.MOUSE_RELEASED:
                    TCode.renderer.getRenderableObject().mouseReleased(me);
                    break;

                case MouseEvent.MOUSE_MOVED:
                    TCode.renderer.getRenderableObject().mouseMoved(me);
                    break;

                case MouseEvent.MOUSE_ENTERED:
                    TCode.renderer.getRenderableObject().mouseEntered(me);
                    break;

                case MouseEvent.MOUSE_EXITED:
                    TCode.renderer.getRenderableObject().mouseExited(me);
                    break;

                case MouseEvent.MOUSE_DRAGGED:
                    TCode.renderer.getRenderableObject().mouseDragged(me);
                    break;
            }
        }

        // Wheel events are handled after all mouse events and before all key events of this call,
        // so order across queues is not kept: a key press that came before a click is still
        // delivered after it. Arrival order within one queue is kept.
        ArrayList<MouseWheelEvent> mouseWheelEvents = new ArrayList<>(threadSafeMouseWheelEvents.size());
        threadSafeMouseWheelEvents.drainTo(mouseWheelEvents);
        for(MouseWheelEvent mwe : mouseWheelEvents) // for each mouse wheel event that has been executed
        {
            TCode.renderer.getRenderableObject().mouseWheelMoved(mwe);
        }

        // process key events
        ArrayList<KeyEvent> keyEvents = new ArrayList<>(threadSafeKeyEvents.size());
        threadSafeKeyEvents.drainTo(keyEvents);
        for(KeyEvent ke : keyEvents) // for each key event that has been executed
        {
            switch(ke.getID()) // process by type of event
            {
                case KeyEvent.KEY_PRESSED:
                    TCode.renderer.getRenderableObject().keyPressed(ke);
                    break;

                case KeyEvent.KEY_RELEASED:
                    TCode.renderer.getRenderableObject().keyReleased(ke);
                    break;

                case KeyEvent.KEY_TYPED:
                    TCode.renderer.getRenderableObject().keyTyped(ke);
                    break;
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e){
        // In single-thread mode the event is only queued here, and the renderable object sees it
        // on the next processEvents call.
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeMouseEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().mouseClicked(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e){
        // Button state is recorded before queuing, so getMouseButtonState reflects the press
        // immediately.
        if(e.getButton() < mouseButtons.length)
        {
            mouseButtons[e.getButton()] = true;
        }
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeMouseEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().mousePressed(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e){
        if(e.getButton() < mouseButtons.length)
        {
            mouseButtons[e.getButton()] = false;
        }
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeMouseEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().mouseReleased(e);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e){
        // Dragging also moves the pointer, so the position stays current during drags as well as
        // plain moves.
        mouseX = e.getX();
        mouseY = e.getY();
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeMouseEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().mouseDragged(e);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e){
        mouseX=e.getX();
        mouseY=e.getY();
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeMouseEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().mouseMoved(e);
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e)
    {
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeMouseWheelEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().mouseWheelMoved(e);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeMouseEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().mouseEntered(e);
        }
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeMouseEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().mouseExited(e);
        }
    }

    @Override
    public final void keyPressed(KeyEvent e){
        
        int code = e.getKeyCode();
        // Code 0 is KeyEvent.VK_UNDEFINED, so it is excluded along with codes beyond the array.
        if(code > 0 && code < keys.length)
        {
            keys[code] = true;
        }

        if(TCode.DEBUG)
        {
            // helps identify which key is pressed while alt is held down.
            if (e.isAltDown() && e.getKeyCode() != KeyEvent.VK_ALT)
                System.out.println(e.getKeyChar() + " = " + e.getKeyCode() + "   - (keycode for ALT key = 18)" + " - class: InputReciever");
        }

        // this is always active: if escape is pressed, it asks the user whether
        // they want to quit (and quits if confirmed), before the event is passed on.
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // The confirmation dialog is modal, so this call blocks the listener thread until it
            // is answered; choosing No or closing the dialog falls through, and the Escape event
            // is still queued or forwarded below.
            try {
                int answer = JOptionPane.showConfirmDialog(null, "Are you sure you want to quit?", "Exit program?",
                        JOptionPane.YES_NO_OPTION);
                if(answer == JOptionPane.YES_OPTION)
                {
                    // Status 0 ends the JVM here, so a confirmed Escape press is never delivered
                    // to the renderable object.
                    System.exit(0);
                }
            }
            catch(Exception exception) {exception.printStackTrace();}
        }

        // Key state and Escape handling above run on the listener's thread in both modes; only
        // delivery to the renderable object is deferred.
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeKeyEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().keyPressed(e);
        }
    }

    @Override
    public final void keyReleased(KeyEvent e){
        
        int code = e.getKeyCode();
        // Uses the same bounds as keyPressed, so a release clears exactly the slot a press set.
        if(code > 0 && code < keys.length)
        {
            keys[code] = false;
        }

        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeKeyEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().keyReleased(e);
        }
    }

    @Override
    public void keyTyped(KeyEvent e){
        // Typed events report VK_UNDEFINED as their key code, so they change no key state and are
        // only passed on.
        if(TCode.FORCE_SINGLE_THREAD)
        {
            threadSafeKeyEvents.offer(e);
        }
        else
        {
            TCode.renderer.getRenderableObject().keyTyped(e);
        }
    }

    /**
     * IMPORTANT!
     * This handles the components being resized by checking the inset data, sorting out the frame and
     * canvas width and height information, and passing the event on to the renderable object.
     *
     * @param e the resize event
     */
    @Override
    public void componentResized(ComponentEvent e)
    {
        // Unlike mouse and key events, component events are never queued; they reach the
        // renderable object on the listener's thread even in single-thread mode.
        TCode.frameWidth = TCode.frame.getWidth();
        TCode.frameHeight = TCode.frame.getHeight();

        // Example: an 800 by 600 frame with insets left 8, right 8, top 31 and bottom 8 gives a
        // 784 by 561 canvas.
        TCode.canvasWidth = TCode.frame.getWidth()-TCode.frame.getInsets().left-TCode.frame.getInsets().right;
        TCode.canvasHeight = TCode.frame.getHeight()-TCode.frame.getInsets().top-TCode.frame.getInsets().bottom;

        TCode.renderer.getRenderableObject().componentResized(e);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        // Forwarded directly with no size bookkeeping; only a resize changes the dimensions stored
        // in TCode.
        TCode.renderer.getRenderableObject().componentMoved(e);
    }

    @Override
    public void componentShown(ComponentEvent e) {
        TCode.renderer.getRenderableObject().componentShown(e);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        TCode.renderer.getRenderableObject().componentHidden(e);
    }
}
