/*
 * Presents a CompactMap as a Set: size is read live from the map and iteration is delegated to a
 * CompactMapIterator, so no elements are copied.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class MapKeySetView extends AbstractSet
{
    public final CompactMap map;

    public MapKeySetView(CompactMap map)
    {
        this.map = map;
    }

    public final Iterator iterator()
    {
        return new CompactMapIterator(map);
    }

    public final int size()
    {
        return map.size();
    }

}
