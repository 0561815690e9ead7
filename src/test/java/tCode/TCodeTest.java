/*
 * Tests TCode end to end through the shared Scene: window setup and drawing, input state and
 * delivery, ordered delivery in single-thread mode, the escape confirmation and the loading
 * screen. Every test works on the one window that open creates, and clear after each test resets
 * the scene's controls and recorded events. Tests that change global state restore it, such as the
 * window size and FORCE_SINGLE_THREAD, so that later tests start alike.
 */
package tCode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tCode.Scene.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TCodeTest {

    /**
     * clear also waits for two frames and asserts no render error, so a drawing failure fails the
     * test that caused it.
     */
    @AfterEach
    void clearScene() {
        clear();
    }

    /**
     * Maps the recorded events to their AWT ids, for comparing order.
     */
    private static List<Integer> ids() {
        return scene.events.stream().map(e -> e.getID()).collect(Collectors.toList());
    }

    @Test
    void opensAWindowAndDrawsEveryFrame() throws Exception {
        open();
        assertEquals("tests", TCode.frame.getTitle());
        assertEquals(400, TCode.frame.getWidth());
        assertEquals(300, TCode.frame.getHeight());
        assertTrue(TCode.frame.isShowing());
        drawn();
        // Robot reads the real screen, so this needs a display; (5, 5) from the canvas origin lies
        // inside the 10 by 10 red square.
        Point origin = TCode.renderer.getLocationOnScreen();
        assertEquals(Color.RED, new Robot().getPixelColor(origin.x + 5, origin.y + 5));
    }

    @Test
    void inputAndFrameEventsReachTheRenderableObject() throws Exception {
        open();
        // Dispatch is synchronous, so the button state can be checked at once.
        mouse(MouseEvent.MOUSE_PRESSED, 30, 40);
        assertTrue(TCode.inputListener.getMouseButtonState(MouseEvent.BUTTON1));
        mouse(MouseEvent.MOUSE_DRAGGED, 35, 45);
        mouse(MouseEvent.MOUSE_RELEASED, 35, 45);
        assertFalse(TCode.inputListener.getMouseButtonState(MouseEvent.BUTTON1));
        mouse(MouseEvent.MOUSE_MOVED, 60, 70);
        assertEquals(60, TCode.inputListener.mouseX);
        assertEquals(70, TCode.inputListener.mouseY);
        wheel(60, 70, 1);
        TCode.renderer.dispatchEvent(new KeyEvent(TCode.renderer, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        assertTrue(TCode.inputListener.getKeyState(KeyEvent.VK_A));
        TCode.renderer.dispatchEvent(new KeyEvent(TCode.renderer, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        assertFalse(TCode.inputListener.getKeyState(KeyEvent.VK_A));
        // Exactly seven ids: no MOUSE_CLICKED or KEY_TYPED appears, since none were dispatched.
        assertEquals(List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_MOVED,
                MouseEvent.MOUSE_WHEEL, KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED), ids());

        // Size and location change on the event dispatch thread; the resulting component events
        // arrive later, hence waitFor on both frameWidth and COMPONENT_MOVED.
        SwingUtilities.invokeAndWait(() -> {
            TCode.frame.setSize(500, 350);
            TCode.frame.setLocation(20, 30);
        });
        waitFor(() -> TCode.frameWidth == 500 && ids().contains(ComponentEvent.COMPONENT_MOVED));
        assertEquals(350, TCode.frameHeight);
        // Canvas size is frame size minus insets; with left and right insets of 8 each,
        // canvasWidth would be 484.
        assertEquals(500 - TCode.frame.getInsets().left - TCode.frame.getInsets().right, TCode.canvasWidth);
        assertEquals(350 - TCode.frame.getInsets().top - TCode.frame.getInsets().bottom, TCode.canvasHeight);
        // Restores the 400 by 300 size that the other tests expect.
        SwingUtilities.invokeAndWait(() -> TCode.frame.setSize(400, 300));
        waitFor(() -> TCode.frameWidth == 400);
    }

    @Test
    void queuedEventsAreDrainedInOrderByTheRenderLoop() {
        open();
        // With the flag set, events must come out of the render loop, so the test waits for them
        // instead of checking at once; finally clears the flag even if the wait fails.
        TCode.FORCE_SINGLE_THREAD = true;
        try {
            mouse(MouseEvent.MOUSE_PRESSED, 10, 10);
            mouse(MouseEvent.MOUSE_DRAGGED, 20, 10);
            mouse(MouseEvent.MOUSE_RELEASED, 30, 10);
            key(KeyEvent.VK_B, 'b', 0);
            // Five events: three mouse events plus the key press and release.
            waitFor(() -> scene.events.size() == 5);
        }
        finally {
            TCode.FORCE_SINGLE_THREAD = false;
        }
        assertEquals(List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED, KeyEvent.KEY_PRESSED,
                KeyEvent.KEY_RELEASED), ids());
        // Every event arrived on the thread named Renderer.
        assertEquals(List.of("Renderer"), scene.eventThreads.stream().distinct().collect(Collectors.toList()));
    }

    @Test
    void escapeAsksBeforeQuittingAndStaysOnNo() throws Exception {
        open();
        List<String> asked = new ArrayList<>();
        // A helper thread waits for the confirmation, records its message and presses No on the
        // event dispatch thread, so the test works whether or not key blocks while the dialog is
        // open.
        Thread answer = new Thread(() -> {
            waitFor(() -> findDialog() != null);
            JDialog dialog = findDialog();
            asked.add(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage().toString());
            SwingUtilities.invokeLater(() -> findButton(dialog, "No").doClick());
        });
        answer.start();
        key(KeyEvent.VK_ESCAPE, 0);
        answer.join();
        assertEquals(List.of("Are you sure you want to quit?"), asked);
        // After No, only the press and release were recorded: the window stays open and escape
        // still reaches the scene.
        assertEquals(List.of(KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED), ids());
    }

    /**
     * Found by the title "Exit program?" among showing windows; returns null until it appears,
     * which waitFor polls.
     */
    private static JDialog findDialog() {
        for(Window w : Window.getWindows())
            if(w instanceof JDialog && w.isShowing() && "Exit program?".equals(((JDialog) w).getTitle()))
                return (JDialog) w;
        return null;
    }

    /**
     * Depth-first search through nested containers, since option panes place buttons in inner
     * panels; the first match wins, and null means none.
     */
    private static JButton findButton(java.awt.Container c, String text) {
        for(java.awt.Component child : c.getComponents()) {
            if(child instanceof JButton && text.equals(((JButton) child).getText()))
                return (JButton) child;
            if(child instanceof java.awt.Container) {
                JButton b = findButton((java.awt.Container) child, text);
                if(b != null) return b;
            }
        }
        return null;
    }

    @Test
    void loadingScreenShowsLogoTaskAndBarWhileLoading() {
        // Filled from inside loadAll, so it shows the screen's state during loading.
        List<String> seen = new ArrayList<>();
        LoadingScreen screen = new LoadingScreen("logo.png", TCodeTest.class) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void loadAll() {
                setCurrentTaskString("fonts");
                setPercentLoaded(50);
                BufferedImage shown = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
                paint(shown.getGraphics());
                // Three pixels of the painted image, written as hex RGB values, together with
                // visibility and the task name.
                seen.add(isVisible() + " " + currentTask + " " + Integer.toHexString(shown.getRGB(100, 100)) + " "
                        + Integer.toHexString(shown.getRGB(190, 260)) + " " + Integer.toHexString(shown.getRGB(210, 260)));
            }
        };
        // Centred horizontally: with screenWidth 1920 the expected x is 760.
        assertEquals(TCode.screenWidth / 2 - 200, screen.getX());
        // The assertion right after expects loadAll to have run by the time loadResources returns.
        screen.loadResources();
        assertEquals(List.of("true fonts ff00ff00 ffffff00 ff000000"), seen);
        // When loading ends, the screen is no longer displayable.
        assertFalse(screen.isDisplayable());
        assertEquals(null, screen.getImage("missing.png", TCodeTest.class));
    }
}
