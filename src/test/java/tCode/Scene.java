/*
 * Runs a single shared scene that the tests drive through TCode's real window. The first open
 * starts TCode with the static scene, then waits until the render thread has counted a frame. show
 * adds controls that render draws on every frame, drawn waits for new frames and reports any error
 * render caught, and clear (after each test) detaches the controls and empties the event lists.
 * The input helpers build AWT mouse, wheel and key events and dispatch them straight on
 * TCode.renderer. The listener overrides append every event to events, and the current thread's
 * name to eventThreads.
 */
package tCode;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sytaLix.TComponent;
import sytaLix.utils.events.TActionEvent;
import sytaLix.utils.events.TComponentListener;
import sytaLix.utils.events.TScrollEvent;

/**
 * The tests' RenderableObject: TCode is started once with it. It draws a red square and the
 * controls a test shows, records every event handed to it, and gives the tests AWT's input.
 */
public class Scene extends RenderableObject {
    /**
     * The only instance, passed to TCode.start by open, so every test shares its window, controls
     * and recorded events.
     */
    public static final Scene scene = new Scene();

    /**
     * record appends to events and eventThreads together, so index i of each describes the same
     * event; copy-on-write lists let the test thread read and clear them while other threads
     * append.
     */
    public final List<AWTEvent> events = new CopyOnWriteArrayList<>();
    public final List<String> eventThreads = new CopyOnWriteArrayList<>();
    private final List<TComponent> controls = new CopyOnWriteArrayList<>();
    /**
     * Volatile because render writes frames and renderError while the test thread polls them.
     */
    private volatile int frames;
    private volatile Throwable renderError;

    /**
     * Synchronized on the class so concurrent callers cannot both see a null renderer and start
     * TCode twice.
     */
    public static synchronized Scene open() {
        if(TCode.renderer == null)
            TCode.start("tests", 400, 300, scene);
        waitFor(() -> scene.frames > 0);
        return scene;
    }

    /**
     * Spins for up to 5000 ms and checks the condition once more afterwards, so a condition that
     * becomes true at the deadline still passes; otherwise assertTrue fails with "timed out".
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while(!condition.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.onSpinWait();
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    // attaches the controls to the renderer and draws them every frame
    public static void show(TComponent... shown) {
        // Opened first so that TCode.renderer exists before it is set as each control's parent.
        open();
        for(TComponent c : shown) {
            c.setParentComponent(TCode.renderer);
            // Parent is set before the control enters the list that render iterates, so render
            // only ever draws attached controls.
            scene.controls.add(c);
        }
    }

    // waits for two frames, so that everything shown has been drawn, and fails if drawing threw
    public static void drawn() {
        // Two frames, not one: if frames reads 7 while frame 8 is already rendering without the
        // new controls, reaching 9 guarantees a whole frame began after this call.
        int frame = scene.frames;
        waitFor(() -> scene.frames > frame + 1);
        assertNull(scene.renderError);
    }

    public static void clear() {
        // drawn runs first so that a failure in the last frames is reported before the controls
        // are detached and the recorded events are discarded.
        drawn();
        for(TComponent c : scene.controls)
            c.removedFromParent();
        scene.controls.clear();
        scene.events.clear();
        scene.eventThreads.clear();
    }

    // the TActionEvents and TScrollEvents that the control sends
    public static List<EventObject> listen(TComponent c) {
        // The returned list fills as the control fires events, so the caller keeps it and checks
        // it after acting.
        List<EventObject> received = new CopyOnWriteArrayList<>();
        c.addTComponentListener(new TComponentListener() {
            @Override public void tActionEvent(TActionEvent e) {received.add(e);}
            @Override public void tScrollEvent(TScrollEvent e) {received.add(e);}
        });
        return received;
    }

    // draws the controls on a white image
    public static BufferedImage draw(TComponent... drawn) {
        // Drawn off screen at the window's 400 by 300 size, on a white fill, so tests can read
        // exact pixels without the window.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        for(TComponent c : drawn)
            c.render(g);
        return image;
    }

    public static void mouse(int id, int x, int y) {
        // Only press and release name a button; drag and press carry BUTTON1_DOWN_MASK because the
        // button is held, so MOUSE_DRAGGED gets NOBUTTON with the mask and MOUSE_RELEASED gets
        // BUTTON1 with no mask.
        int button = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON;
        int modifiers = id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        // Component.dispatchEvent delivers on the calling thread, so a test can read input state
        // right after this returns.
        TCode.renderer.dispatchEvent(new MouseEvent(TCode.renderer, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button));
    }

    /**
     * Sends only press and release; no MOUSE_CLICKED is produced here.
     */
    public static void click(int x, int y) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    public static void wheel(int x, int y, int rotation) {
        // No modifiers and click count 0; unit scrolling by 3 units per notch, with rotation as
        // the notch count.
        TCode.renderer.dispatchEvent(new MouseWheelEvent(TCode.renderer, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, x, y, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation));
    }

    public static void key(int keyCode, char keyChar, int modifiers) {
        // Press then release with the same code and character; no KEY_TYPED event is sent.
        TCode.renderer.dispatchEvent(new KeyEvent(TCode.renderer, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
        TCode.renderer.dispatchEvent(new KeyEvent(TCode.renderer, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
    }

    public static void key(int keyCode, int modifiers) {
        // CHAR_UNDEFINED stands in for keys without a character, such as escape.
        key(keyCode, KeyEvent.CHAR_UNDEFINED, modifiers);
    }

    public static void type(String text) {
        for(char c : text.toCharArray())
            key(KeyEvent.getExtendedKeyCodeForChar(c), c, 0);
    }

    @Override
    public void render(Graphics2D g) {
        // Catching Throwable keeps the render loop running and hands the error to drawn, which
        // fails the test on its own thread.
        try {
            g.setColor(Color.RED);
            g.fillRect(0, 0, 10, 10);
            for(TComponent c : controls)
                c.render(g);
        }
        catch(Throwable t) {
            renderError = t;
        }
        // Counted outside the try, so a frame that threw still advances frames and drawn reports
        // the error instead of timing out.
        frames++;
    }

    private void record(AWTEvent e) {
        events.add(e);
        // The thread name lets tests check which thread delivered each event.
        eventThreads.add(Thread.currentThread().getName());
    }

    @Override public void mouseClicked(MouseEvent e){record(e);}
    @Override public void mousePressed(MouseEvent e){record(e);}
    @Override public void mouseReleased(MouseEvent e){record(e);}
    @Override public void mouseDragged(MouseEvent e){record(e);}
    @Override public void mouseMoved(MouseEvent e){record(e);}
    @Override public void mouseWheelMoved(MouseWheelEvent e){record(e);}
    @Override public void keyPressed(KeyEvent e){record(e);}
    @Override public void keyReleased(KeyEvent e){record(e);}
    @Override public void componentResized(ComponentEvent e){record(e);}
    @Override public void componentMoved(ComponentEvent e){record(e);}
    @Override public void componentShown(ComponentEvent e){record(e);}
    @Override public void componentHidden(ComponentEvent e){record(e);}
}
