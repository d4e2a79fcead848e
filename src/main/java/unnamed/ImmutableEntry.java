/*
 * Read-only map entry holding a final key and value, plus two mutable link fields for chaining
 * entries. Equality and hashing use both key and value, so neither may be null.
 */
package unnamed;

import java.util.Map;

public final class ImmutableEntry implements Map.Entry {
   public ImmutableEntry bucketNext;
   public ImmutableEntry bucketPrev;
   public final Object key;
   public final Object value;
   
   public ImmutableEntry(Object key, Object value) {
      this.key = key;
      this.value = value;
   }
   
   public final boolean equals(Object other) {
      boolean matches = true;
      boolean result;
      if(other == this) {
         result = true;
      } else {
         // Only another ImmutableEntry can be equal; any other Map.Entry with the same key and
         // value compares unequal.
         if(!(other instanceof ImmutableEntry)) {
            return false;
         }

         ImmutableEntry entry = (ImmutableEntry)other;
         result = matches;
         if(!this.key.equals(entry.key) || !this.value.equals(entry.value)) {
            result = false;
         }
      }

      return result;
   }

   public final Object getKey() {
      return this.key;
   }

   public final Object getValue() {
      return this.value;
   }

   public final int hashCode() {
      // XOR of the key and value hashes, matching the Map.Entry hashCode formula.
      return this.key.hashCode() ^ this.value.hashCode();
   }

   public final Object setValue(Object newValue) {
      // Every modification attempt throws, because the value is final.
      throw new UnsupportedOperationException("An entry modification is not supported");
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.key);
      builder.append("=");
      builder.append(this.value);
      return builder.toString();
   }
}
