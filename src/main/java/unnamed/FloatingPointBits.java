/*
 * Produces raw IEEE bit patterns for either double or float, chosen by kind: 0 selects double, any
 * other value float. Parsing first tries a fast conversion from an already split mantissa and
 * exponent; a NaN from that step is taken as failure and the first strLen characters are handed to
 * the JDK parser instead. Float bits come back as an int widened to long.
 */
package unnamed;

public final class FloatingPointBits extends FloatingPointBitsBase
{
    /**
     * Fixed at construction; each method switches on it and treats every value other than 0 as
     * float.
     */
    public final int kind;

    public FloatingPointBits(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final long getNaNBits() {

        switch (kind)
        {
            case 0:
                return Double.doubleToRawLongBits(Double.NaN);

            default:
                return Float.floatToRawIntBits(Float.NaN);
        }
    }

    @Override
    public final long getNegativeInfinityBits() {

        switch (kind)
        {
            case 0:
                return Double.doubleToRawLongBits(Double.NEGATIVE_INFINITY);

            default:
                // The int is sign-extended: float negative infinity, 0xff800000, comes back as
                // 0xffffffffff800000 in the long.
                return Float.floatToRawIntBits(Float.NEGATIVE_INFINITY);
        }
    }

    @Override
    public final long getPositiveInfinityBits() {

        switch (kind)
        {
            case 0:
                return Double.doubleToRawLongBits(Double.POSITIVE_INFINITY);

            default:
                return Float.floatToRawIntBits(Float.POSITIVE_INFINITY);
        }
    }

    @Override
    public final long parseBits(String str, int strLen, boolean isNeg,
                                     long cMantissa, int cExp, boolean hasExp, int exp) {

        switch (kind)
        {
            case 0:
            {
                double d = AppContext.tryToDouble(isNeg, cMantissa, cExp, hasExp, exp);
                if (Double.isNaN(d)) {
                    // Only the prefix of length strLen is reparsed, so characters after the number
                    // in str are ignored.
                    d = Double.parseDouble(
                            str.subSequence(0, strLen).toString());
                }
                return Double.doubleToRawLongBits(d);
            }

            default:
            {
                float f = CloseableUtils.tryToFloat(isNeg, cMantissa, cExp, hasExp, exp);
                if (Float.isNaN(f)) {
                    f = Float.parseFloat(
                            str.subSequence(0, strLen).toString());
                }
                return Float.floatToRawIntBits(f);
            }
        }
    }

    @Override
    public final long parseBitsAlt(String str, int strLen, boolean isNeg,
                                        long cMantissa, int cExp, boolean hasExp, int exp) {

        switch (kind)
        {
            case 0:
            {
                // Same contract as parseBits, but the double helper takes its arguments in a
                // different order: mantissa, exponents, then the two flags.
                double d = AppContext.tryToDoubleAlt(cMantissa, cExp, exp, isNeg, hasExp);
                if (Double.isNaN(d)) {
                    d = Double.parseDouble(
                            str.subSequence(0, strLen).toString());
                }
                return Double.doubleToRawLongBits(d);
            }

            default:
            {
                float f = CloseableUtils.tryToFloatAlt(isNeg, cMantissa, cExp, hasExp, exp);
                if (Float.isNaN(f)) {
                    f = Float.parseFloat(str.subSequence(0, strLen).toString());
                }
                return Float.floatToRawIntBits(f);
            }
        }
    }

}
