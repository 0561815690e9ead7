package sytaLix.utils.events;

import java.util.EventObject;

public class TScrollEvent extends EventObject {
   private static final long serialVersionUID = 1L;
   /**
    * Indicates a slider added to a container after it has been shown at least once.
    */
   public static final int ADDED_TO_CONTAINER = 0;
   /**
    * Indicates the slider is being dragged around by a user.
    */
   public static final int BEING_DRAGGED = 1;
   /**
    * Indicates the final value of the slider.
    */
   public static final int FINAL_VALUE = 2;
   /**
    * Indicates the position of the slider was changed internally in the slider class
    * (i.e. the user had no part in changing it or adding it to the container).
    */
   public static final int VALUE_SET_INTERNALLY = 3;
   
   private double scrollValue;
   private double scrollPercent;
   private int scrollType;
   private int scrollIndex = 0;
   
   
   /**
    * Basic constructor to assign a reference to an object to this
    * <strong>TscrollEvent</strong> to identify it with the generating slider
    * and to also assign a {@code double} value indicating the position of
    * the slider. Also assigns a {@code double} indicating the percentage between
    * the lowest and highest values the slider can be at.
    */
   public TScrollEvent(Object source, int type, double percent, double value) {
      super(source);
      scrollValue = value;
      scrollPercent = percent;
      scrollType = type;
   }
   
   /**
    * A {@code double} value indicating the position of the slider was broadcast
    * by this TScrollEvent.  See {@link #getScrollValue()}.
    * <p>
    * Also creates a reference to an object to this <strong>TscrollEvent</strong> to
    * identify it with the generating slider.
    */
   public TScrollEvent(Object source, int type, double percent, double value, int index) {
      super(source);
      scrollValue = value;
      scrollPercent = percent;
      scrollType = type;
      scrollIndex = index;
   }
   
   /**
    * Indicates how the event was generated, as one of {@link #ADDED_TO_CONTAINER},
    * {@link #BEING_DRAGGED}, {@link #FINAL_VALUE} or {@link #VALUE_SET_INTERNALLY}.
    */
   public final int getScrollType() {
      return scrollType;
   }
   
   /**
    * A {@code double} value indicating the position of the slider.
    */
   public final double getScrollValue() {
      return scrollValue;
   }
   
   /**
    * A {@code double} value indicating the percentage between the lowest and highest
    * values the slider can be at.
    */
   public final double getScrollPercent() {
      return scrollPercent;
   }
   
   /**
    * An integer identifying in which specific {@code TScrollPane} an action occurred.
    */
   public final int getScrollIndex() {
      return scrollIndex;
   }
}
