import java.awt.Color;
import java.awt.Graphics2D;

import sytaLix.components.TLabel;
import sytaLix.components.TMenu;
import sytaLix.components.TNumberField;
import sytaLix.components.TRadioButton;
import sytaLix.components.TSlider;
import sytaLix.components.TTextField;
import sytaLix.utils.RadioButtonsCollection;
import tCode.LoadingScreen;
import tCode.RenderableObject;
import tCode.TCode;

/**
 * The library's short example: a loading screen, then a window with a menu of controls.
 * Run after building: java -cp target/classes example/Example.java
 */
public class Example {

    public static void main(String[] args)
    {
        new Loader().loadResources();
        TCode.start("sytaLix example", 400, 500, new Controls());
    }

    // steps through a few named tasks; there is no logo, so the screen is black, and each task's text shows in white above the yellow bar.
    static class Loader extends LoadingScreen {
        private static final long serialVersionUID = 1L;

        Loader()
        {
            super("logo.png", Example.class);
            messageCol = Color.WHITE;
        }

        @Override
        protected void loadAll()
        {
            String[] tasks = {"loading fonts", "loading images", "loading settings"};
            for(int i = 0; i < tasks.length; i++)
            {
                setCurrentTaskString(tasks[i]);
                setPercentLoaded(100.0 * i / tasks.length);
                try {
                    Thread.sleep(500);
                }
                catch(InterruptedException e) {return;}
            }
            setPercentLoaded(100);
        }
    }

    // attaches a vertical menu of controls to the renderer and draws it.
    static class Controls extends RenderableObject {
        private final TMenu menu = new TMenu(20, 20, 340, 420, TMenu.VERTICAL);
        private boolean attached = false;

        Controls()
        {
            TRadioButton small = new TRadioButton("Small");
            TRadioButton large = new TRadioButton("Large");
            RadioButtonsCollection sizes = new RadioButtonsCollection();
            sizes.add(small);
            sizes.add(large);

            // added without resizing, so that each keeps its own size
            menu.add(new TLabel("sytaLix controls"), false);
            menu.add(new TTextField(0, 0, 200, 30), false);
            menu.add(new TNumberField(0, 0, 200, 30, "Enter a number"), false);
            menu.add(small, false);
            menu.add(large, false);
            menu.add(new TSlider(0, 0, 200, TSlider.HORIZONTAL), false);
        }

        @Override
        public void render(Graphics2D g)
        {
            if(!attached)
            {
                menu.setParentComponent(TCode.renderer);
                attached = true;
            }
            menu.render(g);
        }
    }
}
