/*
 * Tracks one level of nesting during streaming parsing: its type (1 for array, 2 for object, or a
 * root type), the current index, the pending field name and value, and an optional duplicate-name
 * detector. Each context creates at most one child lazily and then reuses it: every start*Child
 * call resets and returns the same child object. A caller therefore must not keep using an older
 * child after starting a new one. advance and setCurrentName report the parser position as small
 * int codes.
 */
package unnamed;

public final class ParserContext extends ParserContextBase {
   public final ParserContext parent;
   public ParserContext child;
   public String currentName;
   public Object currentValue;
   public boolean nameSeen;
   public DuplicationDetector dupDetector;
   
   /**
    * The depth is 0 for a root and the parent's depth plus one otherwise. An index of -1 means no
    * entry has been seen yet.
    */
   public ParserContext(int status, ParserContext parent, DuplicationDetector detector) {
      super();
      this._type = status;
      this.parent = parent;
      int depth;
      if(parent == null) {
         depth = 0;
      } else {
         depth = this.parent._nestingDepth + 1;
      }

      this._nestingDepth = depth;
      this.dupDetector = detector;
      this._index = -1;
   }
   
   /**
    * This constructor reads parent._nestingDepth directly, so the parent must be non-null.
    */
   public ParserContext(int type, ParserContext parent, DuplicationDetector dupDetector, Object value) {
      this._type = type;
      this.parent = parent;
      int parentDepth = this.parent._nestingDepth;
      this._nestingDepth = parentDepth + 1;
      this.dupDetector = dupDetector;
      this._index = -1;
      this.currentValue = value;
   }
   
   public final ParserContext startArrayChild() {
      ParserContext child = this.child;
      if(child == null) {
         DuplicationDetector detector = this.dupDetector;
         if(detector != null) {
            // Each new child gets its own copy of the detector, so names seen at one level never
            // clash with names at another.
            detector = detector.copy();
         }
         else {
            detector = null;
         }
         ParserContext parserContext = new ParserContext(1, this, detector);
         ParserContext parserContext2 = this.child = parserContext;

         return parserContext2;
      }
      // The reused child is reset field by field to the state of a freshly built array context.
      child._type = 1;
      child._index = -1;
      child.currentName = null;
      child.nameSeen = false;
      child.currentValue = null;

      DuplicationDetector childDetector = child.dupDetector;
      if(childDetector != null) {
         // Clearing these three arrays empties the reused detector, so names from the previous
         // object are no longer treated as duplicates.
         childDetector.keys = null;
         childDetector.values = null;
         childDetector.table = null;
      }

      return child;
   }
   
   /**
    * Same as startArrayChild, but the child starts with the given current value instead of null.
    */
   public final ParserContext startArrayChildWithValue(Object value) {
      ParserContext existing = this.child;
      if (existing == null) {
         DuplicationDetector detector = this.dupDetector;
         ParserContext created = new ParserContext(1, this, detector != null ? detector.copy() : null, value);
         this.child = created;
         return created;
      } else {
         existing._type = 1;
         existing._index = -1;
         existing.currentName = null;
         existing.nameSeen = false;
         existing.currentValue = value;
         DuplicationDetector childDetector = existing.dupDetector;
         if (childDetector != null) {
            childDetector.keys = null;
            childDetector.values = null;
            childDetector.table = null;
         }
         return existing;
      }
   }
   
   /**
    * Same reuse and reset scheme as startArrayChild, but with type 2 for an object.
    */
   public final ParserContext startObjectChild() {
      ParserContext child = this.child;
      if(child == null) {
         DuplicationDetector detector = this.dupDetector;
         if(detector != null) {
            detector = detector.copy();
         }
         else {
            detector = null;
         }
         ParserContext parserContext = new ParserContext(2, this, detector);
         ParserContext parserContext2 = this.child = parserContext;

         return parserContext2;
      }
      child._type = 2;
      child._index = -1;
      child.currentName = null;
      child.nameSeen = false;
      child.currentValue = null;

      DuplicationDetector childDetector = child.dupDetector;
      if(childDetector != null) {
         childDetector.keys = null;
         childDetector.values = null;
         childDetector.table = null;
      }

      return child;
   }
   
   /**
    * The object variant that also seeds the current value.
    */
   public final ParserContext startObjectChildWithValue(Object value) {
      ParserContext existing = this.child;
      if (existing == null) {
         DuplicationDetector detector = this.dupDetector;
         ParserContext created = new ParserContext(2, this, detector != null ? detector.copy() : null, value);
         this.child = created;
         return created;
      } else {
         existing._type = 2;
         existing._index = -1;
         existing.currentName = null;
         existing.nameSeen = false;
         existing.currentValue = value;
         DuplicationDetector childDetector = existing.dupDetector;
         if (childDetector != null) {
            childDetector.keys = null;
            childDetector.values = null;
            childDetector.table = null;
         }
         return existing;
      }
   }
   
   @Override
   public final String getCurrentName() {
      return this.currentName;
   }
   
   @Override
   public final Object getCurrentValue() {
      return this.currentValue;
   }
   
   @Override
   public final ParserContextBase getParent() {
      return this.parent;
   }
   
   /**
    * True whenever a name is stored. advance clears nameSeen but not currentName, so the last
    * field name stays visible until the context is reused.
    */
   @Override
   public final boolean hasCurrentName() {
      boolean res;
      if(this.currentName != null) {
         res = true;
      }
      else {
         res = false;
      }

      return res;
   }
   
   /**
    * @throws DuplicateKeyException if duplicate detection is enabled and the name was already seen
    */
   public final int setCurrentName(String name) {
      // A name is accepted only in an object context with no name pending. It returns 0 for the
      // first field (index still -1) and 1 for later fields; any other call returns 4 without
      // storing the name.
      if (this._type == 2 && !this.nameSeen) {
         this.nameSeen = true;
         this.currentName = name;
         DuplicationDetector dd = this.dupDetector;
         if (dd != null && dd.isDuplicate(name)) {
            Object src = dd.source;
            // The detector's source is attached to the exception only when it is a ParseContext,
            // and sneakyThrow lets this checked exception escape undeclared.
            throw sneakyThrow(new DuplicateKeyException(StringFormat.concat("Duplicate field '", name, "'"), src instanceof ParseContext ? (ParseContext) src : null));
         } else {
            return this._index < 0 ? 0 : 1;
         }
      }
      return 4;
   }
   
   /**
    * For arrays, the first value returns 0 and later values return 1. For other non-object types,
    * the first returns 0 and later ones return 3. For objects, a value after a name clears
    * nameSeen, bumps the index and returns 2, while a value with no pending name returns 5.
    * Example trace: new object, setCurrentName("a") gives 0, advance gives 2, setCurrentName("b")
    * gives 1.
    */
   public final int advance() {
      int type = this._type;
      if(type != 2) {
         int index = this._index;
         if(type == 1) {
            this._index = index + 1;
            if(index >= 0) {
               return 1;
            }
         }
         else if((this._index = index + 1) != 0) {
            return 3;
         }
         return 0;
      }
      if(!this.nameSeen) {
         return 5;
      }
      this.nameSeen = false;
      type = this._index;
      this._index = type + 1;
      return 2;
   }
   
   public void setCurrentValue(Object v) {
      this.currentValue = v;
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
