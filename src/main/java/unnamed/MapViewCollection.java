/*
 * Entry set that hands size, clear and emptiness checks to its backing map, and answers membership
 * and removal according to the map flavour. For kind 0, membership is asked of the grouped map's
 * submap entry set, and removal goes through the owning multimap so its running total stays in
 * step. For other kinds, membership compares the looked-up value with the entry's value, and
 * removal drops the key through the key set. Bulk removal and retention first try the base class,
 * and on UnsupportedOperationException they fall back to element-by-element work.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Entry view over a map: kind 0 reads a GroupedMap, any other kind an EntryMap.
public final class MapViewCollection extends BaseSetView {
    public final int kind;
    public final AbstractMap backingMap;

    public MapViewCollection(AbstractMap backingMap, int kind) {
        super();
        this.kind = kind;
        this.backingMap = backingMap;
    }

    public final Map getMap() {
        switch (kind) {
            case 0:
                return (GroupedMap) backingMap;
            default:
                return (EntryMap) backingMap;
        }
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new GroupedMapEntryIterator((GroupedMap) backingMap);
            default:
                return ((EntryMap) backingMap).entryIterator();
        }
    }

    @Override
    public final int size() {
        return getMap().size();
    }

    @Override
    public boolean contains(Object o) {
        switch (kind) {
            case 0:
                Collection entries = ((GroupedMap) backingMap).submap.entrySet();
                Objects.requireNonNull(entries);
                try {
                    // A ClassCastException or NullPointerException from the entry set counts as
                    // absent, so foreign or null objects give false instead of an exception.
                    return entries.contains(o);
                } catch (ClassCastException | NullPointerException unused) {
                    return false;
                }
            default:
                return containsEntry(o);
        }
    }

    @Override
    public boolean remove(Object o) {
        switch (kind) {
            case 0:
                if (!contains(o)) return false;
                GroupedMap mapTableView = (GroupedMap) backingMap;
                Objects.requireNonNull((Map.Entry) o);
                // Removal goes to the owning multimap's map instead of the submap so that the
                // owner's totalSize can be adjusted.
                GroupedMultimap entry1 = mapTableView.owner;
                Map.Entry entry = (Map.Entry) o;
                Object key = entry.getKey();
                Objects.requireNonNull(entry1.map);
                Object t = null;
                try {
                    t = entry1.map.remove(key);
                } catch (ClassCastException | NullPointerException unused) {
                }
                Collection collection1 = (Collection) t;
                // The removed value collection's size is taken off totalSize before the collection
                // is cleared. For example, a key holding 3 values lowers totalSize by 3, and any
                // view still holding that collection then sees it empty.
                if (collection1 != null) {
                    entry1.totalSize -= collection1.size();
                    collection1.clear();
                    return true;
                }
                // Once contains has succeeded, the call reports true even if the owner's map
                // returned nothing.
                return true;
            default:
                return removeEntry(o);
        }
    }

    @Override
    public final void clear() {
        getMap().clear();
    }

    @Override
    public final boolean isEmpty() {
        return getMap().isEmpty();
    }

    public final boolean containsEntry(Object o) {
        if (!(o instanceof Map.Entry)) return false;

        Map.Entry entry = (Map.Entry) o;
        Object k = entry.getKey();
        Map map1 = getMap();
        Map map = (Map) map1;
        Objects.requireNonNull(map);

        Object obj = null;
        try {
            obj = map.get(k);
        } catch (ClassCastException | NullPointerException unused) {
        }

        // A value that differs from the entry's value means no match. When both are null, the
        // containsKey check tells a key mapped to null apart from an absent key: with {a=null},
        // (a,null) matches but (b,null) does not.
        if (!ObjectChecks.equal(obj, entry.getValue())) return false;
        if (obj != null) return true;

        if (getMap().containsKey(k)) return true;
        return false;
    }

    public final boolean removeEntry(Object o) {
        // Requiring contains first means an entry with the right key but a different value removes
        // nothing: with {a=1}, removing (a,2) leaves the map unchanged.
        if (!contains(o)) return false;
        if (!(o instanceof Map.Entry)) return false;

        Map.Entry entry = (Map.Entry) o;
        Map map = getMap();
        Set set = map.keySet();
        Object key = entry.getKey();
        return set.remove(key);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            return super.removeAll((Collection) Objects.requireNonNull(collection));
        } catch (UnsupportedOperationException e) {
            boolean zRemove = false;
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                // The |= keeps the loop going over every element and makes the result true if any
                // single removal changed the set.
                zRemove |= remove(it.next());
            }
            return zRemove;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            return super.retainAll((Collection) Objects.requireNonNull(collection));
        } catch (UnsupportedOperationException e) {
            // if the iterators don't support remove
            int size = collection.size();
            // Capacity is chosen so the HashSet need not grow. Below 3 the capacity is size plus
            // one. Below 2^30 it is size divided by 0.75 and rounded up, so 6 gives 8. At 2^30 or
            // more it is capped at Integer.MAX_VALUE.
            int dataSize;
            if (size < 3) {
                PaintUtils.checkNonNegative(size, "expectedSize");
                dataSize = size + 1;
            } else if (size < 1073741824) {
                dataSize = (int) Math.ceil(((double) size) / 0.75d);
            } else {
                dataSize = Integer.MAX_VALUE;
            }
            Set set = new HashSet(dataSize);
            for (Object element : collection) {
                // Only entries that are actually present contribute their keys. An entry whose key
                // matches but whose value differs therefore does not protect that key from
                // removal.
                if (contains(element) && (element instanceof Map.Entry)) {
                    set.add(((Map.Entry) element).getKey());
                }
            }
            // Every map key not gathered above is removed through the key set, and the result
            // reports whether the map changed.
            return getMap().keySet().retainAll(set);
        }
    }
}
