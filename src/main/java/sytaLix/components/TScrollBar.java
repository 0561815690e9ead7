package sytaLix.components;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

import sytaLix.TComponent;
import sytaLix.utils.events.TScrollEvent;

/**
 * Causes the parent component to scroll along one axis.
 * The {@link getScrollPercent} & {@link getCurrentScrollDistance} methods return the current scroll position.
 *
 */
public class TScrollBar extends TComponent implements MouseInputListener, MouseWheelListener
{
	/**
	 * VERTICAL matches the vertical flag of the constructors.
	 */
	public static final boolean VERTICAL = true, HORIZONTAL = false;

	private Color
		scrollBarColour = new Color(24, 157, 181),
		backgroundColour = Color.LIGHT_GRAY.brighter();

	/**
	 * This is both the bar's thickness and the side of each end button, so the track is the bar
	 * length minus 40.
	 */
	public static final int scrollBarThickness = 20;
	private static final int minScrollButtonSize = 10;
	private boolean isVertical;

	private boolean active = false;
	private Rectangle listenArea;
	private int dragStartedAt;
	private double scrollDistance;

	private TButton slider, topLeft, bottomRight;

	/**
	 * Constructor. Buttons get default backgrounds.
	 * @param X			Position of scroll panel
	 * @param Y			------
	 * @param Length	Length of scroll bar
	 * @param ScrollDist	Maximum scroll value for slider. an Example could be the buttons or text lines width
	 * @param vertical	True if scroller is vertical. False if scroller is horizontal.
	 * @param wheelListenArea	Area for the mouse wheel to scroll this bar. Null = listen across the bounds of this bar.
	 */
	public TScrollBar(double X, double Y, double Length, double ScrollDist, boolean vertical, Rectangle wheelListenArea)
	{
		x = X;
		y = Y;
		scrollDistance = ScrollDist;
		isVertical = vertical;
		// Width and height must be set before the button setters below, since getSliderSize reads
		// them together with scrollDistance.
		if(isVertical)
		{
			width = scrollBarThickness;
			height = Length;
		}
		else
		{
			width = Length;
			height = scrollBarThickness;
		}

		setSliderButtonImage(null);
		setTopLeftButtonImage(null);
		setBottomRightButtonImage(null);

		// The default wheel area is a new rectangle of the bounds at this moment. Only
		// setWheelListenArea replaces it, so later moves or resizes do not change it.
		listenArea = wheelListenArea == null ? new Rectangle(getXI(), getYI(), getWidthI(), getHeightI()) : wheelListenArea;
	}


	/**
	 * Constructor. Can customise all button backgrounds.
	 * @param X				Position of scroll panel
	 * @param Y				------
	 * @param Length		Length of scroll bar
	 * @param ScrollDist		Maximum scroll value for slider. an Example could be the buttons or text lines width
	 * @param vertical		True if scroller is vertical. False if scroller is horizontal.
	 * @param wheelListenArea	Area for the mouse wheel to scroll this bar. Null = listen across the bounds of this bar.
	 * @param buttonIcons 	Size 3: Slider, top/left button, bottom/right button - each value is null for the default background.
	 */
	public TScrollBar(double X, double Y, double Length, double ScrollDist, boolean vertical, Rectangle wheelListenArea, BufferedImage[] buttonIcons)
	{
		x = X;
		y = Y;
		scrollDistance = ScrollDist;
		isVertical = vertical;
		if(isVertical)
		{
			width = scrollBarThickness;
			height = Length;
		}
		else
		{
			width = Length;
			height = scrollBarThickness;
		}

		// A shorter array leaves the remaining buttons with the default background. The array
		// itself must not be null.
		if(buttonIcons.length > 0)
			setSliderButtonImage(buttonIcons[0]);
		else
			setSliderButtonImage(null);
		if(buttonIcons.length > 1)
			setTopLeftButtonImage(buttonIcons[1]);
		else
			setTopLeftButtonImage(null);
		if(buttonIcons.length > 2)
			setBottomRightButtonImage(buttonIcons[2]);
		else
			setBottomRightButtonImage(null);

		listenArea = wheelListenArea == null ? new Rectangle(getXI(), getYI(), getWidthI(), getHeightI()) : wheelListenArea;
	}

	@Override
	public void render(Graphics2D g)
	{
		//backdrop
		g.setColor(backgroundColour);
		g.fillRect(getXI(), getYI(), getWidthI(), getHeightI());

		slider.render(g);
		topLeft.render(g);
		bottomRight.render(g);
	}

	@Override
	protected void addedToComponent()
	{
		slider.setParentComponent(parentComponent);
		topLeft.setParentComponent(parentComponent);
		bottomRight.setParentComponent(parentComponent);

		// All mouse handling listens on the parent. removedFromComponent must remove these same
		// three listeners.
		parentComponent.addMouseListener(this);
		parentComponent.addMouseMotionListener(this);
		parentComponent.addMouseWheelListener(this);

		setColour(scrollBarColour);

		// Reports the starting position as soon as the bar is attached.
		sendTScrollEvent(new TScrollEvent(this, TScrollEvent.ADDED_TO_CONTAINER, getScrollPercent(), getCurrentScrollDistance()));
	}

	@Override
	protected void removedFromComponent()
	{
		slider.removedFromParent();
		topLeft.removedFromParent();
		bottomRight.removedFromParent();

		parentComponent.removeMouseListener(this);
		parentComponent.removeMouseMotionListener(this);
		parentComponent.removeMouseWheelListener(this);
	}

	/**
	 * Moves the slider back into the bounds of the scroller.
	 * For a vertical scroller the slider's gradients are also realigned to its new position.
	 */
	private final void checkSliderPosition()
	{
		if(isVertical)
		{
			//top and bottom bounds
			if(slider.getYD() < y+scrollBarThickness)
				slider.setY(y+scrollBarThickness);
			else if(slider.getYD() + slider.getHeightD() > y+height-scrollBarThickness)
				slider.setY(y+height-slider.getHeightD()-scrollBarThickness);

			//realign the slider gradients to its current position
			if(isVertical)
			{
				GradientPaint g1 = slider.gradientUp, g2= slider.gradientDown;
				// These gradients run across the slider's width, from a third of the way in to a
				// third past its right edge, at its current y. They must be rebuilt whenever the
				// slider moves.
				slider.gradientUp = new GradientPaint(slider.getXI()+(slider.getWidthI()/3), slider.getYI(), g1.getColor1(), slider.getXI()+slider.getWidthI()+(slider.getWidthI()/3), slider.getYI(), g1.getColor2(), g1.isCyclic());
				slider.gradientDown = new GradientPaint(slider.getXI()+(slider.getWidthI()/3), slider.getYI(), g2.getColor1(), slider.getXI()+slider.getWidthI()+(slider.getWidthI()/3), slider.getYI(), g2.getColor2(), g2.isCyclic());
			}
		}
		else
		{
			//right and left bounds
			if(slider.getXD() < x+scrollBarThickness)
				slider.setX(x+scrollBarThickness);
			else if(slider.getXD() + slider.getWidthD() > x+width-scrollBarThickness)
				slider.setX(x+width-slider.getWidthD()-scrollBarThickness);
		}
	}


	/**
	 * Returns the size of the moveable slider based on the defined scroll distance.
	 * This will not exceed the size of the scrollbar.
	 */
	private final double getSliderSize()
	{
		double biggestSliderSize, sliderSize;
		//if the Scroller is vertical
		if(isVertical)
			biggestSliderSize = height - (scrollBarThickness*2);
		else
			biggestSliderSize = width - (scrollBarThickness*2);

		if(scrollDistance > biggestSliderSize)
			sliderSize = biggestSliderSize * (biggestSliderSize/scrollDistance);
		else
			sliderSize = biggestSliderSize;

		//at this point sliderSize is equal to or less than the overall scrollBar length
		if(sliderSize < minScrollButtonSize)
			sliderSize = minScrollButtonSize;

		return Math.max(minScrollButtonSize, sliderSize);
	}

	/**
	 * Returns the current scroll amount.
	 * MaxScrollDistance - <Component.width(If horizontal) or Component.height(If vertical)> = MinScrollDistance.<br>
	 * Thus, 0-CurrentScrollDistance = distance scrolled<br>
 	 * This is based on the scroll distance defined at construction, and the position of the slider.
	 */
	public final double getCurrentScrollDistance()
	{
		double distanceScrolled;
		//if the Scroller is vertical
		if(isVertical)
			distanceScrolled = ( ((slider.getYD()-(getYD()+scrollBarThickness)) /(height-slider.getHeightD()-(scrollBarThickness*2)) )*(scrollDistance-height));
		else
			distanceScrolled = ( ((slider.getXD()-(getXD()+scrollBarThickness)) /(width-slider.getWidthD()-(scrollBarThickness*2)) )*(scrollDistance-width));

		if(Double.isNaN(distanceScrolled)) //may occur when the slider fills the whole track
			return 0;

		return distanceScrolled;
	}

	/**
	 * Returns the current scroll position.
	 * Values are from 0-100.
	 * This is based on the scroll distance defined at construction, and the position of the slider.
	 */
	public final double getScrollPercent()
	{
		double scrollPercent;
		//if the Scroller is vertical
		if(isVertical)
			scrollPercent = (((slider.getYD()-(getYD()+scrollBarThickness))/(height-slider.getHeightD()-(scrollBarThickness*2)) )*100);
		else
			scrollPercent = (((slider.getXD()-(getXD()+scrollBarThickness))/(width-slider.getWidthD()-(scrollBarThickness*2)) )*100);

		if(Double.isNaN(scrollPercent)) //may occur when the slider fills the whole track
			return 0;

		return scrollPercent;
	}

	/**
	 * Returns the scroll distance defined at construction.
	 * MaxScrollDistance - <Component.width(If horizontal) or Component.height(If vertical)> = MinScrollDistance.<br>
	 */
	public final double getMaxScrollDistance()
	{
		return scrollDistance;
	}


	/**
	 * Sets the slider to a value on the scrollbar.
	 * Should be a value between 0 and the scrollDistance.<br>
	 * <P>This is used to maintain a value if recreating the {@link TScrollBar} without affecting the scrolled <i>values</i>. Do this after setting the scrollBar dimensions.</p>
	 */
	public final void setScrollValue(double value)
	{
		// The value is taken as a share of the whole scroll distance, so 160 of 320 gives 50
		// percent.
		setScrollPercent((value/scrollDistance)*100d);
	}

	/**
	 * Sets the slider to a position on the scrollbar.
	 * Should be a value between 0-100.<br>
	 * <P>This is used to maintain a position if recreating the {@link TScrollBar} without affecting the scrolled <i>values</i>. Do this after setting the scrollBar dimensions.</p>
	 */
	public final void setScrollPercent(double percent)
	{
		if(percent > 100)
			percent = 100;
		else if(percent < 0)
			percent = 0;
		// The clamped percent maps linearly onto the free travel, so 50 percent on a travel of 80
		// puts the slider 40 below the top button.
		if(isVertical)
			slider.setY(((percent/100)*(height-slider.getHeightD()-(scrollBarThickness*2)))+(getYD()+scrollBarThickness));
		else
			slider.setX(((percent/100)*(width-slider.getWidthD()-(scrollBarThickness*2)))+(getXD()+scrollBarThickness));

		// Unlike user input, this reports VALUE_SET_INTERNALLY.
		sendTScrollEvent(new TScrollEvent(this, TScrollEvent.VALUE_SET_INTERNALLY, getScrollPercent(), getCurrentScrollDistance()));
	}

	@Override
	public void setX(double X)
	{
		//move buttons
		slider.moveX(X-x);
		topLeft.moveX(X-x);
		bottomRight.moveX(X-x);

		super.setX(X);
	}
	@Override
	public void setY(double Y)
	{
		//move buttons
		slider.moveY(Y-y);
		topLeft.moveY(Y-y);
		bottomRight.moveY(Y-y);

		super.setY(Y);
	}
	@Override
	public void setLocation(double X, double Y)
	{
		//move buttons
		slider.moveLocation(X-x, Y-y);
		topLeft.moveLocation(X-x, Y-y);
		bottomRight.moveLocation(X-x, Y-y);

		super.setLocation(X, Y);
	}
	@Override
	public void setWidth(double w)
	{
		// Only a horizontal bar's length changes here. A vertical bar keeps its fixed width and
		// ignores this call.
		if(!isVertical)
		{
			// The bar stays at least 50 long, so the two 20 px end buttons leave a 10 px track,
			// the minimum slider size.
			if(w < minScrollButtonSize*5) //+ extra to allow movement
				w = minScrollButtonSize*5;

			double scrollFraction = getScrollPercent()/100d;
			//no move x statement is needed since the X position is not changed during a resize.

			//set dimensions
			width = w;

			//set components that must resize
			slider.setWidth(Math.round(getSliderSize()));

			//scroll based on percent it's been scrolled - we must specifically get this value BEFORE the width/height change
			slider.setX((x+scrollBarThickness)+(scrollFraction*(w-(scrollBarThickness*2)-slider.getWidthD())));

			//if components that were defined by scrollbar size (bottomRight)
			bottomRight.setX(x+w-scrollBarThickness);

			//make sure slider is in bounds
			checkSliderPosition();
		}
	}
	@Override
	public void setHeight(double h)
	{
		// Only a vertical bar's length changes here. A horizontal bar keeps its fixed height and
		// ignores this call.
		if(isVertical)
		{
			// The bar stays at least 50 long, so the two 20 px end buttons leave a 10 px track,
			// the minimum slider size.
			if(h < minScrollButtonSize*5) //+ extra to allow movement
				h = minScrollButtonSize*5;

			double scrollFraction = getScrollPercent()/100d;
			//no move y statement is needed since the Y position is not changed during a resize.

			//set dimensions
			height = h;

			//set components that must resize
			slider.setHeight(Math.round(getSliderSize()));

			//scroll based on percent it's been scrolled - we must specifically get this value BEFORE the width/height change
			slider.setY((y+scrollBarThickness) + (scrollFraction*(h-(scrollBarThickness*2)-slider.getHeightD())));

			//if components that were defined by scrollbar size (bottomRight)
			bottomRight.setY(y+h-scrollBarThickness);

			//make sure slider is in bounds
			checkSliderPosition();
		}
	}
	@Override
	public void setDimensions(double w, double h)
	{
		// Only the length along the scroll axis is applied. The other dimension stays at
		// scrollBarThickness.
		if(isVertical)
			setHeight(h);
		else
			setWidth(w);
	}

	/**
	 * Sets a new maximum scroll distance and resizes the slider to match.
	 */
	public final void setMaxScrollDistance(double ScrollDist)
	{
		// The slider is resized, but its position is only clamped and not rescaled, so the scroll
		// percent can change.
		scrollDistance = ScrollDist;

		//update slider
		if(isVertical)
			slider.setHeight(Math.round(getSliderSize()));
		else
			slider.setWidth(Math.round(getSliderSize()));

		//make sure the larger slider is in bounds
		checkSliderPosition();
	}
	public final void setColour(Color newColour)
	{
		scrollBarColour = newColour;
		// The slider is drawn one step brighter than the end buttons.
		slider.setColour(newColour.brighter());
		topLeft.setColour(newColour);
		bottomRight.setColour(newColour);
		if(isVertical)
		{
			GradientPaint g1 = slider.gradientUp, g2= slider.gradientDown;
			slider.gradientUp = new GradientPaint(slider.getXI()+(slider.getWidthI()/3), slider.getYI(), g1.getColor1(), slider.getXI()+slider.getWidthI()+(slider.getWidthI()/3), slider.getYI(), g1.getColor2(), g1.isCyclic());
			slider.gradientDown = new GradientPaint(slider.getXI()+(slider.getWidthI()/3), slider.getYI(), g2.getColor1(), slider.getXI()+slider.getWidthI()+(slider.getWidthI()/3), slider.getYI(), g2.getColor2(), g2.isCyclic());
		}
	}
	public final void setBackgroundColour(Color newColour)
	{
		backgroundColour = newColour;
	}

	public final void setSliderButtonImage(BufferedImage image)
	{
		double sliderWidth, sliderHeight;
		sliderWidth  = isVertical ? scrollBarThickness : getSliderSize();
		sliderHeight = isVertical ? getSliderSize() : scrollBarThickness;


		// The slider is created only on the first call. Later calls change its image or colours
		// and keep its position.
		if(slider == null)
			slider = new TButton(x+(isVertical ? 0:scrollBarThickness), y+(isVertical ? scrollBarThickness:0), sliderWidth, sliderHeight, "");

		// Before the bar has a parent, default colours are left to addedToComponent, which calls
		// setColour.
		if(image != null)
			slider.setImage(image, sliderWidth, sliderHeight);
		else if(parentComponent != null)
		{
			setColour(scrollBarColour);

			if(isVertical)
			{
				GradientPaint g1 = slider.gradientUp, g2= slider.gradientDown;
				slider.gradientUp = new GradientPaint(slider.getXI()+(slider.getWidthI()/3), getYI(), g1.getColor1(), slider.getXI()+slider.getWidthI()+(slider.getWidthI()/3), slider.getYI(), g1.getColor2(), g1.isCyclic());
				slider.gradientDown = new GradientPaint(slider.getXI()+(slider.getWidthI()/3), getYI(), g2.getColor1(), slider.getXI()+slider.getWidthI()+(slider.getWidthI()/3), slider.getYI(), g2.getColor2(), g2.isCyclic());
			}
		}
	}

	public final void setTopLeftButtonImage(BufferedImage image)
	{
		if(topLeft == null)
			topLeft = new TButton(x, y, scrollBarThickness, scrollBarThickness, "");

		if(image == null)
			if(parentComponent != null)
				setColour(scrollBarColour);

		topLeft.setImage(image, scrollBarThickness, scrollBarThickness);
	}
	public final void setBottomRightButtonImage(BufferedImage image)
	{
		if(bottomRight == null)
			bottomRight = new TButton(x+(isVertical ? 0:width-scrollBarThickness), y+(isVertical ? height-scrollBarThickness:0), scrollBarThickness, scrollBarThickness, "");

		if(image == null)
			if(parentComponent != null)
				setColour(scrollBarColour);

		bottomRight.setImage(image, scrollBarThickness, scrollBarThickness);
	}

	/**
	 * @param wheelListenArea To listen for mouse wheels across the region instead of finite area set at construction.
	 * Null = listen across the current bounds of this bar.
	 */
	public final void setWheelListenArea(Rectangle wheelListenArea)
	{
		listenArea = wheelListenArea == null ? new Rectangle(getXI(), getYI(), getWidthI(), getHeightI()) : wheelListenArea;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if(slider.down)
		{
			// A drag starts only when the press landed on the slider. Until then, mouseDragged
			// ignores motion.
			active = true;
			if(isVertical) //value to keep track of the initial distance between the edge of the slider and the point where the user has clicked
				dragStartedAt = e.getY()-slider.getYI();
			else
				dragStartedAt = e.getX()-slider.getXI();
		}

		if(topLeft.down)
		{
			//move a small amount
			if(isVertical)
			{
				// Each press of an end button moves the slider by 2 percent of the bar length,
				// which is 4 px on a bar 200 long.
				slider.moveY(-2d * (height/100d));
				checkSliderPosition();
				sendTScrollEvent(new TScrollEvent(this, TScrollEvent.FINAL_VALUE, getScrollPercent(), getCurrentScrollDistance()));
			}
			else
			{
				slider.moveX(-2d * (width/100d));
				checkSliderPosition();
				sendTScrollEvent(new TScrollEvent(this, TScrollEvent.FINAL_VALUE, getScrollPercent(), getCurrentScrollDistance()));
			}
		}
		if(bottomRight.down)
		{
			//move a small amount
			if(isVertical)
			{
				slider.moveY(2d * (height/100d));
				checkSliderPosition();
				sendTScrollEvent(new TScrollEvent(this, TScrollEvent.FINAL_VALUE, getScrollPercent(), getCurrentScrollDistance()));
			}
			else
			{
				slider.moveX(2d * (width/100d));
				checkSliderPosition();
				sendTScrollEvent(new TScrollEvent(this, TScrollEvent.FINAL_VALUE, getScrollPercent(), getCurrentScrollDistance()));
			}
		}
	}
	@Override
	public void mouseReleased(MouseEvent e)
	{
		if(active)
		{
			slider.setLabel("", true);
			active = false;
			// A drag sends BEING_DRAGGED on each move, and the release sends a single FINAL_VALUE.
			sendTScrollEvent(new TScrollEvent(this, TScrollEvent.FINAL_VALUE, getScrollPercent(), getCurrentScrollDistance()));
		}
	}
	@Override public void mouseClicked(MouseEvent e) {}
	@Override public void mouseEntered(MouseEvent e) {}
	@Override public void mouseExited(MouseEvent e) {}
	@Override public void mouseMoved(MouseEvent e) {}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if(active)
		{
			//allow the button to be dragged across this component
			if(isVertical)
			{
				slider.setY(e.getY()-dragStartedAt);
				checkSliderPosition();
			}
			else
			{
				slider.setX(e.getX()-dragStartedAt);
				checkSliderPosition();
			}
			sendTScrollEvent(new TScrollEvent(this, TScrollEvent.BEING_DRAGGED, getScrollPercent(), getCurrentScrollDistance()));
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		// listenArea is tested against the point of an event taken from the parent's listener.
		if(listenArea.contains(e.getPoint()))
		{
			if(isVertical)
			{
				// Each wheel notch moves the slider by 2 percent of the bar length. A negative
				// rotation moves it up or left.
				slider.moveY(e.getWheelRotation()*2D * (height/100d));
				checkSliderPosition();
				sendTScrollEvent(new TScrollEvent(this, TScrollEvent.FINAL_VALUE, getScrollPercent(), getCurrentScrollDistance()));
			}
			else
			{
				slider.moveX(e.getWheelRotation()*2D * (width/100d));
				checkSliderPosition();
				sendTScrollEvent(new TScrollEvent(this, TScrollEvent.FINAL_VALUE, getScrollPercent(), getCurrentScrollDistance()));
			}
		}
	}
}
