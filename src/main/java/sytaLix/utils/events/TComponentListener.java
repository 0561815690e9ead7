package sytaLix.utils.events;

import java.util.EventListener;

/**
 * To be implemented by any class that handles either {@link TActionEvent}s
 * or {@link TScrollEvent}s.
 * 
 */
public interface TComponentListener extends EventListener {
   /**
    * To be implemented by any class that handles {@link TActionEvent}s.
    */
   void tActionEvent(TActionEvent tae);
   
   /**
    * To be implemented by any class that handles {@link TScrollEvent}s.
    */
   void tScrollEvent(TScrollEvent tse);
}
