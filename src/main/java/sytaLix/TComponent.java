package sytaLix;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import sytaLix.utils.events.TActionEvent;
import sytaLix.utils.events.TComponentListener;
import sytaLix.utils.events.TScrollEvent;

/**
 * Base of every control: its bounds, the AWT component it is drawn on and listens to,
 * and the {@link TComponentListener}s that its events are sent to.
 */
public abstract class TComponent {
    
    protected double x, y, width, height;
    protected Component parentComponent; //Component this is drawn on and listens to
    protected boolean active;
    
    //Cursor handling: cursorIsSet is shared, so only one component sets the cursor at a time
    protected boolean ownsCursor = false;
    protected static boolean cursorIsSet = false;
    
    private ArrayList<TComponentListener> listeners = new ArrayList<>();
    
    //Creates a component whose subclass sets the bounds itself
    public TComponent() {
    }
    
    public TComponent(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public abstract void render(Graphics2D g);
    
    //Called once the component has a parent to draw on and listen to
    protected abstract void addedToComponent();
    
    //Called before the parent is forgotten
    protected abstract void removedFromComponent();
    
    public final void setParentComponent(Component parentComponent) {
        if(this.parentComponent == parentComponent) return;
        removedFromParent();
        this.parentComponent = parentComponent;
        if(parentComponent != null)
            addedToComponent();
    }
    
    public final void removedFromParent() {
        if(parentComponent != null) {
            removedFromComponent();
            parentComponent = null;
        }
    }
    
    //Getters
    public double getXD() {return x;}
    public double getYD() {return y;}
    public double getWidthD() {return width;}
    public double getHeightD() {return height;}
    public int getXI() {return (int) x;}
    public int getYI() {return (int) y;}
    public int getWidthI() {return (int) width;}
    public int getHeightI() {return (int) height;}
    public Rectangle getArea() {return new Rectangle(getXI(), getYI(), getWidthI(), getHeightI());}
    public boolean contains(Point p) {return getArea().contains(p);}
    
    //Setters
    public void setX(double x) {this.x = x;}
    public void setY(double y) {this.y = y;}
    public void setWidth(double width) {this.width = width;}
    public void setHeight(double height) {this.height = height;}
    public void setLocation(double x, double y) {//Sets both fields itself, so subclasses can move their parts first
        this.x = x;
        this.y = y;
    }
    public void setDimensions(double width, double height) {
        setWidth(width);
        setHeight(height);
    }
    public void moveX(double x) {setX(getXD() + x);}
    public void moveY(double y) {setY(getYD() + y);}
    public void moveLocation(double x, double y) {setLocation(this.x + x, this.y + y);}
    
    //Listeners
    public void addTComponentListener(TComponentListener listener) {listeners.add(listener);}
    public void removeTComponentListener(TComponentListener listener) {listeners.remove(listener);}
    
    protected void sendTActionEvent(TActionEvent e) {
        for(TComponentListener listener : new ArrayList<>(listeners))
            listener.tActionEvent(e);
    }
    
    protected void sendTScrollEvent(TScrollEvent e) {
        for(TComponentListener listener : new ArrayList<>(listeners))
            listener.tScrollEvent(e);
    }
}
