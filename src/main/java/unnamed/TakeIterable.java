/*
 * Iterable view that yields at most `limit` elements from its source, building a fresh
 * TakeIterator on each iterator() call. The constructor throws on a null source and rejects a
 * negative limit; a limit of 0 is accepted.
 */
package unnamed;

import java.util.Iterator;

public final class TakeIterable implements IterableSource {
   public final IterableSource source;
   public final int limit;
   
   public TakeIterable(IterableSource source, int limit) {
      source.getClass();
      this.source = source;
      this.limit = limit;
      if(limit < 0) {
         Logger2.illegalArgument(limit, 46, "count must be non-negative, but was ");
         throw null;
      }
   }
   
   @Override
   public final Iterator iterator() {
      return new TakeIterator(this);
   }
}
