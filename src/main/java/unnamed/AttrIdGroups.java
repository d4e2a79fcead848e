/*
 * Holds three fixed groups of int constants, named main, secondary and tertiary, as public static
 * arrays; the abstract class has no methods, so callers index the arrays directly.
 */
package unnamed;

public abstract class AttrIdGroups
{
    public static final int[] mainAttrIds = {
            2130904460, 2130904461, 2130904462, 2130904463, 2130904464, 2130904465, 2130904466, 2130904467, 2130904468, 2130904474, 2130904475, 2130904476, 2130904478, 2130904479, 2130904480, 2130904481, 2130904482, 2130904483, 2130904484, 2130904487, 2130904491, 2130904497
    };

    public static final int[] secondaryAttrIds = {
            2130904469, 2130904470, 2130904490, 2130904498
    };

    public static final int[] tertiaryAttrIds = {
            2130904473, 2130904489, 2130904492, 2130904496
    };
}
