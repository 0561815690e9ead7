/*
 * Keeps a list of child components that follow the collection: add attaches a child to the
 * collection's parent at once if there is one, and the attach and detach hooks pass the
 * collection's parent on to every child. The move methods shift the collection and then each child
 * by the same amount.
 */
package sytaLix.components;

import java.util.ArrayList;

import sytaLix.TComponent;

/**
 * A component holding other components, attached to and moved with it.
 */
public abstract class TCollection extends TComponent {
    
    private ArrayList<TComponent> tComponents = new ArrayList<>(); //Held components
    
    public TCollection(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
    
    public ArrayList<TComponent> getTComponents() {return tComponents;}
    /**
     * The hooks below walk this copy, so a change to the list while children are attached or
     * detached does not break the loop.
     */
    public ArrayList<TComponent> getCopyOfTComponents() {return new ArrayList<>(tComponents);}
    
    public void add(TComponent component) {
        tComponents.add(component);
        if(parentComponent != null)
            component.setParentComponent(parentComponent);
    }
    
    /**
     * Detaches the component even when it was not held.
     */
    public void remove(TComponent component) {
        tComponents.remove(component);
        component.removedFromParent();
    }
    
    @Override
    protected void addedToComponent() {
        for(TComponent c : getCopyOfTComponents())
            c.setParentComponent(parentComponent);
    }
    
    @Override
    protected void removedFromComponent() {
        for(TComponent c : getCopyOfTComponents())
            c.removedFromParent();
    }
    
    //Moves the fields directly, as subclasses may move through these in setX/setY
    @Override
    public void moveX(double x) {
        this.x += x;
        for(TComponent c : tComponents)
            c.moveX(x);
    }
    
    @Override
    public void moveY(double y) {
        this.y += y;
        for(TComponent c : tComponents)
            c.moveY(y);
    }
    
    @Override
    public void moveLocation(double x, double y) {
        this.x += x;
        this.y += y;
        for(TComponent c : tComponents)
            c.moveLocation(x, y);
    }
}
