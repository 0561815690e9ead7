/*
 * Tests labels, buttons, check boxes and radio buttons by showing them, sending mouse events and
 * reading pixel colours from drawn images. Each test asserts sizes from the font metrics, the
 * centre of text found by its colour, and the events collected from a control.
 */
package sytaLix.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tCode.Scene.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.EventObject;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import sytaLix.utils.RadioButtonsCollection;
import sytaLix.utils.events.TActionEvent;
import tCode.TCode;

class ButtonsTest {

    @AfterEach
    void clearScene() {
        // Clears the scene after each test so shown controls do not carry into the next test.
        clear();
    }

    // the bounds of the pixels of that colour
    private static Rectangle pixels(BufferedImage image, Color colour) {
        // Stays null when no pixel matches; otherwise grows as the union, so matches at (2, 3) and
        // (5, 1) give Rectangle(2, 1, 4, 3).
        Rectangle bounds = null;
        for(int x = 0; x < image.getWidth(); x++)
            for(int y = 0; y < image.getHeight(); y++)
                if(image.getRGB(x, y) == colour.getRGB()) {
                    if(bounds == null) bounds = new Rectangle(x, y, 1, 1);
                    else bounds.add(new Rectangle(x, y, 1, 1));
                }
        return bounds;
    }

    @Test
    void labelFitsItsTextOrCentresItInAFixedSize() {
        TLabel sized = new TLabel(10, 10, "Hello");
        TLabel fixed = new TLabel(10, 50, 100, 30, "Hi");
        TLabel clipped = new TLabel(10, 100, 20, 30, "A long text");
        TLabel serif = new TLabel(10, 150, "Serif");
        serif.setFont(new Font(Font.SERIF, Font.PLAIN, 20));
        show(sized, fixed, clipped, serif);
        assertEquals(20, serif.font.getSize2D());
        FontMetrics metrics = TCode.renderer.getFontMetrics(sized.font);
        // A label made without a size fits its text, two pixels wider than the string and as tall
        // as the maximum ascent plus descent.
        assertEquals(metrics.stringWidth("Hello") + 2, sized.getWidthD());
        assertEquals(metrics.getMaxAscent() + metrics.getMaxDescent(), sized.getHeightD());
        sized.setLabelText("Hello world");
        assertEquals(metrics.stringWidth("Hello world") + 2, sized.getWidthD());
        sized.setFontSize(30);
        // A bigger font makes the fitted label taller than the old metrics allow.
        assertTrue(sized.getHeightD() > metrics.getMaxAscent() + metrics.getMaxDescent());
        fixed.setLabelText("Hello");
        assertEquals(new Rectangle(10, 50, 100, 30), fixed.getArea());

        fixed.setColours(Color.BLUE, Color.BLACK, Color.RED);
        clipped.setTextColour(Color.RED);
        sized.setTransparent(true);
        BufferedImage image = draw(sized, fixed, clipped);
        // Rows 50 to 89 hold the fixed label, whose red text centres near its middle: x 10 + 100 /
        // 2 = 60 and y 30 / 2 = 15.
        Rectangle text = pixels(image.getSubimage(0, 50, 400, 40), Color.RED);
        assertEquals(60, text.getCenterX(), 2);
        assertEquals(15, text.getCenterY(), 3);
        assertEquals(Color.BLUE.getRGB(), image.getRGB(12, 52));
        // The clipped label is 20 wide from x 10, so its red text ends by x 28.
        assertTrue(pixels(image.getSubimage(0, 100, 400, 40), Color.RED).getMaxX() <= 28);
        // The transparent label leaves the white background at its corner.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(12, 12));
        fixed.setHeight(60);
        assertTrue(pixels(draw(fixed), Color.RED).getMaxX() <= 108);
    }

    @Test
    void buttonLooksPressedWhileHeldAndSendsAClick() {
        TButton button = new TButton(50, 50, 80, 30, "OK");
        BufferedImage icon = new BufferedImage(10, 12, BufferedImage.TYPE_INT_RGB);
        icon.setRGB(5, 5, Color.GREEN.getRGB());
        TButton imageButton = new TButton(200, 100, icon);
        List<EventObject> clicks = listen(button);
        show(button, imageButton);
        // A button made from an image takes the image's size and draws its pixels.
        assertEquals(new Rectangle(200, 100, 10, 12), imageButton.getArea());
        assertEquals(Color.GREEN.getRGB(), draw(imageButton).getRGB(205, 105));

        int up = draw(button).getRGB(55, 55);
        mouse(MouseEvent.MOUSE_PRESSED, 60, 60);
        assertTrue(button.down);
        BufferedImage held = draw(button);
        assertNotEquals(up, held.getRGB(55, 55));
        Rectangle text = pixels(held, Color.BLACK);
        // The text is centred on the held button: x 50 + 80 / 2 = 90, y 50 + 30 / 2 = 65.
        assertEquals(90, text.getCenterX(), 2);
        assertEquals(65, text.getCenterY(), 3);
        mouse(MouseEvent.MOUSE_RELEASED, 60, 60);
        assertFalse(button.down);
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0) instanceof TActionEvent && clicks.get(0).getSource() == button);

        // A press inside and a release outside send no click, nor does a click away from the
        // button.
        mouse(MouseEvent.MOUSE_PRESSED, 60, 60);
        mouse(MouseEvent.MOUSE_RELEASED, 300, 200);
        click(300, 200);
        assertEquals(1, clicks.size());
        button.moveLocation(100, 100);
        // Drawing follows the move and shows the button released again.
        assertEquals(up, draw(button).getRGB(155, 155));
    }

    @Test
    void checkBoxTogglesAndRadioButtonsCheckOneAtATime() {
        TCheckBox box = new TCheckBox(10, 10, "Check");
        TRadioButton first = new TRadioButton(10, 60, "First");
        TRadioButton second = new TRadioButton(10, 100, 16f, "Second");
        RadioButtonsCollection group = new RadioButtonsCollection();
        group.add(first);
        group.add(second);
        List<EventObject> toggles = listen(box);
        show(box, first, second);

        // Clicking six pixels inside the box's corner toggles it, and each toggle sends one event.
        click(box.getXI() + 6, box.getYI() + 6);
        assertTrue(box.isChecked);
        click(box.getXI() + 6, box.getYI() + 6);
        assertFalse(box.isChecked);
        assertEquals(2, toggles.size());

        click(first.getXI() + first.getHeightI() / 2, first.getYI() + first.getHeightI() / 2);
        assertTrue(first.isChecked);
        int mark = draw(first).getRGB(first.getXI() + first.getHeightI() / 2, first.getYI() + first.getHeightI() / 2);
        first.moveLocation(100, 100);
        // The check mark moves with the button.
        assertEquals(mark, draw(first).getRGB(first.getXI() + first.getHeightI() / 2, first.getYI() + first.getHeightI() / 2));
        first.moveLocation(-100, -100);
        // Checking the second radio button unchecks the first; clicking it again leaves it
        // checked.
        click(second.getXI() + second.getHeightI() / 2, second.getYI() + second.getHeightI() / 2);
        assertTrue(second.isChecked);
        assertFalse(first.isChecked);
        click(second.getXI() + second.getHeightI() / 2, second.getYI() + second.getHeightI() / 2);
        assertTrue(second.isChecked);
    }
}
