/*
 * Collects name and value pairs into an insertion-ordered map for a node that can point to a
 * parent builder. A caller sets pendingName and then calls writeValue, which consumes the name. In
 * array mode, repeated names gather into lists through putField; otherwise a later value replaces
 * an earlier one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ObjectBuilder
{
    public final ObjectBuilder parent;
    public final boolean isArrayMode;
    public final boolean isNamed;
    public LinkedHashMap map;
    public ArrayList list;
    public String pendingName;

    public ObjectBuilder(ObjectBuilder parent)
    {
        this.parent = parent;
        this.isNamed = false;
        this.isArrayMode = false;
    }

    public ObjectBuilder(ObjectBuilder parent, boolean isArrayMode)
    {
        this.parent = parent;
        this.isNamed = true;
        this.isArrayMode = isArrayMode;
    }

    /* Stores the value; a repeated key collects its values in a list. */
    public final void putField(Object value, String key)
    {
        Map values = map;
        if (values == null)
        {
            map = new LinkedHashMap();
            map.put(key, value);
            return;
        }
        // A first value is stored as it is, and a second value under the same key turns it into a
        // two-element list. Later values are appended, so a, b and c under x end as [a, b, c]. A
        // first value that is itself a List also receives later values.
        Object currentValue = values.put(key, value);
        if (currentValue != null)
        {
            if (currentValue instanceof List)
            {
                ((List) currentValue).add(value);
                map.put(key, currentValue);
            }
            else
            {
                List merged = new ArrayList();
                merged.add(currentValue);
                merged.add(value);
                map.put(key, merged);
            }
        }
    }

    public final void writeValue(Object value)
    {
        String name = pendingName;
        // Throws NullPointerException if no name was set, and clears the name so that each name is
        // used once.
        Objects.requireNonNull(name);
        pendingName = null;
        if (isArrayMode)
        {
            putField(value, name);
            return;
        }
        LinkedHashMap map2 = map;
        if (map2 == null)
        {
            map2 = new LinkedHashMap();
            this.map = map2;
        }
        map2.put(name, value);
    }
}
