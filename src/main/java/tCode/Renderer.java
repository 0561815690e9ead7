package tCode;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferStrategy;

/**
 * The canvas everything is drawn on and that controls are attached to.
 * Its render loop runs on its own thread at about 60 frames a second.
 */
public class Renderer extends Canvas implements Runnable{
    private static final long serialVersionUID = 1L;
    private static final long FRAME_NANOS = 1000000000L / 60;

    private final RenderableObject renderableObject;

    public Renderer(RenderableObject renderableObject)
    {
        this.renderableObject = renderableObject;
        setIgnoreRepaint(true);
    }

    public final RenderableObject getRenderableObject()
    {
        return renderableObject;
    }

    @Override
    public void run()
    {
        createBufferStrategy(2);
        BufferStrategy bufferStrategy = getBufferStrategy();
        while(true)
        {
            long frameStart = System.nanoTime();

            // in single thread mode the queued input events are pulled here, before the frame is drawn.
            if(TCode.FORCE_SINGLE_THREAD)
            {
                TCode.inputListener.processEvents();
            }

            Graphics2D g = (Graphics2D) bufferStrategy.getDrawGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            renderableObject.render(g);
            g.dispose();
            bufferStrategy.show();

            long sleepNanos = FRAME_NANOS - (System.nanoTime() - frameStart);
            if(sleepNanos > 0)
            {
                try {
                    Thread.sleep(sleepNanos / 1000000L);
                }
                catch(InterruptedException e) {return;}
            }
        }
    }
}
