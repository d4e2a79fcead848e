/*
 * Caches the root PropertyName for each class. On a miss, the name comes from the class's
 * annotations through the configured introspector, falling back to the class's simple name, and
 * the result is stored under a ClassKey in an LRUMap.
 */
package unnamed;

import java.io.Serializable;

public final class RootNameLookup implements Serializable {
   public final transient LRUMap cache = new LRUMap(20, 200);

   public final PropertyName getRootName(MapperConfig config, Class type) {
      ClassKey key = new ClassKey(type);
      PrivateMaxEntriesMap map = this.cache._map;
      PropertyName cached = (PropertyName)map.get(key);
      PropertyName result;
      if (cached != null) {
         result = cached;
      } else {
         BasicBeanDescription description = config.introspectClassAnnotations(type);
         cached = config.getAnnotationIntrospector().findRootName(description._classInfo);
         result = cached;
         // An annotation that gives no name, or only an empty simple name, falls back to the class
         // name; for a class Foo this yields "Foo".
         if (cached == null || !cached.hasSimpleName()) {
            result = PropertyName.construct(type.getSimpleName());
         }

         map.put(key, result, false);
      }

      return result;
   }
}
