package tCode;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Opens the window, creates the Renderer and the InputListener, and starts the render loop.
 */
public class TCode {

    // set these before start is called.
    public static boolean DEBUG = false;
    public static boolean FORCE_SINGLE_THREAD = false;

    public static final int screenWidth, screenHeight;
    static
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        screenWidth = screenSize.width;
        screenHeight = screenSize.height;
    }

    public static JFrame frame;
    public static int frameWidth, frameHeight, canvasWidth, canvasHeight;
    public static Renderer renderer;
    public static InputListener inputListener;

    /**
     * Opens a window of the given size and starts rendering the given object in it.
     *
     * @param title the title of the window
     * @param width the width of the window
     * @param height the height of the window
     * @param renderableObject the object that is drawn and handed the input
     */
    public static void start(String title, int width, int height, RenderableObject renderableObject)
    {
        frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(width, height);
        frame.setLocationRelativeTo(null);

        renderer = new Renderer(renderableObject);
        frame.add(renderer);

        inputListener = new InputListener();
        frame.addComponentListener(inputListener);
        renderer.addMouseListener(inputListener);
        renderer.addMouseMotionListener(inputListener);
        renderer.addMouseWheelListener(inputListener);
        renderer.addKeyListener(inputListener);
        renderer.setFocusable(true);

        frame.setVisible(true);
        renderer.requestFocus();

        frameWidth = frame.getWidth();
        frameHeight = frame.getHeight();
        canvasWidth = renderer.getWidth();
        canvasHeight = renderer.getHeight();

        new Thread(renderer, "Renderer").start();
    }
}
