/*
 * Read-only iterator with two modes, chosen by which constructor runs. Mode 1 yields the items of
 * a FilterSpec whose predicate result equals `expected`. Mode 0 yields each distinct element of a
 * source iterator once, recording seen values in a HashSet. Both modes look ahead into `nextValue`
 * and track progress in `state`, so repeated hasNext calls never skip elements.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public final class ModalIterator implements Iterator, IteratorMarker {
   public final int mode;
   public final Iterator source;
   public final Object context;
   public int state;
   public Object nextValue;
   
   /**
    * Mode 1 starts in state -1, meaning no lookahead has been computed yet.
    */
   public ModalIterator(FilterSpec filterSpec) {
      this.mode = 1;
      this.context = filterSpec;
      this.source = filterSpec.items.iterator();
      this.state = -1;
   }
   
   /**
    * Mode 0 leaves state at its default of 0, meaning a lookahead is needed. The getClass call
    * throws early on a null source.
    */
   public ModalIterator(Iterator util, ValueDispatcher valueDispatcher) {
      this.mode = 0;
      util.getClass();
      this.source = util;
      this.context = new HashSet();
   }
   
   /**
    * Scans for the next item whose predicate result equals `expected`. For example, with expected
    * true and items [a, b] where only b passes, a is skipped, nextValue becomes b and state
    * becomes 1; an exhausted source sets state 0.
    */
   public void advanceToMatch() {
      FilterSpec ctx = (FilterSpec)this.context;
      while(true) {
         Iterator c = this.source;
         if(!c.hasNext()) {
            this.state = 0;
            return;
         }
         Object i = c.next();
         if(((Boolean)ctx.predicate.invoke(i)).booleanValue() == ctx.expected) {
            this.nextValue = i;
            this.state = 1;
            return;
         }
      }
   }
   
   /**
    * State 3 is set during the scan, so if the source throws partway through, later hasNext calls
    * report the failed state. For example, a source of [x, x, y] yields x, skips the second x
    * because the set already holds it, then yields y.
    */
   public boolean advanceToUnseen() {
      this.state = 3;
      while(true) {
         Iterator c = this.source;
         if(!c.hasNext()) {
            break;
         }
         Object v = c.next();
         if(((HashSet)this.context).add(v)) {
            this.nextValue = v;
            this.state = 1;
            return true;
         }
      }
      this.state = 2;
      return false;
   }
   
   @Override
   public final boolean hasNext() {
      boolean res = true;
      switch(this.mode) {
         case 0:
            int st = this.state;
            if(st != 0) {
               if(st != 1) {
                  if(st != 2) {
                     // State 3 reached here means an earlier scan never finished; states 1 and 2
                     // need no work.
                     Logger2.illegalState("hasNext called when the iterator is in the FAILED state.");
                  }
                  res = false;
               }
            }
            else {
               res = this.advanceToUnseen();
            }
            return res;
         default:
            if(this.state == -1) {
               this.advanceToMatch();
            }
            if(this.state != 1) {
               res = false;
            }
            return res;
      }
   }
   
   @Override
   public final Object next() {
      int st;
      Object res;
      switch(this.mode) {
         case 0: {
            st = this.state;
            if(st != 1) {
               // A finished iterator (state 2), or one whose fresh scan finds nothing, reports no
               // such element.
               if(st == 2 || !this.advanceToUnseen()) {
                  ErrorLogger.noSuchElement();
                  return null;
               }
               // Resetting to 0 makes the next hasNext or next call scan again instead of
               // returning the same value twice.
               this.state = 0;
               return this.nextValue;
            }
            this.state = 0;
            return this.nextValue;
         }
         default: {
            if(this.state == -1) {
               this.advanceToMatch();
            }
            // In mode 1, state 0 means exhausted; otherwise the lookahead is handed out, its
            // reference is cleared, and state returns to -1 so the next call scans again.
            if(this.state != 0) {
               res = this.nextValue;
               this.nextValue = null;
               this.state = -1;
            }
            else {
               ErrorLogger.noSuchElement();
               res = null;
            }
            return res;
         }
      }
   }
   
   @Override
   public final void remove() {
      switch(this.mode) {
         case 0:
         default:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }
}
