/*
 * Wraps one mutable boolean in a Serializable holder; toString yields "true" or "false".
 */
package unnamed;

import java.io.Serializable;

public final class BooleanHolder implements Serializable
{
    /**
     * The held value.
     */
    public boolean value;

    @Override
    public final String toString()
    {
        return String.valueOf(value);
    }

}
