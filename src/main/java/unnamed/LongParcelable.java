/*
 * Carries a single long through an Android Parcel; equality and hash code depend only on that
 * value, so two instances holding the same long are interchangeable as map keys.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class LongParcelable implements Parcelable
{
    public static final Parcelable.Creator<LongParcelable> CREATOR = new ParcelableCreator(6);
    public final long value;

    public LongParcelable(long j)
    {
        this.value = j;
    }

    public final int describeContents()
    {
        return 0;
    }

    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof LongParcelable))
            return false;
        LongParcelable longParcelable = (LongParcelable) obj;
        return value == longParcelable.value;
    }

    public final int hashCode()
    {
        // Hashes a one-element array holding the boxed value, consistent with the value-only
        // equals.
        return Arrays.hashCode(new Object[]{Long.valueOf(value)});
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeLong(value);
    }

}
