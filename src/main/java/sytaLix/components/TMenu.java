package sytaLix.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.event.MouseInputListener;

import sytaLix.TComponent;

public class TMenu extends TCollection implements MouseInputListener, MouseWheelListener {
    
    //Public vars
    
    //Constants
    //Booleans
    public static final boolean VERTICAL = true;
    public static final boolean HORIZONTAL = false;
    
    //Alignment
    public static final int ALIGN_START = 0;
    public static final int ALIGN_MIDDLE = 1;
    public static final int ALIGN_END = 2;
    
    //TMenu internal vars
    
    private ArrayList<Boolean> resizeComponentArray = new ArrayList<>(); //If the components dimensions should be changed to fit menu
    
    private TScrollBar scrollBar;
    private boolean usingScrollBar = false; //If hiding the menu and using scroll bar
    private int scrollModifier = 0;
    private boolean isVertical; //If the menu is orientated vertically
    
    //Menu customisation vars
    private int alignment = ALIGN_MIDDLE; //Menu will show, if more space available, centered on middle alignment
    private double borderSize = 20;
    private double interComponentSpacing = 12;
    private double smallestComponentWidth = 0; //Smallest components will fill out width of menu
    private double smallestComponentHeight = 0; //Smallest components will fill out height of menu
    private double totalMenuLength = 0; //Length of menu, will only be truly accurate after the modified method has been run (not constantly adjusted)...
    
    public TMenu(double x, double y, double width, double height, boolean isVertical) {
        super(x, y, width, height);
        this.isVertical = isVertical;
        
        // The bar lies inside the menu along its right or bottom edge, with its thickness taken
        // from the menu's width or height.
        if(isVertical)
            scrollBar = new TScrollBar(x + (width - TScrollBar.scrollBarThickness), y, height, 0, true, getArea());
        else
            scrollBar = new TScrollBar(x, y + (height - TScrollBar.scrollBarThickness), width, 0, false, getArea());
    }
    
    @Override
    public void render(Graphics2D g) {
        // Clipping to the menu area hides the parts of components that extend past it. The
        // previous clip is restored at the end.
        Shape clip = g.getClip();
        g.setClip(getArea());
        for(TComponent c : getCopyOfTComponents())
            if(g.getClip().intersects(c.getArea()))
                c.render(g);
        if(usingScrollBar)
            scrollBar.render(g);
        g.setClip(clip);
    }
    
    @Override
    protected void addedToComponent() {
        super.addedToComponent();
        // Order matters. Sizes come first, which also sets the length and the scroll bar choice,
        // then positions, and listeners last so the menu follows the scroll bar.
        setMinimumComponentBounds();
        setMenuLayout();
        setTComponentPositions();
        listenAfterScrollBar();
    }
    
    //The menu listens after its scroll bar, so it reads the distance the bar has just scrolled to
    private final void listenAfterScrollBar() {
        // Removing first keeps a single registration. This runs again each time the scroll bar is
        // attached, and AWT would otherwise call the menu twice per event.
        parentComponent.removeMouseListener(this);
        parentComponent.removeMouseMotionListener(this);
        parentComponent.removeMouseWheelListener(this);
        parentComponent.addMouseListener(this);
        parentComponent.addMouseMotionListener(this);
        parentComponent.addMouseWheelListener(this);
    }
    
    @Override
    protected void removedFromComponent() {
        super.removedFromComponent();
        parentComponent.removeMouseListener(this);
        parentComponent.removeMouseMotionListener(this);
        parentComponent.removeMouseWheelListener(this);
        // The scroll bar is detached only when it is in use.
        if(usingScrollBar) scrollBar.removedFromParent();
    }
    
    @Override
    public void add(TComponent component) {
        add(component, true);
    }
    
    public final void add(TComponent component, boolean resizeComponent) {
        // Duplicates are ignored, so each component has exactly one resize flag at the same index.
        if(!getTComponents().contains(component)) {
            super.add(component);
            resizeComponentArray.add(resizeComponent);
            
            setMinimumComponentBounds();
            setMenuLayout();
            setTComponentPositions();
        }
    }
    
    @Override
    public final void remove(TComponent component) {
        if(getTComponents().contains(component)) { //If this component contains the component to be removed call the setTComponentPositions method
            // The index is taken before super.remove, so it still matches the list. Passing an int
            // picks ArrayList.remove(int), which keeps resizeComponentArray parallel to the
            // component list.
            resizeComponentArray.remove(getTComponents().indexOf(component));
            super.remove(component);
            
            setMinimumComponentBounds();
            setMenuLayout();
            setTComponentPositions();
        }
    }
    
    //THIS METHOD WILL AUTOMATICALLY CHANGE THE DIMENSIONS OF THE COMPONENTS IN THE MENU IF THEY NEED TO BE RESIZED TO MATCH THE MINIMUM DIMENSIONS!!
    private final void setMinimumComponentBounds() {
        for(int i = 0; i < getTComponents().size(); i++) {
            TComponent c = getTComponents().get(i);
            if(resizeComponentArray.get(i)) {
                if(isVertical) {
                    // The smallest heights and widths only grow here and are never reset, so
                    // removing a tall component leaves the larger minimum.
                    if(c.getHeightD() > smallestComponentHeight)
                        smallestComponentHeight = c.getHeightD();
                    // Resizable components in a vertical menu take the width inside both borders.
                    // Width 200 with border 20 gives 160.
                    c.setWidth(width - (2 * borderSize));
                } else {
                    if(c.getWidthD() > smallestComponentWidth)
                        smallestComponentWidth = c.getWidthD();
                    c.setHeight(height - (2 * borderSize));
                }
            }
        }
        
        calculateTotalMenuLength(); //After setting all components to the minimum size or, if larger, to all be the same size, the total menu length is calculated
        setMenuLayout(); //The menu layout is set (any components with a size below the minimum specified are set to their new size to fill up as much space as possible)
    }
    
    private final void setMenuLayout() {
        if(isVertical) {
            //Gets the largest width and then assigns that to all those components, filling up the menu...
            double componentWidth = Math.max(smallestComponentWidth, width - (2 * borderSize) - (usingScrollBar ? TScrollBar.scrollBarThickness : 0)); //Largest width is found
            // The height is at least a fifth of the width, so 160 wide gives at least 32.
            double componentHeight = Math.max(componentWidth * 0.2, smallestComponentHeight);
            for(int i = 0; i < getTComponents().size(); i++) {
                TComponent c = getTComponents().get(i);
                if(resizeComponentArray.get(i)) {
                    c.setHeight(componentHeight); //All resizable components are re-sized
                    c.setWidth(componentWidth);
                    // The length is recomputed after each resize because it decides whether the
                    // scroll bar is used, which changes the width on the next layout.
                    calculateTotalMenuLength(); //After resizing the total menu length is recalculated
                }
                // Components are centred within the width not covered by the scroll bar. x 0,
                // width 200 and a component of 160 give x 20.
                c.setX(x + ((width - (usingScrollBar ? TScrollBar.scrollBarThickness : 0)) - c.getWidthD()) / 2);
            }
        } else {
            //Gets the largest height and then assigns that to all those components, filling up the menu...
            double componentHeight = Math.max(smallestComponentHeight, height - (2 * borderSize) - (usingScrollBar ? TScrollBar.scrollBarThickness : 0)); //Largest height is found
            double componentWidth = Math.max(componentHeight * 0.2, smallestComponentWidth);
            for(int i = 0; i < getTComponents().size(); i++) {
                TComponent c = getTComponents().get(i);
                if(resizeComponentArray.get(i)) {
                    c.setHeight(componentHeight); //All resizable components are re-sized
                    c.setWidth(componentWidth);
                    calculateTotalMenuLength(); //After resizing the total menu length is recalculated
                }
                c.setY(y + ((height - (usingScrollBar ? TScrollBar.scrollBarThickness : 0)) - c.getHeightD()) / 2);
            }
        }
    }
    
    private final void calculateTotalMenuLength() {
        if(isVertical) {
            double cumulativeHeight = borderSize;
            for(int i = 0; i < getTComponents().size(); i++) {
                TComponent c = getTComponents().get(i);
                cumulativeHeight += c.getHeightD() + interComponentSpacing;
            }
            // The length is two borders, all sizes and one spacing between each pair. Three
            // components of 32 with spacing 12 and border 20 give 20 + 96 + 24 + 20 = 160. With no
            // components the result is 2 × border − spacing.
            totalMenuLength = (cumulativeHeight - interComponentSpacing) + borderSize; //Unused intercomponent spacing is removed and the border spacing is added on again
            
            //The usingScrollBar is changed
            usingScrollBar = totalMenuLength > height;
        } else {
            double cumulativeWidth = borderSize;
            for(int i = 0; i < getTComponents().size(); i++) {
                TComponent c = getTComponents().get(i);
                cumulativeWidth += c.getWidthD() + interComponentSpacing;
            }
            totalMenuLength = (cumulativeWidth - interComponentSpacing) + borderSize; //Unused intercomponent spacing is removed and the border spacing is added on again
            
            //The usingScrollBar is changed
            usingScrollBar = totalMenuLength > width;
        }
        
        if(usingScrollBar) {
            scrollBar.setMaxScrollDistance(totalMenuLength);
        }
    }
    
    private final void setTComponentPositions() {
        if(isVertical) {
            double cumulativeHeight = borderSize;
            for(int i = 0; i < getTComponents().size(); i++) {
                TComponent c = getTComponents().get(i);
                // While scrolling, every component shifts back by the scrolled distance.
                c.setY(y + cumulativeHeight - (usingScrollBar ? scrollModifier : 0));
                cumulativeHeight += c.getHeightD() + interComponentSpacing;
            }
            
            if(!usingScrollBar) { //If using public alignment
                // Alignment applies only when the content fits. Any value other than the three
                // constants leaves the offset at 0, like ALIGN_START.
                double offset = 0;
                switch(alignment) {
                    case ALIGN_START:
                        offset = 0;
                        break;
                    case ALIGN_MIDDLE:
                        // The spare space is halved, so a menu height of 300 and content of 160
                        // move everything down by 70.
                        offset = (height - (cumulativeHeight - interComponentSpacing + (borderSize))) / 2; //Height - TMenu size = unused space, divide by 2 to get middle space
                        break;
                    case ALIGN_END:
                        offset = height - (cumulativeHeight - interComponentSpacing + (borderSize)); //Height - TMenu size = unused space
                        break;
                }
                
                for(int i = 0; i < getTComponents().size(); i++) {
                    getTComponents().get(i).moveY(offset);
                }
            }
        } else {
            double cumulativeWidth = borderSize;
            for(int i = 0; i < getTComponents().size(); i++) {
                TComponent c = getTComponents().get(i);
                c.setX(x + cumulativeWidth - (usingScrollBar ? scrollModifier : 0));
                cumulativeWidth += c.getWidthD() + interComponentSpacing;
            }
            
            if(!usingScrollBar) { //If using public alignment
                double offset = 0;
                switch(alignment) {
                    case ALIGN_START:
                        offset = 0;
                        break;
                    case ALIGN_MIDDLE:
                        offset = (width - (cumulativeWidth - interComponentSpacing + (borderSize))) / 2; //Width - TMenu size = unused space, divide by 2 to get middle space
                        break;
                    case ALIGN_END:
                        offset = width - (cumulativeWidth - interComponentSpacing + (borderSize)); //Width - TMenu size = unused space
                        break;
                }
                
                for(int i = 0; i < getTComponents().size(); i++) {
                    getTComponents().get(i).moveX(offset);
                }
            }
        }
        
        attachVisibleTComponents();
    }
    
    //Components outside the menu area are detached, visible ones are attached, and the scroll bar is attached only while it is used
    private final void attachVisibleTComponents() {
        for(TComponent c : getCopyOfTComponents()) {
            // Components wholly outside the menu are detached. Visible ones are attached to the
            // menu's own parent component, not to the menu.
            if(!c.getArea().intersects(getArea())) {
                c.removedFromParent();
            } else {                    
                c.setParentComponent(parentComponent);
                setMenuLayout();
            }
        }
        
        // The scroll bar is attached only while it is used and while the menu itself has a parent.
        if(usingScrollBar && parentComponent != null) {
            scrollBar.setParentComponent(parentComponent);
            listenAfterScrollBar();
        } else {
            scrollBar.removedFromParent();
        }
    }
    
    @Override
    public final void setX(double x) {
        double diffX = x - this.x; //Must calculate offset
        moveX(diffX); //So it doesn't have to be replicated in each component
    }
    
    @Override
    public final void setY(double y) {
        double diffY = y - this.y; //Must calculate offset
        moveY(diffY); //So it doesn't have to be replicated in each component
    }
    
    @Override
    public final void setLocation(double x, double y) {
        double diffX = x - this.x; //Must calculate offset
        double diffY = y - this.y; //Must calculate offset
        moveLocation(diffX, diffY); //So it doesn't have to be replicated in each component
    }
    
    @Override
    public final void setWidth(double width) {
        // The field is set directly, then the whole layout is rebuilt and the scroll bar placed
        // against the new size.
        this.width = width;
        setMinimumComponentBounds(); //This is necessary when adjusting the width as it makes no sense to have a width when vertical that contracts any components
        setMenuLayout(); //This should also be run when adjusting the height to ensure all components are set to the correct dimensions
        setTComponentPositions();
        
        placeScrollBar();
    }
    
    @Override
    public final void setHeight(double height) {
        this.height = height;
        setMinimumComponentBounds(); //This is necessary when adjusting the width as it makes no sense to have a width when vertical that contracts any components
        setMenuLayout(); //This should also be run when adjusting the height to ensure all components are set to the correct dimensions
        setTComponentPositions();
        
        placeScrollBar();
    }
    
    //Keeps the scroll bar along the right (vertical) or bottom (horizontal) edge and as long as the menu, as the constructor places it
    private final void placeScrollBar() {
        if(isVertical)
            scrollBar.setLocation(x + (width - TScrollBar.scrollBarThickness), y);
        else
            scrollBar.setLocation(x, y + (height - TScrollBar.scrollBarThickness));
        scrollBar.setDimensions(width, height);
        scrollBar.setWheelListenArea(getArea());
    }
    
    public final void setScrollBarColour(Color newColour) {
        scrollBar.setColour(newColour);
    }
    
    public final void setScrollBarBackgroundColour(Color newColour) {
        scrollBar.setBackgroundColour(newColour);
    }
    
    //Changes the space between components (and if scrolling changes the size of continuous distance the menu can be scrolled!
    public final void setTComponentSpacing(double spacing) {
        interComponentSpacing = spacing;
        // The length comes first, so the scroll bar choice is current before the layout and
        // positions are worked out.
        calculateTotalMenuLength();
        setMenuLayout();
        setTComponentPositions();
    }
    
    public void setTComponentAlignment(int alignment) {
        this.alignment = alignment;
        setTComponentPositions();
    }
    
    //Changes the space prior to the first TComponent and at the end of the last...
    public final void setBorderSize(double border) {
        borderSize = border;
        calculateTotalMenuLength();
        setMenuLayout();
        setTComponentPositions();
    }
    
    //Moves the scroll bar along with the menu and its components
    @Override
    public final void moveX(double x) {
        super.moveX(x);
        scrollBar.moveX(x);
        scrollBar.setWheelListenArea(getArea());
    }
    
    @Override
    public final void moveY(double y) {
        super.moveY(y);
        scrollBar.moveY(y);
        scrollBar.setWheelListenArea(getArea());
    }
    
    @Override
    public final void moveLocation(double x, double y) {
        super.moveLocation(x, y);
        scrollBar.moveLocation(x, y);
        scrollBar.setWheelListenArea(getArea());
    }
    
    @Override
    public final void mousePressed(MouseEvent m) {
        return;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        return;
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
        return;
    }
    
    @Override
    public void mouseExited(MouseEvent e) {
        return;
    }
    
    @Override
    public final void mouseReleased(MouseEvent e) {
        // A release counts only over the scroll bar, while drags and wheel moves update from
        // anywhere once the bar is used.
        if(usingScrollBar && scrollBar.contains(e.getPoint())) { //Scrolling should only work on this view point
            //Calculates scroll modifiers and then sets layout
            scrollModifier = (int) scrollBar.getCurrentScrollDistance();
            setTComponentPositions();
        }
    }
        
    @Override
    public final void mouseDragged(MouseEvent e) {
        if(usingScrollBar) { //Scrolling should only work on this view point
            //Calculates scroll modifiers and then sets layout
            scrollModifier = (int) scrollBar.getCurrentScrollDistance();
            setTComponentPositions();
        }
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {
        return;
    }
    
    @Override
    public final void mouseWheelMoved(MouseWheelEvent e) {
        if(usingScrollBar) { //Scrolling should only work on this view point
            //Calculates scroll modifiers and then sets layout
            scrollModifier = (int) scrollBar.getCurrentScrollDistance();
            setTComponentPositions();
        }
    }
    
}
