/*
 * Tests scroll bars, sliders and menus through mouse and wheel events, checking percents, knob
 * values, the order of scroll events and menu layout. The helpers read the renderer's listener
 * arrays, where a component counts as taking input only while registered. Menu positions follow
 * from a border of 20, spacing of 12 and a scroll bar 20 wide that narrows the contents when they
 * overflow.
 */
package sytaLix.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tCode.Scene.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import sytaLix.utils.events.TScrollEvent;
import tCode.TCode;

class ScrollTest {

    @AfterEach
    void clearScene() {
        clear();
    }

    private static List<Integer> types(List<EventObject> events) {
        return events.stream().map(e -> ((TScrollEvent) e).getScrollType()).collect(Collectors.toList());
    }

    private static void drag(int x, int y, int toX, int toY) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_DRAGGED, toX, toY);
        mouse(MouseEvent.MOUSE_RELEASED, toX, toY);
    }

    /**
     * Counts registrations of that exact object, so 0 means it takes no mouse input and 1 means it
     * is attached once.
     */
    private static long listens(Object listener) {
        return Arrays.stream(TCode.renderer.getMouseListeners()).filter(l -> l == listener).count();
    }

    private static boolean showsScrollBar() {
        return Arrays.stream(TCode.renderer.getMouseListeners()).anyMatch(l -> l instanceof TScrollBar);
    }

    private static TScrollBar scrollBar() {
        return (TScrollBar) Arrays.stream(TCode.renderer.getMouseWheelListeners()).filter(l -> l instanceof TScrollBar).findFirst().get();
    }

    @Test
    void scrollBarFollowsItsButtonsDragAndWheel() {
        // The distance scrolled is the percent applied to 1000 - 200, so at 50 percent it is 400.
        TScrollBar bar = new TScrollBar(300, 20, 200, 1000, TScrollBar.VERTICAL, null);
        List<EventObject> events = listen(bar);
        show(bar);
        assertEquals(0, bar.getScrollPercent());
        // A click near the bottom end of the bar, which spans y 20 to 220, steps forward.
        click(310, 210);
        double stepped = bar.getScrollPercent();
        assertTrue(stepped > 0);
        drag(310, 50, 310, 100);
        double dragged = bar.getScrollPercent();
        assertTrue(dragged > stepped);
        wheel(310, 100, 1);
        assertTrue(bar.getScrollPercent() > dragged);
        // The top end steps back by exactly what the one wheel notch added.
        click(310, 30);
        assertEquals(dragged, bar.getScrollPercent(), 1e-9);
        assertEquals(dragged / 100 * (1000 - 200), bar.getCurrentScrollDistance(), 1e-9);
        // One event on attaching, one for the step, a dragged and a final one for the drag, and
        // one each for the wheel and the top button.
        assertEquals(List.of(TScrollEvent.ADDED_TO_CONTAINER, TScrollEvent.FINAL_VALUE, TScrollEvent.BEING_DRAGGED,
                TScrollEvent.FINAL_VALUE, TScrollEvent.FINAL_VALUE, TScrollEvent.FINAL_VALUE), types(events));
    }

    @Test
    void scrollBarAndSliderStopAtTheirEnds() {
        TScrollBar bar = new TScrollBar(300, 20, 200, 1000, TScrollBar.VERTICAL, null);
        TSlider slider = new TSlider(50, 100, 200, TSlider.HORIZONTAL);
        show(bar, slider);
        // A hundred notches stop at 100 percent; a drag far past the top then a step back stay at
        // 0.
        wheel(310, 100, 100);
        assertEquals(100, bar.getScrollPercent(), 1e-9);
        drag(310, 185, 310, 0);
        click(310, 30);
        assertEquals(0, bar.getScrollPercent(), 1e-9);
        wheel(310, 100, 100);
        // A maximum of 230 keeps the bar at its end; one of 100, below the bar's 200 length,
        // leaves nothing to scroll.
        bar.setMaxScrollDistance(230);
        assertEquals(100, bar.getScrollPercent(), 1e-9);
        bar.setMaxScrollDistance(100);
        assertEquals(0, bar.getCurrentScrollDistance());
        // The slider clamps percents and values, and a drag past its right end at x 250 gives 100.
        slider.setPercent(150);
        assertEquals(100, slider.getPercent(), 1e-9);
        slider.setValue(-5);
        assertEquals(0, slider.getPercent(), 1e-9);
        drag(50, 109, 390, 109);
        assertEquals(100, slider.getPercent(), 1e-9);
    }

    @Test
    void sliderKnobsAreSetReadAndDragged() {
        TSlider slider = new TSlider(50, 100, 200, TSlider.HORIZONTAL);
        TSlider pair = new TSlider(50, 200, 200, TSlider.HORIZONTAL, 2);
        List<EventObject> events = listen(slider);
        show(slider, pair);
        // A new slider starts at 50 percent; after setRange(0, 10) a value of 2.5 is 25 percent
        // and 80 percent is a value of 8.
        assertEquals(50, slider.getPercent(), 1e-9);
        slider.setRange(0, 10);
        slider.setValue(2.5);
        assertEquals(25, slider.getPercent(), 1e-9);
        slider.setPercent(80);
        assertEquals(8, slider.getValue(), 1e-9);

        slider.setShowValue(true);
        // The knob sits at 50 + 0.8 * 200 = 210; dragging it to 160 gives (160 - 50) / 200 = 55
        // percent, a value of 5.5.
        mouse(MouseEvent.MOUSE_PRESSED, 210, 109);
        mouse(MouseEvent.MOUSE_DRAGGED, 160, 109);
        TButton knob = (TButton) Arrays.stream(TCode.renderer.getMouseListeners())
                .filter(l -> l instanceof TButton && ((TButton) l).getYI() == 100 && ((TButton) l).getXI() == 151).findFirst().get();
        // While dragged, the knob's label shows the value on an opaque background; the release
        // clears it.
        assertEquals("5.5", knob.tLabel.getText());
        assertFalse(knob.tLabel.isTransparent());
        drawn();
        mouse(MouseEvent.MOUSE_RELEASED, 160, 109);
        assertEquals(5.5, slider.getValue(), 1e-9);
        assertEquals("", knob.tLabel.getText());
        // Three of the calls made in code send VALUE_SET_INTERNALLY; the drag sends BEING_DRAGGED,
        // and the release FINAL_VALUE.
        assertEquals(List.of(TScrollEvent.ADDED_TO_CONTAINER, TScrollEvent.VALUE_SET_INTERNALLY, TScrollEvent.VALUE_SET_INTERNALLY,
                TScrollEvent.VALUE_SET_INTERNALLY, TScrollEvent.BEING_DRAGGED, TScrollEvent.FINAL_VALUE), types(events));

        pair.setValues(new double[] {20, 70});
        assertEquals(70, pair.getValue(1), 1e-9);
        pair.setPercents(new double[] {Double.NaN, 10});
        assertEquals(20, pair.getPercent(0), 1e-9);
        assertEquals(10, pair.getPercent(1), 1e-9);
    }

    @Test
    void menuLaysOutItsComponents() {
        TMenu menu = new TMenu(0, 0, 200, 300, TMenu.VERTICAL);
        TLabel first = new TLabel("First"), second = new TLabel("Second"), fixed = new TLabel(0, 0, 50, 20, "Fixed");
        menu.add(first);
        menu.add(second);
        menu.add(fixed, false);
        TMenu row = new TMenu(0, 0, 300, 100, TMenu.HORIZONTAL);
        TLabel left = new TLabel("Left"), right = new TLabel("Right");
        row.add(left);
        row.add(right);
        show(menu, row);
        // Components added with resizing fill the width less a border of 20 each side: 200 - 40 =
        // 160.
        assertEquals(160, first.getWidthD());
        assertEquals(first.getHeightD(), second.getHeightD());
        assertEquals(20, first.getXD());
        assertEquals(second.getYD() + second.getHeightD() + 12, fixed.getYD());
        // The contents are centred, with the same gap above the first as below the fixed label.
        assertEquals(300 - fixed.getYD() - fixed.getHeightD(), first.getYD());
        // The fixed label keeps 50 by 20 and is centred: (200 - 50) / 2 = 75.
        assertEquals(new java.awt.Rectangle(75, (int) fixed.getYD(), 50, 20), fixed.getArea());
        assertEquals(left.getXD() + left.getWidthD() + 12, right.getXD());
        assertEquals(left.getHeightD(), right.getHeightD());

        menu.setTComponentAlignment(TMenu.ALIGN_START);
        menu.setBorderSize(10);
        menu.setTComponentSpacing(5);
        // With a border of 10 the width becomes 180, and ALIGN_START puts the first at the top
        // border.
        assertEquals(180, first.getWidthD());
        assertEquals(10, first.getYD());
        assertEquals(first.getYD() + first.getHeightD() + 5, second.getYD());
        menu.setLocation(50, 0);
        menu.setX(60);
        menu.setBorderSize(10);
        assertEquals(70, first.getXD());
        drawn();
    }

    @Test
    void menuSwitchesToAScrollBarAndBack() {
        TMenu menu = new TMenu(0, 0, 200, 200, TMenu.VERTICAL);
        TCheckBox[] boxes = new TCheckBox[8];
        for(int i = 0; i < boxes.length; i++) {
            boxes[i] = new TCheckBox("Box " + i);
            menu.add(boxes[i]);
        }
        show(menu);
        // Eight boxes overflow, so a scroll bar appears and the boxes narrow to 140; the last lies
        // out of view and takes no input.
        assertTrue(showsScrollBar());
        assertEquals(140, boxes[0].getWidthD());
        assertTrue(boxes[7].getYD() > 200);
        assertEquals(0, listens(boxes[7]));

        // Dragging the bar at x 190 far down scrolls to the end, so the last box ends at the
        // border, 200 - 20.
        mouse(MouseEvent.MOUSE_PRESSED, 190, 25);
        mouse(MouseEvent.MOUSE_DRAGGED, 190, 400);
        mouse(MouseEvent.MOUSE_RELEASED, 190, 400);
        assertEquals(200 - 20, boxes[7].getYD() + boxes[7].getHeightD());
        assertEquals(0, listens(boxes[0]));
        assertEquals(1, listens(boxes[7]));
        drawn();

        // Three boxes fit, so removing five drops the scroll bar, widens the rest back to 160 and
        // centres them again.
        for(int i = 0; i < 5; i++)
            menu.remove(boxes[i]);
        assertFalse(showsScrollBar());
        assertEquals(0, listens(boxes[4]));
        assertEquals(160, boxes[5].getWidthD());
        assertEquals(200 - boxes[7].getYD() - boxes[7].getHeightD(), boxes[5].getYD());
    }

    @Test
    void menuContentsFollowTheWheelAndOnlyWhatIsInViewTakesInput() {
        TMenu menu = new TMenu(100, 50, 200, 200, TMenu.VERTICAL);
        show(menu);
        TButton[] buttons = new TButton[8];
        TCheckBox box = new TCheckBox("Fixed");
        for(int i = 0; i < buttons.length; i++) {
            buttons[i] = new TButton(0, 0, 100, 30, "Button " + i);
            menu.add(buttons[i]);
            if(i == 2)
                menu.add(box, false);
        }
        List<EventObject> firstClicks = listen(buttons[0]), lastClicks = listen(buttons[7]);
        TScrollBar bar = scrollBar();
        click(150, buttons[7].getYI() + 5);
        assertEquals(List.of(), lastClicks);

        wheel(150, 100, 1);
        assertTrue(bar.getCurrentScrollDistance() > 0);
        // The first button sits at 50 + 20 = 70, raised by the whole pixels of the scrolled
        // distance.
        assertEquals(70 - (int) bar.getCurrentScrollDistance(), buttons[0].getYD());
        wheel(150, 100, 100);
        assertEquals(250 - 20, buttons[7].getYD() + buttons[7].getHeightD());
        assertEquals(0, listens(buttons[0]));
        wheel(150, 100, -100);
        assertEquals(70, buttons[0].getYD());
        click(150, 75);
        click(150, buttons[7].getYI() + 5);
        assertEquals(1, firstClicks.size());
        assertEquals(List.of(), lastClicks);

        menu.setLocation(190, 90);
        wheel(350, 150, 1);
        assertEquals(110 - (int) bar.getCurrentScrollDistance(), buttons[0].getYD());
        assertTrue(buttons[0].getYD() < 110);

        menu.remove(box);
        menu.setBorderSize(10);
        // With a border of 10 and the scroll bar, buttons are 200 - 20 - 20 = 160 wide.
        for(TButton button : buttons)
            assertEquals(160, button.getWidthD());
    }

    @Test
    void menuScrollBarFollowsSpacingAndSizeChangesAndComesBackWhenTheMenuIsAttachedAgain() {
        // Five 30-high buttons with spacing 12 take 5 * 30 + 4 * 12 = 198 and fit; spacing 60
        // takes 390, more than the 260 height, and brings the scroll bar.
        TMenu menu = new TMenu(50, 20, 300, 260, TMenu.VERTICAL);
        TButton[] buttons = new TButton[5];
        for(int i = 0; i < buttons.length; i++) {
            buttons[i] = new TButton(0, 0, 200, 30, "Button " + i);
            menu.add(buttons[i], false);
        }
        show(menu);
        assertFalse(showsScrollBar());
        menu.setTComponentSpacing(60);
        TScrollBar bar = scrollBar();
        wheel(100, 100, 3);
        double scrolled = bar.getCurrentScrollDistance();
        assertTrue(scrolled > 0);
        assertEquals(40 - (int) scrolled, buttons[0].getYD());

        menu.setWidth(250);
        // The bar sits at the menu's right edge: 50 + 250 - 20 = 280.
        assertEquals(new Rectangle(280, 20, 20, 260), bar.getArea());
        wheel(320, 100, 1);
        assertEquals(scrolled, bar.getCurrentScrollDistance(), 1e-9);
        menu.setTComponentSpacing(12);
        assertFalse(showsScrollBar());
        // The scroll bar's height follows the menu's new height of 240.
        menu.setHeight(240);
        menu.add(new TButton(0, 0, 200, 30, "Button 5"), false);
        assertEquals(240, bar.getHeightD());

        menu.removedFromParent();
        assertFalse(showsScrollBar());
        TMenu row = new TMenu(0, 150, 300, 100, TMenu.HORIZONTAL);
        for(int i = 0; i < 5; i++)
            row.add(new TButton(0, 0, 100, 40, "Item " + i), false);
        show(row);
        row.setHeight(80);
        // A horizontal row puts its bar along the bottom: y 150 + 80 - 20 = 210.
        assertEquals(new Rectangle(0, 210, 300, 20), scrollBar().getArea());
        // Attaching the menu again restores its scroll bar, which keeps scrolling from its kept
        // distance.
        menu.setParentComponent(TCode.renderer);
        scrolled = bar.getCurrentScrollDistance();
        wheel(100, 100, 1);
        assertTrue(bar.getCurrentScrollDistance() > scrolled);
        assertEquals(40 - (int) bar.getCurrentScrollDistance(), buttons[0].getYD());
    }
}
