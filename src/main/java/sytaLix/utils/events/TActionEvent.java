package sytaLix.utils.events;

import java.util.EventObject;

/**
 * An empty event to be broadcast to {@link TComponentListener}s.
 * 
 */
public class TActionEvent extends EventObject {
   private static final long serialVersionUID = 1L;

   public TActionEvent(Object source) {
      super(source);
   }
}
