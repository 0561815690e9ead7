/*
 * Draws a straight track with one or more draggable TButton knobs and maps each knob's position
 * along the track to a percent and to a value between sliderMin and sliderMax. A knob's percent is
 * its centre's offset from the track start divided by the track length, and its value is that
 * fraction of the range added to sliderMin. setPercent and setValue run the same mapping backwards
 * to place a knob. Once added to a parent it listens to the parent's mouse events: a press picks a
 * knob, a drag moves and clamps it, and a release ends the drag, each step sending a TScrollEvent
 * with that knob's percent and value.
 */
package sytaLix.components;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.event.MouseInputListener;

import sytaLix.TComponent;
import sytaLix.utils.events.TScrollEvent;

public class TSlider extends TComponent implements MouseInputListener {
	/**
	 * Pass one of these as the isVertical argument of a constructor.
	 */
	public static final boolean VERTICAL = true, HORIZONTAL = false;
	private static final int sliderLineWidth = 2;
	/**
	 * Side of the default circular knob image, and the cross-axis size every constructor gives the
	 * slider.
	 */
	private static final int defaultSliderButtonSize = 18;

	private boolean isVertical;
	private boolean showValue = true;
	/**
	 * Distance along the track axis from the knob's top or left edge to the pointer at press time;
	 * subtracting it while dragging keeps the knob from jumping under the pointer.
	 */
	private int dragStartedAt;
	private Color sliderLineColour = new Color(4, 117, 141);
	/**
	 * Knobs in creation order; the list index is the slider index used by getValue, setPercent and
	 * the events.
	 */
	private ArrayList<TButton> sliders = new ArrayList<TButton>();
	/**
	 * Knob being dragged, or null between a release and the next press on a knob.
	 */
	private TButton activeSlider = null;
	
	private double sliderMin = 0, sliderMax = 100;

	public TSlider(boolean isVertical) {
		x = 0;
		y = 0;
		this.isVertical = isVertical;
		if (isVertical) {
			width = defaultSliderButtonSize;
			height = 100;
		} else {
			width = 100;
			height = defaultSliderButtonSize;
		}
		addSlider(null);
	}

	public TSlider(double x, double y, double length, boolean isVertical) {
		this.x = x;
		this.y = y;
		this.isVertical = isVertical;
		if (isVertical) {
			this.width = defaultSliderButtonSize;
			height = length;
		} else {
			this.width = length;
			height = defaultSliderButtonSize;
		}
		addSlider(null);
	}

	/**
	 * Each knob starts at the track midpoint; a count of zero or less leaves the list empty.
	 */
	public TSlider(double x, double y, double length, boolean isVertical, int NumberOfSliders) {
		this.x = x;
		this.y = y;
		this.isVertical = isVertical;
		if (isVertical) {
			width = defaultSliderButtonSize;
			height = length;
		} else {
			width = length;
			height = defaultSliderButtonSize;
		}
		for (int i = 0; i < NumberOfSliders; i++)
			addSlider(null);
	}

	/**
	 * One knob per array entry; a null entry gets the default circle image.
	 */
	public TSlider(double x, double y, double length, boolean isVertical, BufferedImage[] sliderButtonImages) {
		this.x = x;
		this.y = y;
		this.isVertical = isVertical;
		if (isVertical) {
			width = defaultSliderButtonSize;
			height = length;
		} else {
			width = length;
			height = defaultSliderButtonSize;
		}
		for (BufferedImage image : sliderButtonImages) {
			addSlider(image);
		}
	}
	
	public void render(Graphics2D g) {
		g.setColor(sliderLineColour);
		if (isVertical)
			g.fillRect(getXI() + getWidthI() / 2 - sliderLineWidth / 2, getYI(), sliderLineWidth,
					getHeightI());
		else
			g.fillRect(getXI(), getYI() + getHeightI() / 2 - sliderLineWidth / 2, getWidthI(),
					sliderLineWidth);
		// Knobs are painted from last to first so lower indexes end up on top, then the dragged
		// knob is painted again so it stays above all others.
		for (int i = sliders.size() - 1; i > -1; i--) {
			sliders.get(i).render(g);
		}
		if (activeSlider != null) {
			activeSlider.render(g);
		}
	}
	
	/**
	 * Dragging only works after this runs, since it subscribes to the parent's mouse events; one
	 * ADDED_TO_CONTAINER event is then sent per knob.
	 */
	protected void addedToComponent() {
		for (TButton slider : sliders) {
			slider.setParentComponent(parentComponent);
		}
		parentComponent.addMouseListener(this);
		parentComponent.addMouseMotionListener(this);
		for (int i = 0 ; i < sliders.size(); i++)
			sendTScrollEvent(new TScrollEvent(this, TScrollEvent.ADDED_TO_CONTAINER, getPercent(i), getValue(i)));
	}
	
	protected void removedFromComponent() {
		for (TButton slider : sliders)
			slider.removedFromParent();
		parentComponent.removeMouseListener(this);
		parentComponent.removeMouseMotionListener(this);
	}
	
	/**
	 * Appends a knob centred on the track midpoint.
	 */
	public final void addSlider(BufferedImage image) {
		TButton slider;
		if (image != null)
			slider = new TButton(0, 0, image);
		else
			slider = new TButton(0, 0, 1, 1, "");
		sliders.add(slider);
		// A null image gives a 1 by 1 button that then receives the default circle; setSliderImage
		// finds the knob by index, so it must follow the add.
		if (image == null)
			setSliderImage(sliders.size() - 1, image);
		int sWidth = slider.getWidthI();
		int sHeight = slider.getHeightI();
		double sliderX, sliderY;
		if (isVertical) {
			sliderX = getXD() - sWidth / 2;
			sliderY = getYD() + getHeightD() / 2 - sHeight / 2;
		} else {
			sliderX = getXD() + getWidthD() / 2 - sWidth / 2;
			sliderY = getYD() - sHeight / 2;
		}
		slider.setLocation(sliderX, sliderY);
		// For a vertical slider this reaches setWidth and for a horizontal one setHeight, which
		// re-centre the knobs across the track.
		setDimensions(slider.getWidthD(), slider.getHeightD());
		// The label is the width of one "0" times the longer printed bound; with the default range
		// "0.0" and "100.0" that is 5 digit widths. A throwaway 1 by 1 image supplies the font
		// render context.
		int intWidth = (int) slider.tLabel.font.getStringBounds("0", ((Graphics2D) new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()).getFontRenderContext()).getWidth();
		int labelWidth = Math.max(String.valueOf(sliderMin).length() * intWidth,
								  String.valueOf(sliderMax).length() * intWidth);
		slider.tLabel.setBackgroundColour(Color.WHITE);
		slider.tLabel.setDimensions(labelWidth, 15);
		slider.tLabel.fixedSize = true;
		// A knob added after the slider joined a parent needs the parent here, because
		// addedToComponent has already run.
		if (parentComponent != null)
			slider.setParentComponent(parentComponent);
	}
	
	/**
	 * Clamps the knob edge to [start - half knob, end - half knob], so its centre stays on the
	 * track.
	 */
	private final void checkSliderPosition(int sliderIndex) {
		TButton slider = sliders.get(sliderIndex);
		if (isVertical) {
			if (slider.getYD() < y - slider.image.getHeight() / 2)
				slider.setY(y - slider.image.getHeight() / 2);
			else if (slider.getYD() > y + height - slider.image.getHeight() / 2)
				slider.setY(y + height - slider.image.getHeight() / 2);
		} else {
			if (slider.getXD() < x - slider.image.getWidth() / 2)
				slider.setX(x - slider.image.getWidth() / 2);
			else if (slider.getXD() > x + width - slider.image.getWidth() / 2)
				slider.setX(x + width - slider.image.getWidth() / 2);
		}
	}
	
	/**
	 * Matches by identity; an unknown knob yields index 0.
	 */
	private final int getIndexOfSlider(TButton slider) {
		for (int i = 0 ; i < sliders.size(); i++)
			if (sliders.get(i) == slider)
				return i;
		return 0;
	}
	
	public final double getValue() {
		return getValue(0);
	}
	public final double getPercent() {
		return getPercent(0);
	}
	/**
	 * For example, 50 percent with a range of 10 to 20 gives 0.5 * 10 + 10 = 15.
	 */
	public final double getValue(int sliderIndex) {
		return ((getPercent(sliderIndex) / 100) * (sliderMax - sliderMin)) + sliderMin;
	}
	/**
	 * Not clamped here. For example, a horizontal track at x 0 of width 100 with an 18 px knob
	 * whose left edge is at 41 gives (41 + 9) / 100 * 100 = 50.
	 */
	public final double getPercent(int sliderIndex) {
		TButton slider = sliders.get(sliderIndex);
		if (isVertical)
			return ((slider.getYD() + slider.image.getHeight() / 2 - getYD()) / height) * 100;
		else
			return ((slider.getXD() + slider.image.getWidth() / 2 - getXD()) / width) * 100;
	}
	/**
	 * Returns whether the sliders are drawn with their values
	 */
	public final boolean isShowingValue() {
		return showValue;
	}
	
	/**
	 * Knobs keep their value, not their percent: values are read under the old range and
	 * re-applied under the new one. Knobs whose value is now out of range are clamped to an end,
	 * and each re-applied knob sends VALUE_SET_INTERNALLY. NaN bounds become 0.
	 */
	public final void setRange(double minValue, double maxValue) {
		if (Double.isNaN(minValue)) minValue = 0;
		if (Double.isNaN(maxValue)) maxValue = 0;
		double[] sliderValues = new double[sliders.size()];
		for (int i = 0 ; i < sliderValues.length; i++)
			sliderValues[i] = getValue(i);
		
		sliderMin = minValue;
		sliderMax = maxValue;
		
		for (int i = 0 ; i < sliderValues.length; i++)
			setValue(sliderValues[i], i);
		// Labels are resized because the printed lengths of the bounds may have changed.
		for (TButton slider : sliders) {
			int intWidth = (int) slider.tLabel.font.getStringBounds("0", ((Graphics2D) new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()).getFontRenderContext()).getWidth();
			int labelWidth = Math.max(String.valueOf(sliderMin).length() * intWidth,
					  String.valueOf(sliderMax).length() * intWidth);
			slider.tLabel.setBackgroundColour(Color.WHITE);
			slider.tLabel.setDimensions(labelWidth, 15);
			slider.tLabel.fixedSize = true;
		}
	}
	
	/**
	 * A null image builds an 18 px circle filled with a cyclic vertical gradient from the line
	 * colour to a brighter shade, outlined in a darker one. It then re-enters with that image. The
	 * colour is read now, so later setLineColour calls leave existing knobs unchanged.
	 */
	public final void setSliderImage(int sliderIndex, BufferedImage sliderImage) {
		if (sliderImage == null) {
			BufferedImage image = new BufferedImage(defaultSliderButtonSize, defaultSliderButtonSize,
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = (Graphics2D) image.getGraphics();
			GradientPaint gradient = new GradientPaint(0,
					image.getHeight() / 3,
					sliderLineColour,
					0,
					image.getHeight() + (image.getHeight() / 3),
					sliderLineColour.brighter(),
					true);
			g.setPaint(gradient);
			g.fillOval(0, 0, defaultSliderButtonSize, defaultSliderButtonSize);
			g.setColor(sliderLineColour.darker());
			g.drawOval(0, 0, defaultSliderButtonSize - 1, defaultSliderButtonSize - 1);
			g.dispose();
			setSliderImage(sliderIndex, image);
		} else {
			sliders.get(sliderIndex).setImage(sliderImage, false);
		}
	}

	/**
	 * Null is ignored and the previous colour kept.
	 */
	public final void setLineColour(Color lineColour) {
		if (lineColour != null)
			sliderLineColour = lineColour;
	}
	/**
	 * Set whether to show the value of a slider while it is pressed or dragged
	 */
	public final void setShowValue(boolean showValue) {
		this.showValue = showValue;
	}

	public final void setValue(double value) {
		setValue(value, 0);
	}
	public final void setPercent(double percent) {
		setPercent(percent, 0);
	}
	/**
	 * Only the first min(values.length, knob count) entries are used; NaN entries leave their knob
	 * in place.
	 */
	public final void setValues(double[] values) {
		int iterations = Math.min(values.length, sliders.size());
		for (int i = 0 ; i < iterations; i++)
			if (!Double.isNaN(values[i]))
				setValue(values[i], i);
	}
	public final void setPercents(double[] percents) {
		int iterations = Math.min(percents.length, sliders.size());
		for (int i = 0 ; i < iterations; i++)
			if (!Double.isNaN(percents[i]))
				setPercent(percents[i], i);
	}
	/**
	 * Inverse of getValue; with range 0 to 200, a value of 50 becomes 25 percent.
	 */
	public final void setValue(double value, int sliderIndex) {
		setPercent(((value - sliderMin) / (sliderMax - sliderMin)) * 100, sliderIndex);
	}
	public final void setPercent(double percent, int sliderIndex) {
		// Indexes at or beyond the knob count are ignored.
		if (sliderIndex >= sliders.size()) return;
		if (percent > 100)
			percent = 100;
		else if (percent < 0)
			percent = 0;
		// The knob centre goes to this fraction of the track; 30 percent of a horizontal track at
		// x 10, width 200, puts an 18 px knob's left edge at 10 + 60 - 9 = 61.
		percent /= 100;
		if (isVertical)
			sliders.get(sliderIndex).setY(y + (percent) * height - sliders.get(sliderIndex).getHeightD() / 2);
		else
			sliders.get(sliderIndex).setX(x + (percent) * width - sliders.get(sliderIndex).getWidthD() / 2);
		sendTScrollEvent(new TScrollEvent(this, TScrollEvent.VALUE_SET_INTERNALLY, getPercent(sliderIndex), getValue(sliderIndex)));
	}
	@Override
	public void setX(double x) {
		// Knobs move by the change before super updates this.x, because the delta needs the old
		// position.
		for (TButton slider : sliders)
			slider.moveX(x - this.x);
		super.setX(x);
	}
	@Override
	public void setY(double y) {
		for (TButton slider : sliders)
			slider.moveY(y - this.y);
		super.setY(y);
	}
	@Override
	public void setLocation(double x, double y) {
		for (TButton slider : sliders)
			slider.moveLocation(x - this.x, y - this.y);
		super.setLocation(x, y);
	}
	/**
	 * A vertical slider only re-centres its knobs across the track. A horizontal one reads each
	 * percent under the old width before storing the new width, so knobs keep their percent as the
	 * track stretches.
	 */
	@Override
	public void setWidth(double width) {
		if (isVertical) {
			for (TButton slider : sliders)
				slider.setX(getXD() + getWidthD() / 2 - slider.getWidthD() / 2);
		} else {
			for (int i = 0 ; i < sliders.size(); i++) {
				TButton slider = sliders.get(i);
				double sliderPercent = getPercent(i);
				slider.setX(x + (sliderPercent * width / 100) - slider.getWidthD() / 2);
			}
			this.width = width;
		}
	}
	@Override
	public void setHeight(double height) {
		// Mirror of setWidth with the axes swapped.
		if (isVertical) {
			for (int i = 0 ; i < sliders.size(); i++) {
				TButton slider = sliders.get(i);
				double sliderPercent = getPercent(i);
				slider.setY(y + (sliderPercent * height / 100) - slider.getHeightD() / 2);
			}
			this.height = height;
		} else {
			for (TButton slider : sliders)
				slider.setY(getYD() + getHeightD() / 2 - slider.getHeightD() / 2);
		}
	}
	@Override
	public void setDimensions(double width, double height) {
		// Only the cross-axis argument is forwarded; the other is ignored.
		if (isVertical)
			setWidth(width);
		else
			setHeight(height);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		// The loop stops at the first knob under the pointer because active turns true, so with
		// overlapping knobs the lowest index wins, which is the one drawn on top.
		for (int i = 0 ; i < sliders.size() && !active; i++) {
			TButton slider = sliders.get(i);
			if (slider.contains(e.getPoint())) {
				active = true;
				activeSlider = slider;
			}
		}
		if (active) {
			int i = getIndexOfSlider(activeSlider);
			if (isVertical) {
				dragStartedAt = e.getY() - activeSlider.getYI();
				if (showValue) activeSlider.setLabel((getValue(i))+"", false);
			} else {
				dragStartedAt = e.getX() - activeSlider.getXI();
				if (showValue) activeSlider.setLabel((getValue(i))+"", false);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (active) {
			active = false;
			int i = getIndexOfSlider(activeSlider);
			// The event carries the knob's resting position; the label is then cleared and the
			// drag ends.
			sendTScrollEvent(new TScrollEvent(this, TScrollEvent.FINAL_VALUE, getPercent(i), getValue(i)));
			activeSlider.setLabel("", true);
			activeSlider = null;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (active) {
			int i = getIndexOfSlider(activeSlider);
			if (isVertical) {
				// The knob follows the pointer minus the press offset and is clamped before its
				// value is shown and BEING_DRAGGED is sent.
				activeSlider.setY(e.getY() - dragStartedAt);
				checkSliderPosition(i);
				if (showValue) activeSlider.setLabel((getValue(i))+"", false);
			} else {
				activeSlider.setX(e.getX() - dragStartedAt);
				checkSliderPosition(i);
				if (showValue) activeSlider.setLabel((getValue(i))+"", false);
			}
			sendTScrollEvent(new TScrollEvent(this, TScrollEvent.BEING_DRAGGED, getPercent(i), getValue(i)));
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}
}
