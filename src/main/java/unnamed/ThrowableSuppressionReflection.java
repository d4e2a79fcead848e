/*
 * Scans Throwable's public methods once, when the class loads, and keeps the first addSuppressed
 * method whose only parameter is a Throwable.
 */
package unnamed;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/** Looks up Throwable's addSuppressed(Throwable) by reflection; null where the platform lacks it. */
public abstract class ThrowableSuppressionReflection
{
    public final static Method ADD_SUPPRESSED;

    static {

        Method[] methods = Throwable.class.getMethods();

        int count = methods.length;


        Method addSuppressed = null;
        for(int index = 0; index < count; ++index) {
        Method method = methods[index];
        if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
        Class[] paramTypes = method.getParameterTypes();
        // Overloads with zero or several parameters map to null, which never equals
        // Throwable.class, so only the single-argument form matches.
        Class paramType = paramTypes.length == 1 ? paramTypes[0] : null;
        if (Intrinsics.areEqual(paramType, Throwable.class)) {
        addSuppressed = method;
        break;
        }
        }
        }

        // Stays null when the scan finds no match, so callers must check it before invoking.
        ADD_SUPPRESSED = addSuppressed;

        // Looks for getSuppressed; the result is not used.
        for(int index = 0; index < count; ++index)
        {
            Method method = methods[index];
            if (Intrinsics.areEqual(method.getName(), "getSuppressed"))
            {
                break;
            }
        }
    }
}
