package tCode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Fully visual loading screen.
 * 
 */
public abstract class LoadingScreen extends JFrame{
    private static final long serialVersionUID = 1L;

    private final BufferedImage logo;
    protected String currentTask = "loading";
    private double percentLoaded = 0; // 0-100, drawn as 4 pixels per percent

    protected Color loadingBarBackgroundCol = Color.BLACK;
    protected Color loadingBarCol = Color.YELLOW;
    protected Color messageCol = Color.BLACK;
    
    public LoadingScreen(String logoName, Class classForLocation)
    {
        BufferedImage tempImg = getImage(logoName, classForLocation);
        if(tempImg==null)
        {
            logo = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
        }
        else
        {
            logo = tempImg;
        }
        setBounds(TCode.screenWidth/2-200, TCode.screenHeight/2-150, 400, 300);
        setResizable(false);
        setUndecorated(true);
    }

    public LoadingScreen(BufferedImage logo)
    {
        if(logo != null)
        {
            this.logo = logo;
        }
        else
        {
            this.logo = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
        }
        setBounds(TCode.screenWidth/2-200, TCode.screenHeight/2-150, 400, 300);
        setResizable(false);
        setUndecorated(true);
    }
    
    public final void loadResources()
    {
        setVisible(true);
        loadAll();
        dispose();
    }

    /**
     * In your implementation of this, call "setCurrentTaskString"
     * <br>
     * This should start with the first task in the list,
     * and then repeat, increasing the loaded percentage
     * (setPercentLoaded) after each task finishes.
     */
    protected abstract void loadAll();

    public final void setCurrentTaskString(String currentTask)
    {
        this.currentTask = currentTask;
    }

    public final void setPercentLoaded(double percent)
    {
        this.percentLoaded = percent;
        repaint();
    }

    @Override
    public final void paint(Graphics g)
    {
        // draw the background image
        g.drawImage(logo, 0, 0, 400, 300, this);

        // draw loading bar (BG)
        g.setColor(loadingBarBackgroundCol);
        g.fillRect(0, 250, 400, 30);

        // draw loading bar amount filler(bar inside)
        g.setColor(loadingBarCol);
        g.fillRect(0, 250, (int)(percentLoaded*4), 28);

        // draw message over the top of this.
        g.setColor(messageCol);
        g.drawString(currentTask, 2, 248);
    }

    /**
     * This handles the process of loading an image, and returns the BufferedImage.
     * It will return null if the image could not be loaded.
     * <p>
     * This automatically looks for the assets folder relative to the given class, and then locates the file name given.
     *
     * @param imageName Name of the image within the assets folder (can include space characters).
     * @param classForLocation Class whose location the assets folder is resolved against.
     * @return Returns the image required, or null if it was not loaded or found.
     */
    public final BufferedImage getImage(String imageName, Class classForLocation)
    {
        BufferedImage img = null;
        try
        {
            URL url = classForLocation.getResource("assets/"+imageName);
            if(url != null)
            {
                img = ImageIO.read(url);
            }
        }
        catch (IOException e) {e.printStackTrace();}
        return img;
    }
}
